/*
 * Home screen showing a 2-column grid of four entries through MainAdapter, with a status bar for
 * time, Wi-Fi, LIS and battery. initData seeds the clock and starts a self-reposting runnable that
 * sends the formatted time to handler about once per second. handler updates tvNarTime on the main
 * thread. onResume hides the system bars on "alps" devices, refreshes Wi-Fi and starts the battery
 * timer when no battery data is held. onEvent updates the icons and forwards serial key packets.
 * onDestroy clears handler, which ends the clock loop.
 */
package com.obtarix.chf300;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evmevia.CH300Interface;
import com.obtarix.chf300.Thread.BatteryTimer;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.bean.BatteryBean;
import com.obtarix.chf300.bean.ItemBean;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.ui.main.MainAdapter;
import com.obtarix.chf300.util.AppManager;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.Global;
import com.dalvevel.fluorescence.util.NetUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import given.obtarix.api.ObtarixLibApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obtarix.chf300.event.EventCode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvNarTime)
    TextView tvNarTime;
    @BindView(R.id.ivWifi)
    ImageView ivWifi;
    @BindView(R.id.ivLis)
    ImageView ivLis;
    @BindView(R.id.tvBarTitle)
    TextView tvBarTitle;
    @BindView(R.id.ivBattery)
    ImageView ivBattery;
    @BindView(R.id.ivHome)
    ImageView ivHome;
    @BindView(R.id.rvMain)
    RecyclerView recyclerView;
    @BindView(R.id.ivFooter)
    ImageView ivFooter;
    @BindView(R.id.ivCharging)
    ImageView ivCharging;

    private List<ItemBean> itemBeans;

    @Override
    protected void initView() {
        // Logs the native library version string once at view setup.
        Log.i("Tag", "LibVersion:" + ObtarixLibApi.getLibVersion());
        tvBarTitle.setText(R.string.header);
        tvVersion.append(Global.getInstance().getFull_Version());
        ivHome.setVisibility(View.GONE);
        // Two columns with the four entries from initItemBeans give a 2-by-2 grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Guest type 2 shows the version text and its own footer. The other types hide the version
        // and choose the footer from replace-logo.
        if (Global.getInstance().getGuestType() == 2) {
            tvVersion.setVisibility(View.VISIBLE);
            ivFooter.setImageResource(R.mipmap.ic_foot_yr);
        } else {
            tvVersion.setVisibility(View.GONE);
            if (Global.getInstance().getGuestType() == 0 && Global.getInstance().isReplaceLogo()) {
                ivFooter.setImageResource(R.mipmap.ic_lumi);
            } else {
                ivFooter.setImageResource(R.mipmap.ic_footer_home);
            }
        }
        // WIFI_KEY records the connection state only when the view is set up; later changes go
        // through initWifi instead.
        if (NetUtil.isNetworkConnect(this)) {
            SharedPreferencesUtils.getInstance(this).setBooleanData("WIFI_KEY", true);
        } else {
            SharedPreferencesUtils.getInstance(this).setBooleanData("WIFI_KEY", false);
        }
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs there and may touch tvNarTime. Message code 100 carries the time string in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    String timeText = msg.obj.toString();
                    tvNarTime.setText(timeText);
                    // The brightness reset runs on every tick for which getSixTimes returns
                    // "18:00".
                    if (DateUtils.getSixTimes().equals("18:00")) {
                        ScreenUtils.setNormalBright(MainActivity.this);
                    }
                    break;
            }
        }
    };
    /**
     * The first run happens on the thread started in initData. Each run reposts itself to handler
     * with a 1000 ms delay, so every later run is on handler's thread. The loop continues until
     * onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            GetTime();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The time goes out as a message instead of setting text directly, because the first call
     * comes from a background thread.
     */
    private void GetTime() {
        String dateString = DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss");
        Message msg = handler.obtainMessage(100);
        msg.obj = dateString;
        handler.sendMessage(msg);
    }

    @Override
    protected void initData() {
        ScreenUtils.getAndroiodScreenProperty(this);
        // The clock is filled at once so the bar is not empty before the first tick.
        tvNarTime.setText(DateUtils.getSysTime());
        new Thread(runnable).start();
        PublicFuction.getLocaleLanguage(this);
        PublicFuction.showLISIcon(this, ivLis);
        // This overload draws the initial battery icons without a report; onEvent uses the
        // overload that takes a BatteryBean.
        PublicFuction.showBattery(ivBattery, ivCharging, this);
        initItemBeans();
        MainAdapter mainAdapter = new MainAdapter(this, itemBeans);
        recyclerView.setAdapter(mainAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.MANUFACTURER.contains(MyApplication.YISAN)) {
            CH300Interface.hideAllBar(this, true);
        }
        initWifi(ivWifi);
        // The timer starts only while the inherited batteryBean is null; the onEvent in this class
        // keeps its report in a local variable and does not set that field.
        if (batteryBean == null) {
            BatteryTimer.getInstance().startBatteryTimer();
        }
    }

    /**
     * Entries are appended without clearing, so a second call would list each one twice. Grid
     * order is test, data, then an entry with the setting string and system icon, then one with
     * the system string and setting icon.
     */
    private void initItemBeans() {
        if (itemBeans == null) {
            itemBeans = new ArrayList<>();
        }
        ItemBean testItem = new ItemBean();
        testItem.setName(getString(R.string.test));
        testItem.setSrcId(R.drawable.ic_test_selector);
        itemBeans.add(testItem);
        ItemBean dataItem = new ItemBean();
        dataItem.setName(getString(R.string.data));
        dataItem.setSrcId(R.drawable.ic_data_selector);
        itemBeans.add(dataItem);
        ItemBean systemItem = new ItemBean();
        systemItem.setName(getString(R.string.setting));
        systemItem.setSrcId(R.drawable.ic_system_selector);
        itemBeans.add(systemItem);
        ItemBean settingItem = new ItemBean();
        settingItem.setName(getString(R.string.system));
        settingItem.setSrcId(R.drawable.ic_setting_selector);
        itemBeans.add(settingItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        if (event.code == EventCode.FLAG_LIS) {
            PublicFuction.showLISIcon(this, ivLis);
        }
        if (event.code == EventCode.FLAG_BATTERY) {
            BatteryBean batteryBean = (BatteryBean) event.t;
            PublicFuction.showBattery(batteryBean, ivBattery, ivCharging, this);
            // Wi-Fi is refreshed on every battery report, which keeps its icon current between
            // onResume calls.
            initWifi(ivWifi);
        }
        if (event.code == EventCode.SERIAL_PORT_REPORT_PACKAGE) {
            SerialPortPackage serialPortPackage = (SerialPortPackage) event.t;
            if (null != serialPortPackage && serialPortPackage.getCmd() == 0x50 && serialPortPackage.getCmdSub() == 0x01) {
                keyAction(serialPortPackage.getResult());
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message, which stops the one-second
        // clock loop and any queued text updates after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
