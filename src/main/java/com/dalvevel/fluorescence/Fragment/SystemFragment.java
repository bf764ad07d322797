/*
 * Runs the system-maintenance screen: a RadioGroup of eight tabs chooses which child fragment is
 * shown in contentLayout, and each child is created once and then only hidden or shown. The tabs a
 * user sees come from the user mode stored in the database for the logged-in name, and two
 * callbacks from the maintenance tab can reveal more tabs later. A main-thread Handler is
 * registered with CommActivity and DoSerialData on creation and on every re-show. It routes serial
 * replies and reports by what, arg1 and arg2 to the child fragment of the current tab, to the
 * host's FragmentCallback and to the MCU upgrade helpers.
 */
package com.dalvevel.fluorescence.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.bean.Version;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.serialport.CommActivity;
import com.dalvevel.fluorescence.serialport.DoSerialData;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.FragmentCallback;
import com.dalvevel.fluorescence.util.MCUUpgradeUtil;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.UpgradeDialog;

import java.util.List;

//系统维护界面的总Fragment
public class SystemFragment extends Fragment implements SystemMaintainFragment.EnterCallback {
    private RadioButton rbVersionSystem,rbMaintainSystem,rbIDChipSystem,rbReagentSystem,rbAdvanced,rbSelfTestSystem,rbRD,rbCheckOut;
    private RadioGroup rgSystem;
    /**
     * Each child fragment stays null until its tab is first selected; after that the same instance
     * is reused and is never added twice.
     */
    private Fragment versionFragment,reagentFragment,maintainFragment,idChipFragment,selfTestFragment,advancedFragment,checkOutFragment,rdFragment;
    /**
     * Resource id of the tab last passed to switchFragment, 0 before the first switch. The handler
     * uses it to decide which child receives a message.
     */
    private int currentID;
    /**
     * Set in onAttach; the handler sends temperatures through it.
     */
    private FragmentCallback callBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views first, then the listener and tab visibility (which selects the
        // first tab), then handler registration.
        View view = inflater.inflate(R.layout.system_fragment,container,false);
        initView(view);
        setViewIncident();
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException on attach.
        callBack = (FragmentCallback) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // init also runs from onCreateView; repeating it here registers mHandler again each time
        // the fragment is shown after being hidden.
        if (!hidden){
            init();
        }
    }
    
    //初始化控件
    private void initView(View view) {  
        rgSystem = (RadioGroup) view.findViewById(R.id.rgSystem);
        rbVersionSystem = (RadioButton) view.findViewById(R.id.rbVersionSystem);
        rbMaintainSystem = (RadioButton) view.findViewById(R.id.rbMaintainSystem);
        rbIDChipSystem=view.findViewById(R.id.rbIDChipSystem);
        rbReagentSystem=view.findViewById(R.id.rbReagentSystem);
        rbAdvanced=view.findViewById(R.id.rbAdvanced);
        rbSelfTestSystem=view.findViewById(R.id.rbSelfTestSystem);
        rbCheckOut=view.findViewById(R.id.rbCheckOut);
        rbRD=view.findViewById(R.id.rbRD);
    }

