/*
 * Shows a nearly full-screen dialog that the user cannot cancel. One panel holds device parameters
 * and the other holds data tools, and a radio group switches between them. Button handlers only
 * send requests through Protocol. Replies and device data come back later as EventBus events on
 * the main thread, and onEvent dispatches them by command and sub-command code. Depending on the
 * code, it fills the parameter fields, shows a result dialog or toast, or draws a chart. Test mode
 * and the default lot are kept in shared preferences, and the database is copied between app
 * storage and the USB path. The EventBus subscription is opened in initData and closed in
 * onDestroyView, so events only arrive while the views are bound.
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

import com.obtarix.chf300.R;
import com.obtarix.chf300.TCPActivity;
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
import com.obtarix.chf300.ui.data.ExportDataDialog;
import com.obtarix.chf300.util.AppUtil;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.FileUtils;
import com.obtarix.chf300.util.Global;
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
 * 功能：系统高级设置面板
 */

public class SystemAdvancedFragment2 extends BaseDialogFragment {

    /**
     * Released in onDestroyView. After that, the bound view fields below must not be touched.
     */
    private Unbinder unbinder;
    @BindView(R.id.rgAdvanced)
    RadioGroup rgAdvanced;
    @BindView(R.id.llParam)
    LinearLayout llParam;
    @BindView(R.id.llData)
    LinearLayout llData;

    /**
     * etAD2 and etAD3 are hidden when UnionCard is 1, and checkEmpty then stops requiring them.
     * showSystemConfigData still fills them.
     */
    @BindView(R.id.etAD)
    EditText etAD;
    @BindView(R.id.etAD2)
    EditText etAD2;
    @BindView(R.id.etAD3)
    EditText etAD3;
    @BindView(R.id.etCodeTime)
    EditText etCodeTime;
    @BindView(R.id.etTotalLength)
    EditText etTotalLength;
    @BindView(R.id.etSampleStart)
    EditText etSampleStart;

    @BindView(R.id.tvCode)
    TextView tvCode;

    @BindView(R.id.btnCollect)
    Button btnCollect;

    /**
     * Lists lot numbers read from the database. The chosen lot is saved as SP_DEFAULT_LOT whenever
     * the selection changes.
     */
    @BindView(R.id.spLotNumber)
    Spinner spLotNumber;
    @BindView(R.id.rgTestMode)
    RadioGroup rgTestMode;

