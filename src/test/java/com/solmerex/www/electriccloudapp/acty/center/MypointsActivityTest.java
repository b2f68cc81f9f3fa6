/*
 * Starts the points screen directly and checks that the total is 20 and that its RecyclerView
 * adapter holds four entries.
 */
package com.solmerex.www.electriccloudapp.acty.center;

import androidx.recyclerview.widget.RecyclerView;

import com.solmerex.www.electriccloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MypointsActivityTest extends CenterTests {
    @Test
    public void showsThePointsWhenStartedDirectly() {
        MypointsActivity a = open(MypointsActivity.class);
        assertEquals("20", text(a, R.id.tol_score));
        // Counts the adapter's items rather than the rendered rows, so rows not laid out still
        // count.
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.jifen_lv)).getAdapter().getItemCount());
    }
}
