/*
 * Turns the device's Wi-Fi on or off, lists scanned networks and connects to one with a password.
 * A checkbox drives the radio through WifiConnector and saves its state under WIFI_KEY. Each
 * scan-results broadcast rebuilds the list in WifiReceiver, marks the network whose name matches
 * the current connection, and publishes the connected flag to shared preferences and the event
 * bus. It then queues the next scan three seconds later, so scanning repeats while the switch is
 * on. Typed credentials are held in fields until a scan shows that network connected, then saved,
 * and saved credentials drive one automatic reconnect attempt when nothing is connected.
 */
package com.obtarix.chf300.ui.parameter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.bean.WifiInfo;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.dialog.WifiPasswordDialog;
import com.obtarix.chf300.event.CommonEvent;
import com.dalvevel.fluorescence.lis.WifiConnector;
import com.obtarix.chf300.ui.parameter.adapter.WifiAdapter;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.chf300.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.obtarix.chf300.event.EventCode;

/**
 * WIFI连接
 */
public class WifiFragment extends BaseDialogFragment {

    /**
     * These four views are filled by the generated binding and are null after onDestroyView.
     */
    CheckBox ck_wifi;
    TextView tvCloseTip;
    View viewClose;
    RecyclerView rvReagent;
    /**
     * Replaced by each scan result set; checkName reads the latest one.
     */
    public List<ScanResult> scanResultList = new ArrayList<>();
    private List<WifiInfo> listWifi = new ArrayList<>();

    private WifiManager mainWifi;
    private WifiReceiver receiverWifi;
    private WifiConnector wifiConnector;
    private Unbinder unbinder;
    private WifiAdapter wifiAdapter;
    /**
     * Name and password typed in the password dialog, kept until a scan shows that network
     * connected.
     */
    private String cache_name;
    private String cache_pwd;
    private boolean isInput;// 是否输入密码 区分是用户手动连接还是系统自动连接
    private boolean controlToastNum; // 自动重连只触发一次

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // msg.obj must hold a number or its string form. Code 0 (success) schedules code 2
            // three seconds later, which turns Wi-Fi on and starts a scan so the list refreshes;
            // code 1 only logs.
            switch (Integer.parseInt(msg.obj.toString())) {// wifi状态
                case 1://wifi连接失败
                    Log.i("ads", "Wifi 连接返回失败。。.");
                    break;
                case 0://连接成功
                    Log.i("ads", "Wifi 连接返回成功.。。");
                    // 刷新信息
                    Message message = new Message();
                    message.obj = 2;
                    sendMessageDelayed(message, 3 * 1000);
                    break;
                case 2://打开wifi并扫描
                    wifiConnector.openWifi();
                    wifiConnector.scanWifi();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting_wifi, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        // Arms the single automatic reconnect for this opening of the dialog; it is set after
        // initData, and scan broadcasts arrive later.
        controlToastNum = true;
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) ((double) (ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        // Sized like the width, with integer division first: a 2000-pixel height gives 200 * 8.7 =
        // 1740 pixels.
        params.height = (int) ((double) (ScreenUtils.getScreenHeight(getActivity()) / 10) * 8.7);
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
        super.onStart();
    }

    private void initData() {
        mainWifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiConnector = new WifiConnector(mainWifi,handler);
        receiverWifi = new WifiReceiver();
        // Only scan-result broadcasts reach this receiver, and it stays registered until
        // onDestroyView.
        getActivity().registerReceiver(receiverWifi, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Checking opens Wi-Fi, starts a scan and saves WIFI_KEY as true. Unchecking re-arms the
        // auto reconnect, posts a disconnected event, disconnects and closes Wi-Fi, empties the
        // list, and saves both WIFI_KEY and FLAG_WIFI as false.
        ck_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewStatus(isChecked);
                if (isChecked) {
                    wifiConnector.openWifi();
                    wifiConnector.scanWifi();
                    SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("WIFI_KEY", true);
                } else {
                    controlToastNum = true;
                    EventBus.getDefault().post(new CommonEvent<Boolean>(EventCode.FLAG_WIFI, false));
                    wifiConnector.disconnectWifi();
                    wifiConnector.closeWifi();
                    listWifi.clear();
                    wifiAdapter.notifyDataSetChanged();
                    SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("WIFI_KEY", false);
                    SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("FLAG_WIFI", false);
                }
            }
        });
        boolean b = SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("WIFI_KEY", false);
        viewStatus(b);
        // The listener is attached before this call. If restoring the saved value changes the
        // box's state, the open-and-scan path runs as if the user had tapped it.
        ck_wifi.setChecked(b);

