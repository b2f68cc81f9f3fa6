package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import com.lib.utils.myutils.myviews.titlebar.MyToolbar;
import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlarmProcessingDetailsActivityTest {
    /** Nothing starts it; started directly it shows its titled page (its code reads and sends nothing). */
    @Test
    public void startsDirectly() {
        AlarmProcessingDetailsActivity a = Robolectric.buildActivity(AlarmProcessingDetailsActivity.class).setup().get();
        assertEquals("告警处理详情", ((MyToolbar) a.findViewById(R.id.ala_toolBar)).titleTV.getText().toString());
    }
}
