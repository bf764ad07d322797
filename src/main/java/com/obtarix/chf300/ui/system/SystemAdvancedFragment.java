/*
 * Shows the device's advanced-settings dialog with three panels: data, device parameters and self
 * test. A radio group switches between the panels. Buttons send serial commands through Protocol.
 * The replies arrive as CommonEvent posts on EventBus and are handled in onEvent on the main
 * thread. The fragment registers in initData, called from onViewCreated, and unregisters in
 * onDestroyView, so events are handled only while its views exist. Mode flags live in shared
 * preferences under "UnionCard", "SP_TEST_MODE", "SHOW_TC" and "SP_DEFAULT_LOT"; startup reads
 * them and the listeners write them. A parameter write goes: password dialog, getSystemConfigByUI,
 * Protocol.setSystemConfig, acknowledgement, writeOrResetConfigSuccess, a new config request, then
 * showSystemConfigData.
 */
package com.obtarix.chf300.ui.system;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.MainActivity;
import com.obtarix.chf300.R;
import com.obtarix.chf300.TCPActivity;
import com.obtarix.chf300.Thread.PrinterThread;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.bean.IDChipInfoN;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.bean.SystemConfig;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.dialog.ChartDialog;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.OneBtnCommonDialog;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.dialog.VerifyPasswordDialog;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.serialport.Protocol;
import com.obtarix.chf300.serialport.SerialPortManager;
import com.obtarix.chf300.ui.data.ExportDataDialog;
import com.obtarix.chf300.util.AppUtil;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.FileUtils;
import com.obtarix.chf300.util.Global;
import com.dalvevel.fluorescence.util.NetUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.chf300.util.ToastUtil;
import com.obtarix.chf300.widget.MyChartBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obtarix.chf300.event.EventCode;

/**
 * Full-screen-like dialog fragment whose views are bound by ButterKnife in onCreateView and
 * released in onDestroyView; every handler here touches bound views, so they must run between
 * those two calls.
 */
public class SystemAdvancedFragment extends BaseDialogFragment {

    /**
     * Binding handle from onCreateView, kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    @BindView(R.id.rgAdvanced)
    RadioGroup rgAdvanced;
    @BindView(R.id.llParam)
    LinearLayout llParam;
    @BindView(R.id.etAD)
    EditText etAD;
    /**
     * Second and third AD inputs are hidden in "UnionCard" mode 1, where checkEmpty does not
     * require them and getSystemConfigByUI skips them when empty.
     */
    @BindView(R.id.etAD2)
    EditText etAD2;
    @BindView(R.id.etCodeTime)
    EditText etCodeTime;
    @BindView(R.id.etTotalLength)
    EditText etTotalLength;
    @BindView(R.id.etSampleStart)
    EditText etSampleStart;
    @BindView(R.id.llData)
    LinearLayout llData;
    @BindView(R.id.etAD3)
    EditText etAD3;
    @BindView(R.id.spLotNumber)
    Spinner spLotNumber;
    /**
     * Backing list for the lot spinner adapter; frashLots clears and refills it from the database,
     * so it never keeps entries from an earlier load.
     */
    private List<String> logNumberList = new ArrayList<>();
    @BindView(R.id.llSelfTest)
    LinearLayout llSelfTest;
    @BindView(R.id.tvCode)
    TextView tvCode;
    /**
     * Disabled while a light-data collection is pending and re-enabled when the command 17, sub 3
     * reply or its data arrives.
     */
    @BindView(R.id.btnCollect)
    Button btnCollect;
    @BindView(R.id.rgLightSwitch)
    RadioGroup rgLightSwitch;
    @BindView(R.id.btnSwitchSoft)
    Button btnSwitchSoft;
    @BindView(R.id.rgTestMode)
    RadioGroup rgTestMode;
    @BindView(R.id.rgTC)
    RadioGroup rgTC;