        // The adapter wraps listWifi itself, so the receiver's edits appear after
        // notifyDataSetChanged.
        wifiAdapter = new WifiAdapter(getActivity(), listWifi);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvReagent.setLayoutManager(linearLayoutManager);
        rvReagent.setAdapter(wifiAdapter);
        wifiAdapter.setOnItemClickListener(new WifiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                CommonUtil.buzzer(getActivity());
                // Tapping the connected row asks for confirmation; on OK the saved WIFI_NAME is
                // cleared and Wi-Fi disconnects. Any other row opens the password dialog.
                if (listWifi.get(position).isConnected()) {
                    TwoBtnCommonDialog tipsDialog = new TwoBtnCommonDialog();
                    tipsDialog.showAllowingStateLoss(getFragmentManager(), "tipsDialog");
                    tipsDialog.setContent(getString(R.string.sureToDisconnect));
                    tipsDialog.setDialogInterface(new MyDialogInterface() {
                        @Override
                        public void okListener() {
                            Log.e("WifiFragment", "onReceive: 重置SP中的账号");
                            SharedPreferencesUtils.getInstance(getActivity()).setStringData("WIFI_NAME", "");
                            wifiConnector.disconnectWifi();
                        }

                        @Override
                        public void cancelListener() {

                        }
                    });

                } else {
                    WifiPasswordDialog passwordDialog = new WifiPasswordDialog();
                    passwordDialog.setContent(listWifi.get(position).getName());
                    passwordDialog.showAllowingStateLoss(getFragmentManager(), "passwordDialog");
                    passwordDialog.setOnSurelistener(new WifiPasswordDialog.OnSureListener() {
                        @Override
                        public void onBackInfo(String Name, String Password) {
                            ToastUtil.showToast(getActivity(), R.string.connecting);
                            Log.i("wifi", "Connect Name:" + Name);
                            cache_name = Name;
                            cache_pwd = Password;
                            isInput = true;
                            wifiConnector.connect(Name, Password, WifiConnector.WifiCipherType.WIFICIPHER_WPA);
                        }
                    });
                }
            }
        });
    }

    /**
     * true shows the network list and hides tvCloseTip and viewClose; false does the reverse.
     */
    private void viewStatus(boolean b) {
        if (b) {
            rvReagent.setVisibility(View.VISIBLE);
            tvCloseTip.setVisibility(View.GONE);
            viewClose.setVisibility(View.GONE);
        } else {
            rvReagent.setVisibility(View.GONE);
            tvCloseTip.setVisibility(View.VISIBLE);
            viewClose.setVisibility(View.VISIBLE);
        }
    }

    protected void onClick(View v) {
        // Unlike list taps, there is no double-click check here; the binding's debounce is the
        // only filter.
        CommonUtil.buzzer(getActivity());
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * True when any SSID in the latest scan equals the saved WIFI_NAME, ignoring case.
     */
    public boolean checkName() {
        for (int i = 0; i < scanResultList.size(); i++) {
            if (scanResultList.get(i).SSID.equalsIgnoreCase(SharedPreferencesUtils.getInstance(getActivity()).getStringData("WIFI_NAME", "")))
                return true;
        }
        return false;
    }
    @Override
    public void onDestroyView() {
        // 注销wifi设置广播接收
        getActivity().unregisterReceiver(receiverWifi);
        wifiAdapter = null;
        super.onDestroyView();
        // Pending callbacks are removed so a queued rescan cannot run after wifiConnector is set
        // to null below.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        listWifi = null;
        scanResultList = null;
        receiverWifi = null;
        wifiConnector = null;
        mainWifi = null;
    }

    /**
     * Handles each scan-results broadcast: it rebuilds listWifi, updates the connected flag and
     * keeps the repeat-scan loop going.
     */
    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // With the switch off, the broadcast is ignored and no further scan is queued,
                // which ends the loop.
                if (ck_wifi.isChecked() == false) {
                    return;
                }
                // 得到扫描结果
                scanResultList = wifiConnector.scanResultsWifi();
                // The old list is dropped only after a non-null result, so a failed read leaves
                // the previous rows showing.
                if (scanResultList == null) {
                    return;
                }
                listWifi.clear();//清空列表
                String wifiName = "";
                // wifiName is filled only while connected; a row is marked connected when its SSID
                // equals it.
                if (WifiConnector.isWifiConnect(getActivity())) {
                    wifiName = WifiConnector.getWIFIName(getActivity());
                }
                // 显示Wifi
                boolean isConnect = false;

                for (int i = 0; i < scanResultList.size(); i++) {
                    WifiInfo wifiInfo = new WifiInfo();
                    // Networks with an empty SSID are skipped and get no row.
                    if (TextUtils.isEmpty(scanResultList.get(i).SSID)) {
                    } else {
                        wifiInfo.setName(scanResultList.get(i).SSID);
                        wifiInfo.setConnected(false);
                        wifiInfo.setMac(scanResultList.get(i).BSSID);
                        // The serial number holds the scan timestamp and the signal strength holds
                        // the raw level, both as text.
                        wifiInfo.setSerialNumber(String.valueOf(scanResultList.get(i).timestamp));
                        wifiInfo.setSignalStrength(String.valueOf(scanResultList.get(i).level));
                        if (wifiInfo.getName().equals(wifiName)) {
                            wifiInfo.setConnected(true);
                            wifiInfo.getSignalStrengthLevel();
                            isConnect = true;//界面上有连接的wifi
                            // isInput is true only after a manual password entry. The cached
                            // credentials are saved on the first scan that shows that network
                            // connected, and the flag is then cleared so they are saved once.
                            if (isInput) {
                                Log.e("WifiFragment", "onReceive: 账号密码保存到SP");
                                SharedPreferencesUtils.getInstance(getActivity()).setStringData("WIFI_NAME", cache_name);
                                SharedPreferencesUtils.getInstance(getActivity()).setStringData("WIFI_PWD", cache_pwd);
                                isInput = false;
                            }

                        }
                        listWifi.add(wifiInfo);
                    }

                }
                // FLAG_WIFI is written here and read back just below, so the reconnect branch runs
                // only when no listed network is connected.
                SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("FLAG_WIFI", isConnect);
                EventBus.getDefault().post(new CommonEvent<Boolean>(EventCode.FLAG_WIFI, isConnect));
                wifiAdapter.notifyDataSetChanged();
                //连接wifi
                if (!SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("FLAG_WIFI", false)) {
                    // An auto reconnect needs the saved name in the latest scan, the list visible
                    // (switch on) and controlToastNum still set. The flag is cleared after one
                    // attempt and re-armed only by unchecking the box or reopening the dialog.
                    if (checkName() && rvReagent.getVisibility() == View.VISIBLE) {
                        if (controlToastNum) {
                            ToastUtil.showToast(getActivity(), R.string.connecting);
                            wifiConnector.connect(SharedPreferencesUtils.getInstance(getActivity()).getStringData("WIFI_NAME", ""), SharedPreferencesUtils.getInstance(getActivity()).getStringData("WIFI_PWD", ""), WifiConnector.WifiCipherType.WIFICIPHER_WPA);
                            controlToastNum = false;
                        }
                    }
                }

                // 每3秒重新扫描一次
                handler.postDelayed(new Runnable() {

                    // Runs three seconds after each handled broadcast; the new scan's results come
                    // back as another broadcast, so the cycle repeats while the switch stays on.
                    @Override
                    public void run() {
                        wifiConnector.scanWifi();
                    }
                }, 3 * 1000);
            }
        }
    }

}
