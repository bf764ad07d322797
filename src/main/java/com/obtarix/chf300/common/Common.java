/*
 * Shared constants for the app: string keys under which settings and flags are saved and read, int
 * codes for three interface languages, one message id, and a packaging date string built when the
 * class loads. Nothing here stores values; other code uses these names so that it agrees on keys
 * and codes.
 */
package com.obtarix.chf300.common;

import com.obtarix.chf300.util.DateUtils;

/**
 * Key strings do not always match their constant names: PRODUCERS is "GuestType" and UNION_CARD is
 * "UnionCard". Renaming a constant is harmless, but changing its string changes the key itself.
 * DATE_OF_PACKAGEING comes from a DateUtils call on a fixed millisecond count with pattern
 * yyyyMMdd. Unlike the others it is not a compile-time constant, so it is computed once at class
 * initialization and is not inlined into callers.
 */
public class Common
{
    /** 是否显示Wifi信号图标 key */
    public static final String FLAG_WIFI = "FLAG_WIFI";

    /** 是否显示GPS信号图标 *Key* */
    public static final String FLAG_GPS = "FLAG_GPS";

    /** 是否显示GPS定位信息 *Key* */
    public static final String FLAG_GPS_INFO = "FLAG_GPS_INFO";
    /** LIS状态 *Key* */
    public static final String FLAG_LIS_STATUS = "FLAG_LIS_STATUS";

    /** 是否显示Power信息 */
    public static final String FLAG_POWER = "FLAG_POWER";

    /** 是否显示4G信号 */
    public static final String FLAG_4G = "FLAG_4G";

    /** 是否有蜂鸣声 */
    public static final String FLAG_BUZZ = "FLAG_BUZZ";

    // i18n_begin
    /** 中文 */
    public static final int LANGUAGE_CHINESE = 0x01A00001;
    /** 英文 */
    public static final int LANGUAGE_ENGLISH = 0x01A00002;
    /** 意大利文*/
    public static final int LANGUAGE_ITALIANO = 0x01A00003;
    // i18n_end

    /** 消息：刷新日期时间 */
    public static final int MSG_DATE_TIME = 100;

    /** 测试模式 key */
    public static final String TEST_MODE = "APP_TEST_MODE";

    /** 保存首次开机标志key */
    public static final String FLAG_FIRST_POWER = "FLAG_FIRST_POWER";
    /** 保存低电开机标志key */
    public static final String FLAG_FIRST_LOW_POWER = "FLAG_FIRST_LOW_POWER";

    /** 240315标志key */
    public static final String FLAG_240315 = "FLAG_240315";
    /** 保存电量为100%的次数 */
    public static final String FLAG_POWER_FULL_COUNT = "FLAG_POWER_FULL_COUNT";

    /** 打包日期 */
    public static final String DATE_OF_PACKAGEING = DateUtils.millionTimesToDate(1720682755930L, "yyyyMMdd");

    /** 审核员 key */
    public static final String AUDITOR = "AUDITOR";

    /** 检验员 key */
    public static final String INSPECTOR = "INSPECTOR";

    /** 备注 key */
    public static final String NOTE = "NOTE";

    /** WIFI名称 key */
    public static final String WIFI_NAME = "WIFI_NAME";
    /** WIFI密码 key */
    public static final String WIFI_PWD = "WIFI_PWD";

    /** WIFI KEY */
    public static final String WIFI_KEY = "WIFI_KEY";

    /** UnionCard key */
    public static final String UNION_CARD = "UnionCard";
    /** 检验单位 (送检单位)*/
    public static final String INSPECTION_UNIT = "INSPECTION_UNIT";
    /** 检验科室*/
    public static final String INSPECTION_DEPARTMENT = "INSPECTION_DEPARTMENT";
    /** 项目种类*/
    public static final String PROJECT_TYPE = "PROJECT_TYPE";
    /** 生产者类型 key */
    public static final String PRODUCERS = "GuestType";
    /** 样本编号单位*/
    public static final String SAMPLE_NUMBER_UNIT = "SAMPLE_NUMBER_UNIT";

}
