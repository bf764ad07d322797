/*
 * Shows nearby Wi-Fi networks in a fixed table of seven rows, paged with PageUtils, and lets the
 * user switch Wi-Fi on or off, connect with a password, or disconnect. The on/off radio group
 * drives WifiConnector and saves the choice under WIFI_KEY in SharedPreferencesUtils; that saved
 * value picks which button is checked when the view is built. Scan results arrive through
 * WifiReceiver, which rebuilds listWifi and reports the connected network to MainActivity.
 * updateData then copies the current page into the rows. Row clicks read back what updateData
 * wrote, and numeric result codes reach the handler.
 */
package com.dalvevel.fluorescence.Fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.bean.WifiInfo;
import com.dalvevel.fluorescence.lis.WifiConnector;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.PageUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingWifiFragment extends Fragment {

    private WifiManager mainWifi;
    private WifiReceiver receiverWifi;
    /**
     * Number of table rows built once in setViewIncident, and also the page size; the same rows
     * are reused for every page and are never added or removed afterwards.
     */
    private int row = 7;
    private TableLayout tableLayout;
    private Button btnConnect;
    private TextView tvPage;
    private Button btnNext;
    private Button btnPrevious;
    private RadioGroup rbWifiSwitch;
    /**
     * Networks from the latest scan that have a non-empty SSID, in scan order; cleared when Wi-Fi
     * is switched off or a new scan broadcast arrives.
     */
    private List<WifiInfo> listWifi = new ArrayList<>();
    private PageUtils pageUtils = new PageUtils();
    private TextView tvIpAddress;
    private RadioButton rbWifiOn;
    private RadioButton rbWifiOff;
    /**
     * Raw results from the latest scan; replaced on each broadcast and may be null, which the
     * receiver checks before use.
     */
    public List<ScanResult> scanResultList = new ArrayList<>();
    private ScanResult scanRet;
    /**
     * Built in initView with the handler below, whose handleMessage treats 0 and 1 as connect
     * success and failure, per its logs.
     */
    private WifiConnector wifiConnector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_wifi_fragment, container, false);
        // initView must run first, because it creates receiverWifi and wifiConnector, which
        // setViewIncident's listeners and the registration below use.
        initView(view);
        setViewIncident();
        // Registered here and unregistered in onDestroy, so scan broadcasts are handled for the
        // fragment's whole life, including while it is hidden.
        getActivity().registerReceiver(receiverWifi, new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, the switch is set to off when there is no
        // network connection and Wi-Fi is neither enabled nor enabling. Its listener then shuts
        // Wi-Fi down and clears the list.
        if (!hidden) {
            //界面显示还需要判断 Wifi 开关关闭
            if (!NetUtil.isNetworkConnect(getActivity()) && !mainWifi.isWifiEnabled()
                    && mainWifi.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
                Log.i("Ta", "NetUtil.isWifiEnable...........");
                setCloseWifi();
            }
        }
    }

    /**
     * When the off button was not already checked, checking it fires the radio group listener set
     * in setViewIncident, which does the actual shutdown.
     */
    public void setCloseWifi() {
        rbWifiOff.setChecked(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiverWifi);
    }

    private void initView(View view) {
        tableLayout = view.findViewById(R.id.tableLayout);
        btnConnect = view.findViewById(R.id.btnConnect);
        tvPage = view.findViewById(R.id.tvPage);
        btnNext = view.findViewById(R.id.btnNext);
        btnPrevious = view.findViewById(R.id.btnPrevious);
        rbWifiSwitch = view.findViewById(R.id.rbWifiSwitch);
        tvIpAddress = view.findViewById(R.id.tvIpAddress);
        rbWifiOn = view.findViewById(R.id.rbWifiOn);
        rbWifiOff = view.findViewById(R.id.rbWifiOff);
        // Taken from the application context rather than from the activity.
        mainWifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        receiverWifi = new WifiReceiver();
        wifiConnector = new WifiConnector(mainWifi,handler);

    }

    /**
     * The checked-change listener is attached before the saved WIFI_KEY state is applied, so
     * checking the stored button runs its on or off branch when the view is created.
     */
    private void setViewIncident() {
        for (int i = 0; i < row; i++) {
            // Rows are inflated without a parent, and each click handler captures its own
            // tableRow.
            final View tableRow = LayoutInflater.from(getActivity()).inflate(R.layout.setting_wifi_fragment_item, null);
            tableRow.setOnClickListener(new MyOnClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    // A row gets a tag only when updateData fills it, so rows that were never
                    // filled are ignored; rows blanked later keep their old tag and rely on the
                    // empty-name check below.
                    if (tableRow.getTag() == null) {
                        return;
                    }
                    // Unhighlights every row first, so only the clicked row shows the selection
                    // colour.
                    clearnBackground();
                    TextView tvMac = tableRow.findViewById(R.id.tvMac);
                    TextView tvNetWorkName = tableRow.findViewById(R.id.tvNetWorkName);
                    TextView tvStatus = tableRow.findViewById(R.id.tvStatus);
                    tvMac.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selectRow));
                    tvNetWorkName.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selectRow));
                    tvStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selectRow));

                    // Connection state is read back from the status text that updateData wrote,
                    // not queried from WifiConnector.
                    if (tvStatus.getText().toString().equals(getString(R.string.connected))) {
                        MyDialog.show(getActivity(), tvNetWorkName.getText().toString() + ":" + getString(R.string.sureToDisconnect), new MyDialogInterface() {
                            @Override
                            public void okListener() {
                                wifiConnector.disconnectWifi();
                            }

                            @Override
                            public void cancelListener() {
                            }
                        });
                    } else {
                        // Rows blanked by updateData have an empty name and open no dialog.
                        if (!TextUtils.isEmpty(tvNetWorkName.getText().toString())) {
                            showPasswordDialog(tvNetWorkName.getText().toString());
                        }
                    }
                }
            });
            tableLayout.addView(tableRow);
        }
        // Page numbers start at 1; updateData turns page n into the list offset (n-1)*7.
        pageUtils.setPageSize(row);
        pageUtils.setPageNow(1);
        btnConnect.setOnClickListener(listener);
        btnPrevious.setOnClickListener(listener);
        btnNext.setOnClickListener(listener);

        rbWifiSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbWifiOn:
                        ToastUtils.show(getActivity(),getString(R.string.scanWifi));
                        // Switching on only starts a scan; the list is filled later by
                        // WifiReceiver when results arrive, not here.
                        wifiConnector.openWifi();
                        wifiConnector.scanWifi();
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("WIFI_KEY", true);
                        break;
                    case R.id.rbWifiOff:
                        wifiConnector.disconnectWifi();
                        wifiConnector.closeWifi();
                        listWifi.clear();
                        pageUtils.setTotalSize(listWifi.size());
                        pageUtils.setPageNow(1);
                        // Passing true makes updateData render straight away even though begin 0
                        // is not below the empty list's size, so all seven rows are blanked.
                        updateData(true);
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("WIFI_KEY", false);
                        ((MainActivity)getActivity()).closeWifi();
                        break;
                    default:
                        break;

                }
            }
        });
        // The default is false, so with no saved value Wi-Fi starts in the off state.
        if (SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("WIFI_KEY", false)) {
            rbWifiOn.setChecked(true);
        } else {
            rbWifiOff.setChecked(true);
        }


    }

    /**
     * 清除背景色
     */
    private void clearnBackground() {
        // Resets the three text cells of every row to white; it runs before a row is highlighted
        // and on every redraw.
        for (int j = 0; j < tableLayout.getChildCount(); j++) {
            View view1 = tableLayout.getChildAt(j);
            TextView tvMac = view1.findViewById(R.id.tvMac);
            TextView tvNetWorkName = view1.findViewById(R.id.tvNetWorkName);
            TextView tvStatus = view1.findViewById(R.id.tvStatus);
            tvMac.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvNetWorkName.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }


    /**
     * Asks for the password of the named network; confirming connects with the trimmed text and
     * always passes the WPA cipher type, while cancelling just dismisses the dialog.
     */
    private void showPasswordDialog(final String name) {
        View view = View.inflate(getActivity(), R.layout.wifi_set, null);
        final AlertDialog budiler = new AlertDialog.Builder(getActivity()).create();
        budiler.setView(view);
        budiler.setCancelable(true);
        budiler.show();
        // A fixed window size of 620 by 350 is applied after show.
        WindowManager.LayoutParams attr = budiler.getWindow().getAttributes();
        attr.width = 620;
        attr.height = 350;
        budiler.getWindow().setAttributes(attr);
        ColorButton btnSure = view.findViewById(R.id.btnSure);
        ColorButton btnCancel = view.findViewById(R.id.btnCancel);
        TextView tvName = view.findViewById(R.id.tvName);
        final EditText etPassword = view.findViewById(R.id.etPassword);
        tvName.setText(name);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                budiler.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToastUtils.show(getActivity(),getString(R.string.connecting));
                String passWord = etPassword.getText().toString().trim();
                Log.e("ads", "Connect Name:" + name);
                wifiConnector.connect(name, passWord, WifiConnector.WifiCipherType.WIFICIPHER_WPA);
                budiler.dismiss();

            }
        });
    }


    /**
     * Moves back one page only if PageUtils reports one; passing false keeps updateData's
     * out-of-range page reset active.
     */
    private void goPrevPage() {
        if (pageUtils.isHasPrev()) {
            pageUtils.setPageNow(pageUtils.getPageNow() - 1);
            updateData(false);
        }
    }


    /**
     * Example: with 10 networks, going from page 1 to page 2 shows the entries at offsets 7 to 9.
     */
    private void goNextPage() {
        if (pageUtils.isHasNext()) {
            pageUtils.setPageNow(pageUtils.getPageNow() + 1);
            updateData(false);
        }

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnPrevious:
                    goPrevPage();
                    break;
                case R.id.btnNext:
                    goNextPage();
                    break;
                case R.id.btnConnect:
                    // The connect button only logs the current network name; connecting happens
                    // through a row click.
                    Log.i("W", "=======WifiConnector:" + WifiConnector.getWIFIName(getActivity()));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Receives result codes as msg.obj. Codes 0 and 1 are only logged, except that on hardware
     * whose name contains icoolv3 a 0 also schedules code 2 one second later. Code 2 reopens Wi-Fi
     * and scans again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The code is parsed from obj's text, so both a String and a boxed Integer such as
            // msg2's work.
            int result = Integer.parseInt(msg.obj.toString());
            switch (result) {
                case 0:
                    Log.e("ads", "Wifi 连接返回成功.。。");
                    if(Build.HARDWARE.contains("icoolv3")){
                        Message msg2 = new Message();
                        // Code 2 is handled below by reopening Wi-Fi and scanning again.
                        msg2.obj = 2;
                        sendMessageDelayed(msg2, 1 * 1000);
                    }
                    break;
                case 1:
                    Log.i("ads", "Wifi 连接返回失败。。.");
                    break;
                case 2:
                    wifiConnector.openWifi();
                    wifiConnector.scanWifi();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };



    /**
     * 更新wifi数据
     */
    private void updateData(boolean isCloseWifi) {
        // Example with page size 7: page 2 gives begin 7; with 10 networks, 7+7 is not below 10,
        // so the rows show entries 7 to 9 and the last four rows are blanked further down.
        int begin = (pageUtils.getPageNow() - 1) * pageUtils.getPageSize();
        List<WifiInfo> listRet = new ArrayList<>();
        // A page past the end, for example page 2 after a rescan finds 5 networks (begin 7 >= 5),
        // is reset to page 1 and drawn again; the close path skips this check so an empty list
        // still renders.
        if (!isCloseWifi && begin >= listWifi.size()) {
            pageUtils.setTotalSize(listWifi.size());
            pageUtils.setPageNow(1);
            updateData(isCloseWifi);
        } else {
            clearnBackground();
            if (begin >= 0) {
                if (begin + pageUtils.getPageSize() < listWifi.size()) {
                    listRet = listWifi.subList(begin, begin + pageUtils.getPageSize());
                } else {
                    listRet = listWifi.subList(begin, listWifi.size());
                }
            }
            if (pageUtils.getPageNow() >= 0) {
                // Shown as current over total, for example 2/2.
                tvPage.setText(pageUtils.getPageNow() + "/" + pageUtils.getPageTotal());
            }
            // Cleared first and refilled only when a row on this page is the connected network, so
            // the IP shows only on that network's page.
            tvIpAddress.setText("");
            for (int i = 0; i < listRet.size(); i++) {
                View view = tableLayout.getChildAt(i);
                TextView tvMac = view.findViewById(R.id.tvMac);
                ImageView ivSignalLevel = view.findViewById(R.id.ivSignalLevel);
                TextView tvNetWorkName = view.findViewById(R.id.tvNetWorkName);
                TextView tvStatus = view.findViewById(R.id.tvStatus);
                tvMac.setText(listRet.get(i).getMac());
                int level = listRet.get(i).getSignalStrengthLevel();
                // Level 1 and any unlisted level use wifi3, level 2 uses wifi2, and level 3 uses
                // wifi1.
                switch (level) {
                    case 1:
                        ivSignalLevel.setImageResource(R.drawable.wifi3);
                        break;
                    case 2:
                        ivSignalLevel.setImageResource(R.drawable.wifi2);
                        break;
                    case 3:
                        ivSignalLevel.setImageResource(R.drawable.wifi1);
                        break;
                    default:
                        ivSignalLevel.setImageResource(R.drawable.wifi3);
                        break;
                }
                // The tag marks the row as filled for the click handler; its value is the signal
                // level as text.
                view.setTag(String.valueOf(level));
                tvNetWorkName.setText(listRet.get(i).getName());
                // Status text and colour are reset for every row because rows are reused across
                // pages.
                tvStatus.setText(getString(R.string.unConnected));
                ivSignalLevel.setVisibility(View.VISIBLE);
                tvStatus.setTextColor(0xff133447);
                if (listRet.get(i).isConnected()) {
                    tvStatus.setText(getString(R.string.connected));
                    tvStatus.setTextColor(Color.RED);
                    tvIpAddress.setText(WifiConnector.getIP(getActivity()));
                }
            }
            // Rows beyond this page's entries are blanked and their icons hidden, but they keep
            // any tag set earlier.
            if (listRet.size() < tableLayout.getChildCount()) {
                for (int i = listRet.size(); i < tableLayout.getChildCount(); i++) {
                    View view = tableLayout.getChildAt(i);
                    TextView tvMac = view.findViewById(R.id.tvMac);
                    ImageView ivSignalLevel = view.findViewById(R.id.ivSignalLevel);
                    TextView tvNetWorkName = view.findViewById(R.id.tvNetWorkName);
                    TextView tvStatus = view.findViewById(R.id.tvStatus);
                    tvMac.setText("");
                    tvNetWorkName.setText("");
                    ivSignalLevel.setVisibility(View.INVISIBLE);
                    tvStatus.setText("");
                    tvStatus.setTextColor(0xff133447);
                }
            }


        }
    }

    /**
     * Rebuilds listWifi from each scan-results broadcast while the on button is checked. It marks
     * entries whose SSID equals the connected network's name and redraws the current page.
     */
    class WifiReceiver extends BroadcastReceiver {

        // Called when Wi-Fi scan results are available
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equals(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                if (rbWifiOff.isChecked()) {
                    return;
                }

                // scanWifi is called again on every result broadcast, before the results are read.
                wifiConnector.scanWifi();
                scanResultList = wifiConnector.scanResultsWifi();
                listWifi.clear();
                if(scanResultList != null) {
                    // Stays empty when there is no connection; empty SSIDs are skipped below, so
                    // in that case no entry is marked connected.
                    String connectedName = "";
                    if (WifiConnector.isWifiConnect(getActivity())) {
                        connectedName = WifiConnector.getWIFIName(getActivity());
                    }
                    boolean result = false;
                    int level = 0;
                    for (int i = 0; i < scanResultList.size(); i++) {
                        WifiInfo info = new WifiInfo();
                        if (!TextUtils.isEmpty(scanResultList.get(i).SSID)) {
                            info.setName(scanResultList.get(i).SSID);
                            info.setConnected(false);
                            info.setMac(scanResultList.get(i).BSSID);
                            info.setSerialNumber(String.valueOf(scanResultList.get(i).timestamp));
                            info.setSignalStrength(String.valueOf(scanResultList.get(i).level));
                            // Matching is by name only: if several access points share the
                            // connected SSID, all of them are marked, and level comes from the
                            // last one.
                            if (info.getName().equals(connectedName)) {
                                info.setConnected(true);
                                level = info.getSignalStrengthLevel();
                                result = true;
                            }
                            listWifi.add(info);
                        }
                    }
                    ((MainActivity)getActivity()).setUpWifi(result,level);
                }
                // The total is updated even for an empty scan, but the table is redrawn only when
                // at least one named network was found; otherwise the previous rows stay on
                // screen.
                pageUtils.setTotalSize(listWifi.size());
                if (listWifi.size() != 0)
                    updateData(false);

            }
        }
    }


}
