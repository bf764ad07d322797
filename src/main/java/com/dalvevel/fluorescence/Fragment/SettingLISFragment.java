/*
 * Edits the settings for the LIS link: a four-part IPv4 address, a port, a protocol mode (HL7 or
 * TCP) and an on/off switch, all kept in SharedPreferencesUtils under the keys IP_LIS, IP_port,
 * LIS_HL7_MODE and LIS_SWITCH. initData copies the stored values into the widgets and shows the
 * device's eth0 and Wi-Fi MAC addresses; it reruns when the fragment is shown again, after Sure
 * and on Cancel. Sure and Test Connection both check the fields and save them, then Sure stops the
 * LISThread instance while Test Connection runs its testConnection on a worker thread. One Handler
 * brings the test result back to the UI thread and also maps LISThread's on/off messages to
 * MainActivity.setUpLisServer.
 */
package com.dalvevel.fluorescence.Fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.LISThread;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class SettingLISFragment extends Fragment {

    private EditText etIP1, etIP2, etIP3, etIP4, etPort;
    private RadioButton rbTCP, rbHL7, rbOn, rbOff;
    private ColorButton btnSure, btnCancel, btnTestConnection;
    private RadioGroup rgSwitch, rgLISMode;
    private TextView tvMAC;

    /**
     * The order matters: initView must fill the fields before anything uses them, and listeners
     * are attached before initData, so the setChecked calls in initData fire the radio-group
     * listeners and write the just-loaded values back to preferences unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lis_setting_fragment, container, false);
        initView(view);
        setViewIncident();
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, so any unsaved edits left in the fields
        // are replaced by the stored values.
        if (!hidden) {
            initData();
        }
    }

    private void initView(View view) {
        etIP1 = (EditText) view.findViewById(R.id.etIP1);
        etIP2 = (EditText) view.findViewById(R.id.etIP2);
        etIP3 = (EditText) view.findViewById(R.id.etIP3);
        etIP4 = (EditText) view.findViewById(R.id.etIP4);
        etPort = (EditText) view.findViewById(R.id.etPort);
        rbTCP = (RadioButton) view.findViewById(R.id.rbTCP);
        rbHL7 = (RadioButton) view.findViewById(R.id.rbHL7);
        rbOn = (RadioButton) view.findViewById(R.id.rbOn);
        rbOff = (RadioButton) view.findViewById(R.id.rbOff);
        btnSure = (ColorButton) view.findViewById(R.id.btnSure);
        btnCancel = (ColorButton) view.findViewById(R.id.btnCancel);
        rgSwitch = (RadioGroup) view.findViewById(R.id.rgSwitch);
        rgLISMode = (RadioGroup) view.findViewById(R.id.rgLISMode);
        btnTestConnection = (ColorButton) view.findViewById(R.id.btnTestConnection);
        tvMAC = (TextView) view.findViewById(R.id.tvMAC);
        // Soft type 1 relabels both the page title and the server label with the server_setting
        // string; other types keep the layout's text.
        if (Global.getInstance().getSoftType() == 1) {
            ((TextView) view.findViewById(R.id.tvLISSetting)).setText(getString(R.string.server_setting));
            ((TextView) view.findViewById(R.id.tvServer)).setText(getString(R.string.server_setting));
        }
    }


    private void initData() {
        String strIP = SharedPreferencesUtils.getInstance(getContext()).getStringData("IP_LIS", "192.168.0.66");
        String[] strArray = strIP.split("\\.");
        String strPort = SharedPreferencesUtils.getInstance(getContext()).getStringData("IP_port", "50000");
        boolean isHL7 = SharedPreferencesUtils.getInstance(getContext()).getBooleanData("LIS_HL7_MODE", true);
        boolean isOpenLIS = SharedPreferencesUtils.getInstance(getContext()).getBooleanData("LIS_SWITCH", false);

        etIP1.setText(strArray[0]);
        etIP2.setText(strArray[1]);
        etIP3.setText(strArray[2]);
        etIP4.setText(strArray[3]);
        etPort.setText(strPort);
        // Exactly one button of each radio group is checked here, so the mode group and the switch
        // group always show a stored choice.
        if (isHL7) {
            rbHL7.setChecked(true);
        } else {
            rbTCP.setChecked(true);
        }

        if (isOpenLIS) {
            rbOn.setChecked(true);
        } else {
            rbOff.setChecked(true);
        }

        String strMacEther = getEthertMacAddress();
        String strMacWifi = getWIFIMacAddress();
        // With both addresses the label reads " Eth0:<eth>    WLAN0:<wifi>"; with only Wi-Fi it
        // shows the Wi-Fi address alone; with only eth0 it shows that address unchanged.
        if (!TextUtils.isEmpty(strMacEther) && !TextUtils.isEmpty(strMacWifi)) {
            strMacEther = " Eth0:" + strMacEther + "    WLAN0:" + strMacWifi;
        } else if (TextUtils.isEmpty(strMacEther)) {
            strMacEther = strMacWifi;
        }
        tvMAC.setText(strMacEther);
    }


    /**
     * 获取有线网MAC地址
     */
    private String getEthertMacAddress() {
        try {
            // Scans every network interface for one named eth0, ignoring case, and returns as soon
            // as the first match is handled; null is returned if none matches.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("eth0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                // An eth0 interface with no hardware address ends the search with null.
                if (macBytes == null) {
                    return null;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // For a byte, %02X prints the unsigned value as two hex digits, so -85 prints
                    // "AB" and 5 prints "05", each followed by a colon.
                    res1.append(String.format("%02X:", b));
                }

                // Drops the trailing colon, turning "00:1A:" into "00:1A"; the length check keeps
                // an empty address from failing.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception ex) {
            // Any failure while listing interfaces is only logged, and the method falls through to
            // return null.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 获取无线网MAC地址
     */
    private String getWIFIMacAddress() {
        // Reads the address from the current Wi-Fi connection info through the application
        // context; the value is returned as given, and initData copes with null or empty through
        // TextUtils.isEmpty.
        WifiManager wifiMan = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String wifiMac = wifiInf.getMacAddress();
        return wifiMac;
    }

    private void setViewIncident() {
        btnSure.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // Each part must parse as an int in 0..255 and the port in 0..65535; "256" fails
                // the range check, while "" or "a" throws NumberFormatException and lands in the
                // catch, and every failure shows the same inputerror dialog and saves nothing.
                try {
                    int ip1 = Integer.parseInt(etIP1.getText().toString());
                    if (ip1 < 0 || ip1 > 255) {
                        MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                        return;
                    }
                    int ip2 = Integer.parseInt(etIP2.getText().toString());
                    if (ip2 < 0 || ip2 > 255) {
                        MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                        return;
                    }
                    int ip3 = Integer.parseInt(etIP3.getText().toString());
                    if (ip3 < 0 || ip3 > 255) {
                        MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                        return;
                    }
                    int ip4 = Integer.parseInt(etIP4.getText().toString());
                    if (ip4 < 0 || ip4 > 255) {
                        MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                        return;
                    }
                    int port = Integer.parseInt(etPort.getText().toString());
                    if (port < 0 || port > 65535) {
                        MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                    return;
                }

                // The saved address is rebuilt from the raw text, not from the parsed ints, so
                // "010" passes the check as 10 but is stored as "010".
                String ip1 = etIP1.getText().toString();
                String ip2 = etIP2.getText().toString();
                String ip3 = etIP3.getText().toString();
                String ip4 = etIP4.getText().toString();
                String ip = ip1 + "." + ip2 + "." + ip3 + "." + ip4;
                String port = etPort.getText().toString();
                boolean isHL7 = rbHL7.isChecked();

                // LIS_SWITCH is not written here because rgSwitch saves it the moment its
                // selection changes.
                SharedPreferencesUtils.getInstance(getActivity()).setStringData("IP_LIS", ip);
                SharedPreferencesUtils.getInstance(getActivity()).setStringData("IP_port", port);
                SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("LIS_HL7_MODE", isHL7);

                // Redisplays the fields from what was just stored before the LISThread instance is
                // stopped and success is shown.
                initData();
                LISThread.getInstance(getActivity(), handler).setThreadStop();
                MyDialog.show(getActivity(), getString(R.string.editSuccess), null);
            }
        });

        btnCancel.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // Reloading reverts the address and port, but the switch and mode already saved
                // their choice in their listeners, so those keep the new selection.
                initData();
            }
        });

        rgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than rbOn or rbOff leaves LIS_SWITCH untouched.
                switch (i) {
                    case R.id.rbOn:
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("LIS_SWITCH", true);
                        break;
                    case R.id.rbOff:
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("LIS_SWITCH", false);
                        break;
                }
            }
        });

        rgLISMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Saves the mode at once on each change, so the mode is stored even if Sure is
                // never pressed.
                switch (i) {
                    case R.id.rbTCP:
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("LIS_HL7_MODE", false);
                        break;
                    case R.id.rbHL7:
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("LIS_HL7_MODE", true);
                        break;
                }
            }
        });

        //测试连接
        btnTestConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same checks as Sure; the values are saved before the test runs, so
                // testing also stores whatever was entered.
                try {
                    int ip1 = Integer.parseInt(etIP1.getText().toString());
                    if (ip1 < 0 || ip1 > 255) {
                        MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                        return;
                    }
                    int ip2 = Integer.parseInt(etIP2.getText().toString());
                    if (ip2 < 0 || ip2 > 255) {
                        MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                        return;
                    }
                    int ip3 = Integer.parseInt(etIP3.getText().toString());
                    if (ip3 < 0 || ip3 > 255) {
                        MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                        return;
                    }
                    int ip4 = Integer.parseInt(etIP4.getText().toString());
                    if (ip4 < 0 || ip4 > 255) {
                        MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                        return;
                    }
                    int port = Integer.parseInt(etPort.getText().toString());
                    if (port < 0 || port > 65535) {
                        MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyDialog.show(getActivity(), getString(R.string.inputerror), null);
                    return;
                }


                String ip1 = etIP1.getText().toString();
                String ip2 = etIP2.getText().toString();
                String ip3 = etIP3.getText().toString();
                String ip4 = etIP4.getText().toString();
                String ip = ip1 + "." + ip2 + "." + ip3 + "." + ip4;
                String port = etPort.getText().toString();
                boolean isHL7 = rbHL7.isChecked();

                SharedPreferencesUtils.getInstance(getActivity()).setStringData("IP_LIS", ip);
                SharedPreferencesUtils.getInstance(getActivity()).setStringData("IP_port", port);
                SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("LIS_HL7_MODE", isHL7);

                // The button stays disabled until the handler gets the 545 or 546 result, so a
                // second test cannot start while one is running.
                btnTestConnection.setEnabled(false);
                // The network check and testConnection run off the UI thread; if the network is
                // down, testConnection is skipped and the result is 546, otherwise 545 on success
                // and 546 on failure.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        boolean isNetWorkOk = NetUtil.isNetworkConnect(getActivity());
                        if (isNetWorkOk) {
                            isNetWorkOk = LISThread.getInstance(getActivity(), handler).testConnection();
                        }

                        if (isNetWorkOk) {
                            handler.sendEmptyMessage(545);
                        } else {
                            handler.sendEmptyMessage(546);
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment; the test thread posts here, and the dialogs and button changes
     * run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 545 and 546 finish a connection test, while LISThread.MSG_LIS_ON and MSG_LIS_OFF
            // call setUpLisServer with true or false, which needs the host activity to be a
            // MainActivity for the cast to succeed.
            switch (msg.what) {
                case 545:
                    MyDialog.show(getActivity(), getString(R.string.TestSuccess), null);
                    btnTestConnection.setEnabled(true);
                    break;
                case 546:
                    MyDialog.show(getActivity(), getString(R.string.TestFail), null);
                    btnTestConnection.setEnabled(true);
                    break;
                case LISThread.MSG_LIS_ON: //开启server服务
                    ((MainActivity) getActivity()).setUpLisServer(true);
                    break;
                case LISThread.MSG_LIS_OFF: //关闭server服务
                    ((MainActivity) getActivity()).setUpLisServer(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
