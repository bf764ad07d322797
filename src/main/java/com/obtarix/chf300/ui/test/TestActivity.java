/*
 * Runs one measurement session on the instrument screen, from preparing the sample record to
 * showing, printing and sending its results. initTestResult builds the TestResult record for the
 * next run from preferences and database counters, and the sample-info dialogs may replace it
 * before a run starts. The fast and standard buttons go through preTest and startTest, which set
 * the shared Global test status flag and ask for reagent data. After that, EventBus events from
 * the serial port and TestUtil move the run forward in onEvent; serial packages and timer ticks
 * are acted on only while that flag is true. testComplete fills the result panel from TestUtil's
 * result lists, queues results for LIS upload, and in one mode also for HTTP upload or printing.
 * testCancel and backUi clear the flag and build a fresh record.
 */
package com.obtarix.chf300.ui.test;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmevia.CH300Interface;
import com.obtarix.chf300.MainActivity;
import com.obtarix.chf300.R;
import com.obtarix.chf300.Thread.BatteryTimer;
import com.obtarix.chf300.Thread.LISThread;
import com.obtarix.chf300.Thread.PrinterThread;
import com.obtarix.chf300.Thread.StandardTimer;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.bean.BatteryBean;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.dalvevel.fluorescence.bean.TemResultBean;
import com.obtarix.chf300.database.DBManager;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.RawData;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.dialog.AutoCloseTipDialog;
import com.obtarix.chf300.dialog.BarCodeDialog;
import com.obtarix.chf300.dialog.CowSampleInfoDialogFragment;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.OneBtnCommonDialog;
import com.obtarix.chf300.dialog.SampleInfoDialogFragment;
import com.obtarix.chf300.dialog.SampleSelectDialog;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.download.CHRequestManager;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.serialport.Protocol;
import com.dalvevel.fluorescence.net.CallBack;
import com.obtarix.chf300.util.AppUtil;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.IDCardUtil;
import com.obtarix.chf300.util.ItemParaUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.chf300.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;
import com.obtarix.chf300.event.EventCode;

/**
 * 测试页面
 */
public class TestActivity extends BaseActivity {

    @BindView(R.id.ivWifi)
    ImageView ivWifi;
    @BindView(R.id.tvNarTime)
    TextView tvNarTime;
    @BindView(R.id.ivBattery)
    ImageView ivBattery;
    @BindView(R.id.ivCharging)
    ImageView ivCharging;
    @BindView(R.id.ivHome)
    ImageView ivHome;
    @BindView(R.id.ivLis)
    ImageView ivLis;

