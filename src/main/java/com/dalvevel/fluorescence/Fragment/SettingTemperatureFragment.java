/*
 * Shows and edits the temperature setpoint and heater switch. The current values come from
 * Global's config, whose temperature is held in tenths of a degree. init() copies them into the
 * widgets when the view is created, on cancel, and 200 ms after the fragment is shown again,
 * through a message to mHandler. Confirm validates the typed degrees and sends tenths through
 * Protocol.setHead, while any change of the radio group immediately calls Protocol.setHeadSwitch.
 * Neither path updates the config here, so cancel shows the last values held in Global.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.ToastUtils;

/**
 * 主要操作“主机设置——温度设置”界面
 */
public class SettingTemperatureFragment extends Fragment {




    private RadioGroup rgTemperature;

    private EditText etTemperature;

    private ColorButton btnSure, btnCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.temperature_setting_fragment, container, false);
        initView(view);
        setViewIncident();


        // init runs after setViewIncident, so its rgTemperature.check() can fire
        // checkedChangeListener and send the config's switch state back through
        // Protocol.setHeadSwitch.
        init();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh; hiding does nothing.
        if (!hidden) {
             mHandler.sendEmptyMessageDelayed(256, 200);
        }
    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that constructed the
     * fragment; any what other than 256 is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 256:

                    init();
                    break;
                default:
                    break;
            }
        }
    };


    public void init() {
        // With no config loaded, the widgets keep whatever they already show.
        if (Global.getInstance().getConfig() != null) {
            // Converts tenths to degrees for display, e.g. a stored 375 shows as "37.5".
            etTemperature.setText("" + Global.getInstance().getConfig().getTemp() * 0.1);
            // Only the value 1 selects on; any other value selects off.
            if (Global.getInstance().getConfig().getTempSwitch() == 1) {
                rgTemperature.check(R.id.rbOn);
            } else {
                rgTemperature.check(R.id.rbOff);
            }
        }

    }


    private void initView(View view) {
        rgTemperature = (RadioGroup) view.findViewById(R.id.rgTemperature);
        etTemperature = (EditText) view.findViewById(R.id.etTemperature);
        btnSure = (ColorButton) view.findViewById(R.id.btnSure);
        btnCancel = (ColorButton) view.findViewById(R.id.btnCancel);
    }

    private void setViewIncident() {
        btnSure.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        rgTemperature.setOnCheckedChangeListener(checkedChangeListener);

    }

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked id other than rbOn, including -1 when the group is cleared, sends the
            // switch as off.
            if (checkedId == R.id.rbOn) {
                Protocol.setHeadSwitch(true);
            } else {
                Protocol.setHeadSwitch(false);

            }
        }
    };


    MyOnClickListener listener = new MyOnClickListener() {

        @Override
        public void onClick(View view) {
            super.onClick(view);
            switch (view.getId()) {
                case R.id.btnSure:
                    int minTemp = 25;
                    int maxTemp = 40;
                    int minSet = 250;
                    int maxSet = 400;
                    String errorMsg = getString(R.string.wrongtemp);
                    // Guest type 9 swaps in a range of 4 to 35 degrees (40 to 350 tenths) and its
                    // own error message; every other type uses 25 to 40 degrees (250 to 400
                    // tenths).
                    if (Global.getInstance().getGuestType() == 9) {
                        minTemp = 4;
                        maxTemp = 35;
                        minSet = 40;
                        maxSet = 350;
                        errorMsg = getString(R.string.wrongtempFDA);
                    }
                    try {
                        // Empty or non-numeric input makes Double.valueOf throw
                        // NumberFormatException, which is caught below and shown as inputerror.
                        double temperature = Double.valueOf(etTemperature.getText().toString());
                        if (temperature < minTemp || temperature > maxTemp) {
                            ToastUtils.show(getActivity(), errorMsg);
                            return;
                        }
                        // The cast truncates toward zero, so 37.56 becomes 375 tenths, the unit
                        // Protocol.setHead receives.
                        int iTemperature = (int) (temperature * 10);
                        if (iTemperature < minSet ||
                                iTemperature > maxSet) {
                            ToastUtils.show(getActivity(), errorMsg);
                            return;
                        }
                        Protocol.setHead(iTemperature);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(getActivity(), getString(R.string.inputerror));
                    }
                    break;
                case R.id.btnCancel:
                    // Cancel throws away the typed text and restores the values from the config.
                    init();
                    break;
                default:
                    break;
            }

        }
    };//设置监听;

}
