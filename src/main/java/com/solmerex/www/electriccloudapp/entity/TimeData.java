/*
 * Holds a calendar date as year, month and day strings and compares two such dates in several
 * ways: ordering, a day count, and checks for a gap of a month, 31 days or a year. Month and day
 * pass through CommonMethod.addZero when set, while year is stored as given. Every comparison
 * parses the strings with Integer.parseInt, so each field must be set to digits first; only
 * CompareData catches the resulting exception. getDayBefore builds a new instance for the previous
 * calendar day.
 */
package com.solmerex.www.electriccloudapp.entity;

import com.solmerex.www.electriccloudapp.util.CommonMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeData {


    /**
     * @return the year
     */
    public String getYear() {
        return year;
    }

    /**
     * @param year the year to set
     */
    public void setYear(String year) {
        this.year = year;
    }

    /**
     * @return the day
     */
    public String getDay() {
        return day;
    }

    /**
     * @param day the day to set
     */
    public void setDay(String day) {
        this.day = CommonMethod.addZero(day + "");
    }

    /**
     * @return the month
     */
    public String getMonth() {
        return month;
    }

    /**
     * @param month the month to set
     */
    public void setMonth(String month) {
        this.month = CommonMethod.addZero(month + "");
    }

    private String year;
    private String month;
    private String day;

    public TimeData() {
    }

    public boolean isDifMoreThanOneYear(TimeData timeData) {
        // Days are ignored here; only year and month decide.
        if (Integer.parseInt(year) == Integer.parseInt(timeData.getYear())) {
            return false;
        } else {

            // When this date is one year later, it is true if its month is the same or later. For
            // example, 2021-03 vs 2020-03 gives true and 2021-02 vs 2020-03 gives false.
            if (Integer.parseInt(year) - Integer.parseInt(timeData
                    .getYear()) == 1) {
                if (Integer.parseInt(month) >= Integer.parseInt(timeData
                        .getMonth())) {
                    return true;
                } else {
                    return false;
                }
            }

            // Mirror case when this date is one year earlier; for example, 2020-03 vs 2021-04
            // gives true.
            if (Integer.parseInt(year)
                    - Integer.parseInt(timeData.getYear()) == -1) {
                if (Integer.parseInt(month) <= Integer.parseInt(timeData
                        .getMonth())) {
                    return true;
                } else {
                    return false;
                }

            }

            // Years two or more apart always count as more than a year.
            return true;
        }
    }


    /**
     * Adds the lengths of the whole years between year1 and year2 (negated when year1 is later), then the difference in
     * day-of-year, and returns the absolute value. For example, day 360 of a 365-day year to day 5
     * of the next year gives 365 + (5 - 360) = 10.
     */
    public int differentMoreThanDays(TimeData timeData) {

        Date date = new Date();
        Date datee = new Date();
        // The day is set to 1 before the month changes, so today's day, such as 31, cannot roll a
        // shorter month like February over into March.
        date.setDate(1);
        datee.setDate(1);
        date.setYear(Integer.parseInt(year));
        date.setMonth(Integer.parseInt(month) - 1);
        date.setDate(Integer.parseInt(day));

        datee.setYear(Integer.parseInt(timeData.getYear()));
        datee.setMonth(Integer.parseInt(timeData.getMonth()) - 1);
        datee.setDate(Integer.parseInt(timeData.getDay()));

        Calendar star = Calendar.getInstance();
        star.setTime(date);
        Calendar endd = Calendar.getInstance();
        endd.setTime(datee);
        int days1 = star.get(Calendar.DAY_OF_YEAR);
        int days2 = endd.get(Calendar.DAY_OF_YEAR);
        int year1 = star.get(Calendar.YEAR);
        int year2 = endd.get(Calendar.YEAR);
        if (year1 != year2) {   //不同年
            int timeDistance = 0;
            for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) //闰年
                {
                    timeDistance += 366;
                } else   //不是闰年
                {
                    timeDistance += 365;
                }
            }

            return Math.abs((year1 < year2 ? timeDistance : -timeDistance) + (days2 - days1));
        } else      //同年
        {
            System.out.println("判断day2 - day1 : " + (days2 - days1));
            return Math.abs(days2 - days1);

        }
    }


    /**
     * Uses the same day count as differentMoreThanDays and returns true at 31 or more days apart
     * in either direction. For example, January 1 and February 1 of one year are days 1 and 32, a
     * difference of 31, so the result is true.
     */
    public boolean differentMoreThan31Days(TimeData timeData) {

        Date date = new Date();
        Date datee = new Date();
        date.setDate(1);
        datee.setDate(1);
        date.setYear(Integer.parseInt(year));
        date.setMonth(Integer.parseInt(month) - 1);
        date.setDate(Integer.parseInt(day));

        datee.setYear(Integer.parseInt(timeData.getYear()));
        datee.setMonth(Integer.parseInt(timeData.getMonth()) - 1);
        datee.setDate(Integer.parseInt(timeData.getDay()));

        Calendar star = Calendar.getInstance();
        star.setTime(date);
        Calendar endd = Calendar.getInstance();
        endd.setTime(datee);
        int days1 = star.get(Calendar.DAY_OF_YEAR);
        int days2 = endd.get(Calendar.DAY_OF_YEAR);
        int year1 = star.get(Calendar.YEAR);
        int year2 = endd.get(Calendar.YEAR);
        if (year1 != year2) {   //不同年
            int timeDistance = 0;
            for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) //闰年
                {
                    timeDistance += 366;
                } else   //不是闰年
                {
                    timeDistance += 365;
                }
            }

           // Signed distance: the year lengths count as positive when this date's year is earlier,
           // then the day-of-year difference corrects for the positions within those years.
           int num = (year1 < year2 ? timeDistance : -timeDistance) + (days2 - days1);
            if (Math.abs(num) >=31) {   //大于一个月
                return true;
            } else {
                return false;
            }
        } else      //同年
        {
            System.out.println("判断day2 - day1 : " + (days2 - days1));
            if (Math.abs(days2 - days1) >=31) {   //大于一个月
                return true;
            } else {
                return false;
            }
        }
    }



    /**
     * Compares by calendar month and day rather than by counting days. The same month gives false;
     * months two or more apart, or any other year gap, give true.
     */
    public boolean isDifMoreThanOneMonth(TimeData timeData) {

        if (Integer.parseInt(year) == Integer.parseInt(timeData.getYear()) &&
                Integer.parseInt(month) == Integer.parseInt(timeData.getMonth())) {//同年同月
            return false;
        } else if ((Integer.parseInt(year) - Integer.parseInt(timeData.getYear()) == 1
                && this.month.equals("01") && timeData.getMonth().equals("12"))
                || (Integer.parseInt(year) == Integer.parseInt(timeData.getYear()) &&
                (Integer.parseInt(this.month) - Integer.parseInt(timeData.getMonth()) == 1))) {   //1.相差一年跨12月   2.相同年份相差一个月
            // Reached when this date is in the next month, including January after December. It is
            // true only when its day is past the other's: 03-15 vs 02-10 gives true, 03-10 vs
            // 02-10 false. The wrap test matches the text "01" and "12", so it relies on two-digit
            // month strings.
            if (Integer.parseInt(this.day) > Integer.parseInt(timeData.getDay())) {//日
                return true;
            } else {
                return false;
            }
        } else if ((Integer.parseInt(year) - Integer.parseInt(timeData.getYear()) == -1
                && this.month.equals("12") && timeData.getMonth().equals("01"))
                || ((Integer.parseInt(year) == Integer.parseInt(timeData.getYear()) &&
                Integer.parseInt(this.month) - Integer.parseInt(timeData.getMonth()) == -1))) {
            // Reached when this date is in the month before the other. It is true when its day is
            // the same or earlier: 02-10 vs 03-10 gives true, 02-15 vs 03-10 false.
            if (Integer.parseInt(this.day) <= Integer.parseInt(timeData.getDay())) {//日
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Returns -1, 0 or 1 by comparing year, then month, then day as numbers, so "09" and "9"
     * compare equal.
     */
    public int CompareData(TimeData t2) {
        try {
            //依次比较年、月、日
            if (Integer.parseInt(year) < Integer.parseInt(t2.getYear())) {
                return -1;
            } else if (Integer.parseInt(year) > Integer.parseInt(t2.getYear())) {
                return 1;
            } else if (Integer.parseInt(month) < Integer.parseInt(t2.getMonth())) {
                return -1;
            } else if (Integer.parseInt(month) > Integer.parseInt(t2.getMonth())) {
                return 1;
            } else if (Integer.parseInt(day) < Integer.parseInt(t2.getDay())) {//同年同月
                return -1;
            } else if (Integer.parseInt(day) > Integer.parseInt(t2.getDay())) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // A field that does not parse makes the dates compare as equal, after the stack trace
            // is printed.
            e.printStackTrace();
            return 0;
        }
    }


    //获得当前日期的前一天
    public TimeData getDayBefore() {
        Calendar c = Calendar.getInstance();
        Date date = null;
        // With "yy", SimpleDateFormat parses a four-digit year literally, while it places a
        // two-digit year within about 80 years before and 20 years after the present.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        try {
            date = sdf.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            // On failure the error is only printed, and date is still null when passed to setTime.
            e.printStackTrace();
        }
        c.setTime(date);
        // This local day is the Calendar day of month and hides the field of the same name.
        int day = c.get(Calendar.DATE);
        // Calendar is lenient by default, so day 0 rolls back into the previous month; for
        // example, March 1 becomes the last day of February.
        c.set(Calendar.DATE, day - 1);
        TimeData timeData = new TimeData();
        timeData.setYear(c.get(Calendar.YEAR) + "");
        // Calendar.MONTH is zero-based, hence the + 1.
        timeData.setMonth(c.get(Calendar.MONTH) + 1 + "");
        String str = c.get(Calendar.DATE) + "";
        // Pads single-digit days to two characters before they reach setDay.
        if (str.length() == 1)
            str = "0" + str;
        timeData.setDay(str);
        return timeData;
    }
}
