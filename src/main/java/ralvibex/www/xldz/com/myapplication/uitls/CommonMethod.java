/*
 * Static helpers that keep no state of their own: one shows an error dialog, six turn numeric
 * strings into rounded text, two give charts a shared axis style, and one splits a list of string
 * values into separate line data sets at each gap. A private routine turns a fixed table of
 * segment start and end points into coordinates measured from the smallest start x and y. Each
 * helper works only on its arguments, and the chart helpers change the chart or line data object
 * passed in.
 */
package ralvibex.www.xldz.com.myapplication.uitls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;

import com.githubNew.mikephil.charting.charts.CombinedChart;
import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.data.LineDataSet;
import com.lib.utils.myutils.R;
import com.lib.utils.myutils.dialog.ErrorDialog;
import com.lib.utils.myutils.util.DeviceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonMethod {

    /**
     * Builds the dialog from the shared dialog style and the DeviceUtils scaleWidth and
     * scaleHeight values, shows it at once and returns it so the caller can keep or dismiss it.
     */
    public static ErrorDialog showDialog1(String msg, Context mContext) {
        ErrorDialog dialog = new ErrorDialog(mContext, R.style.MyDialog, msg, DeviceUtils.scaleWidth, DeviceUtils.scaleHeight, false);
        dialog.show();
        return dialog;
    }

    /**
     * Pairs the two lists by index: entry j of the start list and entry j of the end list form one
     * segment, so both lists must hold the same number of points (24 each here). The result is one
     * {x0, y0, x1, y1} array per segment.
     */
    private static ArrayList<float[]> getPointList() {
        List<Point> oldList = new ArrayList<>(); // start point of each segment
        oldList.add(new Point(240, 80));
        oldList.add(new Point(270, 80));
        oldList.add(new Point(265, 103));
        oldList.add(new Point(255, 65));
        oldList.add(new Point(275, 80));


        oldList.add(new Point(275, 80));
        oldList.add(new Point(302, 80));
        oldList.add(new Point(275, 107));

        oldList.add(new Point(320, 70));
        oldList.add(new Point(313, 80));
        oldList.add(new Point(330, 63));
        oldList.add(new Point(315, 87));


        oldList.add(new Point(330, 80));
        oldList.add(new Point(315, 100));


        oldList.add(new Point(330, 90));
        oldList.add(new Point(315, 110));

        oldList.add(new Point(345, 65));

        oldList.add(new Point(357, 67));
        oldList.add(new Point(363, 103));
        oldList.add(new Point(375, 80));


        oldList.add(new Point(375, 80));
        oldList.add(new Point(425, 80));


        oldList.add(new Point(380, 95));
        oldList.add(new Point(400, 63));


        List<Point> newList = new ArrayList<>();    // end point of each segment

        newList.add(new Point(270, 80));
        newList.add(new Point(270, 110));
        newList.add(new Point(270, 110));
        newList.add(new Point(250, 110));
        newList.add(new Point(275, 107));
        newList.add(new Point(302, 80));
        newList.add(new Point(302, 107));
        newList.add(new Point(302, 107));
        newList.add(new Point(340, 70));
        newList.add(new Point(360, 80));
        newList.add(new Point(330, 80));
        newList.add(new Point(340, 87));
        newList.add(new Point(315, 100));
        newList.add(new Point(345, 98));
        newList.add(new Point(330, 120));
        newList.add(new Point(345, 108));
        newList.add(new Point(360, 120));
        newList.add(new Point(363, 75));
        newList.add(new Point(345, 117));

        newList.add(new Point(380, 95));
        newList.add(new Point(425, 80));
        newList.add(new Point(420, 95));
        newList.add(new Point(420, 95));
        newList.add(new Point(400, 120));


        // l and t become the smallest x and y over the start points only. Here l = 240 and t = 63,
        // so the first segment (240,80)->(270,80) becomes {0, 17, 30, 17}.
        int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE;
        ArrayList<float[]> allPoint = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {
            l = Math.min(oldList.get(i).x, l);
            t = Math.min(oldList.get(i).y, t);
        }
        // The loop counts over the end list and reads the start list with the same j, so a shorter
        // start list would throw IndexOutOfBoundsException.
        for (int j = 0; j < newList.size(); j++) {
            allPoint.add(new float[]{
                    (float) (oldList.get(j).x - l),//x0
                    (float) (oldList.get(j).y - t),//y0
                    (float) (newList.get(j).x - l),//x1
                    (float) (newList.get(j).y - t)//y1
            });
        }
        return allPoint;

    }


    /**
     * Values of 10000 or more are rounded to a whole number and smaller ones, negatives included,
     * get exactly two decimals: "12345.6" gives "12346" and "12.3" gives "12.30". Text that is not
     * a number, or null, makes Double.valueOf throw; the exception is printed and the input comes
     * back unchanged.
     */
    public static String changeDnss(String val) {
        try {
            DecimalFormat format;
            if (Double.valueOf(val) >= 10000) {
                format = new DecimalFormat("#");
            } else {
                format = new DecimalFormat("#0.00");
            }
            // DecimalFormat rounds half to even by default and uses the default locale's
            // separators, so "2.5" under "#" gives "2".
            val = format.format(Double.valueOf(val));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Always gives two decimals whatever the size, so "3" gives "3.00". Input that fails to parse
     * is returned unchanged, as in changeDnss.
     */
    public static String changeGlys(String val) {
        try {
            DecimalFormat format = new DecimalFormat("#0.00");
            val = format.format(Double.valueOf(val));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Same scheme as changeDnss but with the cut at 100: "150.4" gives "150" and "99.987" gives
     * "99.99".
     */
    public static String changeGl(String val) {
        try {
            DecimalFormat format;
            if (Double.valueOf(val) >= 100) {
                format = new DecimalFormat("#");
            } else {
                format = new DecimalFormat("#0.00");
            }
            val = format.format(Double.valueOf(val));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Same scheme with the cut at 1000: "1000" gives "1000" and "999.5" gives "999.50".
     */
    public static String changeZdxl(String val) {
        try {
            DecimalFormat format;
            if (Double.valueOf(val) >= 1000) {
                format = new DecimalFormat("#");
            } else {
                format = new DecimalFormat("#0.00");
            }
            val = format.format(Double.valueOf(val));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Always rounds to a whole number, so "7.8" gives "8".
     */
    public static String changeDL(String val) {
        try {
            DecimalFormat format = new DecimalFormat("#");
            val = format.format(Double.valueOf(val));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Always gives one decimal: "220.46" gives "220.5" and "5" gives "5.0".
     */
    public static String changeDYDLWD(String val) {
        try {
            DecimalFormat format = new DecimalFormat("#0.0");
            val = format.format(Double.valueOf(val));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Styles both Y axes and the X axis of a combined chart alike. Each Y axis gets exactly four
     * evenly spaced labels (forced), dashed grid lines with dashes of 1 and gaps of 2, thin light
     * axis lines and grey label text. The right axis is switched on and draws its labels inside
     * the plot.
     */
    public static void initChartNew(CombinedChart mCombinedChart) {

        mCombinedChart.getAxisLeft().setLabelCount(4, true);
        mCombinedChart.getAxisRight().setLabelCount(4, true);

        mCombinedChart.getAxisLeft().enableGridDashedLine(1f, 2f, 0f);
        mCombinedChart.getAxisRight().enableGridDashedLine(1f, 2f, 0f);

        mCombinedChart.getAxisRight().setEnabled(true);
        mCombinedChart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        mCombinedChart.getXAxis().enableGridDashedLine(1f, 2f, 0f);

        mCombinedChart.getAxisLeft().setAxisLineWidth(1f);
        mCombinedChart.getAxisRight().setAxisLineWidth(1f);
        mCombinedChart.getXAxis().setAxisLineWidth(1f);
        // Both Y axes get the same -5 label offset, so their labels stay level with each other.
        mCombinedChart.getAxisLeft().setYOffset(-5);
        mCombinedChart.getAxisRight().setYOffset(-5);

        mCombinedChart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        mCombinedChart.getAxisRight().setAxisLineColor(Color.parseColor("#e4e5e9"));
        mCombinedChart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));

        mCombinedChart.setDrawBorders(false);
        mCombinedChart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
        mCombinedChart.getAxisRight().setTextColor(Color.parseColor("#7c8087"));
        mCombinedChart.getXAxis().setTextColor(Color.parseColor("#7c8087"));

        // This turns off the vertical grid lines, so the X axis dash set above only matters if
        // they are switched back on.
        mCombinedChart.getXAxis().setDrawGridLines(false);
        // A color value of 0 is fully transparent.
        mCombinedChart.setGridBackgroundColor(0);
        mCombinedChart.setNoDataText("");
    }

    /**
     * Uses the same style as initChartNew on a plain line chart, but only the left Y axis and the
     * X axis get line width, line color, offset and text color. The right axis gets only the
     * four-label count and the dashed grid, and is left enabled or disabled as the chart already
     * had it.
     */
    public static void initChart(LineChart mCombinedChart) {

        mCombinedChart.getAxisLeft().setLabelCount(4, true);
        mCombinedChart.getAxisRight().setLabelCount(4, true);

        mCombinedChart.getAxisLeft().enableGridDashedLine(1f, 2f, 0f);
        mCombinedChart.getAxisRight().enableGridDashedLine(1f, 2f, 0f);
        mCombinedChart.getXAxis().enableGridDashedLine(1f, 2f, 0f);

        mCombinedChart.getAxisLeft().setAxisLineWidth(1f);
        mCombinedChart.getXAxis().setAxisLineWidth(1f);
        mCombinedChart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        mCombinedChart.getAxisLeft().setYOffset(-5);
        mCombinedChart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));

        mCombinedChart.setDrawBorders(false);
        mCombinedChart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
        mCombinedChart.getXAxis().setTextColor(Color.parseColor("#7c8087"));

        mCombinedChart.getXAxis().setDrawGridLines(false);
        mCombinedChart.setGridBackgroundColor(0);
    }

    /**
     * Adds one data set to mLineData for each run of valid values, all in the given color and
     * drawn without circles or value labels; a null or empty list adds nothing. The list index is
     * the x value, so gaps keep their place on the axis. For example, ["1", "2", "-", "", "4"]
     * gives the sections {(0,1), (1,2)} and {(4,4)}.
     */
    public static void initChartDateNew(Context mContext, LineData mLineData, List<String> time, int color) {
        if (time != null && time.size() > 0) {
            // consecutive valid values form one section; "", "-" or null break the line
            List<ArrayList<Entry>> sectionList = new ArrayList<>();
            ArrayList<Entry> mData1 = new ArrayList<>();
            boolean check = true;
            for (int i = 0; i < time.size(); i++) {
                if (time.get(i) == null || time.get(i).equals("") || time.get(i).equals("-")) {
                    if (mData1.size() > 0) {
                        sectionList.add(mData1);
                        mData1 = new ArrayList<>();
                        check = false;
                    }
                } else {
                    // Any other non-numeric text makes Float.valueOf throw NumberFormatException,
                    // which is not caught here, so the method exits before any data set is added.
                    mData1.add(new Entry(i, Float.valueOf(time.get(i))));
                    check = true;
                }
            }
            // The last run has no gap after it, so it is added here; check is always true while
            // mData1 still holds entries.
            if (check && mData1.size() > 0) {
                sectionList.add(mData1);
            }
            for (ArrayList<Entry> perSection : sectionList) {
                // Each section becomes its own data set with an empty label, so the line is not
                // joined across a gap.
                LineDataSet mLineDataSet1 = new LineDataSet(perSection, "");
                mLineDataSet1.setLineWidth(1.5f);
                mLineDataSet1.setDrawCircles(false);
                mLineDataSet1.setDrawValues(false);
                mLineDataSet1.setColor(color);
                mLineData.addDataSet(mLineDataSet1);
            }
        }
    }
}
