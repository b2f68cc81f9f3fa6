/*
 * Opens EleFeesAnaActivity with no extras and checks that it is not finishing after setup and
 * settle.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EleFeesAnaActivityTest extends CenterTests {
    @Test
    public void startsDirectly() {
        assertFalse(open(EleFeesAnaActivity.class).isFinishing());
    }
}
