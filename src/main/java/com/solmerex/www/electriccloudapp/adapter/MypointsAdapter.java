/*
 * Fills rows of Myjifen entries through CommonAdapter's convert hook, writing the score number,
 * source and time into three text views and striping the rows by position.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;

import com.lib.utils.myutils.adapter.CommonAdapter;
import com.lib.utils.myutils.adapter.ViewHolder;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.Myjifen;

import java.util.List;

public class MypointsAdapter extends CommonAdapter<Myjifen> {

    public MypointsAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, Myjifen item) {
        helper.setText(R.id.tx_scoreNum, item.getScoreNum());
        helper.setText(R.id.tx_source, item.getSource());
        helper.setText(R.id.tx_time, item.getTime());
        // The parity of the row position picks the stripe, so positions 0, 2 and 4 get grays_bg
        // and 1, 3 and 5 get white; both cases are set because row views may be reused.
        if (helper.getPosition() % 2 == 0) {
            helper.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.grays_bg));

        } else {
            helper.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.white));

        }
    }
}
