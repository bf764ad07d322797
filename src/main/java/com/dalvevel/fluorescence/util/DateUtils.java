/*
 * Converts between millisecond timestamps, Date objects and formatted strings, does day
 * arithmetic, and builds current-time strings in fixed layouts. Each formatting method creates its
 * own SimpleDateFormat per call and uses the device's default time zone, except getSysDate, which
 * pins GMT+8. Some members are static and others are instance methods, so the instance ones need a
 * DateUtils object.
 */
package com.dalvevel.fluorescence.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期时间工具类
 */
public class DateUtils {
    /**
     * Static pattern strings meant to be passed as the sdf argument of the methods below.
     */
    public static final String SDF_YMd = "yyyyMMdd";
    public static final String SDF_y_M_d = "yyyy-MM-dd";
    public static final String SDF_y_M_d_H_m = "yyyy-MM-dd HH:mm";
    public static final String SDF_y_M_d_H_m_s = "yyyy-MM-dd HH:mm:ss";

    /**
     * These two patterns are instance fields, so they can be reached only through a DateUtils
     * object.
     */
    public final String SDF_H_m = "HH:mm";
    public final String SDF_MM_dd = "MM-dd";


    /**
     * 时间格式字符串 -- 毫秒值
     *
     * @param dateStr
     * @param sdf
     * @return
     */
    public long dateToMillionSeconds(String dateStr, String sdf) {
        // 0 is returned only when string2Date throws, for example on a null string or an invalid
        // pattern. An unparseable string instead yields the current time, because string2Date
        // catches ParseException.
        long timeMills = 0L;
        try {
            Date date = string2Date(dateStr, sdf);
            timeMills = date.getTime();
        } catch (Exception e) {
        }
        return timeMills;
    }

    /**
     * 毫秒值 -- 时间格式字符串
     *
     * @param millionTimes
     * @return
     */
    public static String millionTimesToDate(long millionTimes, String sdf) {
        Date date = new Date(millionTimes);
        return date2String(date, sdf);
    }

    /**
     * 毫秒值 -- 时间Date类型
     *
     * @param millionTimes
     * @return
     */
    public static Date millionTimesToDate1(long millionTimes) {
        Date date = new Date(millionTimes);
        return date;
    }

    /**
     * 将原始日期 +n天
     *
     * @param oriDate
     * @param n
     * @return
     */
    public static Date addDateSelf(Date oriDate, int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oriDate);
        // Calendar carries overflow into the month and year, so adding 1 to the last day of a
        // month gives the first day of the next; a negative n moves backwards.
        calendar.add(Calendar.DATE, n);
        return calendar.getTime();
    }

    /**
     * 将原始日期 -n天
     *
     * @param oriDate
     * @param n
     * @return
     */
    public Date subtractDateSelf(Date oriDate, int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oriDate);
        calendar.add(Calendar.DATE, -n);
        return calendar.getTime();
    }

    /**
     * 获取系统当前时间字符串
     *
     * @param sdf
     * @return
     */
    public static String getNowDate(String sdf) {
        Date date = new Date(System.currentTimeMillis());
        String curDate = date2String(date, sdf);
        return curDate;
    }

    /**
     * 获取date1与date2相差的整天数
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int differBetweenDates(Date date1, Date date2) {
        // Divides the millisecond difference by 86,400,000 and truncates toward zero, so this is
        // not a count of calendar days. From 23:00 to 01:00 the next day is 2 hours and gives 0,
        // 36 hours gives 1, and date1 before date2 gives a negative value.
        int days = (int) ((date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24));
        return days;
    }

    /**
     * Date转换为指定格式字符串
     *
     * @param date
     * @param sdf
     * @return
     */
    public static String date2String(Date date, String sdf) {
        // The constructor sits outside the try, so an invalid pattern throws
        // IllegalArgumentException instead of returning an empty string.
        DateFormat sdf1 = new SimpleDateFormat(sdf);
        String str = "";
        try {
            str = sdf1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 字符串转换为Date
     *
     * @param str
     * @param sdf
     * @return
     */
    public static Date string2Date(String str, String sdf) {
        DateFormat sdf1 = new SimpleDateFormat(sdf);
        // Preset to now, so when parsing fails with ParseException the method returns the current
        // time rather than null.
        Date date = new Date();
        try {
            date = sdf1.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 判断两时间是否是同一天
     *
     * @param day1
     * @param day2
     * @return
     */
    public static boolean isSameDay(Date day1, Date day2) {

        // Compares year, month and day, so the same date in different years is not the same day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String ds1 = sdf.format(day1);
        String ds2 = sdf.format(day2);

        if (ds1.equals(ds2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats the current time on a 24-hour clock with seconds.
     */
    public String getSysTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = sdf.format(date);
        return time;
    }

    public String getTime(long millionTimes) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(millionTimes);
        String time = sdf.format(date);
        return time;
    }

    // get system now date
    public static Date getSystemDateDefault() {
        Date nowDate = new Date(System.currentTimeMillis());
        return nowDate;
    }

    public static String getSysemDate(String pattern) {
        Date now = getSystemDateDefault();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String dateStr = sdf.format(now);
        return dateStr;
    }

    public String polishingZero(int i) {
        String perText = "";
        // Left-pads to four digits: 7 becomes "0007", 42 becomes "0042", and 1000 or more is
        // returned unchanged.
        if (i < 10) {
            perText = "000" + i;
        } else if (i < 100) {
            perText = "00" + i;
        } else if (i < 1000) {
            perText = "0" + i;
        } else {
            perText = "" + i;
        }
        return perText;
    }


    public String getSysDate() {
        Calendar c = Calendar.getInstance();
        // The zone is fixed to GMT+8, so the result follows that offset and not the device's zone
        // setting.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        String years, months, days, weeks;
        years = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence the +1; month and day are not zero-padded.
        months = String.valueOf(c.get(Calendar.MONTH) + 1);
        days = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the chain below maps each
        // value to a Chinese weekday character.
        weeks = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weeks)) {
            weeks = "天";
        } else if ("2".equals(weeks)) {
            weeks = "一";
        } else if ("3".equals(weeks)) {
            weeks = "二";
        } else if ("4".equals(weeks)) {
            weeks = "三";
        } else if ("5".equals(weeks)) {
            weeks = "四";
        } else if ("6".equals(weeks)) {
            weeks = "五";
        } else if ("7".equals(weeks)) {
            weeks = "六";
        }

        return "星期" + weeks + "   " + years + "年" + months + "月" + days + "日";
    }


    /**
     * 获取时间日期/2013-9-10 15:21:30
     *
     * @param type 0：yyyy-MM-dd 1:HH:mm 2:yyyy-MM-dd HH:mm 3:yyyy-MM-dd HH:mm:ss 4:yyyyMMddHHmmss
     * @return what
     */
    public static String GetDateTime(int type) {
        SimpleDateFormat sdfDate;
        Date date;
        String what = null;
        // Any type outside 0 to 4 falls through to the same layout as type 3; type 4 yields 14
        // digits with no separators.
        switch (type) {
            case 0:
                sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case 1:
                sdfDate = new SimpleDateFormat("HH:mm");
                break;
            case 2:
                sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            case 3:
                sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
            case 4:
                sdfDate = new SimpleDateFormat("yyyyMMddHHmmss");
                break;
            default:
                sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
        }
        long mDateTime = System.currentTimeMillis();
        date = new Date(mDateTime);
        what = sdfDate.format(date);

        return what;
    }
}
