/*
 * Abstract base for the app's screens that sets up each activity the same way and offers shared
 * helpers. onCreate applies the saved language, hides the action bar, goes full screen and
 * inflates the subclass layout. It then binds views, registers the activity with AppManager and
 * EventBus, starts the battery timer, and only then calls initView and initData. onDestroy undoes
 * the binding and the EventBus registration. The helpers cover a hold-to-shut-down prompt, the
 * Wi-Fi icon, battery dialogs and LED updates on resume and stop. The LED and key handling are
 * skipped when the manufacturer string contains "alps".
 */
package com.obtarix.chf300.base;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.ScreenOffReceiver;
import com.obtarix.chf300.Thread.BatteryTimer;
import com.obtarix.chf300.Thread.MyReceiveTimer;
import com.obtarix.chf300.bean.BatteryBean;
import com.obtarix.chf300.bean.SaveLanguageInfo;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.OneBtnCommonDialog;
import com.obtarix.chf300.dialog.ShutDownTipDialog;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.serialport.Protocol;
import com.obtarix.chf300.util.AppManager;
import com.obtarix.chf300.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.chf300.util.WifiUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    private long startTime = 0;
    protected Unbinder unbinder;
    protected ComponentName deviceReceiver;
    /**
     * Null makes onResume and onStop skip the LED update.
     */
    public BatteryBean batteryBean;
    public Context mContext;
    /**
     * True while no shutdown prompt from keyAction is open; showing one clears it and cancelling
     * sets it again, so a held key opens at most one prompt.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The locale is applied before setContentView so the layout is inflated with the chosen
        // language's resources.
        initLanguage();
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getLayoutResource() != 0) {
            setContentView(getLayoutResource());
        }
        // Binding must follow setContentView, because it looks up views in the inflated layout.
        this.unbinder = ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        deviceReceiver = new ComponentName(this, ScreenOffReceiver.class);
        // EventBus register throws if the class has no @Subscribe methods, so each subclass needs
        // at least one.
        EventBus.getDefault().register(this);

        BatteryTimer.getInstance().startBatteryTimer();
        // These run last, so subclass code already has bound views and receives events.
        initView();
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus the keyboard is hidden and that call's result is returned, so the
        // super handler is skipped.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors the registrations made in onCreate.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    protected abstract void initData();

    private void initLanguage() {
        // With nothing saved the value defaults to 27262977, which the switch maps to simplified
        // Chinese. Any value outside the three cases leaves locale null.
        int curLanguage = SaveLanguageInfo.getLanguage(this, 27262977);
        Configuration configuration = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Locale locale = null;
        Log.e("as", "MyApplication:curLanguage" + curLanguage);
        switch (curLanguage) {
            case 27262978:
                locale = Locale.ENGLISH;
                Log.i("as", "MyApplication:英语");
                break;
            case 27262977:
                locale = Locale.SIMPLIFIED_CHINESE;
                Log.i("as", "MyApplication:中文");
                break;
            case 27262979:
                locale = Locale.ITALIAN;
                Log.i("as", "MyApplication:意大利语");
                break;
        }
        // API 17 and later use setLocale; older versions assign the public field.
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        getResources().updateConfiguration(configuration, dm);

    }

    /**
     * Left empty, so the back key does nothing in any screen that does not override it.
     */
    @Override
    public void onBackPressed() {

    }


    public boolean isScreenOn() {
        boolean isScreenOn = false;
        PowerManager elPower = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        isScreenOn = elPower.isScreenOn();
        return isScreenOn;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On devices whose manufacturer string contains "alps" no LED update is made.
        if (Build.MANUFACTURER.contains("alps")){
            return;
        }
        // The LED is refreshed on resume only while the screen is on, and on stop only while it is
        // off.
        if ((batteryBean != null) && isScreenOn()) {
            PublicFuction.controlLED(this, batteryBean.getStatus(), batteryBean.getPower());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.MANUFACTURER.contains("alps")){
            return;
        }
        if ((batteryBean != null) && !isScreenOn()) {
            PublicFuction.controlLED(this, batteryBean.getStatus(), batteryBean.getPower());
        }
    }

    public void keyAction(int action) {
        if (Build.MANUFACTURER.contains("alps")){
            return;
        }
        Log.e("哈哈", "50状态---" + action);
        // Key down arms MyReceiveTimer with 2000 and a callback that opens the shutdown prompt;
        // key up calls setTimerCancel on it.
        if (action == KeyEvent.ACTION_DOWN) {
            if (!Build.MANUFACTURER.contains("alps")) {
                MyReceiveTimer.getInstance().setTimerStart(new MyReceiveTimer.TimerOutCallBack() {
                    @Override
                    public void timerOver() {
                        if (flag) {
                            TwoBtnCommonDialog dialog = new TwoBtnCommonDialog();
                            dialog.setContent(getString(R.string.shutdown_tip2));
                            dialog.showAllowingStateLoss(getSupportFragmentManager(), "shutdownDialog");
                            flag = false;
                            dialog.setDialogInterface(new MyDialogInterface() {
                                @Override
                                public void okListener() {
                                    // Confirming calls Protocol.shutdown and leaves flag false, so
                                    // no further prompt opens.
                                    Protocol.shutdown();
                                }

                                @Override
                                public void cancelListener() {
                                    flag = true;
                                }
                            });
                        }
                    }
                }, 2000);
            }


        } else if (action == KeyEvent.ACTION_UP) {
            MyReceiveTimer.getInstance().setTimerCancel();
        }
    }

    private void shutdownDialog() {
        ShutDownTipDialog shutDownTipDialog = new ShutDownTipDialog();
        shutDownTipDialog.showAllowingStateLoss(getSupportFragmentManager(), "shutDownTipDialog");
    }

    public void checkAndTurnOnDeviceManager() {
        // Opens the system screen asking the user to make ScreenOffReceiver a device admin, with
        // request code 0.
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceReceiver);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "开启后就可以使用锁屏功能了...");
        startActivityForResult(intent, 0);
    }

    protected void initWifi(ImageView wifiImage) {
        if (isWifiConnect()) {
            wifiImage.setVisibility(View.VISIBLE);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int wifi = 0;
            // With no BSSID the level stays 0, which matches no case below.
            if (wifiInfo.getBSSID() != null) {
                // 获取信号强度，wifiInfo.getRssi()是一个负数
                int signalLevel = wifiInfo.getRssi();
                // 根据接收信号强度指示判断用户当前wifi的信号强度.
                // 5个级别,0表示最弱,4表示最强.
                wifi = WifiManager.calculateSignalLevel(signalLevel, 5);
            }
            // calculateSignalLevel with 5 gives levels 0 to 4. Levels 1, 2 and 3 pick wifi3, wifi2
            // and wifi1, while 0 and 4 keep whatever image the view had.
            switch (wifi) {
                case 1:
                    wifiImage.setImageResource(R.mipmap.wifi3);
                    break;
                case 2:
                    wifiImage.setImageResource(R.mipmap.wifi2);
                    break;
                case 3:
                    wifiImage.setImageResource(R.mipmap.wifi1);
                    break;
            }
        } else {
            // When Wi-Fi is disconnected and the saved settings set FLAG_WIFI, it tries the saved
            // name and password and shows the icon only if connect returns true.
            if (SharedPreferencesUtils.getInstance(this).getBooleanData("FLAG_WIFI", false)) {
                String ssid = SharedPreferencesUtils.getInstance(this).getStringData("WIFI_NAME", "");
                String password = SharedPreferencesUtils.getInstance(this).getStringData("WIFI_PWD", "");
                WifiUtil wifiUtil = WifiUtil.getInstance(this);
                boolean result = wifiUtil.connect(ssid, password);
                if (result) {
                    wifiImage.setVisibility(View.VISIBLE);
                } else {
                    wifiImage.setVisibility(View.GONE);
                }
            } else {
                wifiImage.setVisibility(View.GONE);
            }
        }
    }

    private boolean isWifiConnect() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    public void showLowPowerTip() {
        OneBtnCommonDialog fullCommonDialog = new OneBtnCommonDialog();
        fullCommonDialog.setContent(getString(R.string.battery_low_tip1));
        fullCommonDialog.showAllowingStateLoss(getSupportFragmentManager(), "oneBtnCommonDialog");
        // The battery timer is started again after the low-power dialog is shown.
        BatteryTimer.getInstance().startBatteryTimer();
    }

    public void showPowerFullTip() {
        // The full-battery dialog appears only when full_count equals 2, and its OK callback does
        // nothing.
        if (PublicFuction.full_count == 2) {
            OneBtnCommonDialog fullCommonDialog = new OneBtnCommonDialog();
            fullCommonDialog.setContent(getString(R.string.battery_full_tip));
            fullCommonDialog.showAllowingStateLoss(getSupportFragmentManager(), "fullCommonDialog");
            fullCommonDialog.setCallBack(new OneBtnCommonDialog.DialogCallBack() {
                @Override
                public void onOKListener() {
                }
            });
        }
    }
}
