/*
 * Splash screen. It picks a background by guest type, applies the saved app brightness (default
 * 60), marks the app as started, sets the LED and the locale, and after three seconds opens
 * MainActivity or LoginActivity. While it is shown, battery events update the LED, and serial
 * packages with cmd 0x50 and sub 0x01 go to keyAction.
 */
package com.obtarix.chf300;

import android.os.Build;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.Log;

import com.evmevia.CH300Interface;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.bean.BatteryBean;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.util.AppUtil;
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import butterknife.BindView;
import given.obtarix.api.ObtarixLibApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obtarix.chf300.event.EventCode;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.clLayout)
    ConstraintLayout clLayout;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        // 根据guestType mipmap 不同启动logo
        if (Global.getInstance().getGuestType() == 2){
            clLayout.setBackgroundResource(R.mipmap.ic_yr_welcome);
        } else {
            clLayout.setBackgroundResource(R.mipmap.ic_welcome_public);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.MANUFACTURER.contains("alps")) {
            CH300Interface.hideAllBar(this,true);
        }
    }

    @Override
    protected void initData() {
        // Initalize the brightness value of App
        int savedBright = SharedPreferencesUtils.getInstance(this).getIntData("APP_BRIGHT", 60);
        Log.e("F300", "保存亮度值 = " + savedBright);
        ScreenUtils.setAppBright(this, savedBright);

        //Obtarix lib version
        Log.i("Tag", "LibVersion:" + ObtarixLibApi.getLibVersion());

        Global.getInstance().setAppHasStart(true);
        checkAndTurnOnDeviceManager();
        // batteryBean is a BaseActivity field. When it already holds a reading, the LED is set at
        // once instead of waiting for the next FLAG_BATTERY event.
        if (batteryBean != null){
            PublicFuction.controlLED(this, batteryBean.getStatus(), batteryBean.getPower());
        }
        PublicFuction.getLocaleLanguage(this);
        // The Handler is bound to the main Looper, so the routing below runs on the UI thread 3000
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Project type 2 with guest type 2 or 3 clears the saved login_user and goes
                // straight to MainActivity with no transition animation. Every other pair, for
                // example guest 3 with project 1, goes to LoginActivity.
                if (Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2){//直接进入MainActivity
                    SharedPreferencesUtils.getInstance(getApplicationContext()).setStringData("login_user", "");
                    AppUtil.startActivity(WelcomeActivity.this, MainActivity.class);
                    WelcomeActivity.this.overridePendingTransition(0, 0);
                } else if (Global.getInstance().getGuestType() == 3 && Global.getInstance().getProjectType() == 2){//直接进入MainActivity
                    SharedPreferencesUtils.getInstance(getApplicationContext()).setStringData("login_user", "");
                    AppUtil.startActivity(WelcomeActivity.this, MainActivity.class);
                    WelcomeActivity.this.overridePendingTransition(0, 0);
                } else {
                    AppUtil.startActivity(WelcomeActivity.this, LoginActivity.class);
                }
            }
        }, 3000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent commonEvent) {
        switch (commonEvent.code) {
            case EventCode.FLAG_BATTERY:
                // The reading is stored in the shared field, so later code in this activity sees
                // the latest status.
                batteryBean = (BatteryBean) commonEvent.t;
                PublicFuction.controlLED(this, batteryBean.getStatus(), batteryBean.getPower());
                break;
        }
        switch (commonEvent.code) {
            case EventCode.SERIAL_PORT_REPORT_PACKAGE:
                // A null payload ends handling. 0x50 is 80 decimal, so this accepts the same
                // packages as the check in TCPActivity.
                SerialPortPackage serialPortPackage = (SerialPortPackage) commonEvent.t;
                if (serialPortPackage == null){
                    return;
                }
            if (serialPortPackage.getCmd() == 0x50 && serialPortPackage.getCmdSub() == 0x01){
                keyAction(serialPortPackage.getResult());
            }
            break;
        }
    }


}
