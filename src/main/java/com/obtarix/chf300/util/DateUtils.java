/*
 * Formats and parses dates with SimpleDateFormat patterns, shifts dates by whole days with
 * Calendar, and builds strings for the current time. Each call builds its own formatter, so no
 * formatter object is shared between calls. Failures are handled differently in different methods:
 * date2String returns "", string2Date returns the current time, and dateToMillionSeconds returns
 * 0. Some members are instance members, so a DateUtils object is needed to use them.
 */
package com.obtarix.chf300.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static final String SDF_y_M_d_H_m_s = "yyyy-MM-dd HH:mm:ss";
    public static final String SDF_y_M_d_H_m = "yyyy-MM-dd HH:mm";
    public static final String SDF_y_M_d = "yyyy-MM-dd";
    public static final String SDF_YMd = "yyyyMMdd";
    public static final String SDF_H_m = "HH:mm";
    /**
     * An instance field, not static; isSameDay uses its own literal of the same pattern rather
     * than this field.
     */
    public final String SDF_MM_dd = "MM-dd";


    /**
     * A parse failure inside string2Date gives the current time, not an exception. So 0 comes only
     * from other exceptions, such as a null date or an invalid pattern.
     */
    public long dateToMillionSeconds(String date, String formatter) {
        long result;
        try {
            result = string2Date(date, formatter).getTime();
        } catch (Exception ignored) {
            result = 0;
        }
        return result;
    }

    public static String millionTimesToDate(long millionSeconds, String formatter) {
        return date2String(new Date(millionSeconds), formatter);
    }

    // 往后推几天
    public static Date addDateSelf(Date oriDate, int count) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(oriDate);
        instance.add(Calendar.DAY_OF_MONTH, count);
        return instance.getTime();
    }

    public Date subtractDateSelf(Date oriDate, int count) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(oriDate);
        instance.add(Calendar.DAY_OF_MONTH, -count);
        return instance.getTime();
    }

    // 获得当前时间，转换成指定的string格式日期
    public static String getNowDate(String formatter) {
        return date2String(new Date(System.currentTimeMillis()), formatter);
    }

    // 获得当前时间
    public static String getSixTimes() {
        // Returns hour and minute only, for example "09:05".
        return date2String(new Date(System.currentTimeMillis()), SDF_H_m);
    }

    // 获取两个日期之间相差天数
    public static int differBetweenDates(Date minuend, Date subtrahend) {
        // Elapsed milliseconds are divided by 86,400,000 and truncated toward zero, so 36 hours
        // gives 1 and a 23-hour span gives 0.
        return (int) ((minuend.getTime() - subtrahend.getTime()) / (24 * 60 * 60 * 1000));
    }

    // date -> string(自定义格式)
    public static String date2String(Date date, String formatter) {
        // The pattern is checked in the constructor, outside the try, so an invalid pattern
        // throws. Only a failure while formatting is turned into an empty string.
        DateFormat df = new SimpleDateFormat(formatter);
        String dateStr;
        try {
            dateStr = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            dateStr = "";
        }

        return dateStr;
    }

    // string(自定义格式) -> date
    public static Date string2Date(String date, String formatter) {
        DateFormat df = new SimpleDateFormat(formatter);

        // Preset to now, so a ParseException returns the current time instead of null.
        Date convertDate = new Date();
        try {
            convertDate = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertDate;
    }

    // 是否同一天
    public static boolean isSameDay(Date d1, Date d2) {
        // Only month and day are compared, in the default time zone, so the same date in different
        // years counts as the same day.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

        // 提取出月和日
        String day1 = sdf.format(d1);
        String day2 = sdf.format(d2);

        if (day1.equals(day2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取系统时间
     */
    public static String getSysTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    // 获取时分
    public String getTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    // 获取当前时间
    public static Date getSystemDateDefault() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * @return String 返回制定格式的时间字符创
     */
    public static String getSysemDate(String pattern) {
        Date date = getSystemDateDefault();

        DateFormat df = new SimpleDateFormat(pattern);
        return (df.format(date));
    }

    /**
     * 补零到四位
     */
    public String polishingZero(int id) {
        // Pads to four digits: 7 gives "0007" and 123 gives "0123". Values of 1000 and above come
        // back unpadded, and negatives get "000" in front.
        if (id < 10)
            return "000" + id;
        else if (id < 100)
            return "00" + id;
        else if (id < 1000)
            return "0" + id;
        else
            return id + "";
    }

    // 获取当前系统日期和星期
    public String getSysDate() {
        Calendar lastDate = Calendar.getInstance();
        // The zone is set before any field is read, so the date parts follow GMT+8 whatever the
        // device zone is. In Calendar, DAY_OF_WEEK 1 is Sunday.
        lastDate.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        String year, month, day, days;

        year = String.valueOf(lastDate.get(Calendar.YEAR));
        month = String.valueOf(lastDate.get(Calendar.MONTH) + 1);
        day = String.valueOf(lastDate.get(Calendar.DAY_OF_MONTH));
        days = String.valueOf(lastDate.get(Calendar.DAY_OF_WEEK));

        if ("1".equals(days)) {
            days = "天";
        } else if ("2".equals(days)) {
            days = "一";
        } else if ("3".equals(days)) {
            days = "二";
        } else if ("4".equals(days)) {
            days = "三";
        } else if ("5".equals(days)) {
            days = "四";
        } else if ("6".equals(days)) {
            days = "五";
        } else if ("7".equals(days)) {
            days = "六";
        }

        return "星期" + days + "   " + year + "年" + month + "月" + day + "日";
    }

    public static String GetDateTime(int kind) // mode(日期显示模式：0-->yyyy-MM-dd;1-->HH:mm;2-->yyyy-MM-dd HH:mm;3-->yyyy-MM-dd HH:mm:ss; 4-->yyyyMMddHHmmss)
    {
        SimpleDateFormat sdf;
        // There is no case 3: kind 3 and every other unlisted kind use the default full
        // "yyyy-MM-dd HH:mm:ss" pattern.
        switch (kind) {
            case 0:
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case 1:
                sdf = new SimpleDateFormat("HH:mm");
                break;
            case 2:
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            case 4:
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                break;
            default:
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
        }
        String now = sdf.format(new Date(System.currentTimeMillis()));
        return now;
    }
}