    /**
     * Inflates the dialog layout and binds the annotated views; the returned Unbinder must be kept
     * for onDestroyView.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_system_advanced, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the action-sheet style before the dialog is created, which is why it is set in
        // onCreate and not later.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override public void onStart() {
        //改变Dialog窗口大小
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The divide runs in integer arithmetic before the multiply, so a 1280-pixel screen gives
        // 1280 / 10 = 128, then 128 * 9.5 = 1216, and any remainder below ten pixels is dropped
        // first.
        params.width = (int) (ScreenUtils.getScreenWidth(getActivity()) / 10 * 9.5);
        // Same rule for height, all in integers: an 800-pixel screen gives 800 / 10 * 9 = 720.
        params.height = ScreenUtils.getScreenHeight(getActivity()) / 10 * 9;
        getDialog().getWindow().setAttributes(params);
        // Back and outside touches no longer close the dialog; only ivClose, exit or a restart
        // leave it.
        getDialog().setCancelable(false);
        super.onStart();
    }

    private void initData() {
        // A missing "UnionCard" value counts as mode 1, which labels the button with the target
        // mode and hides the extra AD fields.
        if (SharedPreferencesUtils.getInstance(getActivity()).getIntData("UnionCard", 1) == 1) {
            btnSwitchSoft.setText(R.string.switch310);
            etAD2.setVisibility(View.GONE);
            etAD3.setVisibility(View.GONE);
        } else {
            btnSwitchSoft.setText(R.string.switch300);
        }
        // Runs before the test-mode listener below is attached, so restoring the saved radio
        // choice neither beeps nor writes the preference back.
        frashLots();
        // EventBus rejects a second registration of the same object, so this must stay paired
        // one-to-one with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Shows exactly one of the three panels for the checked button; ids outside the three
        // cases leave visibility unchanged.
        rgAdvanced.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int id) {
                //蜂鸣器
                CommonUtil.buzzer(getActivity());
                switch (id) {
                    case R.id.rbData:
                        llParam.setVisibility(View.GONE);
                        llSelfTest.setVisibility(View.GONE);
                        llData.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbDevice:
                        llParam.setVisibility(View.VISIBLE);
                        llSelfTest.setVisibility(View.GONE);
                        llData.setVisibility(View.GONE);
                        break;
                    case R.id.rbSelfTest:
                        llParam.setVisibility(View.GONE);
                        llSelfTest.setVisibility(View.VISIBLE);
                        llData.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard after every panel change, because an input in the panel
                // being hidden may still hold focus.
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        });
        // Sends the lamp command straight to the device on each change; nothing here reads the
        // lamp state back to preset this group.
        rgLightSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                CommonUtil.buzzer(getActivity());
                switch (checkedId) {
                    case R.id.rbLightOff:
                        Protocol.setLightSwitch(false);
                        break;
                    case R.id.rbLightOn:
                        Protocol.setLightSwitch(true);
                        break;
                    default:
                        break;
                }
            }
        });
        // "SP_TEST_MODE" true means normal mode and false means no-barcode mode, matching how
        // frashLots reads it with a default of true.
        rgTestMode.setOnCheckedChangeListener((group, checkedId) -> {
            CommonUtil.buzzer(getActivity());
            switch (checkedId) {
                case R.id.rbNoBarCode:
                    SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("SP_TEST_MODE", false);
                    break;
                case R.id.rbNormalMode:
                    SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("SP_TEST_MODE", true);
                    break;
                default:
                    break;
            }
        });
        //TC
        if (SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("SHOW_TC", false)) {
            rgTC.check(R.id.rbTCOn);
        } else {
            rgTC.check(R.id.rbTCOff);
        }
        rgTC.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                CommonUtil.buzzer(getActivity());
                switch (checkedId) {
                    case R.id.rbTCOff:
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("SHOW_TC", false);
                        break;
                    case R.id.rbTCOn:
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("SHOW_TC", true);
                        break;
                }
            }
        });
    }

    @OnClick({ R.id.btnExit, R.id.btnExportDB, R.id.btnImportDB, R.id.btnVerifyNetwork, R.id.ivClose, R.id.btnRead, R.id.btnWrite,
            R.id.btnReset, R.id.btnPrint, R.id.btnLogs, R.id.btnScanCode, R.id.btnCollect, R.id.btnSwitchSoft, R.id.btnExportOriginalData,
            R.id.btnSwitchPC }) protected void onClick(View view) {
        // Rapid repeat taps are dropped before the buzzer, so a double tap neither beeps twice nor
        // sends a command twice.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.btnSwitchSoft:
                switchSoft();
                break;
            case R.id.btnCollect:
                // The button stays disabled until onEvent or receiveCurrentData handles the
                // collection reply, which stops overlapping requests.
                btnCollect.setEnabled(false);
                Protocol.getLightData();
                break;
            case R.id.btnExit:
                exitSystem();
                break;
            case R.id.btnLogs:
                Log.e("哈哈", "LOGO  启动 =====" + System.currentTimeMillis());
                FileUtils.getInstance().exportLogo((BaseActivity) getActivity());
                Log.e("哈哈", "LOGO  启动 =====" + System.currentTimeMillis());
                break;
            case R.id.btnPrint:
                PrinterThread.getPrinterThread(getActivity()).testPrinter();
                break;
            case R.id.btnSwitchPC:
                AppUtil.startActivityNoFinish((BaseActivity) getActivity(), TCPActivity.class);
                break;
            case R.id.btnExportOriginalData:
                ExportDataDialog dialog = new ExportDataDialog();
                dialog.setExportMode(1);
                dialog.showAllowingStateLoss(getFragmentManager(), "exportDataDialog");
                break;
            case R.id.btnScanCode:
                // Clears the previous code first, so the label only shows a value from the next
                // command 17, sub 2 data package.
                tvCode.setText("");
                Protocol.getReagentInfo();
                break;
            case R.id.btnExportDB:
                // Any exception from the copy, whether the stick is missing or an I/O error
                // occurs, ends up as the same insert-USB warning.
                try {
                    dataBaseOut();
                } catch (Exception e) {
                    OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
                    oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
                    oneBtnCommonDialog.setTitle(getString(R.string.warn));
                    oneBtnCommonDialog.setContent(getString(R.string.insertRightU));
                }
                break;
            case R.id.btnImportDB:
                try {
                    dataBaseIn();
                } catch (Exception e) {
                    OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
                    oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
                    oneBtnCommonDialog.setTitle(getString(R.string.warn));
                    oneBtnCommonDialog.setContent(getString(R.string.insertRightU));
                }
                break;
            case R.id.btnReset:
                resetConfig();
                break;
            case R.id.btnRead:
                // Only sends the request; the inputs are filled later when the command 0, sub 1
                // data package reaches onEvent.
                Protocol.getSystemConfig();
                break;
            case R.id.btnWrite:
                writeConfig();
                break;
            case R.id.ivClose:
                dismissAllowingStateLoss();
                break;
            case R.id.btnVerifyNetwork:
                // The check is synchronous and decides which message to show before the dialog is
                // displayed.
                OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
                oneBtnCommonDialog.setTitle(getString(R.string.warn));
                if (checkNetConnect()) {
                    oneBtnCommonDialog.setContent(getString(R.string.connect_net));
                } else {
                    oneBtnCommonDialog.setContent(getString(R.string.no_connect_net));
                }
                oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
                break;
        }
    }

    /**
     * Reads the current mode from the button label, which names the target mode: label switch300
     * means the saved mode is not 1, and confirming stores 1.
     */
    private void switchSoft() {
        TwoBtnCommonDialog twoBtnCommonDialog = new TwoBtnCommonDialog();
        // The comparison is on trimmed label text against the string resource, so the label must
        // keep exactly the text set in initData or here.
        if (btnSwitchSoft.getText().toString().trim().equals(getString(R.string.switch300))) {
            twoBtnCommonDialog.setContent(getString(R.string.switch300_tip));
        } else {
            twoBtnCommonDialog.setContent(getString(R.string.switch310_tip));
        }
        twoBtnCommonDialog.show(getFragmentManager(), "switchSoftDialog");
        twoBtnCommonDialog.setDialogInterface(new MyDialogInterface() {
            @Override public void okListener() {
                if (btnSwitchSoft.getText().toString().trim().equals(getString(R.string.switch300))) {
                    // Mode 1 pairs with a serial delay of 2000 and mode 3 with 6000; both branches
                    // restart MainActivity so the new mode takes effect from a fresh start.
                    SharedPreferencesUtils.getInstance(getActivity()).setIntData("UnionCard", 1);
                    SerialPortManager.setDelayTime(2000);
                    btnSwitchSoft.setText(R.string.switch310);
                    AppUtil.startActivity((BaseActivity) getActivity(), MainActivity.class);
                } else {
                    SharedPreferencesUtils.getInstance(getActivity()).setIntData("UnionCard", 3);
                    SerialPortManager.setDelayTime(6000);
                    btnSwitchSoft.setText(R.string.switch300);
                    AppUtil.startActivity((BaseActivity) getActivity(), MainActivity.class);
                }
                ToastUtil.showToast(getActivity(), R.string.editSuccess);
            }

            @Override public void cancelListener() {

            }
        });
    }

