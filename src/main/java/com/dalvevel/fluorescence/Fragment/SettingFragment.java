/*
 * Hosts a settings screen in which a radio group of tabs swaps child fragments inside
 * contentLayout, two buttons scroll the tab strip, and a Handler receives serial-port messages.
 * onAttach stores the activity callback. onCreateView then binds the views and decides which tabs
 * are visible, wires the listeners (selecting the time tab creates the first child), and registers
 * mHandler with the serial classes. Each time the fragment is unhidden it registers the handler
 * again and refreshes the temperature or Wi-Fi child if that tab is current. Child fragments are
 * created lazily, kept in fields, and hidden or shown rather than replaced, so each keeps its
 * state across tab changes.
 */
package com.dalvevel.fluorescence.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.serialport.CommActivity;
import com.dalvevel.fluorescence.serialport.DoSerialData;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.FragmentCallback;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

public class SettingFragment extends Fragment {
    private Button btnLeft;  //    按钮 左
    private Button btnRight;         //  按钮 右
    private RadioGroup rgSetting;        //   Radio组
    private HorizontalScrollView hScrollView;


    /**
     * Set in onAttach by casting the context, so the hosting activity must implement
     * FragmentCallback or attaching throws ClassCastException.
     */
    private FragmentCallback callBack;//activity回调
    private Fragment cloudsFragment;
    /**
     * Each field holds the child for one tab; it stays null until that tab is first selected, and
     * the same instance is shown on later visits.
     */
    private Fragment timeSettingFragment, itemSettingFragment, lisSettingFragment,
            organizationFragment, wifiSettingFragment, languageFragment, userManageFragment, temperatureSettingFragment, passWordFragment;
    /**
     * Id of the radio button whose child is shown; it starts at 0, which no generated resource id
     * uses, so the first switchFragment call is never skipped.
     */
    private int currentID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        // Views must be bound before setViewIncident attaches listeners to them, and its initial
        // check already runs switchFragment.
        initView(view);
        setViewIncident();
        init();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Work is done only when becoming visible, so serial messages are routed back to this
        // fragment's handler after it was hidden.
        if (!hidden) {
            init();
            // The cast is safe from null here because switchFragment creates the child before it
            // records currentID.
            if (currentID == R.id.rbTemperatureSetting) {
                ((SettingTemperatureFragment) temperatureSettingFragment).init();
            }
            // With the Wi-Fi tab showing and no network connection, the Wi-Fi child is told to
            // show its closed state.
            if (currentID == R.id.rbWifiSetting && !NetUtil.isNetworkConnect(getActivity())) {
                ((SettingWifiFragment) wifiSettingFragment).setCloseWifi();
            }
        }

    }

    private void init() {
        // Both calls hand mHandler to the serial classes; the instance returned by getInstance is
        // not kept.
        CommActivity.initAVGHandler(mHandler);
        DoSerialData.getInstance(mHandler);
    }

    @Override

    public void onAttach(Context context) {
        super.onAttach(context);
        callBack = (FragmentCallback) context;
    }

    private void initView(View view) {
        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);
        hScrollView = (HorizontalScrollView) view.findViewById(R.id.hScrollView);
        rgSetting = view.findViewById(R.id.rgSetting);
        // Soft type 1 relabels the LIS tab as a server setting.
        if (Global.getInstance().getSoftType() == 1) {
            ((RadioButton) view.findViewById(R.id.rbLISSetting)).setText(R.string.server_setting);
        }
        // The stored login name ("" when none is saved) is looked up in the database, and user
        // mode 2 hides the user-management tab.
        String userName = SharedPreferencesUtils.getInstance(getContext()).getStringData("login_user", "");
        if (DBManager.getInstance(getContext()).queryUserModeByName(userName) == 2) {
            view.findViewById(R.id.rbUserSetting).setVisibility(View.GONE);
        }
        // The password tab is hidden unconditionally, while the clouds tab is shown only for guest
        // type 7.
        view.findViewById(R.id.rbPassword).setVisibility(View.GONE);
        if (Global.getInstance().getGuestType() == 7) {
            view.findViewById(R.id.rbClouds).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rbClouds).setVisibility(View.GONE);
        }
    }

    private void setViewIncident() {
        btnLeft.setOnClickListener(listener);
        btnRight.setOnClickListener(listener);
        // The listener is registered before check() so that the initial selection goes through
        // switchFragment.
        rgSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchFragment(checkedId);
            }
        });
        // Selecting the time tab here creates SettingTimeFragment as the initial content.
        rgSetting.check(R.id.rbTimeSetting);

    }

    //切换Fragment
    private void switchFragment(int rbID) {
        // Reselecting the current tab returns early, avoiding an empty hide-and-commit.
        if (rbID == currentID) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Every existing child is hidden first, so after commit only the fragment for rbID is
        // visible.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            transaction.hide(fragment);
        }

        // Each case adds its fragment on the first visit and only shows it later; an id matching
        // no case commits with every child hidden.
        switch (rbID) {
            case R.id.rbTimeSetting:
                if (null == timeSettingFragment) {
                    timeSettingFragment = new SettingTimeFragment();
                    transaction.add(R.id.contentLayout, timeSettingFragment);
                } else {
                    transaction.show(timeSettingFragment);
                }
                break;
            case R.id.rbTemperatureSetting:
                if (null == temperatureSettingFragment) {
                    temperatureSettingFragment = new SettingTemperatureFragment();
                    transaction.add(R.id.contentLayout, temperatureSettingFragment);
                } else {
                    transaction.show(temperatureSettingFragment);
                }
                break;

            case R.id.rbLISSetting:
                if (null == lisSettingFragment) {
                    lisSettingFragment = new SettingLISFragment();
                    transaction.add(R.id.contentLayout, lisSettingFragment);

                } else {
                    transaction.show(lisSettingFragment);
                }
                break;
            case R.id.rbWifiSetting:
                if (null == wifiSettingFragment) {
                    wifiSettingFragment = new SettingWifiFragment();
                    transaction.add(R.id.contentLayout, wifiSettingFragment);

                } else {
                    transaction.show(wifiSettingFragment);
                }
                break;
            case R.id.rbItemSetting:
                if (null == itemSettingFragment) {
                    itemSettingFragment = new SettingItemFragment();
                    transaction.add(R.id.contentLayout, itemSettingFragment);
                } else {
                    transaction.show(itemSettingFragment);
                }
                break;

            case R.id.rbLanguage:
                if (null == languageFragment) {
                    languageFragment = new SettingLanguageFragment();
                    transaction.add(R.id.contentLayout, languageFragment);
                } else {
                    transaction.show(languageFragment);
                }
                break;

            case R.id.rbUserSetting:
                if (null == userManageFragment) {
                    userManageFragment = new SettingUserManageFragment();
                    transaction.add(R.id.contentLayout, userManageFragment);
                } else {
                    transaction.show(userManageFragment);
                }
                break;

            case R.id.rbPassword:
                if (null == passWordFragment) {
                    passWordFragment = new SettingPwdFragment();
                    transaction.add(R.id.contentLayout, passWordFragment);

                } else {
                    transaction.show(passWordFragment);
                }
                break;

            case R.id.rbOrganization:
                if (null == organizationFragment) {
                    organizationFragment = new SettingOrganizationFragment();
                    transaction.add(R.id.contentLayout, organizationFragment);
                } else {
                    transaction.show(organizationFragment);
                }
                break;
            case R.id.rbClouds:
                if (null == cloudsFragment) {
                    cloudsFragment = new SettingCloudsFragment();
                    transaction.add(R.id.contentLayout, cloudsFragment);
                } else {
                    transaction.show(cloudsFragment);
                }
                break;
        }
        // commit() runs asynchronously, but currentID is updated at once, so an immediate repeat
        // of the same id is ignored.
        transaction.commit();
        currentID = rbID;
    }


    /**
     * The super call runs MyOnClickListener's own handling first; arrowScroll moves focus one item
     * left or right and scrolls the strip to it.
     */
    MyOnClickListener listener = new MyOnClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.btnLeft://向左滚动
                    hScrollView.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
                    break;
                case R.id.btnRight://向右滚动
                    hScrollView.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
                    break;
            }
        }
    };
    // 消息处理中心
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 261:
                    // For message 261 the text of obj is passed to the DoSerialData singleton,
                    // together with this handler.
                    DoSerialData.getInstance(this).receiveData(msg.obj.toString());
                    break;
                case DoSerialData.MSG_DATA_PACKAGE:
                    // Only data packages with arg1 18 and arg2 8 are forwarded; obj is parsed and
                    // scaled by 0.1, so "372" becomes 37.2 for receiveTemperature, and non-numeric
                    // text throws NumberFormatException.
                    if (msg.arg1 == 18) {
                        if (msg.arg2 == 8) {
                            callBack.receiveTemperature(Double.parseDouble(msg.obj.toString()) * 0.1);
                        }
                    }
                    break;
                case DoSerialData.MSG_RESULT_PACKAGE:
                    if (msg.arg1 == 18) {
                        switch (msg.arg2) {
                            case 5: {
                                // obj must be a Byte, otherwise the cast throws
                                // ClassCastException; 0 leads to a config request, and any other
                                // value is ignored without feedback.
                                int ret = (byte) msg.obj;
                                if (ret == 0) {
                                    Protocol.getSystemConfig();
                                }
                            }
                            break;
                            case 6: {
                                // Result 6 always shows a dialog, success or failure, but re-reads
                                // the system config only when ret is 0.
                                int ret = (byte) msg.obj;
                                if (ret == 0) {
                                    MyDialog.show(getActivity(), getString(R.string.editSuccess), null);
                                    Protocol.getSystemConfig();
                                } else {
                                    MyDialog.show(getActivity(), getString(R.string.editFaile), null);
                                }
                            }
                            break;
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Returns null if the Wi-Fi tab has never been selected.
     */
    public SettingWifiFragment getWifiFragment() {
        return  ((SettingWifiFragment)wifiSettingFragment);
    }

}
