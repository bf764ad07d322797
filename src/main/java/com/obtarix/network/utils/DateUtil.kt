/*
 * Formats and parses dates with SimpleDateFormat patterns, most of them taken from the constants
 * declared here, and does day arithmetic with Calendar. Every helper builds a fresh formatter per
 * call, so no formatter is shared between callers. Failures are swallowed and come back as an
 * empty string, the current time or 0, depending on which helper catches them. The getters read
 * the clock on each access, so two reads can differ.
 */
package com.obtarix.network.utils

import android.annotation.SuppressLint
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {
    /**
     * 日期格式
     */
    const val SDF_y_M_d_H_m_s =
        "yyyy-MM-dd HH:mm:ss" //HH-24小时制,hh-12小时制
    const val SDF_y_M_d_H_m = "yyyy-MM-dd HH:mm"
    const val SDF_y_M_d = "yyyy-MM-dd"
    const val SDF_YMd = "yyyyMMdd"
    const val SDF_MM_dd = "MM-dd"
    const val SDF_H_m = "HH:mm"

    //日期转毫秒
    fun dateToMillionSeconds(date: String?, sdf: String?): Long {
        // A date that cannot be parsed never reaches this catch, because string2Date already turns
        // the ParseException into the current time, and that time is returned. Only a bad or null
        // pattern, which throws before parsing, leaves 0.
        var timer: Long = 0
        try {
            timer = string2Date(date, sdf).time
        } catch (e: Exception) {
        }
        return timer
    }

    fun millionTimesToDate(time: Long, sdf: String?): String {
        val data = Date(time)
        return date2String(data, sdf)
    }

    fun addDateSelf(ori: Date?, n: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = ori
        // Calendar.add rolls over month and year ends, so January 31 plus 1 day gives February 1.
        cal.add(Calendar.DATE, n)
        return cal.time
    }

    fun subtractDateSelf(ori: Date?, n: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = ori
        // Works like addDateSelf with n negated, so a negative n moves the date forward.
        cal.add(Calendar.DATE, -n)
        return cal.time
    }

    fun getNowDate(sdf: String?): String {
        val data = Date(System.currentTimeMillis())
        return date2String(data, sdf)
    }

    fun getSixTimes(): String {
        // Shows only hours and minutes on the 24-hour clock, for example 14:05.
        return date2String(Date(System.currentTimeMillis()), "HH:mm")
    }

    fun differBetweenDates(date1: Date, date2: Date): Int {
        val millisecond: Long = date1.time - date2.time
        // Division truncates toward zero, so 47 hours gives 1, and a date1 earlier than date2
        // gives a negative count.
        return (millisecond / (24 * 60 * 60 * 1000)).toInt()
    }

    fun date2String(date: Date?, sdf: String?): String {
        // The formatter is built outside the try, so an invalid or null pattern throws to the
        // caller; only errors raised by format itself are caught and give an empty string.
        val format: DateFormat = SimpleDateFormat(sdf)
        var string = ""
        try {
            string = format.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return string
    }

    fun string2Date(str: String?, sdf: String?): Date {
        val format: DateFormat = SimpleDateFormat(sdf)
        // Starts as the current time, so a ParseException returns now instead of failing, and
        // callers cannot tell a failed parse from a real one.
        var date = Date()
        try {
            date = format.parse(str) as Date
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    fun isSameDay(day1: Date?, day2: Date?): Boolean {
        // Only month and day are compared, so the same calendar date in different years counts as
        // the same day.
        val ft = SimpleDateFormat("MM-dd")
        //获取月份，日期
        val ds1: String = ft.format(day1)
        val ds2: String = ft.format(day2)
        return ds1 == ds2
    }

    /**
     * 获得系统时间
     */
    val sysTime: String
        get() = SimpleDateFormat("HH:mm:ss").format(Date(System.currentTimeMillis()))

    /**
     * 将毫秒时间格式化为 HH:mm
     *
     * @param time
     */
    fun getTime(time: Long): String {
        return SimpleDateFormat("HH:mm").format(Date(time))
    }

    /**
     * 获取系统当前时间和日期
     *
     * @return dateTime ：2014-02-22 10:22:22
     */
    fun getCurTime(): String {
        val now = Date()
        // Uses the device locale, unlike the other helpers, which build their formatter from the
        // pattern alone.
        val formatter = SimpleDateFormat(SDF_y_M_d_H_m_s, Locale.getDefault())
        val dateString: String = formatter.format(now)
        return dateString
    }

    val systemDateDefault: Date
        get() = Date(System.currentTimeMillis())

    @SuppressLint("SimpleDateFormat")
    fun getSysDate(format: String?): String {
        val sdf = SimpleDateFormat(format)
        val date = systemDateDefault
        return sdf.format(date)
    }

    /**
     * 补位
     */
    fun polishingZero(num: Int): String {
        // Left-pads to four digits, so 7 gives 0007 and 42 gives 0042. Values of 1000 and above
        // are unchanged, and negatives fall in the first branch, so -5 gives 000-5.
        return if (num < 10) {
            "000$num"
        } else if (num < 100) {
            "00$num"
        } else if (num < 1000) {
            "0$num"
        } else {
            num.toString() + ""
        }
    }

    val sysDate: String
        get() {
            val mycalendar = Calendar.getInstance()
            // Fields are read in GMT+8, whatever the device time zone is.
            mycalendar.timeZone = TimeZone.getTimeZone("GMT+8:00")

            //获取年份
            val year: String? = (mycalendar.get(Calendar.YEAR)).toString();
            //获取月份
            val month: String? = ((mycalendar.get(Calendar.MONTH) + 1)).toString();
            //获取日
            val day: String? = (mycalendar.get(Calendar.DAY_OF_MONTH)).toString();
            //获取星期
            var week: String? = (mycalendar.get(Calendar.DAY_OF_WEEK)).toString();
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to the
            // Chinese weekday character placed after 星期.
            if ("1" == week) {
                week = "天"
            } else if ("2" == week) {
                week = "一"
            } else if ("3" == week) {
                week = "二"
            } else if ("4" == week) {
                week = "三"
            } else if ("5" == week) {
                week = "四"
            } else if ("6" == week) {
                week = "五"
            } else if ("7" == week) {
                week = "六"
            }
            // Calendar months are zero-based, hence the +1 above. No field is zero-padded, so
            // March prints as 3 rather than 03.
            return "星期$week   ${year}年${month}月${day}日"
        }

    /**
     * @description 获取各种时间格式
     * @param type
     * @return
     */
    fun GetDateTime(type: Int): String {
        val df: SimpleDateFormat
        // Any type outside 0 to 4 falls back to the full date-time pattern, the same as type 3.
        df = when (type) {
            0 -> {
                SimpleDateFormat(SDF_y_M_d)
            }
            1 -> {
                SimpleDateFormat(SDF_H_m)
            }
            2 -> {
                SimpleDateFormat(SDF_y_M_d_H_m)
            }
            3 -> {
                SimpleDateFormat(SDF_y_M_d_H_m_s)
            }
            4 -> {
                SimpleDateFormat("yyyyMMddHHmmss")
            }
            else -> {
                SimpleDateFormat(SDF_y_M_d_H_m_s)
            }
        }
        return df.format(Date(System.currentTimeMillis()))
    }

    /**
     * 默认获取系统当前日期
     *
     * @param format sdf
     * @return 20141220150526  /  2014-12-20
     */
    @SuppressLint("SimpleDateFormat")
    fun getSystemDate(format: String?): String {
        // Same as getSysDate: the pattern is applied to the current time, and a null or invalid
        // pattern throws.
        val sdf = SimpleDateFormat(format)
        val date = systemDateDefault
        return sdf.format(date)
    }

    /**
     * 根据传入的字符串和总长度，在字符串左边补零
     *
     * @param str
     * @param strLength
     * @return
     */
    fun addZeroForNum(str: String, strLength: Int): String? {
        var str = str
        var strLen: Int = str.length
        // Prepends one zero per pass until the length reaches strLength, so "7" with 3 gives
        // "007". A string that is already as long or longer comes back unchanged and is never
        // truncated.
        if (strLen < strLength) {
            while (strLen < strLength) {
                val sb = StringBuffer()
                sb.append("0").append(str) //左补0
                str = sb.toString()
                strLen = str.length
            }
        }
        return str
    }
}