    /**
     * Runs on the main thread because every branch updates views or shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent commonEvent) {
        // Events whose payload is not a SerialPortPackage are ignored; the code then splits result
        // packages, which carry acknowledgements, from data packages, which carry payloads.
        if (commonEvent.t instanceof SerialPortPackage) {
            SerialPortPackage serialPortPackage = (SerialPortPackage) commonEvent.t;
            switch (commonEvent.code) {
                //收
                case EventCode.SERIAL_PORT_RESULT_PACKAGE:
                    if (serialPortPackage == null) {
                        return;
                    } else {
                        switch (serialPortPackage.getCmd()) {
                            //读参数
                            case 0:
                                // For a read request, result 1 is shown as a read error; result 0
                                // needs no action here because the data package fills the fields.
                                if (serialPortPackage.getCmdSub() == 1 && serialPortPackage.getResult() == 1) {
                                    OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
                                    oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
                                    oneBtnCommonDialog.setTitle(getString(R.string.warn));
                                    oneBtnCommonDialog.setContent(getString(R.string.read_error));
                                }
                                break;
                            //写入或重置参数
                            case 1:
                                // Sub 0 is a write and sub 2 is a reset; result 0 counts as
                                // success for both, a failed write shows a toast, and a failed
                                // reset shows nothing.
                                switch (serialPortPackage.getCmdSub()) {
                                    case 0:
                                        if (serialPortPackage.getResult() == 0) {
                                            writeOrResetConfigSuccess(getString(R.string.writeSuccess));
                                        } else {
                                            ToastUtil.showToast(getActivity(), R.string.write_error);
                                        }
                                        break;
                                    case 2:
                                        if (serialPortPackage.getResult() == 0) {
                                            writeOrResetConfigSuccess(getString(R.string.resetSuccess));
                                        }
                                        break;
                                }
                                break;
                            //采集光数据与扫描卡信息
                            case 17:
                                switch (serialPortPackage.getCmdSub()) {
                                    case 3:
                                        // Re-enabled on any collection result, success or failure,
                                        // so the button cannot stay locked after an error reply.
                                        btnCollect.setEnabled(true);
                                        if (serialPortPackage.getResult() == 1) {
                                            OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
                                            oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
                                            oneBtnCommonDialog.setTitle(getString(R.string.warn));
                                            oneBtnCommonDialog.setContent(getString(R.string.get_light_error));
                                        }
                                        break;
                                    case 2:
                                        if (serialPortPackage.getResult() == 1) {
                                            ToastUtil.showToast(getActivity(), R.string.scanFail);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                //参数变化
                case EventCode.SERIAL_PORT_DATA_PACKAGE:
                    if (serialPortPackage == null) {
                        return;
                    } else {
                        switch (serialPortPackage.getCmd()) {
                            case 0:
                                switch (serialPortPackage.getCmdSub()) {
                                    case 1:
                                        // The data package only signals that a config was read;
                                        // the values themselves come from Global in
                                        // showSystemConfigData.
                                        showSystemConfigData();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            //采集光数据与扫描卡信息
                            case 17:
                                switch (serialPortPackage.getCmdSub()) {
                                    case 3:
                                        //绘图
                                        receiveCurrentData((int[]) serialPortPackage.getData());
                                        break;
                                    case 2:
                                        // For command 17, sub 2 the payload is the scanned code as
                                        // a String.
                                        String logNo = (String) serialPortPackage.getData();
                                        tvCode.setText(logNo);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Restores the test-mode radio choice and rebuilds the lot spinner from the stored chip
     * records, then reselects the saved default lot.
     */
    private void frashLots() {
        if (SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("SP_TEST_MODE", true)) {
            rgTestMode.check(R.id.rbNormalMode);
        } else {
            rgTestMode.check(R.id.rbNoBarCode);
        }
        List<IDChipInfoN> logNumbers = DBManager.getInstance(getActivity()).queryAllIDChipInfoN();
        logNumberList.clear();
        // A null or empty query result leaves the list empty, giving an empty spinner and no
        // selection to restore.
        if (logNumbers != null && logNumbers.size() > 0) {
            for (int i = 0; i < logNumbers.size(); i++) {
                // Each record contributes its new_logNo, in query order, which fixes the spinner
                // positions used below.
                logNumberList.add(logNumbers.get(i).new_logNo);
            }
        }
        ArrayAdapter<String> lotNumberAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_row, R.id.row, logNumberList);
        spLotNumber.setAdapter(lotNumberAdapter);
        spLotNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String currentLot = spLotNumber.getSelectedItem().toString();
                Log.i("Ag", "currentLot:" + currentLot);
                // Every selection is saved at once as the default lot; there is no separate
                // confirm step.
                SharedPreferencesUtils.getInstance(getActivity()).setStringData("SP_DEFAULT_LOT", currentLot);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        String checkedLot = SharedPreferencesUtils.getInstance(getActivity()).getStringData("SP_DEFAULT_LOT", "");
        // Selects each entry equal to the saved lot, so with duplicate entries the last match
        // wins; with no match the spinner keeps its default position.
        for (int i = 0; i < logNumberList.size(); i++) {
            if (logNumberList.get(i).equals(checkedLot)) {
                spLotNumber.setSelection(i);
            }
        }
    }

    /**
     * Asks for confirmation first; only the OK path calls AppUtil.exitApp and then finishes the
     * hosting activity.
     */
    private void exitSystem() {
        TwoBtnCommonDialog twoBtnCommonDialog = new TwoBtnCommonDialog();
        twoBtnCommonDialog.setTitle(getString(R.string.warn));
        twoBtnCommonDialog.setContent(getString(R.string.sure_to_exit));
        twoBtnCommonDialog.setDialogInterface(new MyDialogInterface() {
            @Override public void okListener() {
                AppUtil.exitApp((BaseActivity) getActivity());
                getActivity().finish();
            }

            @Override public void cancelListener() {

            }
        });
        twoBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "btnCommonDialog");
    }

    //接收现场数据
    public void receiveCurrentData(int[] ints) {
        // Builds the chart from the raw collected values; the data set and renderer must be
        // initialised before getView is taken for the dialog.
        MyChartBuilder myChartBuilder = new MyChartBuilder(getActivity(), ints);
        myChartBuilder.initData(myChartBuilder.getDataSetInstance());
        myChartBuilder.initRender(myChartBuilder.getRenderInstance());
        ChartDialog chartDialog = new ChartDialog();
        chartDialog.showAllowingStateLoss(getFragmentManager(), "chartDialog");
        chartDialog.setChartView(myChartBuilder.getView());
        // Re-enables collection after the chart is shown, which pairs with the disable in onClick.
        btnCollect.setEnabled(true);
    }

    /**
     * Returns null after a toast when required inputs are empty; otherwise it parses each input
     * with Integer.parseInt.
     */
    private SystemConfig getSystemConfigByUI() {
        if (checkEmpty()) {
            ToastUtil.showToast(getActivity(), R.string.allMessage);
            return null;
        } else {
            SystemConfig systemConfig = new SystemConfig();
            // Text that is not an integer, or a value beyond the int range such as 3000000000,
            // throws NumberFormatException here, out of the caller's OK handler.
            systemConfig.setMaxAD(Integer.parseInt(etAD.getText().toString()));
            // The second and third AD values are only set when filled in, so in mode 1 they keep
            // whatever SystemConfig starts with.
            if (!TextUtils.isEmpty(etAD2.getText())) {
                systemConfig.setMaxAD2(Integer.parseInt(etAD2.getText().toString()));
            }
            if (!TextUtils.isEmpty(etAD3.getText())) {
                systemConfig.setMaxAD3(Integer.parseInt(etAD3.getText().toString()));
            }
            systemConfig.setScanTime(Integer.parseInt(etCodeTime.getText().toString()));
            systemConfig.setRunTotal(Integer.parseInt(etTotalLength.getText().toString()));
            systemConfig.setStartPosition(Integer.parseInt(etSampleStart.getText().toString()));
            return systemConfig;
        }
    }

    /**
     * Returns true when any required input is empty: four inputs in mode 1, six otherwise. It
     * checks emptiness only, not whether the text is numeric.
     */
    private boolean checkEmpty() {
        if (SharedPreferencesUtils.getInstance(getActivity()).getIntData("UnionCard", 1) == 1) {
            if (TextUtils.isEmpty(etAD.getText()) || TextUtils.isEmpty(etCodeTime.getText()) || TextUtils.isEmpty(etTotalLength.getText())
                    || TextUtils.isEmpty(etSampleStart.getText())) {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(etAD.getText()) || TextUtils.isEmpty(etAD2.getText()) || TextUtils.isEmpty(etCodeTime.getText()) || TextUtils.isEmpty(
                    etTotalLength.getText()) || TextUtils.isEmpty(etSampleStart.getText()) || TextUtils.isEmpty(etAD3.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the config held by Global into all six inputs, including those hidden in mode 1; a
     * null config leaves the inputs as they were.
     */
    public void showSystemConfigData() {
        SystemConfig systemConfig = Global.getInstance().getConfig();
        if (systemConfig != null) {
            etAD.setText(systemConfig.getMaxAD() + "");
            etAD2.setText(systemConfig.getMaxAD2() + "");
            etAD3.setText(systemConfig.getMaxAD3() + "");
            etCodeTime.setText(systemConfig.getScanTime() + "");
            etTotalLength.setText(systemConfig.getRunTotal() + "");
            etSampleStart.setText(systemConfig.getStartPosition() + "");
        }
    }

    /**
     * The write is only sent from the password dialog's OK callback, after verification succeeds;
     * cancel sends nothing.
     */
    private void writeConfig() {
        VerifyPasswordDialog verifyPasswordDialog = new VerifyPasswordDialog();
        verifyPasswordDialog.setDialogInterface(new MyDialogInterface() {
            @Override public void okListener() {
                //验证成功后写入
                SystemConfig systemConfig = getSystemConfigByUI();
                // A null config means checkEmpty already showed its toast, so nothing is sent to
                // the device.
                if (systemConfig != null) {
                    Protocol.setSystemConfig(systemConfig);
                }
            }

            @Override public void cancelListener() {

            }
        });
        verifyPasswordDialog.showAllowingStateLoss(getFragmentManager(), "verifyPasswordDialog");
    }

    /**
     * The reset command is gated by the same password dialog; success arrives as command 1, sub 2
     * with result 0.
     */
    private void resetConfig() {
        VerifyPasswordDialog verifyPasswordDialog = new VerifyPasswordDialog();
        verifyPasswordDialog.setDialogInterface(new MyDialogInterface() {
            @Override public void okListener() {
                //恢复
                Protocol.resetSystemConfig();
            }

            @Override public void cancelListener() {

            }
        });
        verifyPasswordDialog.showAllowingStateLoss(getFragmentManager(), "verifyDialog");
    }

    //写入或重置设置成功后
    private void writeOrResetConfigSuccess(String tip) {
        //弹框提示操作成功
        OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
        oneBtnCommonDialog.setContent(tip);
        // After the success tip, the config is requested again so the inputs show the values now
        // stored on the device, not the typed ones.
        oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "oneBtnCommonDialog");
        //请求新参数
        Protocol.getSystemConfig();
    }



    /**
     * 备份数据库
     */
    private long dataBaseOut() throws Exception {
        // Fixed on-device path of the app database; it is the copy source here and the overwrite
        // target in dataBaseIn.
        File source = new File("/data/data/com.dalvevel.fluorescence/databases/chf300.db");
        // Called before PublicFuction.USB_PATH is read to build the destination path.
        PublicFuction.getUDiskFileList(getActivity());
        File dest = new File(PublicFuction.USB_PATH + "/chf300.db");
        // An existing backup is overwritten. If the USB directory is absent, createNewFile throws
        // IOException, which onClick reports as the insert-USB warning.
        if (!dest.exists()) {
            dest.createNewFile();
        }
        long st = new Date().getTime();
        // 备份数据库
        FileInputStream input = new FileInputStream(source);
        FileOutputStream output = new FileOutputStream(dest);
        // Copies in chunks of 2048 * 1024 = 2,097,152 bytes until read returns -1 at end of file;
        // each write uses len, so a short last chunk is written exactly.
        byte[] buf = new byte[2048 * 1024];
        int len;
        while ((len = input.read(buf)) != -1) {
            output.write(buf, 0, len);
        }
        input.close();
        output.flush();
        // Flushes and syncs the descriptor before close, so the removable disk holds the whole
        // copy when the success dialog appears.
        output.getFD().sync();
        output.close();

        OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
        oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
        oneBtnCommonDialog.setTitle(getString(R.string.warn));
        oneBtnCommonDialog.setContent(getString(R.string.exporSuccess));

        // Elapsed milliseconds, measured from before the copy to after the dialog is shown.
        return new Date().getTime() - st;
    }

    /**
     * 还原数据库
     */

    private long dataBaseIn() throws Exception {
        File source = new File("/data/data/com.dalvevel.fluorescence/databases/chf300.db");
        PublicFuction.getUDiskFileList(getActivity());
        File dest = new File(PublicFuction.USB_PATH + "/chf300.db");
        // No backup file on the stick throws, and onClick turns that into the insert-USB warning,
        // leaving the app database untouched.
        if (!dest.exists()) {
            throw new Exception("没有U盘！");
        }
        long st = new Date().getTime();
        // 还原数据
        FileInputStream input = new FileInputStream(dest);
        // Opening this stream truncates the live app database, then the USB copy overwrites it in
        // place.
        FileOutputStream output = new FileOutputStream(source);
        byte[] buf = new byte[2048 * 1024];
        int len;
        while ((len = input.read(buf)) != -1) {
            output.write(buf, 0, len);
        }
        input.close();
        output.flush();
        // Sync forces the restored bytes to storage before the success dialog is shown.
        output.getFD().sync();
        output.close();
        OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
        oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
        oneBtnCommonDialog.setTitle(getString(R.string.warn));
        oneBtnCommonDialog.setContent(getString(R.string.importSuccess));
        return new Date().getTime() - st;
    }

    //判断网络是否有网络连接
    private boolean checkNetConnect() {
        // Delegates the connectivity test to NetUtil using the hosting activity as context.
        return NetUtil.isNetworkConnect(getActivity());
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Views are released and then the fragment unregisters from EventBus, so later serial
        // events no longer reach onEvent and its bound views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
