/*
 * Drives the CH300 board hardware by writing and reading short text values in sysfs GPIO nodes for
 * three LEDs, an OTG switch and a card-detect input, and adds broadcast-based bar hiding and a
 * beeper. Setters go through writeSysfs and getters through readSysfs. When a node is missing or
 * IO fails, these return false or "" instead of throwing. The LED level convention depends on
 * isNew, so the same setter writes "1" on newer builds and "0" on older ones to light an LED. Beep
 * wraps setBuzzerOn in a timed on/off pulse.
 */
package com.evmevia;

import HardControl.Hwc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * EVMEVIA CH300 系列机型的接口
 */
public class CH300Interface {
    private static String TAG="evmevia-CH300Interface";
    // 新旧机型的部分电平定义相反
    private static boolean isNew(){
        // API level 21 or higher counts as the new model; every LED setter and getLedOn flip their
        // level mapping on this single test.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
    /**
     * Each node holds a single level as text; writes send "0" or "1", and reads are compared
     * against "0".
     */
    private static final String P_IDCARD = "/sys/class/gpio_sw/PH9/data";//身份证
    private static final String P_REDLED = "/sys/class/gpio_sw/PD4/data";
    private static final String P_GREENLED = "/sys/class/gpio_sw/PD3/data";
    private static final String P_BLUELED = "/sys/class/gpio_sw/PD2/data";
    private static final String P_BUZZER = "/sys/class/gpio_sw/PA0/data";
    private static final String P_OTG = "/sys/class/gpio_sw/PE2/data";

    /**
     * 获取卡状态
     *
     * @return true:插卡，false：拔卡
     */
    public static boolean getIDCard() {
        // A missing node or read error yields "", which is not "0", so both cases report the card
        // as removed.
        if (readSysfs(P_IDCARD).equals("0"))
            return true;
        return false;
    }

    /**
     * Intent actions broadcast by hideAllBar, one per bar and direction; they carry no extras.
     */
    private static String ACTION_HIDE_STATUS_BAR = "gzys.hclydao.action.hide_status_bar";
    private static String ACTION_HIDE_NAV_BAR = "gzys.hclydao.action.hide_nav_bar";
    private static String ACTION_SHOW_STATUS_BAR = "gzys.hclydao.action.show_status_bar";
    private static String ACTION_SHOW_NAV_BAR = "gzys.hclydao.action.show_nav_bar";

    /**
     * 控制系统
     *
     * @param hide true:隐藏底部和顶部，false:相反
     */
    public static void hideAllBar(Context context, boolean hide) {
        // Hiding sends the status-bar action before the nav-bar action, while showing sends them
        // in the reverse order.
        if (hide) {
            context.sendBroadcast(new Intent(ACTION_HIDE_STATUS_BAR));
            context.sendBroadcast(new Intent(ACTION_HIDE_NAV_BAR));
        } else {
            context.sendBroadcast(new Intent(ACTION_SHOW_NAV_BAR));
            context.sendBroadcast(new Intent(ACTION_SHOW_STATUS_BAR));
        }
    }

    /**
     * 红灯亮灭
     *
     * @param onoff true：亮，false:灭
     * @return 执行是否成功
     */
    public static boolean setRedLedOn(boolean onoff) {
        // Example: on a new build, setRedLedOn(true) writes "1"; on an old build it writes "0".
        // The result is false only when the node is missing or the write throws.
        return writeSysfs(P_REDLED, isNew() ? (onoff ? "1" : "0") : (onoff ? "0" : "1"));
    }

    /**
     * 绿灯亮灭
     *
     * @param onoff true：亮，false:灭
     */
    public static boolean setGreenLedOn(boolean onoff) {
        return writeSysfs(P_GREENLED, isNew() ? (onoff ? "1" : "0") : (onoff ? "0" : "1"));
    }

    /**
     * 蓝灯亮灭
     *
     * @param onoff true：亮，false:灭
     */
    public static boolean setBlueLedOn(boolean onoff) {
        return writeSysfs(P_BLUELED, isNew() ? (onoff ? "1" : "0") : (onoff ? "0" : "1"));
    }

    /**
     * 控制OTG
     */
    public static boolean setOtgToDevice(boolean onoff) {
        // Unlike the LEDs, the OTG level does not depend on isNew: device mode always writes "0"
        // and host mode writes "1".
        return writeSysfs(P_OTG, onoff ? "0" : "1");
    }

    /**
     * @return true 设备, false HOST
     */
    public static boolean getOtgIsDevice() {
        // Both branches reduce to value.equals("0"), because on new builds getLedOn returns
        // !equals("0") and it is negated again here. Device mode is therefore reported exactly
        // when the node reads "0", which matches what setOtgToDevice(true) writes; a missing node
        // reads "" and reports host.
        if(isNew()){
            return !getLedOn(P_OTG);
        }else{
            return getLedOn(P_OTG);
        }
    }

    /**
     * 蜂鸣器控制
     */
    public static void setBuzzerOn(boolean on) {
        // Only the device node passed to Hwc changes with the model; the on/off flag is passed
        // through unchanged.
        if (isNew())
            Hwc.BeeperPwmOn("/dev/pwmbeeper", on);
        else
            Hwc.BeeperPwmOn("/dev/input/event1", on);
    }

    public static void Beep() {
        // The Handler binds to the calling thread's Looper, so the on, the 250 ms sleep and the
        // off all run later on that thread rather than inside Beep itself.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setBuzzerOn(true);

                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                setBuzzerOn(false);
            }
        });
    }

    /**
     * 读取红灯状态
     *
     * @return true：亮，false:灭
     */
    public static boolean getRedLedIsOn() {
        return getLedOn(P_REDLED);
    }

    /**
     * 读取绿灯状态
     *
     * @return true：亮，false:灭
     */
    public static boolean getGreenLedIsOn() {
        return getLedOn(P_GREENLED);
    }

    /**
     * 读取蓝灯状态
     *
     * @return true：亮，false:灭
     */
    public static boolean getBlueLedIsOn() {
        return getLedOn(P_BLUELED);
    }

    /**
     * New builds treat any value other than "0" as lit, so an empty read from a missing node
     * counts as on. Old builds treat only "0" as lit.
     */
    private static boolean getLedOn(String path) {
        String value = readSysfs(path);
        if(isNew()){
            return !value.equals("0");
        }else{
            if(value.equals("0")){
                return true;
            }else{
                return false;
            }
        }
    }

    private static boolean writeSysfs(String path, String data) {
        File file = new File(path);
        if (!file.exists()) {
            Log.e(TAG, "File not found: " + path);
            return false;
        }
        try {
            // The 64-character buffer holds the whole value until close() in the finally block
            // flushes it; without that close the level would never reach the node.
            BufferedWriter outputcmd_fd = new BufferedWriter(new FileWriter(path), 64);
            try {
                outputcmd_fd.write(data);
            } finally {
                outputcmd_fd.close();
            }
        } catch (IOException ioe) {
            Log.e(TAG, "IO Exception when write: " + path, ioe);
            return false;
        }
        return true;
    }

    /**
     * Returns "" when the node is missing or on an IO error, so callers may call equals() on the
     * result in either case.
     */
    private static String readSysfs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            Log.e(TAG, "File not found: " + path);
            return "";
        }

        StringBuilder sb = new StringBuilder();
        FileReader fr = null;
        BufferedReader br = null;

        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            String temp = null;
            // Lines are joined with no separator, so a node holding "1\n" comes back as "1" and
            // the callers' equals() tests match.
            while ((temp = br.readLine()) != null) {
                if (temp != null) sb.append(temp);
            }
            fr.close();
            br.close();
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