    /**
     * The title and tip switch between the test_progress/testing_tip texts while a run is active
     * and the test_begin/test_select_test_tip texts when idle.
     */
    @BindView(R.id.tvTestStateTitle)
    TextView tvTestStateTitle;
    @BindView(R.id.tvTestStateTip)
    TextView tvTestStateTip;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * The buttons below are shown or hidden as a group by startTest, testCancel, backUi and
     * testComplete. When idle, fast, standard, read-ID and info are visible. During a run only
     * cancel is visible, and after completion back and print are visible.
     */
    @BindView(R.id.btnPrint)
    Button btnPrint;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnFast)
    Button btnFast;
    @BindView(R.id.btnStandard)
    Button btnStandard;
    @BindView(R.id.btnReadID)
    TextView btnReadID;
    @BindView(R.id.btnInfo)
    TextView btnInfo;

    @BindView(R.id.llResultLayout)
    LinearLayout llResultLayout;
    @BindView(R.id.llReferenceRange)
    LinearLayout llReferenceRange;
    @BindView(R.id.llTCLayout)
    LinearLayout llTCLayout;
    @BindView(R.id.tvTCValue)
    TextView tvTCValue;
    @BindView(R.id.llVerdictLayout)
    LinearLayout llVerdictLayout;
    @BindView(R.id.tvTestConclusion)
    TextView tvTestConclusion;
    @BindView(R.id.tvSampleNum)
    TextView tvSampleNum;
    @BindView(R.id.tvProject)
    TextView tvProject;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.tvReagentBatches)
    TextView tvReagentBatches;
    @BindView(R.id.tvTestResult)
    TextView tvTestResult;
    /**
     * Panel shown before and during a run; testComplete swaps it for include_mid_2, and backUi
     * swaps it back.
     */
    @BindView(R.id.include_mid_1)
    RelativeLayout include_mid_1;
    /**
     * Scrolling result panel filled by testComplete; it stays hidden until a run completes.
     */
    @BindView(R.id.include_mid_2)
    ScrollView include_mid_2;
    /**
     * Shows the standard-mode countdown in seconds; testCancel and backUi reset it to "--".
     */
    @BindView(R.id.tvTime)
    TextView tvTime;
    /**
     * 扫描二维码连续失败次数
     */
    private int scanFailCount = 0;

    /**
     * Record used for the next run. Only testCancel and backUi set it to null, and each rebuilds
     * it right away through initTestResult; the sample-info dialogs can replace it through their
     * callbacks.
     */
    private TestResult testResult;
    /**
     * Results of the last run when the "UnionCard" preference is 1. startTest clears it,
     * testComplete fills it, and the print button queues it.
     */
    private List<TestResult> testResultList = new ArrayList<>();
    /**
     * Per-sample result lists of the last run in multi-card mode, where each inner list holds one
     * sample's results. startTest clears it and testComplete fills it when "UnionCard" is 3.
     */
    private List<List<TestResult>> unionTestResultList = new ArrayList<>();


    /**
     * Main-thread handler for clock ticks with what 100, whose obj is the formatted time string
     * from GetTime. Because it runs once per second, the brightness reset runs on every tick for
     * which DateUtils.getSixTimes() returns "18:00".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                String str = msg.obj.toString();
                tvNarTime.setText(str);
                String na = "18:00";
                if (DateUtils.getSixTimes().equals(na)) {
                    ScreenUtils.setNormalBright(TestActivity.this);
                }
            }
        }
    };
    /**
     * Self-reposting clock loop: each run sends a time message and schedules itself again after
     * 1000 ms. initData starts it, and it keeps running until onDestroy removes the handler's
     * callbacks.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            GetTime();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {

    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss and sends it as message 100, so the label is
     * updated only in handleMessage.
     */
    private void GetTime() {

        String dateTime = DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss");
        Message msg = handler.obtainMessage(100);
        msg.obj = dateTime;
        handler.sendMessage(msg);
    }

    /**
     * On devices whose Build.MANUFACTURER contains "alps", the system bars are hidden again
     * through CH300Interface on every resume, not only at creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.MANUFACTURER.contains("alps")) {
            CH300Interface.hideAllBar(this, true);
        }

    }

    /**
     * Order of setup: the Wi-Fi icon, an immediate time label so the bar is not empty before the
     * first tick, then the clock loop, the pre-result panel, the first sample record, and the LIS
     * and battery icons.
     */
    @Override
    protected void initData() {

        initWifi(ivWifi);
        String dateStr = DateUtils.getSysTime();
        tvNarTime.setText(dateStr);
        handler.post(runnable);
        include_mid_1.setVisibility(View.VISIBLE);
        include_mid_2.setVisibility(View.GONE);

        initTestResult();
        PublicFuction.showLISIcon(this, ivLis);
        PublicFuction.showBattery(ivBattery, ivCharging, this);
    }

    /**
     * Builds a record only when testResult is null, so repeated calls keep the current one and
     * callers must null it first to get a fresh one. The sample type comes from the
     * LAST_SAMPLE_INDEX preference (default 0) used as an index into PublicFuction.arraySample.
     * For example, index 2 stores arraySample[2] as the type name and 2 as its index.
     * showSampleSelectDialog can replace that array, so the index always refers to the current
     * array.
     */
    private void initTestResult() {
        if (testResult == null) {
            testResult = new TestResult();
            testResult.setUser(SharedPreferencesUtils.getInstance(TestActivity.this).getStringData("login_user", ""));
            setTextSerialNumber();//设置样本系列号和自动产生样本号
            int simpleType = SharedPreferencesUtils.getInstance(TestActivity.this).getIntData("LAST_SAMPLE_INDEX", 0);
            testResult.setSimpleType(PublicFuction.arraySample[simpleType]);
            testResult.setISampleType(simpleType);
            // With project type 2 the inspector, inspection department and inspection unit
            // preferences fill name, submitting division and reviewer, and holder5 starts as the
            // normal text.
            if (Global.getInstance().getProjectType() == 2) {

                String inspector = SharedPreferencesUtils.getInstance(this).getStringData("INSPECTOR", "");//检验人员
                String communityDepartment = SharedPreferencesUtils.getInstance(this).getStringData("INSPECTION_DEPARTMENT", "");//送检部门
                String communityUnit = SharedPreferencesUtils.getInstance(this).getStringData("INSPECTION_UNIT", "");
                testResult.setName(inspector);
                testResult.setSubmittingDivision(communityDepartment);
                testResult.setReviewer(communityUnit);
                testResult.setHolder5(getString(R.string.normal));
            }
            // This runs after setTextSerialNumber, so for project type 2 with guest type 2 the
            // sample number set there is overwritten by setYRFoodSampleNo.
            if (Global.getInstance().getProjectType() == 2 &&
                    Global.getInstance().getGuestType() == 2) {
                setYRFoodSampleNo();
            }
        }
    }


    /*
     *读取ID标签信息
     */
    private void readID() {
        // readIDChipInfo returning false only produces a toast asking the user to check the ID
        // chip; the test state is left unchanged.
        boolean flag = IDCardUtil.getInstance().readIDChipInfo(TestActivity.this);
        if (!flag) {
            ToastUtil.showToast(TestActivity.this, R.string.please_check_idchip);
        }
    }

    /**
     * Entry point for every bottom button and the home icon. Rapid repeat taps are dropped before
     * the buzzer sounds, so a double tap cannot start two runs or queue the same prints twice.
     */
    @OnClick({R.id.btnBack, R.id.ivHome, R.id.btnFast, R.id.btnStandard, R.id.btnReadID,
            R.id.btnCancel, R.id.btnPrint, R.id.btnInfo
    })
    protected void OnClick(View view) {
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        CommonUtil.buzzer(this);
        switch (view.getId()) {

            case R.id.btnPrint://打印

                // "UnionCard" defaults to 1. A value of 1 prints testResultList; any other value
                // prints unionTestResultList sample by sample. An empty list shows the testFirst
                // toast instead of printing.
                int unionCard = SharedPreferencesUtils.getInstance(this).getIntData("UnionCard", 1);
                if (unionCard == 1) {
                    if (testResultList != null && testResultList.size() == 0) {
                        ToastUtil.showToast(this, R.string.testFirst);
                        return;
                    }
                    for (int i = 0; i < testResultList.size(); i++) {
                        // Each result is queued to PrinterThread as a separate job, in list order.
                        PrinterThread.getPrinterThread(this).addPrinter(testResultList.get(i));
                    }

                } else {
                    if (unionTestResultList != null && unionTestResultList.size() == 0) {
                        ToastUtil.showToast(this, R.string.testFirst);
                        return;
                    }
                    for (int u = 0; u < unionTestResultList.size(); u++) {
                        List<TestResult> list = unionTestResultList.get(u);
                        for (int l = 0; l < list.size(); l++) {
                            PrinterThread.getPrinterThread(this).addPrinter(list.get(l));
                        }
                    }
                }
                break;
            case R.id.btnBack://返回
                backUi();
                break;
            case R.id.ivHome://回Home页
                AppUtil.startActivity(this, MainActivity.class);
                break;
            case R.id.btnFast://快速检测
                preTest(0);
                break;
            case R.id.btnStandard://标准检测
                preTest(1);
                break;
            case R.id.btnCancel://取消测试
                cancelTestDialog();
                break;
            case R.id.btnReadID://读取ID标签
                readID();
                break;
            case R.id.btnInfo://样本信息
                // Opens the sample-info dialog that matches the current project type.
                mackInfoView();
                break;
        }
    }

    /**
     * Project type 2 uses the cow sample dialog and every other type uses the generic one. Both
     * are handed the current testResult, and their callback replaces testResult with the record
     * the dialog returns, so edits take effect only when the callback fires.
     */
    private void mackInfoView() {
        if (Global.getInstance().getProjectType() == 2) {
            CowSampleInfoDialogFragment mCowSampleInfoDialogFragment = new CowSampleInfoDialogFragment();
            mCowSampleInfoDialogFragment.setTestResult(testResult);
            mCowSampleInfoDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "cowDialogFragment");
            mCowSampleInfoDialogFragment.setCallBack(new CowSampleInfoDialogFragment.SampleInfoCallBack() {
                @Override
                public void getSampleInfoResult(TestResult result) {
                    testResult = result;
                }
            });
        } else {
            SampleInfoDialogFragment sampleInfoDialog = new SampleInfoDialogFragment();
            sampleInfoDialog.setTestResult(testResult);
            sampleInfoDialog.showAllowingStateLoss(getSupportFragmentManager(), "sampleInfoDialog");
            sampleInfoDialog.setCallBack(new SampleInfoDialogFragment.SampleInfoCallBack() {
                @Override
                public void getSampleInfoResult(TestResult result) {
                    testResult = result;
                }
            });
        }
    }

    /**
     * testMode is 0 for the fast button and 1 for the standard button. Without a record, a tip
     * dialog is shown and nothing starts. With a low battery the run starts only when the user
     * confirms, and cancelling the confirmation does nothing. setTestMode is always called before
     * startTest so TestUtil knows the mode when the run begins.
     */
    private void preTest(int testMode) {
        if (testResult == null) {
            OneBtnCommonDialog dialog = new OneBtnCommonDialog();
            dialog.showAllowingStateLoss(getSupportFragmentManager(), "OneBtnCommonDialog");
            dialog.setTitle(getString(R.string.tipMsg));
            dialog.setContent(getString(R.string.no_sample_info));
            return;
        }
        if (isLowNoTest()) {//电量过低不能测试，弹窗提示
            TwoBtnCommonDialog commonDialog = new TwoBtnCommonDialog();
            commonDialog.setContent(getString(R.string.battery_low_tip));
            commonDialog.setBtnSureText(getString(R.string.continue_text));
            commonDialog.showAllowingStateLoss(getSupportFragmentManager(), "btnCommonDialog");
            commonDialog.setDialogInterface(new MyDialogInterface() {
                @Override
                public void okListener() {
                    TestUtil.getInstance(TestActivity.this).setTestMode(testMode);
                    startTest();
                }

                @Override
                public void cancelListener() {

                }
            });
            return;
        }
        TestUtil.getInstance(TestActivity.this).setTestMode(testMode);
        startTest();
    }

    /**
     * True only when a battery report has been received and both its status and power are 0.
     * Before the first FLAG_BATTERY event batteryBean is null, so the check passes and testing is
     * allowed.
     */
    private boolean isLowNoTest() {
        return batteryBean != null &&
                batteryBean.getStatus() == 0 &&
                batteryBean.getPower() == 0;
    }

    /**
     * Runs on the main thread. The FLAG_LIS check is a separate if so it does not interfere with
     * the else-if chain. The SerialPortPackage block after the chain is evaluated for every event,
     * independently of that chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {

        if (event.code == EventCode.FLAG_LIS) {
            PublicFuction.showLISIcon(this, ivLis);
        }

        if (event.code == EventCode.FLAG_BATTERY) {
            // Caches the latest battery report so isLowNoTest sees it, and refreshes the Wi-Fi
            // icon at the same time.
            batteryBean = (BatteryBean) event.t;
            PublicFuction.showBattery(batteryBean, ivBattery, ivCharging, this);
            initWifi(ivWifi);
        } else if (event.code == EventCode.TEST_COMPLET) {
            testComplete();
        } else if (event.code == EventCode.BARCODE_DIF_BATCH) {//读取ID芯片错误
            // Each ID-chip error shows its message and then returns the screen to idle through
            // testCancel(false), without the auto-close tip.
            showIDError(getString(R.string.idcard2));
        } else if (event.code == EventCode.NO_IDCHIP_INFO) {//读取ID芯片错误
            showIDError(getString(R.string.read_chip_error));
        } else if (event.code == EventCode.IDCHIP_ERROR) {//读取ID芯片错误
            showIDError(getString(R.string.id_chip_error));
        } else if (event.code == EventCode.DIF_SAMPLE) {//显示样本选择界面
            // The event carries the sample names to choose from; a null array is ignored and no
            // dialog appears.
            String[] sampleArray = (String[]) event.t;
            if (sampleArray != null) {
                showSampleSelectDialog(sampleArray);
            }
        } else if (event.code == EventCode.STANDARD_MODE_TEST && Global.getInstance().getTestStatus()) {//开启标准测试计时器
            tvTime.setVisibility(View.VISIBLE);
            int time = TestUtil.getInstance(TestActivity.this).getIdChipInfoN().m_countdowntime * 60
                    + TestUtil.getInstance(TestActivity.this).getIdChipInfoN().s_countdowntime;
            StandardTimer.getInstance().setStandardTimerStart(time);
        } else if (event.code == EventCode.STANDARD_MODE_TIME && Global.getInstance().getTestStatus()) {//计时器剩余时间

            // The event carries the remaining seconds. At 0 or below the timer is stopped and
            // light data is requested from the device through Protocol.getLightData.
            int time = (int) event.t;
            tvTime.setText(time + "s");
            if (time <= 0) {
                StandardTimer.getInstance().setStandardTimerStop();
                Protocol.getLightData();
            }
        }

        if ((event.t instanceof SerialPortPackage)) {
            SerialPortPackage serialPortPackage = (SerialPortPackage) event.t;
            switch (event.code) {
                case EventCode.SERIAL_PORT_RESULT_PACKAGE:
                    if (serialPortPackage != null) {
                        // A non-zero result for cmd 17 / sub-command 2 during a run increments
                        // scanFailCount, which startTest resets to 0. With the count above 0, the
                        // manual barcode dialog is opened.
                        if (serialPortPackage.getCmd() == 17 &&
                                serialPortPackage.getCmdSub() == 2) {
                            if (serialPortPackage.getResult() != 0 && Global.getInstance().getTestStatus()) {
                                scanFailCount++;
                                if (scanFailCount > 0) {
                                    showEnterBarcodeDialog();
                                } else {
                                    Protocol.getReagentInfo();
                                }
                            }
                        }
                    }
                    break;
                case EventCode.SERIAL_PORT_REPORT_PACKAGE:
                    if (serialPortPackage != null) {
                        // For report packages with cmd 80 / sub-command 1, the package result is
                        // passed to keyAction.
                        if (serialPortPackage.getCmd() == 80 &&
                                serialPortPackage.getCmdSub() == 1) {
                            keyAction(serialPortPackage.getResult());
                        }
                    }
                    break;
                case EventCode.SERIAL_PORT_DATA_PACKAGE:
                    // For cmd 17 / sub-command 2 the data is the barcode String, which starts the
                    // TestUtil run with the current record. The test-status guard drops packages
                    // that arrive after a cancel.
                    if (serialPortPackage != null && serialPortPackage.getCmd() == 17 &&
                            serialPortPackage.getCmdSub() == 2) {
                        if (Global.getInstance().getTestStatus()) {
                            String barcode = (String) serialPortPackage.getData();
                            TestUtil.getInstance(TestActivity.this).startTest(testResult, barcode);
                        }
                    }
                    if (serialPortPackage != null && serialPortPackage.getCmd() == 17 &&
                            serialPortPackage.getCmdSub() == 3) {
                        if (Global.getInstance().getTestStatus()) {
                            int[] highData = (int[]) serialPortPackage.getData();
                            TestUtil.getInstance(TestActivity.this).startCalculate(highData);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The dialog is shown first and the screen is then reset; the reset nulls testResult and
     * builds a fresh record.
     */
    private void showIDError(String content) {
        TwoBtnCommonDialog mNoCardDialog = new TwoBtnCommonDialog();
        mNoCardDialog.setContent(content);
        mNoCardDialog.showAllowingStateLoss(getSupportFragmentManager(), "commonDialog");
        testCancel(false);
    }


    /**
     * Replaces the shared PublicFuction.arraySample, so later LAST_SAMPLE_INDEX lookups in
     * initTestResult index into this new array. The run resumes through continueToCollection only
     * when a sample is picked.
     */
    private void showSampleSelectDialog(final String[] sampleArray) {
        PublicFuction.arraySample = sampleArray;
        SampleSelectDialog sampleSelectDialog = new SampleSelectDialog();
        sampleSelectDialog.setContent(sampleArray);
        sampleSelectDialog.setOnSelectSampleListener(new SampleSelectDialog.OnSelectSampleListener() {
            @Override
            public void onSelectSample(String sample) {
                TestUtil.getInstance(TestActivity.this).setSampleType(sample);
                TestUtil.getInstance(TestActivity.this).continueToCollection();
            }
        });
        sampleSelectDialog.showAllowingStateLoss(getSupportFragmentManager(), "sampleSelectDialog");
    }

    /**
     * An empty entry is ignored and leaves the run waiting. A non-empty entry is looked up as a
     * lot number, and cancel returns the screen to idle.
     */
    private void showEnterBarcodeDialog() {
        BarCodeDialog barCodeDialog = new BarCodeDialog();
        barCodeDialog.showAllowingStateLoss(getSupportFragmentManager(), "barCodeDialog");
        barCodeDialog.setBarCodeCallBack(new BarCodeDialog.BarCodeCallBack() {
            @Override
            public void getBarCodeValue(String barCode) {
                if (TextUtils.isEmpty(barCode)) {
                    return;
                }
                startTestByBarCode(barCode);
            }

            @Override
            public void cancel() {
                testCancel(false);
            }
        });
    }

    /**
     * Order matters here. The UI switches to the running state, old results are cleared so they
     * cannot be printed with the new ones, the next sample number is stored, and home is disabled.
     * The Global test status is set true before any device request, so the replies pass the guards
     * in onEvent.
     */
    private void startTest() {
        btnInfo.setVisibility(View.GONE);
        btnReadID.setVisibility(View.GONE);
        btnFast.setVisibility(View.GONE);
        btnStandard.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        btnPrint.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tvTestStateTitle.setText(R.string.test_progress);
        tvTestStateTip.setText(R.string.testing_tip);

        scanFailCount = 0;
        testResultList.clear();
        unionTestResultList.clear();

        // Stores the next sample number in SAMPLE_AUTO before the run; the current record keeps
        // the number it already has.
        autoDealSampleNumber(testResult);
        setViewEnable(false);
        Global.getInstance().setTestStatus(true);

        TestUtil.getInstance(TestActivity.this).setSampleType(testResult.getSimpleType());
        // SP_TEST_MODE defaults to true, which asks the device for reagent information; the reply
        // arrives later as serial events. When it is false, the lot saved in SP_DEFAULT_LOT is
        // mapped to a barcode and the run starts at once. An unknown lot shows freeCodeNoCard, and
        // pressing OK on it resets the screen.
        boolean testStatus = SharedPreferencesUtils.getInstance(this).getBooleanData("SP_TEST_MODE", true);
        if (testStatus) {
            Protocol.getReagentInfo();
        } else {
            String lot = SharedPreferencesUtils.getInstance(this).getStringData("SP_DEFAULT_LOT", "");
            String barcode = DBManager.getInstance(this).lotNumToBarcode(lot);
            if (!TextUtils.isEmpty(barcode)) {
                TestUtil.getInstance(TestActivity.this).startTest(testResult, barcode);
            } else {
                OneBtnCommonDialog freeTestDialog = new OneBtnCommonDialog();
                freeTestDialog.setContent(getString(R.string.freeCodeNoCard));
                freeTestDialog.showAllowingStateLoss(getSupportFragmentManager(), "oneBtnCommonDialog");
                freeTestDialog.setCallBack(new OneBtnCommonDialog.DialogCallBack() {
                    @Override
                    public void onOKListener() {
                        testCancel(false);
                    }
                });
            }
        }
    }

    /**
     * testComplete looks up the tag "cancelDialog" to dismiss this dialog if the run finishes
     * while it is open. Confirming it resets the screen with the auto-close tip.
     */
    private void cancelTestDialog() {
        TwoBtnCommonDialog cancelDialog = new TwoBtnCommonDialog();
        cancelDialog.setContent(getString(R.string.stopTestTip));
        cancelDialog.showAllowingStateLoss(getSupportFragmentManager(), "cancelDialog");
        cancelDialog.setDialogInterface(new MyDialogInterface() {
            @Override
            public void okListener() {
                testCancel(true);
            }

            @Override
            public void cancelListener() {

            }
        });
    }

    private void showAutoCloseDialog() {
        AutoCloseTipDialog autoCloseTipDialog = new AutoCloseTipDialog();
        autoCloseTipDialog.showAllowingStateLoss(getSupportFragmentManager(), "autoCloseTipDialog");
    }

    /**
     * Returns the screen to idle and stops the standard countdown. autoUnLoad is true only for a
     * user-confirmed cancel, which also shows AutoCloseTipDialog. testResult is set to null before
     * initTestResult because that method builds a fresh record only from null. The result text
     * fields are left as they are.
     */
    private void testCancel(boolean autoUnLoad) {
        btnReadID.setVisibility(View.VISIBLE);
        btnInfo.setVisibility(View.VISIBLE);
        btnFast.setVisibility(View.VISIBLE);
        btnStandard.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.GONE);
        btnPrint.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvTestStateTitle.setText(R.string.test_begin);
        tvTestStateTip.setText(R.string.test_select_test_tip);
        tvTime.setText("--");
        StandardTimer.getInstance().setStandardTimerStop();
        setViewEnable(true);
        if (autoUnLoad) {
            showAutoCloseDialog();
        }
        Global.getInstance().setTestStatus(false);
        testResult = null;
        initTestResult();
    }

    /**
     * Leaves the result panel for the idle panel. The state handling matches testCancel, but this
     * also blanks the result fields, does not stop StandardTimer, and shows no tip dialog.
     */
    private void backUi() {

        include_mid_1.setVisibility(View.VISIBLE);
        include_mid_2.setVisibility(View.GONE);
        btnReadID.setVisibility(View.VISIBLE);
        btnInfo.setVisibility(View.VISIBLE);
        btnFast.setVisibility(View.VISIBLE);
        btnStandard.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        btnPrint.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvTestStateTitle.setText(R.string.test_begin);
        tvTestStateTip.setText(R.string.test_select_test_tip);

        tvTime.setText("--");

        setViewEnable(true);
        Global.getInstance().setTestStatus(false);

        testResult = null;
        initTestResult();

        tvSampleNum.setText("");
        tvProject.setText("");
        tvTestResult.setText("");
        tvTestConclusion.setText("");
        tvRank.setText("");
        tvTCValue.setText("");
    }

    /**
     * Dismisses a still-open cancel dialog so a finished run cannot be cancelled, then switches to
     * the result panel and clears the test status. tvRank and tvTCValue are not cleared here;
     * backUi clears them.
     */
    private void testComplete() {
        TwoBtnCommonDialog cancelDialog = (TwoBtnCommonDialog) getSupportFragmentManager().findFragmentByTag("cancelDialog");
        if (cancelDialog != null && cancelDialog.isVisible()) {
            cancelDialog.dismissAllowingStateLoss();
        }
        include_mid_1.setVisibility(View.GONE);
        include_mid_2.setVisibility(View.VISIBLE);
        btnFast.setVisibility(View.GONE);
        btnStandard.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        btnPrint.setVisibility(View.VISIBLE);

        setViewEnable(true);
        Global.getInstance().setTestStatus(false);
        tvProject.setText("");
        tvTestResult.setText("");
        tvTestConclusion.setText("");
        llReferenceRange.setVisibility(View.VISIBLE);
        llResultLayout.setVisibility(View.VISIBLE);
        // "UnionCard" 1 renders testResultList and 3 renders the per-sample union lists. Any other
        // value renders nothing, although the battery timer is still restarted at the end.
        int UnionType = SharedPreferencesUtils.getInstance(this).getIntData("UnionCard", 1);
        if (UnionType == 1) {//正常模式，一次一卡

            // testResultList was emptied in startTest, so index i means the same result in
            // testResultList and in list.
            List<TestResult> list = TestUtil.getInstance(this).getResultList();
            testResultList.addAll(list);
            for (int i = 0; i < testResultList.size(); i++) {
                tvSampleNum.setText(testResultList.get(i).getSampleNumber()); //显示样本号
                // Separator between entries, with none after the last. For example, three items
                // render as "A、B、C". tvSampleNum and tvReagentBatches are overwritten on each
                // pass, so they end up showing the last result.
                String divide = i == testResultList.size() - 1 ? "" : "、";
                OriResult oriResult = DBManager.getInstance(mContext).queryOriResultBySerial(testResultList.get(i).getSerialNumber());
                // TC values appear only when a raw result exists and SHOW_TC is on. The i-th
                // result uses TC1, TC2 or TC3, so at most three values are shown, and TC2 or TC3
                // is skipped when empty.
                if (oriResult != null && SharedPreferencesUtils.getInstance(this).getBooleanData("SHOW_TC", false)) {
                    switch (i) {
                        case 0:
                            tvTCValue.append(getTCValue(CommonUtil.reserveDecimals(oriResult.getTC1(), 2),
                                    testResultList.get(i).getiValid()) + divide);
                            break;
                        case 1:
                            if (!TextUtils.isEmpty(oriResult.getTC2())) {
                                tvTCValue.append(getTCValue(CommonUtil.reserveDecimals(oriResult.getTC2(), 2),
                                        testResultList.get(i).getiValid()) + divide);
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(oriResult.getTC3())) {
                                tvTCValue.append(getTCValue(CommonUtil.reserveDecimals(oriResult.getTC3(), 2),
                                        testResultList.get(i).getiValid()) + divide);
                            }
                            break;
                    }
                } else {
                    llTCLayout.setVisibility(View.GONE);
                }
                // When the code is 1, result and verdict are shown separately and an empty one
                // hides its layout. Any other code shows only the result and hides the verdict
                // row.
                TemResultBean resultBean = PublicFuction.getShowResultFor2(list.get(i));
                int code = resultBean.getCode();
                // Items that match isSpecificItemPara240315 take their reference text from the
                // stored item parameters, and text longer than 40 characters drops to size 20.
                // Other items show min-max unit; for example, min "0", max "10" and unit "ng/mL"
                // give "0-10 ng/mL", and a range stored as "-" on both ends shows just "-".
                if (ItemParaUtil.isSpecificItemPara240315(list.get(i).getItem())) {
                    tvRank.append(ItemParaUtil.showItemParaRef240315(DBManager.getInstance(this).queryItemParaForName(list.get(i).getItem())) + divide);
                    if (tvRank.getText().toString().length() > 40) {
                        tvRank.setTextSize(20);
                    }
                } else {
                    String max = DBManager.getInstance(this).queryRangeMax(list.get(i).getItem());
                    String min = DBManager.getInstance(this).queryRangeMin(list.get(i).getItem());
                    String unit = DBManager.getInstance(this).queryRangeUnit(list.get(i).getItem());
                    if ("-".equals(max) && "-".equals(min)) {
                        tvRank.append("-" + divide);
                    } else {
                        tvRank.append(min + "-" + max + " " + unit + divide);
                    }
                }
                if (code != 1) {
                    tvTestResult.append(resultBean.getResult() + divide);
                    llVerdictLayout.setVisibility(View.GONE);
                } else {

                    if (TextUtils.isEmpty(resultBean.getResult())) {
                        llResultLayout.setVisibility(View.GONE);
                    } else {
                        tvTestResult.append(resultBean.getResult() + divide);
                    }
                    if (TextUtils.isEmpty(resultBean.getVerdict())) {
                        llVerdictLayout.setVisibility(View.GONE);
                    } else {
                        llVerdictLayout.setVisibility(View.VISIBLE);
                        tvTestConclusion.append(resultBean.getVerdict() + divide);
                    }
                }

                tvProject.append(list.get(i).getItem() + divide);
                // The reference-range row is shown only for quantitative flag 0 and always hidden
                // for the two listed antigen items. Each pass overwrites this, so the last result
                // decides.
                if (testResultList.get(i).getQualitativeFlag() == 0) {
                    llReferenceRange.setVisibility(View.VISIBLE);
                } else {
                    llReferenceRange.setVisibility(View.GONE);
                }
                if (testResultList.get(i).getItem().equalsIgnoreCase("2019-nCoV") ||
                        testResultList.get(i).getItem().equalsIgnoreCase("SARS-CoV-2 Ag")) {
                    llReferenceRange.setVisibility(View.GONE);
                }
                tvReagentBatches.setText(testResultList.get(i).getLogNo());//显示批次

                //auto upload data
                RawData queryRawData = DBManager.getInstance(mContext).queryRawData(testResultList.get(i).getSerialNumber());
                // Uploads happen only for guest type 0 with project type 0. The raw-data post
                // records its outcome in holder5 and saves it with updateUpload; finalI keeps the
                // index for the asynchronous callback. The callbacks skip the update when
                // startTest has emptied the list in the meantime. The test-data post ignores its
                // outcome, and an exception during either call is logged rather than rethrown.
                if (Global.getInstance().getGuestType() == 0 &&
                        Global.getInstance().getProjectType() == 0) {
                    try {
                        final int finalI = i;
                        CHRequestManager.postRawData("postRawData", mContext, testResultList.get(i), oriResult, queryRawData, new CallBack() {

                            @Override
                            public void onFailure(String errormsg) {
                                if (testResultList != null && testResultList.size() != 0) {
                                    if (testResultList.get(finalI) != null) {
                                        testResultList.get(finalI).setHolder5("未上传");
                                        DBManager.getInstance(mContext).updateUpload(testResultList.get(finalI));
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(Object object) {
                                if (testResultList != null && testResultList.size() != 0) {
                                    if (testResultList.get(finalI) != null) {
                                        testResultList.get(finalI).setHolder5("已上传");
                                        DBManager.getInstance(mContext).updateUpload(testResultList.get(finalI));
                                    }
                                }
                            }
                        });
                        CHRequestManager.postTestData("postTestData", mContext, testResultList.get(i), new CallBack() {
                            @Override
                            public void onFailure(String errormsg) {

                            }

                            @Override
                            public void onSuccess(Object object) {

                            }
                        });
                    } catch (Exception w) {
                        Log.e("F300", "上传异常信息 = " + w.getMessage());
                    }
                }

            }

            // Each result is queued to LISThread together with mHandler, which receives the LIS
            // connection state.
            for (int k = 0; k < list.size(); k++) {
                LISThread.getInstance(this, mHandler).addTestResult(list.get(k));
            }
        } else if (UnionType == 3) {//多卡联测模式
            // Each inner list is one sample's results, and the batch shown comes from each
            // sample's first result, so the last sample's batch remains. Every entry ends with
            // "、", which is trimmed after the loop.
            List<List<TestResult>> lists = TestUtil.getInstance(this).getUnionList();
            unionTestResultList.addAll(lists);
            if (lists != null) {
                for (int u = 0; u < lists.size(); u++) {
                    //一个样本的结果集合
                    List<TestResult> list = lists.get(u);
                    int count = list.size();
                    tvReagentBatches.setText(list.get(0).getLogNo());
                    for (int i = 0; i < count; i++) {
                        tvSampleNum.setText(list.get(i).getSampleNumber());
                        List<OriResult> oriResultList = DBManager.getInstance(getApplicationContext()).queryOriResult(list.get(i).getSerialNumber());
                        if (oriResultList != null && oriResultList.size() > 0
                                && SharedPreferencesUtils.getInstance(this).getBooleanData("SHOW_TC", false)) {
                            llTCLayout.setVisibility(View.VISIBLE);
                            switch (i) {
                                case 0:
                                    tvTCValue.append(getTCValue(CommonUtil.reserveDecimals(oriResultList.get(i).getTC1(), 2),
                                            list.get(i).getiValid()) + "、");
                                    break;
                                case 1:
                                    tvTCValue.append(getTCValue(CommonUtil.reserveDecimals(oriResultList.get(i).getTC2(), 2),
                                            list.get(i).getiValid()) + "、");
                                    break;
                                case 2:
                                    tvTCValue.append(getTCValue(CommonUtil.reserveDecimals(oriResultList.get(i).getTC3(), 2),
                                            list.get(i).getiValid()) + "、");
                                    break;
                            }
                        } else {
                            llTCLayout.setVisibility(View.GONE);
                        }
                        TemResultBean resultBean = PublicFuction.getShowResultFor2(list.get(i));
                        int code = resultBean.getCode();
                        if (ItemParaUtil.isSpecificItemPara240315(list.get(i).getItem())) {
                            tvRank.append(ItemParaUtil.showItemParaRef240315(DBManager.getInstance(this).queryItemParaForName(list.get(i).getItem())) + "、");
                        } else {
                            String max = DBManager.getInstance(this).queryRangeMax(list.get(i).getItem());
                            String min = DBManager.getInstance(this).queryRangeMin(list.get(i).getItem());
                            String unit = DBManager.getInstance(this).queryRangeUnit(list.get(i).getItem());
                            if ("-".equals(max) && "-".equals(min)) {
                                tvRank.append("-" + "、");
                            } else {
                                tvRank.append(min + "-" + max + " " + unit + "、");
                            }
                        }
                        Log.e("哈哈", " 结果code=========" + code);
                        if (code != 1) {
                            tvTestResult.append(resultBean.getResult() + "、");
                            llVerdictLayout.setVisibility(View.GONE);
                        } else {

                            if (TextUtils.isEmpty(resultBean.getResult())) {
                                llResultLayout.setVisibility(View.GONE);
                            } else {
                                tvTestResult.append(resultBean.getResult() + "、");
                            }
                            Log.e("哈哈", " 结果  结论=========" + resultBean.getVerdict());
                            if (TextUtils.isEmpty(resultBean.getVerdict())) {
                                llVerdictLayout.setVisibility(View.GONE);
                            } else {
                                llVerdictLayout.setVisibility(View.VISIBLE);
                                tvTestConclusion.append(resultBean.getVerdict() + "、");
                            }
                        }
                        tvProject.append(list.get(i).getItem() + "、");
                        if (list.get(i).getQualitativeFlag() == 0) {
                            llReferenceRange.setVisibility(View.VISIBLE);
                        } else {
                            llReferenceRange.setVisibility(View.GONE);
                        }
                        if (list.get(i).getItem().equalsIgnoreCase("2019-nCoV") || list.get(i).getItem().equalsIgnoreCase("SARS-CoV-2 Ag")) {
                            llReferenceRange.setVisibility(View.GONE);
                        }
                    }
                    // Union mode uses a fixed text size of 20 because several samples' values
                    // share one field.
                    tvProject.setTextSize(20);
                    tvTestResult.setTextSize(20);
                    tvTestConclusion.setTextSize(20);
                    tvRank.setTextSize(20);
                    tvTCValue.setTextSize(20);
                    // With auto_print on, each sample's results are queued for printing, then
                    // every result is saved to the database and queued for LIS.
                    boolean isAutoPrinter = SharedPreferencesUtils.getInstance(this).
                            getBooleanData("auto_print", false);
                    if (isAutoPrinter) {
                        for (int p = 0; p < list.size(); p++) {
                            PrinterThread.getPrinterThread(this).addPrinter(list.get(p));
                        }
                    }
                    for (int add = 0; add < list.size(); add++) {
                        DBManager.getInstance(this).addTestResult(list.get(add));
                        LISThread.getInstance(this, mHandler).addTestResult(list.get(add));
                    }
                }
                // Removes the trailing separator. Conclusion and rank are trimmed only when not
                // empty, since they may have received no entries.
                tvProject.setText(subString(tvProject.getText().toString().trim()));
                tvTestResult.setText(subString(tvTestResult.getText().toString().trim()));
                if (!TextUtils.isEmpty(tvTestConclusion.getText().toString().trim())) {
                    tvTestConclusion.setText(subString(tvTestConclusion.getText().toString().trim()));
                }
                if (!TextUtils.isEmpty(tvRank.getText().toString().trim())) {
                    tvRank.setText(subString(tvRank.getText().toString().trim()));
                }
            }
        }
        // The battery timer is started again after every completed run.
        BatteryTimer.getInstance().startBatteryTimer();
    }

    /**
     * Replaces the formatted TC value with "-" only when guest type and project type are both 2
     * and iValid is negative; otherwise the value is returned unchanged.
     */
    private String getTCValue(String tc, int iValid) {
        if (Global.getInstance().getGuestType() == 2 &&
                Global.getInstance().getProjectType() == 2 &&
                iValid < 0) {
            tc = "-";
        }
        return tc;
    }

    /**
     * Drops the last character, which is the "、" appended after each entry. For example, "A、B、"
     * becomes "A、B". The string needs at least one character.
     */
    private String subString(String strs) {
        return strs.substring(0, strs.length() - 1);

    }

    /**
     * The typed text is treated as a lot number and mapped to a barcode, the same path the
     * default-lot mode uses in startTest.
     */
    private void startTestByBarCode(String barCode) {
        String barcode = DBManager.getInstance(mContext).lotNumToBarcode(barCode);
        TestUtil.getInstance(TestActivity.this).startTest(testResult, barcode);
    }

    /**
     * Only the home icon is toggled. It is disabled during a run so the user cannot leave
     * mid-measurement.
     */
    private void setViewEnable(boolean enable) {
        ivHome.setEnabled(enable);
    }

    /**
     * The serial number is today's yyyyMMdd followed by the zero-padded largest stored serial plus
     * 1; for example, a maximum of 41 gives today's date plus polishingZero(42). When the result
     * is 1, SAMPLE_AUTO restarts at "1". The sample number is then read from SAMPLE_AUTO, which
     * defaults to "1".
     */
    private void setTextSerialNumber() {
        int maxNumber = DBManager.getInstance(this).getMaxSerialNumber();
        maxNumber += 1;
        DateUtils dateUtils = new DateUtils();
        String serialNumber = DateUtils.getSysemDate("yyyyMMdd") + dateUtils.polishingZero(maxNumber);
        if (maxNumber == 1) {
            SharedPreferencesUtils.getInstance(TestActivity.this).setStringData("SAMPLE_AUTO", "1");
        }
        String alike = SharedPreferencesUtils.getInstance(TestActivity.this).getStringData("SAMPLE_AUTO", "1");
        testResult.setSerialNumber(serialNumber);
        testResult.setSampleNumber(alike);
    }

    /**
     * With the auto switch on, the sample code is today's yyyyMMdd plus the zero-padded stored
     * sample count plus 1. Otherwise the last saved sample number is reused, or an empty string if
     * none was saved.
     */
    private void setYRFoodSampleNo() {
        String sampleCode = "";
        if (SharedPreferencesUtils.getInstance(this).getBooleanData("SAMPLE_AUTO_SWITCH ", false)) {
            int maxCount = DBManager.getInstance(this).getAntoSampleCount() + 1;
            Log.e("F300", "自动生成样本号： " + maxCount);
            DateUtils dateUtils = new DateUtils();
            sampleCode = DateUtils.getSysemDate("yyyyMMdd") + dateUtils.polishingZero(maxCount);
        } else {
            sampleCode = SharedPreferencesUtils.getInstance(this).getStringData("LAST_SAMPLE_NO", "");
        }
        testResult.setSampleNumber(sampleCode);
    }

    /*
     *自动的处理样本号，使样本号累加
     */
    private void autoDealSampleNumber(TestResult tradeRecordBean) {
        // Stores in SAMPLE_AUTO the number after the one just used. A positive number is
        // incremented ("7" becomes "8"), and zero or a negative number falls back to the database
        // maximum plus 1. Text with a prefix keeps the prefix and increments the digits after it
        // ("A12" becomes "A13"). A tail that does not parse, such as "A1B", stores nothing. Text
        // with no digit, or starting with a digit such as "12A", falls back to the database
        // maximum plus 1.
        try {
            int saveNumber = Integer.parseInt(tradeRecordBean.getSampleNumber());
            if (saveNumber <= 0) {
                int maxNumber = DBManager.getInstance(this).getMaxSampleNumber() + 1;
                SharedPreferencesUtils.getInstance(this).setStringData("SAMPLE_AUTO", maxNumber + "");
            } else {
                saveNumber += 1;
                SharedPreferencesUtils.getInstance(this).setStringData("SAMPLE_AUTO", saveNumber + "");
            }
            return;
        } catch (Exception e) {
            String dataStr = tradeRecordBean.getSampleNumber();
            int num = 0;
            for (int i = 0; i < dataStr.length(); i++) {
                char temp = dataStr.charAt(i);
                if (Character.isDigit(temp)) {
                    num = i;
                    break;
                }
            }
            if (num != 0) {
                String str2 = dataStr.substring(num, dataStr.length());
                try {
                    int saveNumber = Integer.parseInt(str2);
                    saveNumber = saveNumber + 1;
                    SharedPreferencesUtils.getInstance(this).setStringData("SAMPLE_AUTO", dataStr.substring(0, num) + saveNumber);
                    return;

                } catch (Exception w) {
                    if (dataStr.equals("")) {
                        int maxNumber = DBManager.getInstance(this).getMaxSampleNumber() + 1;
                        SharedPreferencesUtils.getInstance(this).setStringData("SAMPLE_AUTO", maxNumber + "");
                    }
                    return;
                }


            }
            if (dataStr.equals("")) {
                int maxNumber = DBManager.getInstance(this).getMaxSampleNumber() + 1;
                SharedPreferencesUtils.getInstance(this).setStringData("SAMPLE_AUTO", maxNumber + "");
            } else {
                int maxNumber = DBManager.getInstance(this).getMaxSampleNumber() + 1;
                SharedPreferencesUtils.getInstance(this).setStringData("SAMPLE_AUTO", maxNumber + "");
            }
        }
    }


    /**
     * Receives LIS connection changes from LISThread, saves them in FLAG_LIS_STATUS and posts
     * FLAG_LIS, which onEvent handles by redrawing the LIS icon.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LISThread.MSG_LIS_ON:
                    SharedPreferencesUtils.getInstance(TestActivity.this).setBooleanData("FLAG_LIS_STATUS", true);
                    EventBus.getDefault().post(new CommonEvent(EventCode.FLAG_LIS));
                    break;
                case LISThread.MSG_LIS_OFF:
                    SharedPreferencesUtils.getInstance(TestActivity.this).setBooleanData("FLAG_LIS_STATUS", false);
                    EventBus.getDefault().post(new CommonEvent(EventCode.FLAG_LIS));
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Removes every pending message and callback of the clock handler, which ends the
        // self-reposting runnable before the activity goes away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
