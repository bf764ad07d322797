/*
 * Shows the system menu screen: a status bar with clock, Wi-Fi, LIS and battery icons, and a
 * three-column grid of function tiles. initData fills the bar, starts a once-a-second clock loop
 * and builds the tile list. Which tiles appear, and in what order, depends on guest and project
 * type from Global, the system password, and the logged-in user's mode from the database.
 * SystemAdapter acts on taps by position, so both must agree on order. Events delivered to onEvent
 * on the main thread refresh the status icons, and onDestroy ends the clock loop.
 */
package com.obtarix.chf300.ui.system;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevia.CH300Interface;
import com.obtarix.chf300.MainActivity;
import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.bean.BatteryBean;
import com.obtarix.chf300.bean.ItemBean;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.util.AppUtil;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import com.obtarix.chf300.event.EventCode;

public class SystemActivity extends BaseActivity {

    /**
     * These views are set by SystemActivity_ViewBinding and reset to null by its unbind, so they
     * are usable only between those two points.
     */
    @BindView(R.id.tvNarTime)
    TextView tvNarTime;
    @BindView(R.id.ivWifi)
    ImageView ivWifi;
    @BindView(R.id.ivLis)
    ImageView ivLis;
    @BindView(R.id.ivBattery)
    ImageView ivBattery;
    @BindView(R.id.tvBarTitle)
    TextView tvBarTitle;
    @BindView(R.id.rvSystem)
    RecyclerView rvSystem;
    @BindView(R.id.ivCharging)
    ImageView ivCharging;