    private void setViewIncident() {
        // The listener must be set before setUserVisible runs, because the check() call there is
        // what triggers the first switchFragment and adds the version tab.
        rgSystem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switchFragment(i);
            }
        });

        setUserVisible();
    }

    //根据用户权限显示标签页
    private void setUserVisible(){
        // The name saved under "login_user" selects the user mode used below.
        String userName = SharedPreferencesUtils.getInstance(getContext()).getStringData("login_user", "");
        int userMode = DBManager.getInstance(getContext()).queryUserModeByName(userName);
        Log.i("Tag","用户权限:" + userMode);
        // Modes 0, 1, 2 and -1 each show a different tab set and all check the version tab. Any
        // other mode changes no visibility and checks nothing, so contentLayout stays empty until
        // a tab is tapped. Mode 0 adds advanced and RD, and mode -1 shows all eight.
        switch (userMode){
            case 0:
                rbAdvanced.setVisibility(View.VISIBLE);
                rbReagentSystem.setVisibility(View.VISIBLE);
                rbVersionSystem.setVisibility(View.VISIBLE);
                rbMaintainSystem.setVisibility(View.VISIBLE);
                rbSelfTestSystem.setVisibility(View.VISIBLE);
                rbIDChipSystem.setVisibility(View.GONE);
                rbRD.setVisibility(View.VISIBLE);
                rbCheckOut.setVisibility(View.GONE);
                rgSystem.check(R.id.rbVersionSystem);
                break;
            case 1:
                rbReagentSystem.setVisibility(View.VISIBLE);
                rbVersionSystem.setVisibility(View.VISIBLE);
                rbMaintainSystem.setVisibility(View.VISIBLE);
                rbSelfTestSystem.setVisibility(View.VISIBLE);
                rbAdvanced.setVisibility(View.GONE);
                rbIDChipSystem.setVisibility(View.GONE);
                rbRD.setVisibility(View.GONE);
                rbCheckOut.setVisibility(View.GONE);
                rgSystem.check(R.id.rbVersionSystem);
                break;
            case 2:
                rbReagentSystem.setVisibility(View.VISIBLE);
                rbVersionSystem.setVisibility(View.VISIBLE);
                rbMaintainSystem.setVisibility(View.VISIBLE);
                rbSelfTestSystem.setVisibility(View.VISIBLE);
                rbIDChipSystem.setVisibility(View.GONE);
                rbAdvanced.setVisibility(View.GONE);
                rbRD.setVisibility(View.GONE);
                rbCheckOut.setVisibility(View.GONE);
                rgSystem.check(R.id.rbVersionSystem);
                break;
            case -1:
                rbReagentSystem.setVisibility(View.VISIBLE);
                rbVersionSystem.setVisibility(View.VISIBLE);
                rbMaintainSystem.setVisibility(View.VISIBLE);
                rbSelfTestSystem.setVisibility(View.VISIBLE);
                rbIDChipSystem.setVisibility(View.VISIBLE);
                rbAdvanced.setVisibility(View.VISIBLE);
                rbRD.setVisibility(View.VISIBLE);
                rbCheckOut.setVisibility(View.VISIBLE);
                rgSystem.check(R.id.rbVersionSystem);
                break;
        }
    }

    /**
     * Enables or disables all eight tabs together, whatever their visibility; hidden tabs keep
     * this state if they are revealed later.
     */
    public void setTabEnable(boolean enabled){
        rbVersionSystem.setEnabled(enabled);
        rbReagentSystem.setEnabled(enabled);
        rbSelfTestSystem.setEnabled(enabled);
        rbMaintainSystem.setEnabled(enabled);
        rbIDChipSystem.setEnabled(enabled);
        rbAdvanced.setEnabled(enabled);
        rbRD.setEnabled(enabled);
        rbCheckOut.setEnabled(enabled);
    }
    
    private void init(){
        // Both calls receive the same handler, so replies and reports from the serial layer reach
        // handleMessage below.
        CommActivity.initAVGHandler(mHandler);
        DoSerialData.getInstance(mHandler);
    }

    //切换Fragment
    private void switchFragment(int paramInt) {
        // Skips work when the same tab is selected again, so no transaction is opened and
        // currentID is unchanged.
        if (paramInt == currentID)
            return;
        //Fragment管理器
        FragmentManager fm = getChildFragmentManager();
        //开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        // Every existing child is hidden first, including the one about to be shown. The show()
        // later in the same transaction makes it visible again, so exactly one child ends up
        // visible.
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        // Each branch creates the fragment and adds it on first use, or shows the kept instance
        // afterwards. An unknown id leaves every child hidden.
        switch (paramInt) {
            case R.id.rbVersionSystem:
                if (versionFragment == null){
                    versionFragment = new SystemVersionFragment();
                    transaction.add(R.id.contentLayout,versionFragment);
                }else {
                    transaction.show(versionFragment);
                }
                break;
            case R.id.rbReagentSystem:
                if (reagentFragment == null){
                    reagentFragment = new SystemReagentFragment();
                    transaction.add(R.id.contentLayout,reagentFragment);
                }else {
                    transaction.show(reagentFragment);
                }
                break;
            case R.id.rbMaintainSystem:
                if (maintainFragment == null){
                    maintainFragment = new SystemMaintainFragment();
                    transaction.add(R.id.contentLayout,maintainFragment);
                }else {
                    transaction.show(maintainFragment);
                }
                break;
            case R.id.rbIDChipSystem:
                if (idChipFragment == null){
                    idChipFragment = new SystemIDChipFragment();
                    transaction.add(R.id.contentLayout,idChipFragment);
                }else {
                    transaction.show(idChipFragment);
                }
                break;
            case R.id.rbSelfTestSystem:
                if (selfTestFragment == null){
                    selfTestFragment = new SystemSelfTestFragment();
                    transaction.add(R.id.contentLayout,selfTestFragment);
                }else {
                    transaction.show(selfTestFragment);
                }
                break;
            case R.id.rbAdvanced:
                if(advancedFragment == null){
                    advancedFragment = new SystemAdvancedFragment();
                    transaction.add(R.id.contentLayout,advancedFragment);
                }else{
                    transaction.show(advancedFragment);
                }
                break;
            case R.id.rbCheckOut:
                if (checkOutFragment == null){
                    checkOutFragment = new SystemCheckOutFragment();
                    transaction.add(R.id.contentLayout,checkOutFragment);
                }else {
                    transaction.show(checkOutFragment);
                }
                break;
            case R.id.rbRD:
                if (rdFragment == null){
                    rdFragment = new SystemRDFragment();
                    transaction.add(R.id.contentLayout,rdFragment);
                }else {
                    transaction.show(rdFragment);
                }
                break;
            default:
                break;
        }
        // commit() schedules the transaction; currentID changes at once, so the handler can route
        // to a fragment whose view is not attached yet.
        transaction.commit();
        // Recorded only after a real switch; the early return leaves it as it was.
        currentID = paramInt;
    }

    @Override
    public void setUpAdvanced() {
        rbAdvanced.setVisibility(View.VISIBLE);
        rgSystem.check(R.id.rbAdvanced);
    }

    @Override
    public void setUpRD() {
        rbRD.setVisibility(View.VISIBLE);
        rbCheckOut.setVisibility(View.VISIBLE);
        rbAdvanced.setVisibility(View.VISIBLE);
        rbIDChipSystem.setVisibility(View.VISIBLE);
        rgSystem.check(R.id.rbAdvanced);
    }

    /**
     * Forwards only once the advanced fragment exists; it receives the value even while another
     * tab is shown.
     */
    public void setEnvTemp(double dEnvTemp) {
        if (advancedFragment != null) {
            ((SystemAdvancedFragment) advancedFragment).setEnvTemp(dEnvTemp);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * handleMessage runs there and may touch views and dialogs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //环境温度
                case DoSerialData.MSG_ENV_TEMP:
                    // arg1 carries tenths of a degree; for example arg1 = 253 gives 25.3.
                    callBack.reveiveENVTemperature((double)msg.arg1*0.1);
                    break;
                //串口原始数据
                case 261:
                    // The string form of obj is handed to receiveData on the DoSerialData
                    // singleton fetched with this same handler.
                    DoSerialData.getInstance(this).receiveData(msg.obj.toString());
                    break;
                //指令应答状态
                case DoSerialData.MSG_RESULT_PACKAGE:
                    // For result packages arg1 picks a command group and arg2 a sub-command. obj
                    // must be a Byte, because each comparison unboxes it, and 0 is treated as
                    // success.
                    switch (msg.arg1){
                        case 1:
                            switch (msg.arg2){
                                case 0:
                                    // The dialog and the success callback need the advanced
                                    // fragment to exist; otherwise the reply is dropped silently.
                                    if ((Byte) msg.obj == 0 && advancedFragment != null) {
                                        MyDialog.show(getActivity(), getString(R.string.writeSuccess), null);
                                        ((SystemAdvancedFragment) advancedFragment).setOrResetSystemConfigSuccess();
                                    }
                                    break;
                                case 2:
                                    if ((Byte) msg.obj == 0 && advancedFragment != null) {
                                        MyDialog.show(getActivity(), getString(R.string.resetSuccess), null);
                                        ((SystemAdvancedFragment) advancedFragment).setOrResetSystemConfigSuccess();
                                    }
                                    break;
                            }
                            break;
                        //MCU升级流程
                        case 2:
                            // The upgrade moves in steps: sub-code 0 prepares and sets progress to
                            // 10. Each success reply to 1 or 2 calls startUpgrade again, and a
                            // success on 3 completes the dialog.
                            switch (msg.arg2) {
                                case 0:
                                    MCUUpgradeUtil.getInstance().prepareUpgrade();
                                    UpgradeDialog.getInstance(getActivity()).setProgress(10);
                                    break;
                                case 1:
                                    if((Byte) msg.obj == 0) {
                                        UpgradeDialog.getInstance(getActivity()).setProgress(20);
                                        MCUUpgradeUtil.getInstance().startUpgrade();
                                    }else
                                        MyDialog.show(getActivity(),getString(R.string.Upgrade_failed) + " 1", null);
                                    break;
                                case 2:
                                    if((Byte) msg.obj == 0) {
                                        // Progress is taken from MCUUpgradeUtil on each
                                        // acknowledged step rather than fixed, unlike the 10 and
                                        // 20 set earlier.
                                        UpgradeDialog.getInstance(getActivity()).setProgress(MCUUpgradeUtil.getInstance().getProgress());
                                        MCUUpgradeUtil.getInstance().startUpgrade();
                                    }else
                                        MyDialog.show(getActivity(),getString(R.string.Upgrade_failed) + " 2", null);
                                    break;
                                case 3:
                                    if((Byte) msg.obj == 0)
                                        UpgradeDialog.getInstance(getActivity()).setProgressComplete();
                                    break;
                            }
                            break;
                        case 17:
                            switch (msg.arg2){
                                //扫码结果
                                case 2:
                                    // Status 1 is routed by tab. On advanced a failure dialog is
                                    // shown. On self-test QC item 0 passes and item 1 fails, yet
                                    // getLightData still runs so the test continues. On checkout a
                                    // null barcode is passed.
                                    if((Byte)msg.obj == 1){
                                        if(currentID == R.id.rbAdvanced){
                                            MyDialog.show(getActivity(), getString(R.string.scanFaile), null);
                                        }else if(currentID == R.id.rbSelfTestSystem && selfTestFragment != null){
                                            ((SystemSelfTestFragment) selfTestFragment).setQCResult(0,true);
                                            ((SystemSelfTestFragment) selfTestFragment).setQCResult(1,false);
                                            // The optical reply to this call is handled under data
                                            // package 17/3 below, which sets QC items 2 and 3.
                                            Protocol.getLightData();
                                        }else if(currentID == R.id.rbCheckOut && checkOutFragment != null){
                                            ((SystemCheckOutFragment) checkOutFragment).receiveBarCode(null);
                                        }
                                    }else if(currentID == R.id.rbSelfTestSystem && selfTestFragment != null){
                                        ((SystemSelfTestFragment) selfTestFragment).setQCResult(0,true);
                                    }
                                    break;
                            }
                            break;
                        case 18:
                            switch (msg.arg2){
                                case 7:
                                    // The pcControl dialog appears only for a zero status; other
                                    // values are ignored.
                                    if((Byte)msg.obj == 0)
                                        MyDialog.show(getActivity(),getString(R.string.pcControl),null);
                                    break;
                            }
                            break;
                    }
                    break;
                //数据上报
                case DoSerialData.MSG_DATA_PACKAGE:
                    // For data packages obj's type depends on arg1/arg2: Version for 0/0 and 2/0,
                    // Byte for 17/0, int[] for 17/3, and anything with a numeric toString for
                    // 18/8.
                    switch (msg.arg1){
                        case 0:
                            switch (msg.arg2){
                                case 0:
                                    Version version = (Version)msg.obj;

                                    // A version report goes only to the advanced or checkout tab;
                                    // on any other tab it is discarded.
                                    if (currentID == R.id.rbAdvanced) {
                                        if (advancedFragment != null) {
                                            ((SystemAdvancedFragment) advancedFragment).setVersion(version);
                                        }
                                    }else if (currentID == R.id.rbCheckOut && checkOutFragment != null){
                                        ((SystemCheckOutFragment) checkOutFragment).receiveVersionMessage(version);
                                    }
                                    break;
                                case 1:
                                    // Unlike most cases this does not check currentID, so the
                                    // advanced fragment is refreshed even while hidden.
                                    if (advancedFragment != null)
                                        ((SystemAdvancedFragment) advancedFragment).frashSystemConfigData();
                                    break;
                            }
                            break;
                        case 2:
                            switch (msg.arg2){
                                case 0:
                                    Version upgradeVersion = (Version) msg.obj;
                                    // Stores the package length in MCUUpgradeUtil before the
                                    // upgrade steps above run.
                                    MCUUpgradeUtil.getInstance().setPackageLen(upgradeVersion.getPackageLen());
                                    break;
                            }
                            break;
                        case 17:
                            switch (msg.arg2) {
                                case 0:
                                    // 1 means the reagent check passed; any other byte value shows
                                    // the failure text.
                                    if ((Byte) msg.obj == 1)
                                        MyDialog.show(getActivity(), getString(R.string.reagentRight), null);
                                    else
                                        MyDialog.show(getActivity(), getString(R.string.reagentNoRight), null);
                                    break;
                                //条码数据
                                case 2:
                                    // Only one tab gets the barcode, picked by currentID; on other
                                    // tabs it is dropped.
                                    if(currentID == R.id.rbSelfTestSystem && selfTestFragment != null){
                                        ((SystemSelfTestFragment) selfTestFragment).setQCResult(1,true);
                                        Protocol.getLightData();
                                    }else if(currentID == R.id.rbAdvanced && advancedFragment != null){
                                        ((SystemAdvancedFragment) advancedFragment).setBarCode(msg.obj.toString());
                                    }else if(currentID == R.id.rbCheckOut && checkOutFragment != null){
                                        ((SystemCheckOutFragment) checkOutFragment).receiveBarCode(msg.obj.toString());
                                    }
                                    break;
                                //光学数据
                                case 3:
                                    if (currentID == R.id.rbAdvanced && advancedFragment != null) {
                                        ((SystemAdvancedFragment) advancedFragment).receiveCurrentData((int[])msg.obj);
                                    }else if(currentID == R.id.rbRD && rdFragment != null){
                                        ((SystemRDFragment) rdFragment).receiveCurrentData((int[])msg.obj);
                                    }else if(currentID == R.id.rbSelfTestSystem && selfTestFragment != null){
                                        // Despite the names, isAllNO becomes true once any value
                                        // differs from 65535, and isAllZero once any value is
                                        // non-zero.
                                        boolean isAllNO = false;
                                        boolean isAllZero = false;
                                        int[] intents = (int[]) msg.obj;
                                        // The loop stops as soon as both flags are true. For [0,
                                        // 65535] it breaks at i = 1; for [0, 0] only isAllNO is
                                        // set; an empty array leaves both false.
                                        for (int i = 0; i < intents.length; i++) {
                                            if (intents[i] != 65535)
                                                isAllNO = true;
                                            if (intents[i] != 0)
                                                isAllZero = true;
                                            if(isAllNO && isAllZero)
                                                break;
                                        }
                                        // Item 2 passes when some value is non-zero, and item 3
                                        // when some value is not 65535. For [65535, 65535] item 2
                                        // passes and item 3 fails.
                                        if (isAllZero)
                                            ((SystemSelfTestFragment) selfTestFragment).setQCResult(2,true);
                                        else
                                            ((SystemSelfTestFragment) selfTestFragment).setQCResult(2,false);
                                        if (isAllNO)
                                            ((SystemSelfTestFragment) selfTestFragment).setQCResult(3,true);
                                        else
                                            ((SystemSelfTestFragment) selfTestFragment).setQCResult(3,false);
                                        ((SystemSelfTestFragment) selfTestFragment).setViewEnable(true);
                                    }else if(currentID == R.id.rbCheckOut && checkOutFragment != null){
                                        boolean isAllNO = false;
                                        boolean isAllZero = false;
                                        int[] intents = (int[]) msg.obj;
                                        for (int i = 0; i < intents.length; i++) {
                                            if (intents[i] != 65535)
                                                isAllNO = true;
                                            if (intents[i] != 0)
                                                isAllZero = true;
                                            if(isAllNO && isAllZero)
                                                break;
                                        }
                                        // Checkout applies the same scan but passes only when both
                                        // flags are true, so [0, 0] and [65535, 65535] both fail.
                                        if (isAllZero&&isAllNO) {
                                            ((SystemCheckOutFragment)checkOutFragment).receiveSelfTestResult(true);
                                        }else {
                                            ((SystemCheckOutFragment)checkOutFragment).receiveSelfTestResult(false);
                                        }
                                    }
                                    break;
                            }
                            break;
                        case 18:
                            switch (msg.arg2){
                                //温控温度
                                case 8:
                                    // obj's text is parsed as a number in tenths; for example
                                    // "370" gives 37.0, and non-numeric text throws
                                    // NumberFormatException. The host always gets the value, and
                                    // the checkout tab gets it too only while selected.
                                    callBack.receiveTemperature(Double.parseDouble(msg.obj.toString()) * 0.1);
                                    if(currentID == R.id.rbCheckOut && checkOutFragment != null){
                                        ((SystemCheckOutFragment) checkOutFragment).receiveTempControl(Double.parseDouble(msg.obj.toString())*0.1);
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
            }
        }
    };
}
