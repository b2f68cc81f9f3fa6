/*
 * Shows a table of three-phase values in a vertical RecyclerView. initData puts a fixed header row
 * in front of the given rows and hands the list to CanShuAdapter, which binds each row into a name
 * column and three value columns. The adapter formats each cell from its string. It styles a row
 * as header or data by comparing the shown name with the header name. Touches on the list clear
 * the hosting PowerHarmonicDetailActivity's flag. initData needs onCreateView to have run first,
 * since mAdapter is built there.
 */
package com.solmerex.www.electriccloudapp.acty.modulesdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.dnzl.CanShuBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CanShuFragment extends Fragment implements View.OnClickListener {

    public RecyclerView mylist;
    public CanShuAdapter mAdapter;
    private PowerHarmonicDetailActivity pActivity = null;
    private int type = 0;
    private List<CanShuBean> clist = new ArrayList<CanShuBean>();
    /**
     * The pattern keeps one decimal and at least one integer digit: 220.46 becomes "220.5" and
     * ".5" becomes "0.5".
     */
    DecimalFormat df = new DecimalFormat("#0.0");

    public CanShuFragment() {

    }

    public CanShuFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast only works when the host is a PowerHarmonicDetailActivity; any other host
        // throws ClassCastException here.
        pActivity = (PowerHarmonicDetailActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_canshu, container, false);

        mylist = (RecyclerView) V.f(view, R.id.mylist);
        mAdapter = new CanShuAdapter();
        mylist.setHasFixedSize(false);
        mylist.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(pActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mylist.setLayoutManager(layoutManager);
        mylist.setItemAnimator(new DefaultItemAnimator());

        // Runs on every touch on the list and returns false, so the RecyclerView still gets the
        // event and scrolls as usual; the only effect is clearing the activity's flag.
        mylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pActivity.flag = false;
                return false;
            }
        });

        return view;
    }

    /**
     * Inserts the header at index 0 of the list it is given, so the caller's own list grows by one
     * and becomes the adapter's data; giving the same list again adds a second header. A null list
     * gives a table holding only the header. If mAdapter is not yet built, the exception is caught
     * and only printed, and nothing is shown.
     */
    public void initData(List<CanShuBean> clist) {
        try {
            // header row
            CanShuBean title = new CanShuBean("项目", "U相", "V相","W相");
            if (clist == null) {
                clist = new ArrayList<CanShuBean>();
            }
            clist.add(0, title);
            mAdapter.setData(clist);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * setData keeps the caller's list reference, so later changes to that list appear only after a
     * notify call.
     */
    public class CanShuAdapter extends RecyclerView.Adapter {

        private List<CanShuBean> dataList;

        public void setData(List<CanShuBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.canshu_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // Each of the three cells follows one rule. A value with a space, '-' and ':' shows
            // only the text after its first space, so "a-b c:d" shows "c:d". Otherwise, a value
            // containing '.' that parses as a number is shown to one decimal place. Null, empty or
            // a null item shows "-".
            CanShuBean item = dataList.get(position);

            // The name cell uses the same null-or-empty rule and shows "-" in that case, but it is
            // never number-formatted.
            myHolder.title.setText(item != null && item.getName() != null && !item.getName().equals("") ? item.getName() : "-");
            if (item != null && item.getA() != null && item.getA().contains(" ") && item.getA().contains("-") && item.getA().contains(":")) {
                // Only the token between the first and second space is kept: "x-y b c:d" shows
                // "b", and "x-y  c:d", with two spaces in a row, shows an empty cell.
                String a = item.getA().split(" ")[1].replace(":", ":");
                myHolder.a_txt.setText(a);
            } else {
                myHolder.a_txt.setText(item != null && item.getA() != null && !item.getA().equals("") ? item.getA() : "-");
                // A failed parse leaves the raw text set just above: "12.345" shows "12.3", while
                // "v1.2" stays as it is.
                if (item != null && item.getA() != null && item.getA().contains(".")) {
                    try {
                        myHolder.a_txt.setText(String.valueOf(df.format(Double.valueOf(item.getA()))));
                    } catch (NumberFormatException e) {
                        // not a plain number, keep the text as it is
                    }
                }
            }
            // The second and third cells repeat the first cell's rule, using getB and getC.
            if (item != null && item.getB() != null && item.getB().contains(" ") && item.getB().contains("-") && item.getB().contains(":")) {
                String b = item.getB().split(" ")[1].replace(":", ":");
                myHolder.b_txt.setText(b);
            } else {
                myHolder.b_txt.setText(item != null && item.getB() != null && !item.getB().equals("") ? item.getB() : "-");
                if (item != null && item.getB() != null && item.getB().contains(".")) {
                    try {
                        myHolder.b_txt.setText(String.valueOf(df.format(Double.valueOf(item.getB()))));
                    } catch (NumberFormatException e) {
                        // not a plain number, keep the text as it is
                    }
                }
            }
            if (item != null && item.getC() != null && item.getC().contains(" ") && item.getC().contains("-") && item.getC().contains(":")) {
                String c = item.getC().split(" ")[1].replace(":", ":");
                myHolder.c_txt.setText(c);
            } else {
                myHolder.c_txt.setText(item != null && item.getC() != null && !item.getC().equals("") ? item.getC() : "-");
                if (item != null && item.getC() != null && item.getC().contains(".")) {
                    try {
                        myHolder.c_txt.setText(String.valueOf(df.format(Double.valueOf(item.getC()))));
                    } catch (NumberFormatException e) {
                        // not a plain number, keep the text as it is
                    }
                }
            }


            // The header is recognised only by its shown name being the header name set in
            // initData, so a data row with that same name is styled as a header too. Colours are
            // set on every bind because a recycled holder keeps the colours of the row it showed
            // before.
            if (!myHolder.title.getText().equals("项目")) {
                myHolder.a_txt.setTextColor(getResources().getColor(R.color.lightTBblue));
                myHolder.title.setTextColor(getResources().getColor(R.color.textGrey));
                myHolder.title.setBackgroundColor(Color.parseColor("#f3f5f8"));
                myHolder.a_txt.setBackgroundColor(getResources().getColor(R.color.white));
                myHolder.b_txt.setTextColor(getResources().getColor(R.color.lightTBblue));
                myHolder.b_txt.setBackgroundColor(getResources().getColor(R.color.white));
                myHolder.c_txt.setTextColor(getResources().getColor(R.color.lightTBblue));
                myHolder.c_txt.setBackgroundColor(getResources().getColor(R.color.white));
                myHolder.fg_line.setBackgroundColor(Color.parseColor("#f1f2f4"));
            } else {
                myHolder.title.setTextColor(getResources().getColor(R.color.grayText));
                myHolder.title.setBackgroundColor(Color.parseColor("#f9fbfe"));
                myHolder.a_txt.setTextColor(getResources().getColor(R.color.grayText));
                myHolder.a_txt.setBackgroundColor(Color.parseColor("#f9fbfe"));
                myHolder.b_txt.setTextColor(getResources().getColor(R.color.grayText));
                myHolder.b_txt.setBackgroundColor(Color.parseColor("#f9fbfe"));
                myHolder.c_txt.setTextColor(getResources().getColor(R.color.grayText));
                myHolder.c_txt.setBackgroundColor(Color.parseColor("#f9fbfe"));
            }

        }

        @Override
        public int getItemCount() {
            // Stays zero until setData has supplied a list.
            if (dataList != null) {
                return dataList.size();
            }
            return 0;
        }

        /**
         * Holds the row's four text cells and its divider view, looked up once per holder rather
         * than on each bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView title, a_txt, b_txt, c_txt;
            View fg_line;

            public MyViewHolder(View v) {
                super(v);
                title = (TextView) V.f(v, R.id.title);
                a_txt = (TextView) V.f(v, R.id.a_txt);
                b_txt = (TextView) V.f(v, R.id.b_txt);
                c_txt = (TextView) V.f(v, R.id.c_txt);
                fg_line = (View) V.f(v, R.id.fg_line);
            }
        }


    }

}