    /**
     * Refilled from scratch on every frashLots call and passed to a new spinner adapter there.
     */
    private List<String> logNumberList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_system_advanced2, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects the dialog if it runs before the dialog is created, which is why
        // it sits in onCreate and not in onStart.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        // The window size is recomputed on every start. The integer division runs before the
        // multiply: a width of 1285 gives 1285/10 = 128, and 128 * 9.5 = 1216, so the remainder is
        // dropped.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        params.height = (int) ((ScreenUtils.getScreenHeight(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        // Back presses and outside touches do not dismiss the dialog. In this class, the ivClose
        // button is the only path that dismisses it.
        getDialog().setCancelable(false);
        super.onStart();
    }

    private void initData() {
        // This runs before the test-mode listener is attached below. The initial rgTestMode.check
        // therefore neither buzzes nor writes the preference back.
        frashLots();
        // Paired with the unregister in onDestroyView. Registering the same subscriber twice makes
        // EventBus throw, so the two calls must stay matched.
        EventBus.getDefault().register(this);

        rgAdvanced.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                CommonUtil.buzzer(getActivity());
                switch (id) {
                    case R.id.rbDevice:
                        llParam.setVisibility(View.VISIBLE);
                        llData.setVisibility(View.GONE);
                        break;
                    case R.id.rbData:
                        llParam.setVisibility(View.GONE);
                        llData.setVisibility(View.VISIBLE);
                        break;
                }
                // Hides the soft keyboard when the panel changes, so it does not stay open over a
                // panel whose fields are now gone. getView is non-null here because the listener
                // only fires while the view exists.
                InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        });

        // The radio choice is written straight to SP_TEST_MODE: rbNoBarCode stores false and
        // rbNormalMode stores true. frashLots reads the same key with a default of true.
        rgTestMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                CommonUtil.buzzer(getActivity());
                switch (id) {
                    case R.id.rbNoBarCode:
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("SP_TEST_MODE", false);
                        break;
                    case R.id.rbNormalMode:
                        SharedPreferencesUtils.getInstance(getActivity()).setBooleanData("SP_TEST_MODE", true);
                        break;
                }
            }
        });

        // UnionCard defaults to 1, which hides the two extra AD fields. Any other value leaves
        // them visible and makes them required in checkEmpty.
        int unionCard = SharedPreferencesUtils.getInstance(getActivity()).getIntData("UnionCard", 1);
        if (unionCard == 1) {
            etAD2.setVisibility(View.GONE);
            etAD3.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ivClose, R.id.btnRead, R.id.btnExit, R.id.btnSwitchPC, R.id.btnImportDB, R.id.btnExportDB, R.id.btnWrite, R.id.btnScanCode, R.id.btnReset, R.id.btnCollect, R.id.btnExportOriginalData})
    protected void onClick(View view) {
        // Checked before the buzzer, so a tap that is dropped as too fast stays silent.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.ivClose:
                dismissAllowingStateLoss();
                break;
            case R.id.btnRead:
                // Only sends the request. The fields are filled later, when a data package with
                // cmd 0 and sub 1 arrives and showSystemConfigData reads the config from Global.
                Protocol.getSystemConfig();
                break;
            case R.id.btnExit:
                exitSystem();
                break;
            case R.id.btnSwitchPC:
                AppUtil.startActivityNoFinish((BaseActivity) getActivity(), TCPActivity.class);
                break;
            case R.id.btnImportDB:
                // Every exception here shows the same insertRightU warning. That includes the one
                // dataBaseIn throws when the file is missing from the USB path.
                try {
                    dataBaseIn();
                } catch (Exception e) {
                    OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
                    oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
                    oneBtnCommonDialog.setTitle(getString(R.string.warn));
                    oneBtnCommonDialog.setContent(getString(R.string.insertRightU));
                    return;
                }
                break;
            case R.id.btnExportDB:
                try {
                    dataBaseOut();
                } catch (Exception e) {
                    OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
                    oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
                    oneBtnCommonDialog.setTitle(getString(R.string.warn));
                    oneBtnCommonDialog.setContent(getString(R.string.insertRightU));
                    return;
                }
                break;
            case R.id.btnWrite:
                writeConfig();
                break;
            case R.id.btnScanCode:
                // The old code is cleared first, so a failed scan does not leave a stale value. A
                // new code arrives later in a data package with cmd 17 and sub 2.
                tvCode.setText("");
                Protocol.getReagentInfo();
                break;
            case R.id.btnReset:
                resetConfig();
                break;
            case R.id.btnCollect:
                // The button stays disabled until a reply with cmd 17 and sub 3 arrives. Either a
                // result package or the chart data re-enables it, so repeat taps cannot queue
                // requests.
                btnCollect.setEnabled(false);
                Protocol.getLightData();
                break;
            case R.id.btnExportOriginalData:
                // Export mode 1 is passed on unchanged to ExportDataDialog, which decides what it
                // means.
                ExportDataDialog exportDataDialog2 = new ExportDataDialog();
                exportDataDialog2.setExportMode(1);
                exportDataDialog2.showAllowingStateLoss(getFragmentManager(), "exportDataDialog");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        // Events whose payload is not a SerialPortPackage are ignored. Which cast is valid for
        // getData depends on the cmd and sub pair checked below.
        if (event.t instanceof SerialPortPackage) {
            SerialPortPackage data = (SerialPortPackage) event.t;
            switch (event.code) {
                // command replies carrying a result flag
                case EventCode.SERIAL_PORT_RESULT_PACKAGE:
                    if (data == null) {
                        return;
                    }
                    // In result packages, a result of 0 counts as success for cmd 1. For cmd 0 and
                    // cmd 17, only a result of 1 is treated as a failure; any other value is
                    // silent.
                    switch (data.getCmd()) {
                        case 0:
                            // Only a failed read (sub 1, result 1) produces a dialog. A successful
                            // read is handled by the data package instead.
                            if (data.getCmdSub() == 1 && data.getResult() == 1) {
                                OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
                                oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
                                oneBtnCommonDialog.setTitle(getString(R.string.warn));
                                oneBtnCommonDialog.setContent(getString(R.string.read_error));
                            }
                            break;
                        case 1:
                            // Sub 0 is the write reply: success shows a dialog and re-reads the
                            // config, and any other result shows a toast. Sub 2 is the reset
                            // reply, and it reacts only to success.
                            switch (data.getCmdSub()) {
                                case 0:
                                    if (data.getResult() == 0) {
                                        writeOrResetConfigSuccess(getString(R.string.writeSuccess));
                                    } else {
                                        ToastUtil.showToast(getActivity(), R.string.write_error);
                                    }
                                    break;
                                case 2:
                                    if (data.getResult() == 0) {
                                        writeOrResetConfigSuccess(getString(R.string.resetSuccess));
                                    }
                                    break;
                            }
                            break;
                        case 17:
                            switch (data.getCmdSub()) {
                                case 2:
                                    if (data.getResult() == 1) {
                                        ToastUtil.showToast(getActivity(), R.string.scanFail);
                                    }
                                    break;
                                case 3:
                                    // The button is re-enabled before the result is checked, so a
                                    // failed collection does not leave it stuck disabled.
                                    btnCollect.setEnabled(true);
                                    if (data.getResult() == 1) {
                                        OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
                                        oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
                                        oneBtnCommonDialog.setTitle(getString(R.string.warn));
                                        oneBtnCommonDialog.setContent(getString(R.string.get_light_error));
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
                // data reported by the device
                case EventCode.SERIAL_PORT_DATA_PACKAGE:
                    if (data == null) {
                        return;
                    }
                    switch (data.getCmd()) {
                        case 0:
                            if (data.getCmdSub() == 1) {
                                showSystemConfigData();
                            }
                            break;
                        case 17:
                            switch (data.getCmdSub()) {
                                case 2:
                                    // The payload is cast to String for a scanned code. A payload
                                    // of another type would throw ClassCastException here.
                                    String code = (String) data.getData();
                                    tvCode.setText(code);
                                    break;
                                case 3:
                                    // The payload must be an int array. It becomes the chart data,
                                    // and the chart also re-enables the collect button.
                                    receiveCurrentData((int[]) data.getData());
                                    break;
                            }
                            break;
                    }
                    break;
            }
        }
    }

    private void frashLots() {
        // Reads SP_TEST_MODE with a default of true, so a fresh install selects normal mode.
        boolean isTest = SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("SP_TEST_MODE", true);
        if (isTest) {
            rgTestMode.check(R.id.rbNormalMode);
        } else {
            rgTestMode.check(R.id.rbNoBarCode);
        }
        // A null or empty query result leaves logNumberList empty, and the spinner then has no
        // items.
        List<IDChipInfoN> idChipInfoNS = DBManager.getInstance(getActivity()).queryAllIDChipInfoN();
        logNumberList.clear();
        if (idChipInfoNS != null && idChipInfoNS.size() > 0) {
            for (int i = 0; i < idChipInfoNS.size(); i++) {
                logNumberList.add(idChipInfoNS.get(i).new_logNo);
            }
        }
        ArrayAdapter<String> vectorAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row, R.id.row, logNumberList);
        spLotNumber.setAdapter(vectorAdapter);

        // After layout, Spinner reports its initial selection to this listener. That reported item
        // is saved as SP_DEFAULT_LOT even if the user never touches the spinner.
        spLotNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String currentLot = spLotNumber.getSelectedItem().toString();
                Log.i("Ag", "currentLot:" + currentLot);
                SharedPreferencesUtils.getInstance(getActivity()).setStringData("SP_DEFAULT_LOT", currentLot);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Restores the saved lot. The loop does not break, so if a lot number appears twice, the
        // last matching index is selected. With no match, the spinner keeps its default position.
        String autoLot = SharedPreferencesUtils.getInstance(getActivity()).getStringData("SP_DEFAULT_LOT", "");
        for (int i = 0; i < logNumberList.size(); i++) {
            if (logNumberList.get(i).equals(autoLot)) {
                spLotNumber.setSelection(i);
            }
        }

    }

    public void receiveCurrentData(int[] result) {
        // The raw int array is turned into a chart. initData and initRender are both called on the
        // builder before getView takes the finished view.
        MyChartBuilder myChartBuilder = new MyChartBuilder(getActivity(), result);
        myChartBuilder.initData(myChartBuilder.getDataSetInstance());
        myChartBuilder.initRender(myChartBuilder.getRenderInstance());
        ChartDialog chartDialog = new ChartDialog();
        // The chart view is attached right after the dialog is shown.
        chartDialog.showAllowingStateLoss(getFragmentManager(), "chartDialog");
        chartDialog.setChartView(myChartBuilder.getView());
        btnCollect.setEnabled(true);
    }

    /**
     * Returns null after a toast when a required field is empty. Integer.parseInt throws
     * NumberFormatException on text that is not an int, such as "12.5", and nothing here catches
     * it.
     */
    private SystemConfig getSystemConfigByUI() {
        if (checkEmpty()) {
            ToastUtil.showToast(getActivity(), R.string.allMessage);
            return null;
        }
        SystemConfig config = new SystemConfig();
        config.setMaxAD(Integer.parseInt(etAD.getText().toString()));
        // These two fields are optional here. When one is empty, its setter is skipped and the
        // SystemConfig keeps its own default for that value.
        if (!TextUtils.isEmpty(etAD2.getText())) {
            config.setMaxAD2(Integer.parseInt(etAD2.getText().toString()));
        }
        if (!TextUtils.isEmpty(etAD3.getText())) {
            config.setMaxAD3(Integer.parseInt(etAD3.getText().toString()));
        }
        config.setScanTime(Integer.parseInt(etCodeTime.getText().toString()));
        config.setRunTotal(Integer.parseInt(etTotalLength.getText().toString()));
        config.setStartPosition(Integer.parseInt(etSampleStart.getText().toString()));
        return config;
    }

    /**
     * Returns true when a required field is empty. For example, UnionCard 1 with only etAD2 empty
     * returns false, but UnionCard 2 with etAD3 empty returns true.
     */
    private boolean checkEmpty() {
        int unionCard = SharedPreferencesUtils.getInstance(getActivity()).getIntData("UnionCard", 1);
        if (unionCard == 1) {
            if (TextUtils.isEmpty(etAD.getText()) || TextUtils.isEmpty(etCodeTime.getText()) || TextUtils.isEmpty(etTotalLength.getText()) || TextUtils.isEmpty(etSampleStart.getText())) {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(etAD.getText()) || TextUtils.isEmpty(etAD2.getText()) || TextUtils.isEmpty(etCodeTime.getText()) || TextUtils.isEmpty(etTotalLength.getText()) || TextUtils.isEmpty(etSampleStart.getText()) || TextUtils.isEmpty(etAD3.getText())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fills all six fields, including hidden ones, from the config kept in Global rather than from
     * the event. A null config leaves the fields as they are.
     */
    public void showSystemConfigData() {
        SystemConfig config = Global.getInstance().getConfig();
        if (config == null) return;
        etAD.setText(config.getMaxAD() + "");
        etAD2.setText(config.getMaxAD2() + "");
        etAD3.setText(config.getMaxAD3() + "");
        etCodeTime.setText(config.getScanTime() + "");
        etTotalLength.setText(config.getRunTotal() + "");
        etSampleStart.setText(config.getStartPosition() + "");
    }

    /**
     * The write is gated by a password dialog. The fields are read only when OK is pressed, so
     * edits made while the dialog is open are included. The device's reply arrives as cmd 1 with
     * sub 0.
     */
    private void writeConfig() {
        VerifyPasswordDialog verifyPasswordDialog = new VerifyPasswordDialog();
        verifyPasswordDialog.setDialogInterface(new MyDialogInterface() {
            @Override
            public void okListener() {
                SystemConfig config = getSystemConfigByUI();
                if (config != null) {
                    Protocol.setSystemConfig(config);
                }
            }

            @Override
            public void cancelListener() {

            }
        });
        verifyPasswordDialog.showAllowingStateLoss(getFragmentManager(), "verifyPasswordDialog");
    }

    /**
     * The reset is gated by the same password dialog. Its reply arrives as cmd 1 with sub 2.
     */
    private void resetConfig() {
        VerifyPasswordDialog verifyPasswordDialog = new VerifyPasswordDialog();
        verifyPasswordDialog.setDialogInterface(new MyDialogInterface() {
            @Override
            public void okListener() {
                Protocol.resetSystemConfig();
            }

            @Override
            public void cancelListener() {

            }
        });
        verifyPasswordDialog.showAllowingStateLoss(getFragmentManager(), "verifyDialog");

    }

    /**
     * After confirming success, it asks for the config again, so the fields refresh with the
     * values the device now holds.
     */
    private void writeOrResetConfigSuccess(String content) {
        OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
        oneBtnCommonDialog.setContent(content);
        oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "oneBtnCommonDialog");
        Protocol.getSystemConfig();
    }


    /**
     * Copies the database file to the USB path. The return value is the elapsed time in
     * milliseconds, and onClick ignores it. Any IOException reaches onClick, which shows the
     * insertRightU warning.
     */
    private long dataBaseOut() throws Exception {
        File source = new File("/data/data/com.dalvevel.fluorescence/databases/chf300.db");
        // Called before USB_PATH is read to build the target file.
        PublicFuction.getUDiskFileList(getActivity());
        File desc = new File(PublicFuction.USB_PATH + "/chf300.db");
        if (!desc.exists()) {
            desc.createNewFile();
        }
        Date date = new Date();
        long t1 = date.getTime();
        FileInputStream is = new FileInputStream(source);
        FileOutputStream os = new FileOutputStream(desc);
        // Copies in 2 MB chunks until read returns -1, which marks the end of the file.
        byte[] buffer = new byte[2048 * 1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
        is.close();
        os.flush();
        // sync forces the written bytes to the storage device before close, so the copy on
        // removable media is complete once the success dialog appears.
        os.getFD().sync();
        os.close();
        OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
        oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
        oneBtnCommonDialog.setTitle(getString(R.string.warn));
        oneBtnCommonDialog.setContent(getString(R.string.exporSuccess));
        date = new Date();
        long t2 = date.getTime();
        return t2 - t1;
    }

    /**
     * The reverse copy, from the USB path into app storage. A missing source throws before any
     * file is opened, so the current database is left untouched.
     */
    private long dataBaseIn() throws Exception {
        File desc = new File("/data/data/com.dalvevel.fluorescence/databases/chf300.db");
        PublicFuction.getUDiskFileList(getActivity());
        File source = new File(PublicFuction.USB_PATH + "/chf300.db");
        if (!source.exists()) {
            throw new Exception("没有U盘！");
        }
        Date date = new Date();
        long t1 = date.getTime();
        FileInputStream is = new FileInputStream(source);
        // The copy goes to a temporary file first; the current database is replaced only after
        // the copy has completed.
        File tmp = new File(desc.getPath() + ".tmp");
        FileOutputStream os = new FileOutputStream(tmp);
        byte[] buffer = new byte[2048 * 1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
        is.close();
        os.flush();
        os.getFD().sync();
        os.close();
        // The database file is then overwritten in place, so the open database reads the
        // imported data at once.
        FileUtils.getInstance().copyFile(tmp, desc);
        // The temporary file is removed only after copyFile returns. An exception from copyFile
        // skips both this delete and the success dialog.
        tmp.delete();
        OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
        oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
        oneBtnCommonDialog.setTitle(getString(R.string.warn));
        oneBtnCommonDialog.setContent(getString(R.string.importSuccess));
        date = new Date();
        long t2 = date.getTime();
        return t2 - t1;
    }

    /**
     * Asks for confirmation first. OK calls AppUtil.exitApp and then finishes the hosting
     * activity; cancel does nothing.
     */
    private void exitSystem() {
        TwoBtnCommonDialog twoBtnCommonDialog = new TwoBtnCommonDialog();
        twoBtnCommonDialog.setTitle(getString(R.string.warn));
        twoBtnCommonDialog.setContent(getString(R.string.sure_to_exit));
        twoBtnCommonDialog.setDialogInterface(new MyDialogInterface() {
            @Override
            public void okListener() {
                AppUtil.exitApp((BaseActivity) getActivity());
                getActivity().finish();
            }

            @Override
            public void cancelListener() {

            }
        });
        twoBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "btnCommonDialog");
    }

    /**
     * Unbinds the views and ends the EventBus subscription. Both must happen here so that a later
     * view re-creation can bind and register again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
