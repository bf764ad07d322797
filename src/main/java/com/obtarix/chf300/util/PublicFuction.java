/*
 * Static helpers shared by the app's screens: they toggle system bars by broadcast, drive the
 * battery icon and three GPIO-controlled LEDs from BatteryBean readings, turn TestResult rows into
 * display strings or TemResultBean objects, export test and raw data to CSV on the first USB
 * directory that can be listed, and keep a device identifier in a DCIM file with preference
 * fallbacks. The battery path keeps static state across calls: power is the level on screen, and
 * the counters let the icon rise only while charging and fall only after several readings. Export
 * reads USB_PATH only after getUDiskFileList has set it.
 */
package com.obtarix.chf300.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dalvevel.fluorescence.bean.TemResultBean;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.beep.beeplib.BeepLibApi;
import com.obtarix.chf300.R;
import com.obtarix.chf300.Thread.BatteryTimer;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.bean.BatteryBean;
import com.obtarix.chf300.bean.SaveLanguageInfo;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.database.TestResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * 公共方法
 */

public class PublicFuction {
    //名称定义
    public static final String UserName = "CH";

    /**
     * When true, the next showBatteryState call shows the raw reading, takes it as the baseline
     * and clears the flag; it starts false, so that path runs only after it is set.
     */
    public static boolean isFirstPower;
    /**
     * Level currently drawn by the battery icon, on the 0 to 4 scale that showBattery(ImageView,
     * int) understands.
     */
    private static int power;
    /**
     * Consecutive charging readings above the shown level; reset by any charging reading that is
     * not higher and by discharging readings at or below the shown level.
     */
    private static int charge_flag;
    /**
     * Readings counted while discharging at or below the shown level; it is reset by the charging
     * branch and by lowPower, and a discharging reading above the shown level leaves it unchanged.
     */
    private static int discharge_flag;
    /**
     * Readings at level 4 while in status 2; set back to 0 by charging readings and by discharging
     * readings at or below the shown level.
     */
    public static int full_count;

    /**
     * Directory the export writes under; getUDiskFileList replaces it with the first candidate
     * that can be listed.
     */
    public static String USB_PATH = "/storage/usbhost1";
    /**
     * Candidates tried in order; on devices that match the manufacturer check in getUDiskFileList
     * the array is replaced by one path for the rest of the process.
     */
    public static String[] USB_PATHS = {"/storage/usbhost1", "/storage/usbhost2", "/storage/usbhost3", "/storage/usbhost4"};
    /**
     * Device-identifier text in the public DCIM directory, written by writeFileSdcardFile and read
     * first by getDeviceId.
     */
    public static String DEVICE_FILE_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/chf300_device.txt";
    /**
     * Serial-number text in the same directory, used by writeFileSdcardSNFile and
     * readFileSdcardSNFile.
     */
    public static String SN_FILE_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/chf300_sn.txt";

    /**
     * Intent actions broadcast by hideBar and showBar; the text must stay equal to what the
     * receiving side listens for.
     */
    public static String ACTION_HIDE_NAV_BAR = "gzsd.hclydao.action.hide_nav_bar";
    public static String ACTION_SHOW_NAV_BAR = "gzsd.hclydao.action.show_nav_bar";

    /**
     * Status-bar actions, sent right after the matching navigation-bar action.
     */
    public static String ACTION_SHOW_STATUS_BAR = "gzys.hclydao.action.show_status_bar";
    public static String ACTION_HIDE_STATUS_BAR = "gzys.hclydao.action.hide_status_bar";


    /**
     * Sends the show-navigation-bar broadcast first, then the show-status-bar one; both are plain
     * broadcasts with no extras.
     */
    public static void showBar(Context context) {
        Intent showStatusBar1 = new Intent(PublicFuction.ACTION_SHOW_STATUS_BAR);
        context.sendBroadcast(new Intent(PublicFuction.ACTION_SHOW_NAV_BAR));
        context.sendBroadcast(showStatusBar1);
    }
    /**
     * Mirror of showBar with the hide actions, in the same order.
     */
    public static void hideBar(Context context) {
        Intent hideStatusBar1 = new Intent(PublicFuction.ACTION_HIDE_STATUS_BAR);
        context.sendBroadcast(new Intent(PublicFuction.ACTION_HIDE_NAV_BAR));
        context.sendBroadcast(hideStatusBar1);
    }

    //判断屏幕是否显示

    public static boolean isScreenOn(Context context) {
        // Asks PowerManager whether the screen is on; controlLED uses this to pick the LED state
        // while not charging.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        return screenOn;
    }

    /**
     * 是否显示lis界面
     *
     * @param context
     * @param ivLis
     */
    public static void showLISIcon(Context context, ImageView ivLis) {
        // The flag defaults to false, so the icon stays hidden until FLAG_LIS_STATUS is stored as
        // true; GONE also frees its space in the layout.
        boolean lisFlag = SharedPreferencesUtils.getInstance(context).getBooleanData("FLAG_LIS_STATUS", false);
        if (lisFlag) {
            ivLis.setVisibility(View.VISIBLE);
        } else {
            ivLis.setVisibility(View.GONE);
        }
    }

    /**
     * A null bean does nothing. The LED is set first from the raw status and level, then the icon
     * is made visible and updated, and the low-power check and full-charge tip follow in that
     * order.
     */
    public static void showBattery(BatteryBean batteryBean, ImageView ivBattery, ImageView ivCharging, BaseActivity activity) {
        //更新电池
        if (batteryBean != null) {
            controlLED(ivBattery.getContext(), batteryBean.getStatus(), batteryBean.getPower());
            ivBattery.setVisibility(View.VISIBLE);
            showBatteryState(ivBattery, ivCharging, batteryBean);
            lowPower(batteryBean, activity);
            activity.showPowerFullTip();
        }
    }

