/*
 * Checks that the screen opened with a "name" extra shows that exact text as its toolbar title.
 */
package com.solmerex.www.electriccloudapp.acty.modules;

import android.content.Intent;

import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotDoneActivityTest {
    @Test
    public void showsTheMenuItemsNameAsItsTitle() {
        NotDoneActivity a = Robolectric.buildActivity(NotDoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotDoneActivity.class).putExtra("name", "能效对标")).setup().get();
        // The title is read from MyToolbar's titleTV field, so the check is on the toolbar's own
        // text view.
        assertEquals("能效对标", ((MyToolbar) a.findViewById(R.id.ala_toolBar)).titleTV.getText().toString());
    }
}
