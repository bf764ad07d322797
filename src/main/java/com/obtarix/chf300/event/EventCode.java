/*
 * Declares eighteen int event codes numbered 1 to 18, none repeated. The first six are written in
 * hex and the rest in decimal, which gives the same values. A receiver tells events apart by these
 * numbers alone.
 */
package com.obtarix.chf300.event;

/**
 * 事件码
 */
public class EventCode {
    //下位机发送结果包
    public static final int SERIAL_PORT_RESULT_PACKAGE = 0x0001;
    //下位机发送报警包
    public static final int SERIAL_PORT_REPORT_PACKAGE = 0x0002;
    //下位机发送数据包
    public static final int SERIAL_PORT_DATA_PACKAGE = 0x0003;
    //标准模式
    public static final int STANDARD_MODE_TIME = 0x0004;
    public static final int STANDARD_MODE_TEST = 0x0005;
    public static final int DIF_SAMPLE = 0x0006;
    public static final int BARCODE_DIF_BATCH = 7;//不同批次提示
    /**
     * 试剂卡不正确
     */
    public static final int NO_IDCHIP_INFO = 8;
    /**
     * Code 9 sits between NO_IDCHIP_INFO and ITEM_EDIT; a new code must take an unused number,
     * such as 19, to stay distinct.
     */
    public static final int TEST_COMPLET = 9;

    /**
     * 10：
     * 修改添加项目成功或失败的命令
     */
    public static final int ITEM_EDIT = 10;
    /**
     * 11：电池信号发生变化
     */
    public static final int FLAG_BATTERY = 11;
    /**
     * 12:打包好的要发送给上位机的信息
     */
    public static final int SERIAL_PC = 12;
    /**
     * 13:Socket进行响应连接成功
     */
    public static final int SERIAL_SOCKET_SUCCESS = 13;

    /**
     * 14:全屏手势滑动事件
     */
    public static final int FLAG_ACTION_UP = 14;

    /**
     * LIS连接状态
     */
    public static final int FLAG_LIS = 15;

    /**
     * WIFI连接状态
     */
    public static final int FLAG_WIFI = 16;

    /**
     * 升级失败
     */
    public static final int UPDATE_ERROR = 17;

    /**
     * 18：
     * 插入的卡片错误
     */
    public static final int IDCHIP_ERROR = 18;
}