    /**
     * Variant that takes the last BatteryBean kept in Global and leaves the LEDs and ivBattery's
     * visibility as they are.
     */
    public static void showBattery(ImageView ivBattery, ImageView ivCharging, BaseActivity activity) {
        //更新电池
        BatteryBean batteryBean = Global.getInstance().getBatteryBean();
        if (batteryBean != null) {
            showBatteryState(ivBattery, ivCharging, batteryBean);
            lowPower(batteryBean, activity);
            activity.showPowerFullTip();
        }
    }

    /**
     * Fires once six or more discharging readings have been counted and the raw level is 0; the
     * level on screen is not checked.
     */
    private static void lowPower(BatteryBean batteryBean, BaseActivity activity) {
        //弹出低电量提示框
        if (discharge_flag >= 6 && batteryBean.getPower() == 0) {
            // The count starts again, so the tip comes back after six more readings at 0.
            discharge_flag = 0;
            BatteryTimer.getInstance().stopBatteryTimer();
            activity.showLowPowerTip();
        }
    }

    public static void controlLED(Context context, int status, int batteryPower) {

        //alps设备不控制LED
        if (Build.MANUFACTURER.contains("alps")) {
            // Devices whose manufacturer string matches this check keep their LEDs untouched.
            return;
        }
         // Pins 1, 2 and 3 each get 0 or 1; by the branch comments, 0 lights a colour and 1 turns
         // it off. Every handled status writes all three pins, so no earlier colour stays on,
         // while status values other than 0, 1 and 2 change nothing.
         if (status == 0) {
             //未充电
             if (isScreenOn(context)) {//屏幕亮
                 Log.e("哈哈", " LED灯：灯灭");
                 BeepLibApi.xinDaHandGPIO(1, 1);
             } else {//屏幕灭
                 Log.e("哈哈", " LED灯：红灯亮");
                 BeepLibApi.xinDaHandGPIO(1, 0);
             }
             BeepLibApi.xinDaHandGPIO(2, 1);
             BeepLibApi.xinDaHandGPIO(3, 1);
         } else if (status == 1) {
             //在充电，亮蓝灯：红灯--不亮、 绿灯--不亮、 蓝灯--亮
             Log.e("哈哈", " LED灯：蓝灯亮");
             BeepLibApi.xinDaHandGPIO(3, 0);
             BeepLibApi.xinDaHandGPIO(1, 1);
             BeepLibApi.xinDaHandGPIO(2, 1);
         } else if (status == 2) {
             // In status 2 only level 4 switches to pin 2; any lower level sets the same pins as
             // charging.
             if (batteryPower == 4) {
                 //充满：红灯--不亮 、绿灯--点亮、 蓝灯--不亮
                 Log.e("哈哈", " LED灯：绿灯亮");
                 BeepLibApi.xinDaHandGPIO(2, 0);
                 BeepLibApi.xinDaHandGPIO(1, 1);
                 BeepLibApi.xinDaHandGPIO(3, 1);
             } else {
                 //红灯--不亮  绿灯--不亮  蓝灯--点亮
                 Log.e("哈哈", " LED灯：蓝灯亮");
                 BeepLibApi.xinDaHandGPIO(3, 0);
                 BeepLibApi.xinDaHandGPIO(1, 1);
                 BeepLibApi.xinDaHandGPIO(2, 1);
             }
         }
    }

    private static void showBatteryState(ImageView ivBattery, ImageView ivCharging, BatteryBean batteryBean) {
        //第一次进入
        if (isFirstPower) {
            ivCharging.setVisibility(batteryBean.getStatus() == 0 ? View.GONE : View.VISIBLE);
            power = batteryBean.getPower();
            showBattery(ivBattery, batteryBean.getPower());
            isFirstPower = false;
        } else {
            //未充电
            if (batteryBean.getStatus() == 0) {
                ivCharging.setVisibility(View.GONE);
                //防止电量增加，不允许增加
                if (batteryBean.getPower() > power) {
                    showBattery(ivBattery, power);
                } else {
                    //电量变化 1.如果小于当前显示需要降低  2.防止噪点影响
                    if (discharge_flag++ > 5) {
                        power = batteryBean.getPower();
                    }
                    showBattery(ivBattery, power);
                    // A discharging reading at or below the shown level clears the charging and
                    // full counters.
                    charge_flag = 0;
                    full_count = 0;
                }
            }
            else if (batteryBean.getStatus() == 1) {
                ivCharging.setVisibility(View.VISIBLE);
                // Charging never lowers the shown level, and a rise is taken only after six
                // consecutive higher readings because any reading that is not higher resets the
                // count. Example: shown 2 and six readings of 3 move the icon to 3 on the sixth.
                if (batteryBean.getPower() > power) {
                    charge_flag++;
                } else {
                    charge_flag = 0;
                }
                if (charge_flag > 5) {
                    power = batteryBean.getPower();
                }
                showBattery(ivBattery, power);
                full_count = 0;
                discharge_flag = 0;
            } else if (batteryBean.getStatus() == 2) {
                ivCharging.setVisibility(View.VISIBLE);
                if (batteryBean.getPower() == 4) {
                    full_count++;
                }
                power = batteryBean.getPower();
                showBattery(ivBattery, power);
            }
        }
    }

