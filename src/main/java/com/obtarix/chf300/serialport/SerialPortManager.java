/*
 * Keeps one SerialPortClass per device in static fields behind static send helpers. initPort must
 * run first: it picks device nodes and the controller baud rate by manufacturer, then opens the
 * controller and printer ports. Only sendData and sendNFCData check their port for null; the other
 * helpers assume the port exists.
 */
package com.obtarix.chf300.serialport;

import android.os.Build;
import android.util.Log;

import com.obtarix.chf300.util.IDCardUtil;

public class SerialPortManager {


    /**
     * Controller port, the one whose frames SerialPortClass parses.
     */
    private static SerialPortClass AVRComm;
    private static SerialPortClass PrintComm;
    private static SerialPortClass NFCComm;
    private static SerialPortClass WifiComm;


    private static String gs_AVRPort = "/dev/ttyS3";
    private static String gs_AVRBuad = "9600";
    private static String gs_PrintBuad = "9600";
    private static String gs_PrintPort = "/dev/ttyS2";

    private static String nfcPort = "/dev/ttyease0";
    private static String nfcBuad = "19200";

    private static final String idCardPort = "/dev/ttyUSB0";
    private static final String idCardBuad = "115200";


    public static void initPort() {
        try {
            // Manufacturers containing "alps" use different device nodes, a controller baud rate
            // of 115200, and a different IDCardUtil.fileName.
            if (Build.MANUFACTURER.contains("alps")) {
                gs_AVRPort="/dev/ttyease2";
                gs_PrintPort="/dev/ttyease1";
                gs_AVRBuad = "115200";
                IDCardUtil.fileName = "/sys/bus/i2c/devices/2-0050/eeprom";
            }
            // Controller opened with flag 0, printer with flag 1; both readers start immediately.
            AVRComm = new SerialPortClass(gs_AVRPort, Integer.parseInt(gs_AVRBuad), 0);
            PrintComm = new SerialPortClass(gs_PrintPort, Integer.parseInt(gs_PrintBuad), 1);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下位机通信
     * @param mTx
     */
    public static void sendData(byte[] mTx) {
        if (AVRComm != null) {
            AVRComm.sendBuffer(mTx);
        }
    }

    /**
     * NFC 串口通信
     */
    public static void sendNFCData(byte[] mTx) {
        if (NFCComm != null) {
            Log.e("F300", "nfc发送内容 = " + byteToHexString(mTx, mTx.length));
            NFCComm.sendBuffer(mTx);
        }
    }

    public static void setPC(boolean PC) {
        // Fails if called before initPort or after close, because AVRComm is null then.
        AVRComm.setPC(PC);
    }

    public static void setDelayTime(int time) {
        AVRComm.setDelayTime(time);
    }

    /**
     * 无线通信
     * @param mTx
     */
    public static void sendWifiData(byte[] mTx) {
        WifiComm.sendBuffer(mTx);
    }

    public static void sendWifiData(String mTx) {
        WifiComm.sendBufferForWifi(mTx);
    }

    /**
     * 打印机通信
     * @param mTX
     */
    public static void sendPrintData(byte[] mTX) {
        PrintComm.sendBuffer(mTX);
    }

    /**
     * Closes and clears the controller, printer and wifi ports. Afterwards sendData does nothing
     * until initPort runs again.
     */
    public static void close() {
        if (null != AVRComm) {
            AVRComm.ClosePort();
            AVRComm = null;
        }
        if (null != PrintComm) {
            PrintComm.ClosePort();
            PrintComm = null;
        }
        if (null != WifiComm) {
            WifiComm.ClosePort();
            WifiComm = null;
        }
    }

    /**
     * 获取16进制
     *
     * @param arrB 传入的数据
     * @param iLen 需要转换的长度
     * @return String
     */
    public static String byteToHexString(byte[] arrB, int iLen) {
        // Each byte becomes two uppercase hex digits, zero-padded, so {0x0A, 0xFF} gives "0AFF".
        // iLen must not exceed the array length.
        StringBuffer sb = new StringBuffer(iLen / 2 + iLen);
        for (int i = 0; i < iLen; i++) {
            String hex = Integer.toHexString(arrB[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

}
