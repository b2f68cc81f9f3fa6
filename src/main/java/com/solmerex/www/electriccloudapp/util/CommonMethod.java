/*
 * Static helpers for the app's screens. They cover number-to-string formatting that switches
 * between whole numbers and fixed decimals at a threshold, timestamp and date-string tweaks, an
 * MD5 hex digest, dp-to-px and month-length helpers, URL file-name encoding, a ListView height
 * fix, and MPAndroidChart setup. The chart helpers come in two kinds. initChart and initChartNew
 * style a chart's axes and grid. The initChartDate* methods split a list of string values into
 * continuous segments at gap entries and add one LineDataSet per segment to a caller-supplied list
 * or LineData, so gaps show as breaks in the line. The class keeps no state of its own beyond the
 * YZM constant.
 */
package com.solmerex.www.electriccloudapp.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.githubNew.mikephil.charting.charts.BarChart;
import com.githubNew.mikephil.charting.charts.CombinedChart;
import com.githubNew.mikephil.charting.charts.LineChart;
import com.githubNew.mikephil.charting.components.YAxis;
import com.githubNew.mikephil.charting.data.Entry;
import com.githubNew.mikephil.charting.data.LineData;
import com.githubNew.mikephil.charting.data.LineDataSet;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.L;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommonMethod {

    /**
     * listview 与scrollview存在冲突时的解决方案，设置listview高度，使listview的所有行都显示
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the list keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listViewItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs of size 0, so each row reports its natural
            // height without regard to the list's width.
            listViewItem.measure(0, 0);
            // 计算子项View 的宽高
            totalHeight += listViewItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there are count - 1 of them, and Math.max keeps an
        // empty adapter at 0. Example: 3 rows of 40px with 2px dividers give 120 + 2*2 = 124.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
       listView.setLayoutParams(params);
        // The listener returns false, so it consumes no touch events and the list still handles
        // them itself.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    // 时间戳转换成字符窜
    public static String toDate(String lt) {
        // lt is a count of seconds; it is scaled to milliseconds to match
        // System.currentTimeMillis().
        Date dt = new Date(Long.valueOf(lt) * 1000L);
        L.showLog("d="+ContentData.sdf.format(dt)+"c="+ContentData.sdf.format(new Date()));
        // The remaining time until lt is reduced to seconds, %86400 drops whole days, and /3600
        // leaves the hours; the next line takes %3600/60 for the minutes. Example: lt 5400 s ahead
        // gives "1小时30分". A past lt gives negative parts, because Java's % keeps the sign of the
        // dividend.
        String currentTime=(Long.valueOf(lt)*1000-System.currentTimeMillis())/1000%86400/3600+"小时";
        String currentDay=(Long.valueOf(lt)*1000-System.currentTimeMillis())/1000%86400%3600/60+"分";

        return currentTime+currentDay;
    }

    /**
     * Day threshold compared against in isOut30Day.
     */
    public static final int YZM = 30;

    //判断是否大于30天
    public static boolean isOut30Day(final String time) {
        // Unlike toDate, time is subtracted from System.currentTimeMillis() as given, so it must
        // be in milliseconds. Integer division truncates toward zero: 30.5 days ahead gives 30 and
        // returns true, while 29.9 days gives 29 and returns false.
        long days=(Long.valueOf(time)- System.currentTimeMillis())/1000/86400;
        String currentDay=days+"天";
        L.showLog(currentDay);
        if(days>= YZM)
            return true;
        else
            return false;
    }

    // 将字符串转为md5加密字符串
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // The digest is taken over the UTF-8 bytes of s, so the same text gives the same hash
            // on every device.
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // & 0xFF turns the signed byte into 0..255. Values under 16 get a leading 0 so
                // each byte is exactly two hex digits, e.g. 0x0A becomes "0a", giving a
                // 32-character lowercase string.
                int h = aMessageDigest & 0xFF;
                if (h < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(h));
            }
            Log.e("jw",hexString.toString());
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown as unchecked ones, so callers need no
            // try/catch.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }


    /**
     * 保留两位小数
     * @param value
     * @return String
     */
    public static String dfDouble(double value) {
        // #0.00 always prints two decimals and at least one integer digit, e.g. 0.5 gives "0.50".
        // DecimalFormat rounds HALF_EVEN by default, so 0.125 gives "0.12", and it uses the
        // default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(value);
    }

    /**
     * 保留整数
     * @param value
     * @return String
     */
    public static String defDouble(double value) {
        // The # pattern drops the fraction with HALF_EVEN rounding: 2.5 gives "2" and 3.5 gives
        // "4".
        DecimalFormat de = new DecimalFormat("#");
        return de.format(value);
    }
    /**
     * 不小于10000取整，否则保留两位小数
     */
    public static String changeDnss(String dnss){
        // Any parse failure, null input included, is caught and the input is returned unchanged,
        // e.g. "abc" comes back as "abc". The other change* methods below behave the same way.
        try {
            // Example: "12345.6" gives "12346". "9999.999" gives "10000.00", because the threshold
            // is checked before rounding.
            if (Double.valueOf(dnss)>=10000) {
                DecimalFormat df=new DecimalFormat("#");
                dnss=df.format(Double.valueOf(dnss));
            }else {
                DecimalFormat df=new DecimalFormat("#0.00");
                dnss=df.format(Double.valueOf(dnss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dnss;
    }
    /*
     * 保留两位小数
     */
    public static String changeGlys(String dnss){
        try {

                DecimalFormat df=new DecimalFormat("#0.00");
                dnss=df.format(Double.valueOf(dnss));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dnss;
    }
    /*
     * 不小于100取整，否则保留两位小数
     */
    public static String changeGl(String gl){
        try {
            // Same scheme as changeDnss with a threshold of 100: "150.4" gives "150" and "99.456"
            // gives "99.46".
            if (Double.valueOf(gl)>=100) {
                DecimalFormat df=new DecimalFormat("#");
                gl=df.format(Double.valueOf(gl));
            }else {
                DecimalFormat df=new DecimalFormat("#0.00");
                gl=df.format(Double.valueOf(gl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gl;
    }
    /*
     * 不小于1000取整，否则保留两位小数
     */
    public static String changeZdxl(String xldy){
        try {
            // Threshold 1000: "1000" gives "1000", while "999.5" stays in the decimal branch and
            // gives "999.50".
            if (Double.valueOf(xldy)>=1000) {
                DecimalFormat df=new DecimalFormat("#");
                xldy=df.format(Double.valueOf(xldy));
            }else {
                DecimalFormat df=new DecimalFormat("#0.00");
                xldy=df.format(Double.valueOf(xldy));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xldy;
    }
    /*
     * 不小于100四舍五入取整，否则保留两位小数
     */
    public static String change2(String xldy){
        try {
            // Unlike changeGl, the whole-number branch rounds HALF_UP, so "100.5" gives "101"
            // where the default mode would give "100". The below-100 branch still uses the default
            // HALF_EVEN.
            if (Double.valueOf(xldy)>=100) {
                DecimalFormat df=new DecimalFormat("#");
                df.setRoundingMode(RoundingMode.HALF_UP);
                xldy=df.format(Double.valueOf(xldy));
            }else {
                DecimalFormat df=new DecimalFormat("#0.00");
                xldy=df.format(Double.valueOf(xldy));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xldy;
    }


    /**
     * 保留两位小数，四舍五入，生成float
     * @param numF 例 3.5329305
     * @return numF 例 3.53
     */
    public static float keep2Decimal(double numF) {
        // Math.round rounds halves up, so 0.125 becomes 12.5, then 13, then 0.13, where dfDouble
        // would give "0.12". The long result is narrowed to int before dividing by 100.0f.
        float numOF=(int) Math.round(numF*100)/100.0f;

        return numOF;
    }
    /*
     * 保留整数
     */
    public static String changeDL(String dl){
        try {
            // Whole number with HALF_EVEN rounding, e.g. "2.5" gives "2".
            DecimalFormat df=new DecimalFormat("#");
            dl=df.format(Double.valueOf(dl));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dl;
    }

    /**
     *日期换行显示
     * @param date
     * @return
     */
    public static String dateChange2Line(String date){
        // Only the first space becomes a line break: "a b c" gives "a\nb c". formatDate does the
        // same but returns null or empty input unchanged.
        int count=date.indexOf(" ");
        if (count!=-1) {
            date=date.substring(0,count)+"\n"+date.substring(count+1, date.length());
        }
        return date;
    }

    /*
     * 保留一位小数
     */
    public static String changeDYDLWD(String wd){
        try {
            // #0.0 keeps one decimal, e.g. "36.56" gives "36.6".
            DecimalFormat df=new DecimalFormat("#0.0");
            wd=df.format(Double.valueOf(wd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wd;
    }


    /**
     * 单个数字前面补0
     */
    public static String addZero(String month){
        // null or empty gives "". Only a one-character string is padded, so "5" gives "05" while
        // "12" and "123" are returned as they are.
        if (null==month||month.equals("")||month.isEmpty()) return "";
        if (month.length()==1) {
            month="0"+month;
        }
        return month;
    }


    /**
     * 初始化图表
     * @param chart
     */
    public static void initChart(LineChart chart) {
        // The true flag forces exactly four labels, evenly spaced across the axis range.
        chart.getAxisLeft().setLabelCount(4, true);//设置Y轴 可显示的标签数量
        chart.getAxisRight().setLabelCount(4, true);
        // The arguments are dash length 1, gap 2 and phase 0.
        chart.getAxisLeft().enableGridDashedLine(1, 2, 0);//设置虚线
        chart.getAxisRight().enableGridDashedLine(1, 2, 0);
        chart.getXAxis().enableGridDashedLine(1, 2, 0);
        chart.getAxisLeft().setAxisLineWidth(1);
        chart.getXAxis().setAxisLineWidth(1);
        chart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        // A negative Y offset shifts the left axis labels vertically against their grid lines.
        chart.getAxisLeft().setYOffset(-5f);
        chart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));
        chart.setDrawBorders(false);
        chart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
        chart.getXAxis().setTextColor(Color.parseColor("#7c8087"));
        // Only the vertical X grid lines are hidden; the horizontal dashed lines from the Y axes
        // remain.
        chart.getXAxis().setDrawGridLines(false);
        chart.setGridBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 初始化LineDateSet  处理有断数据的   正常实线
     */
    public static void initChartDateNew(Context mContext, ArrayList<LineDataSet> dataSets,List<String> weaths, int color, boolean isAdd) {
        // Null or empty input adds nothing to dataSets.
        if (weaths!=null&&weaths.size()>0) {
            List<ArrayList<Entry>> listES = new ArrayList<>();
            ArrayList<Entry> weah = new ArrayList<>();
            boolean isSave = true;
            for (int i = 0; i < weaths.size(); i++) {
                // A null, "" or "-" value is a gap. It closes the current segment only if that
                // segment has entries, so consecutive gaps create no empty segments. Other strings
                // go through Float.valueOf, which throws NumberFormatException for non-numeric
                // text. Trace ["1","2","-","3",""]: indices 0 and 1 form a segment, "-" closes it,
                // "3" starts a second, and "" closes that one and sets isSave false.
                if (weaths.get(i) != null && !weaths.get(i).equals("") && !weaths.get(i).equals("-")) {
                    // Here the parsed value is the first Entry argument and the index i the
                    // second, the reverse of the LineData overloads below.
                    weah.add(new Entry(Float.valueOf(weaths.get(i)), i));
                    isSave = true;
                } else {

                    if (weah.size() > 0) {
                        listES.add(weah);
                        isSave = false;
                        weah = new ArrayList<>();
                    }
                }
            }
            //最后一段未被断开时追加
            if (isSave) {
                listES.add(weah);
            }
            for (ArrayList<Entry> entries : listES) {
                // Each segment becomes its own data set, so no line is drawn across a gap; color
                // is a color resource id resolved through the context.
                LineDataSet data = new LineDataSet(entries, "");
                data.setLineWidth(1.5f);
                data.setDrawCircles(false);//点
                data.setDrawValues(false);//显示文字
                data.setColor(mContext.getResources().getColor(color));
                dataSets.add(data);
            }
        }
    }
    /**
     * 初始化LineDateSet  处理有断数据的
     * 只有一个点时画圆点
     */
    public static void initChartDate_color(Context mContext, ArrayList<LineDataSet> dataSets,List<String> weaths, int color, boolean isAdd) {
        if (weaths!=null&&weaths.size()>0) {
            List<ArrayList<Entry>> listES = new ArrayList<>();
            ArrayList<Entry> weah = new ArrayList<>();
            boolean isSave = true;
            // count totals the values across all segments, not per segment.
            int count=0;//计数，标识点的个数
            for (int i = 0; i < weaths.size(); i++) {
                if (weaths.get(i) != null && !weaths.get(i).equals("") && !weaths.get(i).equals("-")) {
                    weah.add(new Entry(Float.valueOf(weaths.get(i)), i));
                    isSave = true;
                    count++;
                } else {

                    if (weah.size() > 0) {
                        listES.add(weah);
                        isSave = false;
                        weah = new ArrayList<>();
                    }
                }
            }
            //最后一段未被断开时追加
            if (isSave) {
                listES.add(weah);
            }

            //实线（连续段）
            if (listES.size()!=1){//只有一段时不单独画连续段
                for (ArrayList<Entry> entries : listES) {
                    LineDataSet data = new LineDataSet(entries, "");
                    data.setLineWidth(1.5f);
                    data.setDrawCircles(false);//点
                    data.setDrawValues(false);//显示文字
                    data.setColor(mContext.getResources().getColor(color));
                    dataSets.add(data);
                }
            }


            for (ArrayList<Entry> entries : listES) {
                LineDataSet data = new LineDataSet(entries, "");
                data.setLineWidth(1.5f);
                data.setDrawValues(false);//显示文字
                // Circles are drawn only when the whole input holds exactly one value; with two or
                // more values no set shows circles.
                if (count==1){//只有一个点时画圆点
                    data.setDrawCircles(true);
                    data.setDrawCircleHole(true);
                    data.setCircleColor(mContext.getResources().getColor(color));
                }else {
                    data.setDrawCircles(false);//点
                }
                data.setColor(mContext.getResources().getColor(color));
                dataSets.add(data);
            }
        }
    }
    /**
     * 初始化LineDateSet  处理有断数据的
     * 颜色直接使用color值
     */
    public static void initChartDate2(Context mContext, ArrayList<LineDataSet> dataSets,List<String> weaths, int color) {
        if (weaths!=null&&weaths.size()>0) {
            List<ArrayList<Entry>> listES = new ArrayList<>();
            ArrayList<Entry> weah = new ArrayList<>();//一段数据的集合
            boolean isSave = true;
            for (int i = 0; i < weaths.size(); i++) {
                if (weaths.get(i) != null && !weaths.get(i).equals("") && !weaths.get(i).equals("-")) {
                    weah.add(new Entry(Float.valueOf(weaths.get(i)), i));
                    isSave = true;
               } else {
                    if (weah.size() > 0) {
                        listES.add(weah);
                        isSave = false;
                        weah = new ArrayList<>();
                    }
                }
            }
            //最后一段未被断开时追加
            if (isSave) {
                listES.add(weah);
            }
            for (ArrayList<Entry> entries : listES) {
                LineDataSet data = new LineDataSet(entries, "");
                data.setLineWidth(1.5f);
                data.setDrawCircles(false);//点
                data.setDrawValues(false);//显示文字
                // color is used directly as an ARGB int here, not resolved as a resource id.
                data.setColor(color);
                dataSets.add(data);
            }
        }
    }


    /**
     *px与dp转换
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel for positive values: density 2.75 and 10dp give
        // 27.5 + 0.5, which truncates to 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 根据年月获取当月日期状况 mm要补0
     *
     * @param mm
     * @return
     */
    public static int getDayOfMonth(String yy, String mm) {
        Calendar aCalendar = Calendar.getInstance();
        Date date = null;
        try {
            SimpleDateFormat formatTime = new SimpleDateFormat("yyyyMM");
            // yy and mm are concatenated before parsing with "yyyyMM", so mm must already be two
            // digits, e.g. padded by addZero.
            date = formatTime.parse(yy + mm);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        aCalendar.setTime(date);
        // getActualMaximum(DATE) yields the month's length, 28 to 31, including 29 for February in
        // a leap year.
        int day = aCalendar.getActualMaximum(Calendar.DATE);
        return day;
    }

    public static String transforUrlUTF(String url) {
        String result = "";

        // Only the part after the last "/" is encoded. With no "/", lastIndexOf gives -1, the
        // prefix is empty and the whole string is encoded. A space becomes "%20": "a/b
        // c.png" → "a/b%20c.png".
        int startUrlIndex = url.lastIndexOf("/") + 1;
        String startUrl = url.substring(0, startUrlIndex);
        String endUrl = url.substring(startUrlIndex, url.length());

        try {
            // URLEncoder uses form encoding, so a space comes out as "+" and is swapped for "%20".
            // A literal "+" in the name is already encoded as "%2B", so the replace does not touch
            // it.
            endUrl = java.net.URLEncoder.encode(endUrl, "utf-8").replace("+", "%20");

        } catch (UnsupportedEncodingException e) {
            // On failure endUrl keeps its unencoded text.
            e.printStackTrace();
        }
        result = startUrl + endUrl;

        return result;
    }



    public static String formatDate(String time){
        if (null==time||time.isEmpty()){
            return time;
        }
        int index=time.indexOf(" ");
        if (index!=-1) {
            time = time.substring(0, index) + "\n" + time.substring(index+1,time.length());
        }
        return time;
    }
    /**
     * 实线 连续段
     */
    public static void initChartDateNew(Context mContext, LineData lineDate,List<String> weaths, int color) {
        if (weaths!=null&&weaths.size()>0) {
            List<ArrayList<Entry>> listES = new ArrayList<>();
            ArrayList<Entry> weah = new ArrayList<>();
            boolean isSave = true;
            for (int i = 0; i < weaths.size(); i++) {
                // "has" is skipped without closing the segment, so the line joins the values on
                // either side: ["1","has","2"] gives one segment with entries at indices 0 and 2.
                // null, "" and "-" still break the segment.
                if (weaths.get(i) != null && !weaths.get(i).equals("") && !weaths.get(i).equals("-")&&!weaths.get(i).equals("has")) {
                    // Here Entry takes the index i first and the parsed value second.
                    weah.add(new Entry(i, Float.valueOf(weaths.get(i))));
                    isSave = true;
                } else {
                    // A null entry also reaches this branch; "has".equals(null) is false, so null
                    // still closes the segment.
                    if (!"has".equals(weaths.get(i))&&weah.size() > 0) {
                        listES.add(weah);
                        isSave = false;
                        weah = new ArrayList<>();
                    }
                }
            }
            //最后一段未被断开时追加
            if (isSave) {
                listES.add(weah);
            }
            for (ArrayList<Entry> entries : listES) {
                LineDataSet data = new LineDataSet(entries, "");
                data.setLineWidth(1.5f);
                data.setDrawCircles(false);//点
                data.setDrawValues(false);//显示文字
                data.setColor(color);
                lineDate.addDataSet(data);
            }
        }
    }
    /**
     * 初始化LineDateSet  处理有断数据的   断掉虚线
     */
    public static void initChartDateDotted(Context mContext, LineData LineDate,List<String> weaths, int color) {
        if (weaths!=null&&weaths.size()>0) {
            List<ArrayList<Entry>> listES = new ArrayList<>();
            ArrayList<Entry> weah = new ArrayList<>();
            boolean isSave = true;
            for (int i = 0; i < weaths.size(); i++) {
                if (weaths.get(i) != null && !weaths.get(i).equals("") && !weaths.get(i).equals("-")&&!weaths.get(i).equals("has")) {
                    weah.add(new Entry(i, Float.valueOf(weaths.get(i))));
                    isSave = true;
                } else {

                    if (!"has".equals(weaths.get(i))&&weah.size() > 0) {
                        listES.add(weah);
                        isSave = false;
                        weah = new ArrayList<>();
                    }
                }
            }
            //最后一段未被断开时追加
            if (isSave) {
                listES.add(weah);
            }
            for (ArrayList<Entry> entries : listES) {
                LineDataSet data = new LineDataSet(entries, "");
                data.setLineWidth(1.5f);
                data.setDrawCircles(false);//点
                data.setDrawValues(false);//显示文字
                data.setColor(color);
                // Dashes are 30 units long with 10-unit gaps, at phase 0.
                data.enableDashedLine(30f,10f,0);//设置虚线
                LineDate.addDataSet(data);
            }
        }
    }


    /*
     * 线数据个体设置填充色，设置线颜色透明
     */
    public static void initChartDateFill(Context mContext, LineData LineDate,List<String> weaths, int color) {
        if (weaths!=null&&weaths.size()>0) {
            List<ArrayList<Entry>> listES = new ArrayList<>();
            ArrayList<Entry> weah = new ArrayList<>();
            boolean isSave = true;
            for (int i = 0; i < weaths.size(); i++) {
                if (weaths.get(i) != null && !weaths.get(i).equals("") && !weaths.get(i).equals("-")&&!weaths.get(i).equals("has")) {
                    weah.add(new Entry(i, Float.valueOf(weaths.get(i))));
                    isSave = true;
                } else {

                    if (!"has".equals(weaths.get(i))&&weah.size() > 0) {
                        listES.add(weah);
                        isSave = false;
                        weah = new ArrayList<>();
                    }
                }
            }
            //最后一段未被断开时追加
            if (isSave) {
                listES.add(weah);
            }
            for (ArrayList<Entry> entries : listES) {
                LineDataSet data = new LineDataSet(entries, "");
                data.setLineWidth(1.5f);
                data.setDrawCircles(false);//点
                data.setDrawValues(false);//显示文字
                // The line is fully transparent (alpha 00), so only the fill under each segment
                // shows, and a fill alpha of 255 keeps that fill opaque.
                data.setColor(Color.parseColor("#00000000"));
                data.setFillColor(color);//填充色
                data.setFillAlpha(255);//设置填充部分透明度（透不透明，这个不篡改原来的颜色）
                data.setDrawFilled(true);//能填充色
                LineDate.addDataSet(data);
            }
        }
    }


    /**
     * 初始化图表
     * @param chart
     */
    public static void initChartNew(BarChart chart) {
        chart.getAxisLeft().setLabelCount(4, true);//设置Y轴 可显示的标签数量
        chart.getAxisRight().setLabelCount(4, true);
        chart.getAxisLeft().enableGridDashedLine(1, 2, 0);//设置虚线
        chart.getAxisRight().enableGridDashedLine(1, 2, 0);
        chart.getXAxis().enableGridDashedLine(1, 2, 0);
        chart.getAxisLeft().setAxisLineWidth(1);
        chart.getXAxis().setAxisLineWidth(1);
        chart.getAxisLeft().setYOffset(-5f);
        chart.getAxisRight().setYOffset(-5f);
        chart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        chart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));
        chart.setDrawBorders(false);
        chart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
        chart.getXAxis().setTextColor(Color.parseColor("#7c8087"));
        chart.getXAxis().setDrawGridLines(false);
        // Grid background drawing is switched off for bar charts.
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(Color.TRANSPARENT);
        // An empty no-data text makes a chart without data render blank.
        chart.setNoDataText("");
    }

    /**
     * 初始化图表
     * @param chart
     */
    public static void initChartNew(CombinedChart chart) {
        chart.getAxisLeft().setLabelCount(4, true);//设置Y轴 可显示的标签数量
        chart.getAxisRight().setLabelCount(4, true);
        chart.getAxisLeft().enableGridDashedLine(1, 2, 0);//设置虚线
        chart.getAxisRight().enableGridDashedLine(1, 2, 0);
        // The right axis is switched on, with its labels drawn inside the plot area.
        chart.getAxisRight().setEnabled(true);
        chart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        chart.getXAxis().enableGridDashedLine(1, 2, 0);
        chart.getAxisLeft().setAxisLineWidth(1);
        chart.getAxisRight().setAxisLineWidth(1);
        chart.getXAxis().setAxisLineWidth(1);
        chart.getAxisLeft().setYOffset(-5f);
        chart.getAxisRight().setYOffset(-5f);
        chart.getAxisLeft().setAxisLineColor(Color.parseColor("#e4e5e9"));
        chart.getAxisRight().setAxisLineColor(Color.parseColor("#e4e5e9"));
        chart.getXAxis().setAxisLineColor(Color.parseColor("#e4e5e9"));
        chart.setDrawBorders(false);
        chart.getAxisLeft().setTextColor(Color.parseColor("#7c8087"));
        chart.getAxisRight().setTextColor(Color.parseColor("#7c8087"));
        chart.getXAxis().setTextColor(Color.parseColor("#7c8087"));
        chart.getXAxis().setDrawGridLines(false);
        chart.setGridBackgroundColor(Color.TRANSPARENT);
        chart.setNoDataText("");
    }

    /**
     * 用color资源初始化LineDateSet  处理有断数据的   正常实线
     */
    public static void initChartDateNew(Context mContext, ArrayList<LineDataSet> dataSets,List<String> weaths, int color) {
        // Same as the five-argument initChartDateNew: color is resolved as a resource id and Entry
        // gets the value first.
        if (weaths!=null&&weaths.size()>0) {
            List<ArrayList<Entry>> listES = new ArrayList<>();
            ArrayList<Entry> weah = new ArrayList<>();
            boolean isSave = true;
            for (int i = 0; i < weaths.size(); i++) {
                if (weaths.get(i) != null && !weaths.get(i).equals("") && !weaths.get(i).equals("-")) {
                    weah.add(new Entry(Float.valueOf(weaths.get(i)), i));
                    isSave = true;
                } else {

                    if (weah.size() > 0) {
                        listES.add(weah);
                        isSave = false;
                        weah = new ArrayList<>();
                    }
                }
            }
            //最后一段未被断开时追加
            if (isSave) {
                listES.add(weah);
            }
            for (ArrayList<Entry> entries : listES) {
                LineDataSet data = new LineDataSet(entries, "");
                data.setLineWidth(1.5f);
                data.setDrawCircles(false);//点
                data.setDrawValues(false);//显示文字
                data.setColor(mContext.getResources().getColor(color));
                dataSets.add(data);
            }
        }
    }



}