    private static void showBatteryState2(ImageView ivBattery, ImageView ivCharging, BatteryBean batteryBean) {
        //第一次进入
        if (SharedPreferencesUtils.getInstance(ivBattery.getContext()).getBooleanData("FLAG_FIRST_POWER", true)) {
            SharedPreferencesUtils.getInstance(ivBattery.getContext()).setBooleanData("FLAG_FIRST_POWER", false);
            SharedPreferencesUtils.getInstance(ivBattery.getContext()).setIntData("FLAG_POWER", batteryBean.getPower());
            showBattery(ivBattery, batteryBean.getPower());
        } else {
            ivCharging.setVisibility(View.GONE);
            if (batteryBean.getStatus() == 0) {
                //未充电
                int power = SharedPreferencesUtils.getInstance(ivBattery.getContext()).getIntData("FLAG_POWER", 0);
                //防止电量增加，不允许增加
                if (power <= batteryBean.getPower()) {
                    SharedPreferencesUtils.getInstance(ivBattery.getContext()).setIntData("FLAG_POWER", power);
                    showBattery(ivBattery, power);
                } else {
                    //电量变化 1.如果小于当前显示需要降低  2.防止噪点影响
                    SharedPreferencesUtils.getInstance(ivBattery.getContext()).setIntData("FLAG_POWER", batteryBean.getPower());
                    showBattery(ivBattery, batteryBean.getPower());
                }
                SharedPreferencesUtils.getInstance(ivBattery.getContext()).setIntData("FLAG_POWER_FULL_COUNT", 0);
            } else  if (batteryBean.getStatus() == 1) {
                ivCharging.setVisibility(View.VISIBLE);
                ivCharging.setImageResource(R.mipmap.ic_charging);
                SharedPreferencesUtils.getInstance(ivBattery.getContext()).setIntData("FLAG_POWER", batteryBean.getPower());
                showBattery(ivBattery, batteryBean.getPower());
                SharedPreferencesUtils.getInstance(ivBattery.getContext()).setIntData("FLAG_POWER_FULL_COUNT", 0);
            } else {
                ivCharging.setVisibility(View.VISIBLE);
                ivCharging.setImageResource(R.mipmap.ic_charging);
                int count = SharedPreferencesUtils.getInstance(ivBattery.getContext()).getIntData("FLAG_POWER_FULL_COUNT", 0) + 1;
                SharedPreferencesUtils.getInstance(ivBattery.getContext()).setIntData("FLAG_POWER_FULL_COUNT", count);
                SharedPreferencesUtils.getInstance(ivBattery.getContext()).setIntData("FLAG_POWER", batteryBean.getPower());
                showBattery(ivBattery, batteryBean.getPower());
            }
        }
    }