    /**
     * Handed by reference to SystemAdapter; its order is the key the adapter uses to decide what
     * each tap opens.
     */
    private List<ItemBean> itemBeans;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_system;
    }

    @Override
    protected void initView() {
        // Three columns, so the largest list built below, ten tiles, lays out as three full rows
        // plus one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvSystem.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Case-sensitive substring match on the manufacturer; on other devices the bars are left
        // alone. This runs on every resume, not only at creation.
        if (Build.MANUFACTURER.contains("alps")){
            CH300Interface.hideAllBar(this, true);
        }
    }

    /**
     * Formats the current time and hands it to handler as message 100, so the text view is only
     * touched on the handler's thread even when this runs on the worker thread.
     */
    private void GetTime() {
        String s = DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss");
        Message message = handler.obtainMessage(100);
        message.obj = s;
        handler.sendMessage(message);
    }

    /**
     * Created during activity construction with no explicit Looper, so it is tied to the main
     * thread's looper; every clock update and every reposted tick runs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == 100) {
                //处理回送过来的数据
                String time = message.obj.toString();
                tvNarTime.setText(time);
                // Checked on every one-second tick, so brightness is reset on each tick for as
                // long as getSixTimes returns that value.
                if (DateUtils.getSixTimes().equals("18:00")) {
                    ScreenUtils.setNormalBright(SystemActivity.this);
                }
            }
        }
    };

    @Override
    protected void initData() {
        initWifi(ivWifi);
        // The clock is set at once so the bar is not blank before the first tick. The thread
        // started next runs only the first tick; that tick posts the runnable to handler, so later
        // ticks run on the main thread about 1000 ms apart.
        tvNarTime.setText(DateUtils.getSysTime());
        //线程
        new Thread(runnable).start();
        PublicFuction.showLISIcon(this, ivLis);
        PublicFuction.showBattery(ivBattery, ivCharging, this);
        tvBarTitle.setText(R.string.system);
        // The list must exist before the adapter is built, since the adapter keeps this same
        // reference and sizes itself from it.
        initItemBeans();
        SystemAdapter systemAdapter = new SystemAdapter(this, itemBeans);
        rvSystem.setAdapter(systemAdapter);
    }

    private void initItemBeans() {
        // User mode is looked up by the name saved at login; lower modes unlock more tiles below.
        String currentUser = SharedPreferencesUtils.getInstance(this).getStringData("login_user", "");
        int aut = DBManager.getInstance(this).queryUserModeByName(currentUser);

        // Tiles are appended, not replaced, so this must run once per list or every tile would
        // appear twice.
        if (itemBeans == null) {
            itemBeans = new ArrayList<>();
        }
        ItemBean software = new ItemBean();
        software.setName(getString(R.string.software_title));
        software.setSrcId(R.drawable.ic_software_selector);
        itemBeans.add(software);

        ItemBean firm = new ItemBean();
        firm.setName(getString(R.string.firmUpdate1));
        firm.setSrcId(R.drawable.ic_firm_selector);
        itemBeans.add(firm);

        // Guest type 2 with project type 2 drops the parameters tile, so every later tile sits one
        // position lower than in the other branches; SystemAdapter.showFragment keeps a separate
        // table for that case.
        if (!(Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2)) {
            ItemBean paramters = new ItemBean();
            paramters.setName(getString(R.string.item_parameters));
            paramters.setSrcId(R.drawable.ic_item_selector);
            itemBeans.add(paramters);
        }

        // For project type 2 with guest type 2 or 3, the extra tiles depend only on the system
        // password, not on user mode; with neither accepted password only the earlier tiles are
        // shown.
        if ((Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2)
                || (Global.getInstance().getGuestType() == 3 && Global.getInstance().getProjectType() == 2)) {
            // The literals are compared first, so a null password fails both tests and never
            // reaches the getSystemPwd().equals call inside.
            if ("china".equalsIgnoreCase(Global.getInstance().getSystemPwd())
                    || "666666".equals(Global.getInstance().getSystemPwd())) {

                ItemBean logout = new ItemBean();
                logout.setName(getString(R.string.logout));
                logout.setSrcId(R.drawable.ic_logout_selector);
                itemBeans.add(logout);

                ItemBean checkr = new ItemBean();
                checkr.setName(getString(R.string.rd_title));
                checkr.setSrcId(R.drawable.ic_rd_selector);
                itemBeans.add(checkr);

                ItemBean sn = new ItemBean();
                sn.setName(getString(R.string.sn1));
                sn.setSrcId(R.drawable.ic_sn_selector);
                itemBeans.add(sn);
                // Only "china" reaches the advanced tile here; "666666" gets the device/ID
                // chip/calibration/checkout set.
                if (Global.getInstance().getSystemPwd().equals("china")) {
                    ItemBean advanced = new ItemBean();
                    advanced.setName(getString(R.string.advanced_title));
                    advanced.setSrcId(R.drawable.ic_advanced_selector);
                    itemBeans.add(advanced);
                } else {
                    ItemBean device = new ItemBean();
                    device.setName(getString(R.string.deviceInfo1));
                    device.setSrcId(R.drawable.ic_device_selector);
                    itemBeans.add(device);

                    ItemBean idChip = new ItemBean();
                    idChip.setName(getString(R.string.IDChip_title));
                    idChip.setSrcId(R.drawable.ic_idchip_selector);
                    itemBeans.add(idChip);

                    ItemBean calibration = new ItemBean();
                    calibration.setName(getString(R.string.factory_title));
                    calibration.setSrcId(R.drawable.ic_advanced_selector);
                    itemBeans.add(calibration);

                    ItemBean checkout = new ItemBean();
                    checkout.setName(getString(R.string.checkout));
                    checkout.setSrcId(R.drawable.ic_checkout_selector);
                    itemBeans.add(checkout);
                }
            }
        } else {
            // All other combinations get logout, then gate further tiles on user mode. Mode 0 (or
            // below) adds six more, for ten in total. Mode 1 adds rd and SN, plus advanced when
            // guest type is not 2. Mode 2 or above stops at four tiles.
            ItemBean logout = new ItemBean();
            logout.setName(getString(R.string.logout));
            logout.setSrcId(R.drawable.ic_logout_selector);
            itemBeans.add(logout);

            if (aut < 2) {
                ItemBean checkr = new ItemBean();
                checkr.setName(getString(R.string.rd_title));
                checkr.setSrcId(R.drawable.ic_rd_selector);
                itemBeans.add(checkr);

                ItemBean sn = new ItemBean();
                sn.setName(getString(R.string.sn1));
                sn.setSrcId(R.drawable.ic_sn_selector);
                itemBeans.add(sn);
                if (aut < 1) {
                    ItemBean device = new ItemBean();
                    device.setName(getString(R.string.deviceInfo1));
                    device.setSrcId(R.drawable.ic_device_selector);
                    itemBeans.add(device);

                    ItemBean idChip = new ItemBean();
                    idChip.setName(getString(R.string.IDChip_title));
                    idChip.setSrcId(R.drawable.ic_idchip_selector);
                    itemBeans.add(idChip);

                    ItemBean calibration = new ItemBean();
                    calibration.setName(getString(R.string.factory_title));
                    calibration.setSrcId(R.drawable.ic_advanced_selector);
                    itemBeans.add(calibration);

                    ItemBean checkout = new ItemBean();
                    checkout.setName(getString(R.string.checkout));
                    checkout.setSrcId(R.drawable.ic_checkout_selector);
                    itemBeans.add(checkout);
                }
                // Inside the mode-below-2 branch, aut > 0 means mode 1 exactly, so advanced lands
                // at position 6, which the adapter opens as the second advanced panel for mode 1.
                if (!(Global.getInstance().getGuestType() == 2) && aut > 0) {
                    ItemBean advanced = new ItemBean();
                    advanced.setName(getString(R.string.advanced_title));
                    advanced.setSrcId(R.drawable.ic_advanced_selector);
                    itemBeans.add(advanced);
                }
            }
        }
    }

    /**
     * Each run sends one time update and reposts itself to handler, forming the clock loop that
     * removeCallbacksAndMessages in onDestroy stops.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            GetTime();
            handler.postDelayed(runnable, 1000);
        }
    };

    /**
     * Reached for ivHome through the binding's debouncing listener; beeps before going to
     * MainActivity.
     */
    protected void OnClick(View v) {
        CommonUtil.buzzer(this);
        switch (v.getId()) {
            case R.id.ivHome:
                AppUtil.startActivity(this, MainActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        // Code 15 refreshes the LIS icon, and code 11 carries a BatteryBean, kept for the aging
        // test's low-battery check, and also refreshes Wi-Fi. Code 2 carries a serial packet, and
        // only cmd 80 with sub 1 is forwarded as a key action.
        if (event.code == EventCode.FLAG_LIS) {
            PublicFuction.showLISIcon(this, ivLis);
        }
        if (event.code == EventCode.FLAG_BATTERY) {
            batteryBean = (BatteryBean) event.t;
            PublicFuction.showBattery(batteryBean, ivBattery, ivCharging, this);
            initWifi(ivWifi);
        }
        if (event.code == EventCode.SERIAL_PORT_REPORT_PACKAGE) {
            SerialPortPackage serialPortPackage = (SerialPortPackage) event.t;
            // A null payload is skipped; any other cmd/sub pair is ignored here.
            if (serialPortPackage!=null) {
                if (serialPortPackage.getCmd() == 80 && serialPortPackage.getCmdSub() == 1) {
                    keyAction(serialPortPackage.getResult());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the reposted runnable and any queued time messages before teardown, so the loop
        // does not keep running and touching tvNarTime after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