    /**
     * Levels 0 to 4 pick their icon; any other value leaves the current image in place.
     */
    private static void showBattery(ImageView ivBattery, int power) {
        switch (power) {
            case 0:
                ivBattery.setImageResource(R.mipmap.ic_battery_0);
                break;

            case 1:
                ivBattery.setImageResource(R.mipmap.ic_battery_1);
                break;

            case 2:
                ivBattery.setImageResource(R.mipmap.ic_battery_2);
                break;

            case 3:
                ivBattery.setImageResource(R.mipmap.ic_battery_3);
                break;

            case 4:
                ivBattery.setImageResource(R.mipmap.ic_battery_4);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the stored result text alone, with no unit, verdict or validity check.
     */
    public static String getOnlyResult(TestResult testResult) {
        //结果
        String result =testResult.getResult();
        return result;
    }

    //结论
    public static String getOnlyConclusion(TestResult testResult) {
        //结论
        String conclusion = "";
        //是否显示结论
        if (testResult.getIsShowConclusion() == 0) {
            conclusion = "";
        } else {
            // Any flag value other than exactly 0 counts as showing the verdict.
            conclusion = testResult.getQualitativeVerdict();
        }
        return conclusion;
    }

    //按语言获取项目类型 0：语言为27262977 1：其他语言
    public static String getItemType() {
        String itemType;
        // Compares the integer language code from Global; the default that getLocaleLanguage
        // stores when nothing is saved is 27262977 here, so an unsaved language gives "0".
        if(Global.getInstance().getLanguage()==27262977){
            itemType="0";
        }else{
            itemType="1";
        }
        return itemType;
    }

    /**
     * 字节数组转换为十六进制字符串
     *
     * @param orignArray
     * @return
     */

    public static String byteToHexString(byte[] orignArray, final int len) {
        // Two upper-case hex digits per byte, e.g. {0x0A, 0xFF} with len 2 gives "0AFF"; only the
        // first len bytes are read, and a len past the array's end throws.
        StringBuffer buffer = new StringBuffer(len / 2 + len);
        String hexstr;
        for (int index = 0; index < len; index++) {
            // Masking with 0xFF keeps a negative byte such as -1 as "ff"; a single digit gets its
            // leading 0 below.
            hexstr = Integer.toHexString(orignArray[index] & 0x00ff);
            if (hexstr.length() < 2) {
                buffer.append(0);
            }
            buffer.append(hexstr.toUpperCase());
        }

        return buffer.toString();
    }

    /**
     * Single-byte form: (byte) 5 gives "05" and (byte) -16 gives "F0".
     */
    public static String byteToHexString(byte orignArray) {
        StringBuffer buffer = new StringBuffer();
        String hexstr;
        hexstr = Integer.toHexString(orignArray & 0x00ff);
        if (hexstr.length() < 2) {
            buffer.append(0);
        }
        buffer.append(hexstr.toUpperCase());

        return buffer.toString();
    }

    // 将byte转换为int

    public static int byte4ToInt(byte[] b) {

        // Big-endian read of b[0..3]: {0x00, 0x00, 0x01, 0x02} gives 258, four 0xFF bytes give -1,
        // and fewer than four bytes throw.
        int iOutcome = 0;

        byte bLoop;

        for (int i = 0; i < 4; i++) {

            bLoop = b[i];

            // 因为java没有unsigned int^^，所以要&0xFF，否则出来的数可能是负数

            iOutcome += (bLoop & 0xFF) << (8 * (3 - i));

        }


        return iOutcome;

    }

    /**
     * Big-endian IEEE 754 bits: byte 0 fills the top eight bits and byte 7 the lowest, so {0x3F,
     * 0xF0, 0, 0, 0, 0, 0, 0} gives 1.0.
     */
    public static double bytes8ToDouble(byte[] abyte0) {
        long l = 0;
        for (int i = 0; i < 8; i++) {
            l |= ((long) (abyte0[7 - i] & 0xff) << (i * 8));
        }
        return Double.longBitsToDouble(l);
    }


    /**
     * Shared sample-type labels, set by getLocaleLanguage for the guest and project types it
     * knows; null until then.
     */
    public static String[] arraySample;

    /**
     * 获取U盘目录
     *
     * @return
     */
    public static String[] getUDiskFileList(Context mContext) {
        // The check runs on every call and replaces USB_PATHS, so after it matches only that
        // single path is tried.
        if (Build.MANUFACTURER.contains("alps")) {
            USB_PATHS = new String[]{"/mnt/media_rw/udisk"};
        }
        for (int i = 0; i < USB_PATHS.length; i++) {
            File f = new File(USB_PATHS[i]);
            // File.list gives null for a missing or unreadable path; an empty directory gives an
            // empty array and is still selected.
            String filename[] = f.list();
            if (filename != null) {
                USB_PATH = USB_PATHS[i];
                return filename;
            }
        }

        // Nothing could be listed: null is returned and USB_PATH keeps its previous value.
        return null;
    }


    /**
     * GB2312 bytes of the text; any failure, including a null argument, is printed and gives null.
     */
    public static byte[] StrToByteS(String Str) {
        byte[] temp = null;
        try {
            temp = Str.getBytes("GB2312");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }


    /**
     * A null row gives "". Only iValid -1 and -2 count as invalid here, unlike getShowResult,
     * which treats every negative value so.
     */
    public static String showTestResult(TestResult beanTmp) {
        //检测结果显示， 结果显示还是定性结论
        String resultShow = "";
        if (beanTmp != null) {
            //1. 无效值
            if (beanTmp.getiValid() != -1 && beanTmp.getiValid() != -2) {
                //2.是否需要定性判定， 0:不需要 1：需要
                if (beanTmp.getQualitativeFlag() == 0) {
                    //0:显示结果
                    resultShow = beanTmp.getResult() + " " + beanTmp.getUnit();
                } else {//1.需要
                    //3.是否显示定性结论(裁决)  0：不显示 1：显示
                    if (beanTmp.getIsShowConclusion() == 1) {
                        //4.是否显示结果  0：不显示  1：显示
                        if (beanTmp.getIsShowResult() == 1) {//需要显示结论和 结果  ---结果--单位  结论
                            // Two spaces separate unit and verdict, and a null verdict becomes "";
                            // e.g. "8.1", "ng/mL" and "Negative" give "8.1 ng/mL  Negative".
                            resultShow = beanTmp.getResult() + " " + beanTmp.getUnit() + "  " + (beanTmp.getQualitativeVerdict() != null ? beanTmp.getQualitativeVerdict() : "");
                        } else {//只显示结论
                            resultShow = beanTmp.getQualitativeVerdict();
                        }
                    } else {//如果不显示结论，显示结果
                        // Without a conclusion the bare result is shown, with no unit and
                        // regardless of isShowResult, so the "--" placeholder of getShowResult
                        // never appears here.
                        resultShow = beanTmp.getResult();
                    }
                }
            } else {
                //如果无效值---显示的是无效值
                resultShow = beanTmp.getResult();
            }
        }
        return resultShow;
    }

    /**
     * Stores the saved language in Global, with 27262977 when none is saved, before choosing the
     * sample types.
     */
    public static void getLocaleLanguage(Context mContext) {
        //获取保存的语言
        Global.getInstance().setLanguage(SaveLanguageInfo.getLanguage(mContext, 27262977));
        // Sample types follow the guest and project type pair; pairs not listed here leave
        // arraySample as it was, null if never set.
        if (Global.getInstance().getGuestType() == 0 && Global.getInstance().getProjectType() == 0) {//泛项
            arraySample = mContext.getResources().getStringArray(R.array.DoctorSampleType);
        }
        if (Global.getInstance().getGuestType() == 0 && Global.getInstance().getProjectType() == 1) {//covid-19
            arraySample = mContext.getResources().getStringArray(R.array.COVSampleType);
        }
        if (Global.getInstance().getGuestType() == 1 && Global.getInstance().getProjectType() == 0) {
            arraySample = mContext.getResources().getStringArray(R.array.XPSampleType);
        }

        if (Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2) {//牛奶
            arraySample = mContext.getResources().getStringArray(R.array.YRSampleType);
        }

        if (Global.getInstance().getGuestType() == 3 && Global.getInstance().getProjectType() == 2) {//食品
            arraySample = mContext.getResources().getStringArray(R.array.SampleTypeFood);
        }
    }

    public static TemResultBean getShowResultFor2(TestResult mTestResult) {
        //检测结果显示， 结果显示还是定性结论
        if (mTestResult.getiValid() < 0) {//无效值
            // Any negative iValid gives code -1 with the stored result text. Neither this path nor
            // the private overload sets the item name.
            TemResultBean itemResultBean = new TemResultBean();
            itemResultBean.setCode(-1);
            itemResultBean.setResult(mTestResult.getResult());
            return itemResultBean;
        }

        // Valid rows go through the private overload, which sets code 0 or 1 and fills result and
        // verdict text by the show flags.
        TemResultBean itemResultBean = getShowResultFor2(mTestResult.getQualitativeFlag(), mTestResult.getIsShowResult(), mTestResult.getIsShowConclusion(), mTestResult.getItem(),
                mTestResult.getResult(), mTestResult.getUnit(), mTestResult.getQualitativeVerdict());


        return itemResultBean;
    }

    private static TemResultBean getShowResultFor2(int qualitativeFlag, int isShowResult, int isShowConclusion, String item, String result, String unit, String qualitativeVerdict) {
        //检测结果显示， 结果显示还是定性结论
        TemResultBean itemResultBean = new TemResultBean();
        // Code 0 means no qualitative judgement, so only result plus unit are filled; code 1 fills
        // result and verdict, each blanked by its own flag. Example: isShowConclusion 1 and
        // isShowResult 0 give result "" and the stored verdict.
        if (qualitativeFlag == 0) {//若不对项目进行定性判断
            itemResultBean.setCode(0);
            itemResultBean.setResult(result + " " + unit);
        } else {//若需要对项目进行定性判断
            itemResultBean.setCode(1);
            if (isShowConclusion == 1) {//若显示结论
                if (isShowResult == 1) {//若显示定量结果
                    itemResultBean.setResult(result + " " + unit);
                    itemResultBean.setVerdict(qualitativeVerdict);
                } else {//若不显示定量结果数值
                    itemResultBean.setResult("");
                    itemResultBean.setVerdict(qualitativeVerdict);
                }
            } else {//若不显示结论
                if (isShowResult == 1) {//若显示定量结果数值
                    itemResultBean.setResult(result + " " + unit);
                    itemResultBean.setVerdict("");
                } else {
                    // Neither part shown: the result becomes the placeholder "--" and the verdict
                    // is empty.
                    itemResultBean.setResult("--");
                    itemResultBean.setVerdict("");
                }
            }
        }
        return itemResultBean;
    }

    public static String getShowResult(TestResult mTestResult) {
        //检测结果显示， 结果显示还是定性结论
        if (mTestResult.getiValid() < 0) {//无效值
            // Any negative iValid returns the stored text as is, with no unit or verdict.
            return mTestResult.getResult();
        }
        return getShowResult(mTestResult.getQualitativeFlag(), mTestResult.getIsShowResult(), mTestResult.getIsShowConclusion(), mTestResult.getItem(),
                mTestResult.getResult(), mTestResult.getUnit(), mTestResult.getQualitativeVerdict());

    }

    private static String getShowResult(int qualitativeFlag, int isShowResult, int isShowConclusion, String item, String result, String unit, String qualitativeVerdict) {
        //检测结果显示， 结果显示还是定性结论
        String resultShow = "";
        // Same rules as getShowResultFor2 joined into one string with single spaces: "12.3",
        // "ng/mL" and verdict "High" with both flags 1 give "12.3 ng/mL High".
        if (qualitativeFlag == 0) {//若不对项目进行定性判断
            //0:显示结果
            resultShow = result + " " + unit;
        } else {//若需要对项目进行定性判断
            if (isShowConclusion == 1) {//若显示结论
                if (isShowResult == 1) {//若显示定量结果
                    resultShow = result + " " + unit + " " + qualitativeVerdict;
                } else {//若不显示定量结果数值
                    resultShow = qualitativeVerdict;
                }
            } else {//若不显示结论
                if (isShowResult == 1) {//若显示定量结果数值
                    resultShow = result + " " + unit;
                } else {
                    resultShow = "--";
                }
            }
        }
        return resultShow;
    }

    /**
     * Left-pads with '0' until strLength is reached: ("7", 3) gives "007"; longer text is returned
     * unchanged and never cut.
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }


    /**
     * parse file from database
     */
    // ExportMode : 0  检测结果     1   原始数据
    // dateRange : 0  当天     1   所有     2   日期范围
    public static boolean ExportSQLite(Context myContext, int dateRange,
                                       int ExportMode, String selectDate, String oneDate, String endDate) {
        // Runs first so USB_PATH names a directory that could be listed before any export path is
        // built from it; if none is found, the previous USB_PATH is used.
        getUDiskFileList(myContext);
        // An empty login user, like the administrator names below, makes TextUtils.isEmpty true,
        // so the queries run without the user filter.
        String loginUser = SharedPreferencesUtils.getInstance(myContext).getStringData("login_user", "");
        Cursor cursor = null;
        // These account names export every user's records. Setting loginUser to null drops the user
        // filter in the queries below.
        if ("factory".equals(loginUser) || "super".equals(loginUser) || "admin".equals(loginUser)) {//管理员账户, 所有报告
            loginUser = null;
        }

        try {
            // Day bounds are "<date> 00:00:00" and "<date> 23:59:59", so the stored times must use
            // the same date layout as DateUtils.GetDateTime for the day's rows to fall inside.
            String today = DateUtils.GetDateTime(0);
            switch (ExportMode) {

                case 0:    //检测结果
                    // projectType 2 exports a shorter column set without the patient, doctor and
                    // review columns; whichever string is chosen also fixes the CSV header order,
                    // and its leading space separates it from "SELECT".
                    String[] excel_data;
                    if (Global.getInstance().getProjectType() == 2) {
                        excel_data = new String[]{
                                " id,sampleNumber,simpleType,logNO,item,result,unit,qualitativeVerdict,testtime,name,submittingDivision"
                        };
                    } else {
                        excel_data = new String[]{
                                " id,serialNumber,sampleNumber,simpleType,logNO,item,result,unit,qualitativeVerdict,testtime,name,age,sex,bedNumber," +
                                        "patientNumber,doctorNumber,submittingDivision,submittingDoctor,submittingTime,reviewer,inspectingDoctor,inspectingTime,note "
                        };
                    }

                    // The directory is made before the query so ExportSQLiteToCSV can open
                    // Data.csv in it.
                    String FIA_PATH = USB_PATH + "/FIA_Data/";
                    FileUtils.getInstance().mkdir(FIA_PATH);

                    switch (dateRange) {
                        case 0:
                            String str1Data = today + " " + "00:00:00";
                            String str2Data = today + " " + "23:59:59";

                            String sql ;
                            String[] sqlArgs;
                            if (!TextUtils.isEmpty(loginUser)) {
                                sql = "SELECT " + excel_data[0] + " FROM TestResult WHERE testtime >=?  and    testtime<=? and user = ?";
                                sqlArgs = new String[]{str1Data, str2Data, loginUser};
                            } else {
                                sql = "SELECT " + excel_data[0] + " FROM TestResult WHERE testtime >=?  and    testtime<=? ";
                                sqlArgs = new String[]{str1Data, str2Data};
                            }
                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery(sql, sqlArgs);
                            // ExportSQLiteToCSV closes this cursor itself, so the finally below
                            // only finds an open cursor when a later query is open or a call
                            // throws first.
                            if (!ExportSQLiteToCSV(myContext, cursor, "Data.csv", ExportMode)) {
                                return false;
                            }

                            break;
                        case 1:
                            String sql2;
                            // Stays null when no user filter applies, because the unfiltered query
                            // has no placeholders.
                            String[] sqlArgs2 = null;
                            if (!TextUtils.isEmpty(loginUser)) {//普通用户, 只导出自己的报告
                                sql2 = "SELECT" + excel_data[0] + " FROM TestResult where user = ?";
                                sqlArgs2 = new String[]{loginUser};
                            } else {
                                sql2 = String.format("SELECT" + excel_data[0] + " FROM TestResult");
                            }

                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery(sql2, sqlArgs2);
                            if (!ExportSQLiteToCSV(myContext, cursor, "Data.csv", ExportMode)) {
                                return false;
                            }

                            break;
                        case 2:
                            // oneDate and endDate are whole days, both included.
                            String str1Oto = oneDate + " " + "00:00:00";
                            String str2Oto = endDate + " " + "23:59:59";

                            String sql4 ;
                            String[] sqlArgs4;
                            if (!TextUtils.isEmpty(loginUser)) {
                                sql4 = "SELECT" + excel_data[0] + "  FROM TestResult WHERE testtime >=?  and    testtime<=? and user = ?";
                                sqlArgs4 = new String[]{str1Oto, str2Oto, loginUser};
                            } else {
                                sql4 = "SELECT" + excel_data[0] + "  FROM TestResult WHERE testtime >=?  and    testtime<=? ";
                                sqlArgs4 = new String[]{str1Oto, str2Oto};
                            }
                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery(sql4, sqlArgs4);
                            if (!ExportSQLiteToCSV(myContext, cursor, "Data.csv", ExportMode)) {
                                return false;
                            }
                            break;
                        // Any other dateRange writes no file but still returns true.
                        default:
                            break;
                    }

                    break;

                case 1:    //原始数据
                    String FIA_RD_PATH = USB_PATH + "/FIA_RD_Data/";
                    FileUtils.getInstance().mkdir(FIA_RD_PATH);

                    switch (dateRange) {
                        case 0:
                            String str1 = today + " " + "00:00:00";
                            String str2 = today + " " + "23:59:59";

                            // Raw mode exports OriResult into one OriginalData.csv, then writes
                            // each RawData row into its own file through saveADValue.
                            String sqlOriDate = "SELECT *  FROM OriResult WHERE time >=?  and    time<=? ";

                            cursor =
                                    DBManager.getInstance(myContext).getDb().rawQuery(sqlOriDate, new String[]{str1, str2});
                            if (!ExportSQLiteToCSV(myContext, cursor, "OriginalData.csv", ExportMode)) {
                                return false;
                            }

                            // The variable can be reused because the OriResult cursor is already
                            // closed; this RawData cursor is closed by the finally below.
                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery("select * from RawData where time >= ? and time <= ?",
                                            new String[]{
                                                    str1, str2
                                            });

                            if (cursor == null) {
                                break;
                            }
                            // The first failed write ends the export with false; files already
                            // written stay on the drive.
                            while (cursor.moveToNext()) {
                                String serialNumber = cursor.getString(cursor.getColumnIndex("serialNumber"));

                                String data = cursor.getString(cursor.getColumnIndex("data"));
                                if (!saveADValue(data, serialNumber)) {
                                    return false;
                                }
                            }

                            break;
                        case 1:
                            String sqlOriAll = String.format("SELECT *  FROM OriResult");

                            cursor =
                                    DBManager.getInstance(myContext).getDb().rawQuery(sqlOriAll, null);
                            if (!ExportSQLiteToCSV(myContext, cursor, "OriginalData.csv", ExportMode)) {
                                return false;
                            }

                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery("select * from RawData", null);

                            if (cursor == null) {
                                break;
                            }
                            while (cursor.moveToNext()) {
                                String serialNumber = cursor.getString(cursor.getColumnIndex("serialNumber"));

                                String data = cursor.getString(cursor.getColumnIndex("data"));
                                if (!saveADValue(data, serialNumber)) {
                                    return false;
                                }
                            }
                            break;
                        case 2:
                            String str1Range = oneDate + " " + "00:00:00";
                            String str2Range = endDate + " " + "23:59:59";

                            String sqlOriRange = "SELECT *  FROM OriResult WHERE time >=?  and    time<=? ";
                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery(sqlOriRange, new String[]{str1Range, str2Range});
                            if (!ExportSQLiteToCSV(myContext, cursor, "OriginalData.csv", ExportMode)) {
                                return false;
                            }

                            cursor =
                                    DBManager.getInstance(myContext).
                                            getDb().rawQuery("select * from RawData where time >= ? and time <= ?",
                                            new String[]{
                                                    str1Range, str2Range
                                            });

                            if (cursor == null) {
                                break;
                            }

                            while (cursor.moveToNext()) {
                                String serialNumber = cursor.getString(cursor.getColumnIndex("serialNumber"));
                                String data = cursor.getString(cursor.getColumnIndex("data"));
                                if (!saveADValue(data, serialNumber)) {
                                    return false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                // An unknown ExportMode returns true without writing anything.
                default:
                    break;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * parse file from database cursor
     */

    private static boolean ExportSQLiteToCSV(Context contex, Cursor c, String csvFile, int ExportMode) {

        String filePath = "";
        // getUDiskFileList runs again so USB_PATH is current; ExportMode 0 writes into FIA_Data
        // and every other mode into FIA_RD_Data.
        getUDiskFileList(contex);
        if (ExportMode == 0) {
            filePath = USB_PATH + "/FIA_Data/" + csvFile;//save the parsed file to the /USB_PATH directory。
        } else {
            filePath = USB_PATH + "/FIA_RD_Data/" + csvFile;
        }
        File file = new File(filePath);

        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;

        try {
            int iCursorRowNum = c.getCount();//数据总行数
            int iColumnCount = c.getColumnCount();//数据总列数

            // Opening the stream creates or truncates the file, so a query with no rows leaves an
            // empty file without a header.
            fOut = new FileOutputStream(file);
            // Characters that GB2312 cannot encode are written as the encoder's replacement.
            osw = new OutputStreamWriter(fOut, "GB2312");
            bw = new BufferedWriter(osw);

            if (iCursorRowNum > 0) {
                c.moveToFirst();

                // 写入表头
                String[] columnArray = new String[iColumnCount];

                for (int i = 0; i < iColumnCount; i++) {
                    String columnName = c.getColumnName(i);
                    // "m_dimen1,m_dimen2" contains a comma, so this one column writes two header
                    // cells; TC and Concentration pass through columnToName unchanged.
                    if("m_dimen".equals(c.getColumnName(i))){
                        columnName="m_dimen1,m_dimen2";
                    }
                    if("m_xyx".equals(c.getColumnName(i))){
                        columnName="TC";
                    }
                    if("m_xyy".equals(c.getColumnName(i))){
                        columnName="Concentration";
                    }
                    // For projectType 2, four columns are renamed to keys that columnToName turns
                    // into that project's labels; reviewer and inspectingTime are matched ignoring
                    // case.
                    if("name".equals(c.getColumnName(i))){
                        if (Global.getInstance().getProjectType() == 2) {
                            columnName = "Operator";
                        }
                    }
                    if("submittingDivision".equals(c.getColumnName(i))){
                        if (Global.getInstance().getProjectType() == 2) {
                            columnName = "Company";
                        }
                    }
                    if("Reviewer".equalsIgnoreCase(c.getColumnName(i))){
                        if (Global.getInstance().getProjectType() == 2) {
                            columnName = "Organization";
                        }
                    }
                    if("inspectingTime".equalsIgnoreCase(c.getColumnName(i))){
                        if (Global.getInstance().getProjectType() == 2) {
                            columnName = "inspectingTime_cow";
                        }
                    }
                    // columnToName gives a localized label for known names and the name itself for
                    // any other.
                    columnArray[i] = columnToName(contex, columnName);//返回数据库字段的显示名

                    if (i != iColumnCount - 1) {
                        bw.write(columnArray[i] + ",");
                    } else {
                        bw.write(columnArray[i]);
                    }
                }
                bw.newLine();

                //写入数据
                for (int j = 0; j < iCursorRowNum; j++) {
                    c.moveToPosition(j);
                    for (int i = 0; i < iColumnCount; i++) {
                        String string = "";
                        // Null and empty values both become "".
                        if (TextUtils.isEmpty(c.getString(i))) {
                            string = "";
                        } else
                            string = c.getString(i);

                        if (i == 5) {//tc
                            DBManager.getInstance(contex).queryRangeMin(string);
                            DBManager.getInstance(contex).queryRangeMax(string);
                        }

                        if ("sex".equals(c.getColumnName(i))) {
                            // The stored sex code indexes the gender string array, so "1" picks
                            // its second entry; an empty or non-numeric value makes parseInt
                            // throw, which ends the export with false.
                            string = contex.getResources().getStringArray(R.array.gender)[Integer.parseInt(string)];
                        } else if ("age".equals(c.getColumnName(i))) {
                            // An age of "0" is written as a blank cell.
                            if ("0".equals(string))
                                string = "";
                        }


                        // Test-result cells holding a comma, line break or quote are wrapped in
                        // quotes with inner quotes doubled, e.g. a,"b" becomes "a,""b"""; raw-data
                        // cells are written as they are.
                        if (ExportMode == 0 && (string.contains(",") || string.contains("\n") || string.contains("\r") || string.contains("\""))) {
                            string = "\"" + string.replace("\"", "\"\"") + "\"";
                        }
                        if (i != iColumnCount - 1) {
                            bw.write("" + string + ",");
                        } else {
                            bw.write("" + string);
                        }
                    }
                    bw.newLine();
                }
            }
            bw.flush();
            // After the flush, sync asks the system to push the bytes to the device before the
            // streams close.
            fOut.getFD().sync();
            bw.close();
            osw.close();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The cursor passed in is closed here whether the write worked or not.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return true;
    }

    private static String columnToName(Context contex, String columnName) {
        // Maps known column names to labels from string resources; any other name is returned
        // unchanged.
        if ("id".equals(columnName)) {
            columnName = "NO.";
        } else if ("serialNumber".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.serialnumber);
        } else if ("sampleNumber".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.samplenumber);
        } else if ("simpleType".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.sampletype);
        } else if ("logNO".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.lotNum);
        } else if ("item".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.item);
        } else if ("result".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.result);
        } else if ("unit".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.unit);
        } else if ("qualitativeVerdict".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.verdict2);
        }else if ("testtime".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.TestTime2);
        }else if ("name".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.name);
        } else if ("age".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.age);
        } else if ("sex".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.gender);
        } else if ("bedNumber".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.bed_number);
        } else if ("patientNumber".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.patientnumber);
        } else if ("doctorNumber".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.hospital_admission_number);
        } else if ("submittingDivision".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.submitting_division);
        } else if ("submittingDoctor".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.submitting_doctor);
        } else if ("submittingTime".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.submitting_time);
        } else if ("reviewer".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.reviewer);
        } else if ("inspectingDoctor".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.inspecting_doctor);
        } else if ("inspectingTime".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.inspecting_time);
        } else if ("note".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.note);
        }  else if ("Ref range".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.reference_range2);
        }  else if ("holder5".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.cowSampleStatus);
        } else if ("Organization".equals(columnName)) {
            columnName = contex.getResources().getString(R.string.detectorUnit1);
        } else if ("inspectingTime_cow".equalsIgnoreCase(columnName)) {
            columnName = contex.getResources().getString(R.string.cowBloodTime);
        } else if ("Operator".equalsIgnoreCase(columnName)) {
            columnName = contex.getResources().getString(R.string.cowOperator);
        } else if ("Company".equalsIgnoreCase(columnName)) {
            columnName = contex.getResources().getString(R.string.cowCompany);
        }
        return columnName;

    }

    private static boolean saveADValue(String p_value, String serialNumber) {

        String filePath = "";
        // One file per RawData row, named by its serialNumber, e.g. serial 12 goes to
        // FIA_RD_Data/Excel_12.csv; rows sharing a serial number overwrite each other, so the last
        // remains.
        filePath = USB_PATH + "/FIA_RD_Data/" + "Excel_" + serialNumber + ".csv";
        File file = new File(filePath);
        boolean isExistFile = file.exists();
        OutputStreamWriter osw = null;
        FileOutputStream fOut = null;
        BufferedWriter bw = null;

        try {

            if (!isExistFile) {
                file.createNewFile();//create a new file
            }

            // The stream truncates an existing file, and with no charset given it writes in the
            // platform default.
            fOut = new FileOutputStream(file);
            osw = new OutputStreamWriter(fOut);
            bw = new BufferedWriter(osw);

            // Square brackets are removed, so "[1, 2, 3]" is written as "1, 2, 3" followed by four
            // spaces, a line feed and the platform line separator.
            bw.write(p_value.replace("[", "")
                    .replace("]", "") + "    \n");
            bw.newLine();

            // The finally block still flushes, syncs and closes before this true reaches the
            // caller.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bw.flush();
                fOut.getFD().sync();
                bw.close();
                osw.close();
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Reached only after an exception in the try block.
        return false;
    }

    //获取本地默认标识，没有则用当前时间生成
    public static String getMacDefault(Context context) {
        String str = null;
        // str starts as null, so the MAC_LOCAL preference is always read first.
        if (TextUtils.isEmpty(str)) {//从配置文件中查看
            str = SharedPreferencesUtils.getInstance(context).getStringData("MAC_LOCAL", "");
        }
        if (TextUtils.isEmpty(str)) {//生成mac
            Log.i("as", "====getMacDefault====");
            // Nothing stored yet: the current millisecond count is saved as text and read back, so
            // later calls return that same value.
            long time = System.currentTimeMillis();
            SharedPreferencesUtils.getInstance(context).setStringData("MAC_LOCAL", String.valueOf(time));
            str = SharedPreferencesUtils.getInstance(context).getStringData("MAC_LOCAL", "");
        }
        return str;
    }

    // 存入SDcard文件
    public static boolean writeFileSdcardFile(String write_str) {
        try {

            // Overwrites the file with the text in the platform default charset;
            // readFileSdcardFile decodes it as UTF-8.
            File file = new File(DEVICE_FILE_NAME);

            FileOutputStream fout = new FileOutputStream(file);
            byte[] bytes = write_str.getBytes();
            fout.write(bytes);
            fout.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 读取SDcard文件
    public static String readFileSdcardFile() {
        String temp = "";
        try {
            FileInputStream fin = new FileInputStream(DEVICE_FILE_NAME);
            // available() sizes the buffer for one read of the whole file; any failure, including
            // a missing file, gives "".
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            temp = new String(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            temp = "";
        }
        return temp;
    }

    public static String getDeviceId(Context context) {
        // Lookup order is the DCIM file, then the DevicedID preference, then getMacDefault, which
        // stores a new value when none exists.
        String deviceId = readFileSdcardFile();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SharedPreferencesUtils.getInstance(context).getStringData("DevicedID", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getMacDefault(context);
            }
        }
        return deviceId;
    }



    // 存入SDcard SN文件
    public static boolean writeFileSdcardSNFile(String write_str) {
        try {

            File file = new File(SN_FILE_NAME);

            // Same writing rules as writeFileSdcardFile, applied to SN_FILE_NAME.
            FileOutputStream fout = new FileOutputStream(file);
            byte[] bytes = write_str.getBytes();
            fout.write(bytes);
            fout.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 读取SDcard SN文件
    public static String readFileSdcardSNFile() {
        String temp = "";
        try {
            // Failures are printed here, unlike readFileSdcardFile; the result is still "" in that
            // case.
            FileInputStream fin = new FileInputStream(SN_FILE_NAME);
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            temp = new String(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }


    public static byte[] hexStringToByteArray(String hex) {
        // Parses pairs of hex digits, high digit first: "0AFF" gives {0x0A, (byte) 0xFF}; an empty
        // string gives an empty array and an odd length throws before parsing.
        int len = hex.length();
        if (len % 2 != 0)
            throw new IllegalArgumentException("Hex string must have an even length");
        byte[] bytes = new byte[len / 2];
        // The loop has no condition of its own; it returns once i passes the last pair.
        for (int i = 0; ; i += 2) {
            if (i >= len)
                return bytes;
            bytes[(i / 2)] = ((byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16)));
        }
    }
}
