/*
 * Runs the instrument's home screen: it collects sample details, starts a test, follows the test
 * through messages posted to one main-thread Handler, and then shows, stores, prints and uploads
 * the results. A permitted button press calls startTest, which fills testResult and then either
 * asks the serial Protocol for reagent card data or looks up the barcode of a saved default lot.
 * Replies arrive in mHandler, which chains the barcode lookup (startGetNetIDChipInfo, mCallback,
 * continueTest), the standard-mode countdown and the light data request. TestThread reports
 * completion, cancel, error or timeout, which testComplete, testCancel and testError handle. The
 * Global test status flag blocks clicks and gates packet handling while a test runs, and
 * TotalTimer is cancelled and restarted around each waiting step.
 */
package com.dalvevel.fluorescence.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huashi.otg.sdk.HSIDCardInfo;
import com.huashi.otg.sdk.HsOtgApi;
import com.obtarix.network.ApiManager;
import com.obtarix.network.impl.IDownLoadCallback;
import com.obtarix.network.impl.IQueryLis;
import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.LISThread;
import com.dalvevel.fluorescence.Thread.MyCircleTimer;
import com.dalvevel.fluorescence.Thread.PrinterThread;
import com.dalvevel.fluorescence.Thread.StandarTimer;
import com.dalvevel.fluorescence.Thread.TempTimer;
import com.dalvevel.fluorescence.Thread.TestThread;
import com.dalvevel.fluorescence.Thread.TotalTimer;
import com.dalvevel.fluorescence.Thread.UploadDataForCloudsTimer;
import com.dalvevel.fluorescence.ViewUtil.DetialInfomationCowDialog;
import com.dalvevel.fluorescence.ViewUtil.DetialInfomationDialog;
import com.dalvevel.fluorescence.bean.IDChipInfoN;
import com.dalvevel.fluorescence.bean.TemResultBean;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.ItemPara;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.RawData;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.net.CHRequestManager;
import com.dalvevel.fluorescence.net.CallBack;
import com.dalvevel.fluorescence.net.RequestManager;
import com.dalvevel.fluorescence.serialport.CommActivity;
import com.dalvevel.fluorescence.serialport.DoSerialData;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.CommonUtil;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.FragmentCallback;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.ItemParaUtil;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.MyPassDialogInterface;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SaveLanguaeInfo;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    private LinearLayout fsLayout;// 软件类型0、2使用的布局，含信息按钮
    private LinearLayout djLayout;// 软件类型1使用的布局，含患者姓名、身份证号
    private EditText etSerialNumber;// 序列号
    private EditText etSampleNumber;// 样本编号
    private Spinner spSimpleType;// 样品类型
    private EditText etName;// 只有软件类型1有，患者姓名
    private EditText etIdentityCard;// 只有软件类型1有，身份证号码
    private RadioButton rbStandardtest;// 标准检测
    private RadioButton rbQuickTest;// 快速检测
    private Button btnReadID;// 读取身份证
    private Button btnInfo;// 详细信息录入，软件类型0、2使用
    private Button btnStartTest;// 开始检测
    private CheckBox cbAutoPrint;// 自动打印
    private TextView tvReferenceRange, tvReferenceRange2, tvReferenceRange3;// 参考范围
    private TextView tvItem, tvItem2, tvItem3;// 项目名称
    private TextView tvResult, tvResult2, tvResult3;// 检测结果
    private TextView tvBatchNO;// 批号
    private LinearLayout llPatientNo;
    private LinearLayout llResult;
    private LinearLayout llReferenceRange;
    private LinearLayout llResultLayout;
    private LinearLayout llVerdict;// 判定结果
    private LinearLayout llVerdictLayout;
    private TextView tvVerdict, tvVerdict2, tvVerdict3;// 判定结果
    private EditText etPatientNo;// 病历号
    private TextView tvStatus, tvCountTime;
    /**
     * Host context cast in onAttach; it receives temperature readings from the serial handler and
     * tab enable or disable requests from setViewEnable.
     */
    private FragmentCallback callBack;
    private TextView tvVerdictTitle;// 判定标题
    /**
     * Details entered through the info dialogs. setTestInfo reuses this object as testResult when
     * it is set. testCancel and testError clear it, and testComplete clears it too except for
     * guest type 7.
     */
    private TestResult detialResult;
    private boolean m_Con;
    /**
     * Record built by setTestInfo for the running test and passed to TestThread.startTest by
     * continueTest; it is set to null when a test starts, is cancelled or fails.
     */
    private TestResult testResult;

    /**
     * Results of the last finished test. startTest clears the list, testComplete fills it, and the
     * Print button queues every entry to the printer.
     */
    private List<TestResult> testResultList = new ArrayList<TestResult>();
    /**
     * Counts failed reagent reads within the current test. startTest resets it to 0, and the third
     * failure switches to manual lot selection.
     */
    private int ScanFaileCount = 0;
    TextView tvPreTip;
    EditText etScan;
    ImageView ivClose;
    private AlertDialog scanDialog;
    ColorButton btnCancel;
    /**
     * Posted from the scan dialog's Enter key so that startTest runs from the handler.
     */
    public final int MSG_SCAN_APPID = 0x222;

    /**
     * ID card reader client; readIDCard creates a new one on each read.
     */
    private HsOtgApi api = null;
    private ColorButton btnReadIDChip;
    /**
     * Last non-blank value read in the scan dialog; setTestInfo stores it in the result as the app
     * id, but only for guest type 7.
     */
    private String scanCodeAppId = "";
    private ColorButton btnPrint;
    private ColorButton btnCardIn;
    private ColorButton btnCardOut;
    private ColorButton btnSample1, btnSample2, btnSample3, btnSample4, btnSample5;
    private TextView tvCount;


    public HomeFragment() {
    }

    /**
     * Main-thread dispatcher for every asynchronous event: serial packages, TestThread progress
     * codes, timer ticks, ID card reads and LIS switching. init and initHandler hand this same
     * instance to CommActivity, DoSerialData and TestThread, so all of them report here. Many
     * branches read msg.obj as a Byte, String or int[] depending on arg1 and arg2, so the sender
     * and this switch must agree on the payload type.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TestThread.MSG_TEST_COMPLET:// 检测完成
                    testComplete();
                    break;
                case TestThread.MSG_TEST_CANCEL:// 检测取消
                    testCancel();
                    break;
                case TestThread.MSG_TIME_OUT:// 检测超时
                    testCancel();
                    // testCancel sets its own status text first, so the timeout text written below
                    // replaces it. The first result and verdict are also blanked here.
                    tvResult.setText("");
                    tvVerdict.setText("");
                    tvStatus.setVisibility(View.VISIBLE);
                    setTestStatus("测试超时", "Time out.");
                    break;
                case TestThread.MSG_TEST_ERROR:// 检测错误
                    testError();
                    break;
                // Message 261 carries serial text in msg.obj; it is forwarded to
                // DoSerialData.receiveData, which is bound to this same handler.
                case 261:
                    DoSerialData.getInstance(mHandler).receiveData(msg.obj.toString());
                    break;
                // Codes 1, 99 and 100 only update m_Con. Code -99 only logs, and code -10 only
                // shows a toast.
                case 1:
                    Log.e("idcard-->", "连接成功");

                    m_Con = true;
                    break;
                case 99:
                case 100:
                    m_Con = false;
                    break;
                case -10:// 操作失败
                    ToastUtils.show(getActivity(), getString(R.string.TestFail));
                    break;
                case -99:
                    Log.e("idcard-->", "连接失败");

                    break;
                // Posted by readIDCard after a successful read. It fills the name and ID fields,
                // which initView assigns only for soft type 1.
                case 10:// 身份证读卡成功
                    HSIDCardInfo idCardInfo = (HSIDCardInfo) msg.obj;
                    etName.setText(idCardInfo.getPeopleName());
                    etIdentityCard.setText(idCardInfo.getIDCard());
                    Log.e("idcard-->", "读卡成功");
                    break;

                case DoSerialData.MSG_REPORT_PACKAGE:
                    // Only the arg1 80 / arg2 0 report is looked at, and it is only logged: a byte
                    // of 1 logs an insert and any other value a removal.
                    if (msg.arg1 == 80 && msg.arg2 == 0) {
                        if (((Byte) msg.obj).byteValue() == 1) {
                            Log.i("Tag", "试剂卡插入...");
                        } else {
                            Log.i("Tag", "试剂卡拔出...");
                        }
                    }
                    break;
                case DoSerialData.MSG_RESULT_PACKAGE:
                    // A byte of 1 for arg1 17 / arg2 2 counts as a failed reagent read. The
                    // overall timer is stopped. The first two failures restart it and request the
                    // reagent info again. From the third failure the user picks a stored lot
                    // instead. Example: a count going 0→1 or 1→2 retries, and 2→3 opens the lot
                    // dialog.
                    if (msg.arg1 == 17
                            && msg.arg2 == 2
                            && ((Byte) msg.obj).byteValue() == 1) {
                        ScanFaileCount++;
                        //手动输入批号
                        TotalTimer.getInstance().setTimerTotalCancel();
                        if (ScanFaileCount > 2) {
                            showEnterBarcodeDialog(new MyPassDialogInterface() {

                                @Override
                                public void okListener(String barCode) {
                                    TotalTimer.getInstance().setTimerTotalStart(mHandler);
                                    startGetNetIDChipInfo(barCode);
                                }

                                @Override
                                public void cancelListener() {
                                    mHandler.sendEmptyMessage(TestThread.MSG_TEST_CANCEL);
                                }
                            });
                        } else {
                            TotalTimer.getInstance().setTimerTotalStart(mHandler);
                            Protocol.getReagentInfo();
                        }
                    }
                    break;
                case DoSerialData.MSG_DATA_PACKAGE:
                    switch (msg.arg1) {
                        case 17:
                            switch (msg.arg2) {
                                // arg2 0: a byte of 1 lets the flow go on to request reagent info.
                                // Any other value shows reagentNoRight and cancels the test.
                                case 0:
                                    if (((Byte) msg.obj).byteValue() == 1) {
                                        Protocol.getReagentInfo();
                                    } else {
                                        MyDialog.show(getActivity(),
                                                getString(R.string.reagentNoRight), null);
                                        mHandler.sendEmptyMessage(TestThread.MSG_TEST_CANCEL);
                                    }
                                    break;

                                // Barcode text is ignored unless a test is running, so a read
                                // outside a test does not start a lookup.
                                case 2:
                                    if (Global.getInstance().getTestStatus()) {
                                        startGetNetIDChipInfo(msg.obj.toString());
                                    }
                                    break;

                                // int[] data for calculation; it is passed to TestThread only
                                // while a test is running.
                                case 3:
                                    if (Global.getInstance().getTestStatus()) {
                                        TestThread.getInstance(getActivity()).startCalculate((int[]) msg.obj);
                                    }
                                    break;
                            }
                            break;

                        case 18:
                            // arg2 8 carries a reading in tenths. For example, the text "365"
                            // gives 36.5, which is passed to the host through callBack.
                            if (msg.arg2 == 8) {
                                Double cTemp = (Double.parseDouble(msg.obj.toString()) * 0.1);
                                Log.e("F100", "当前问题：" + cTemp);
                                callBack.receiveTemperature(cTemp);
                            }
                            break;
                    }

                    break;

                // Outside a test only a dialog is shown. During a test the overall timer is
                // stopped; OK restarts the whole test through startTest, and cancel resets the
                // screen through testCancel.
                case TestThread.MSG_READ_CODE_CARD_FAIL:
                    if (!Global.getInstance().getTestStatus()) {
                        MyDialog.show(getActivity(), getString(R.string.IDChipReadFaile), null);
                    } else {
                        TotalTimer.getInstance().setTimerTotalCancel();
                        MyDialog.show(getActivity(), getString(R.string.IDChipReadFaile), new MyDialogInterface() {

                            @Override
                            public void okListener() {
                                startTest();

                            }

                            @Override
                            public void cancelListener() {
                                testCancel();
                            }
                        });
                    }
                    break;

                // Countdown tick from StandarTimer, with the remaining time in arg1 in
                // milliseconds as formatted by mm:ss. When getTooShort is true, 3000 is taken off
                // the displayed value and the label hides once 3000 or less remains. Example: arg1
                // 65000 with tooShort shows 01:02; without it, 01:05.
                case TestThread.MSG_COUNT_TIME:
                    Log.e("CountDown", "cdown=" + msg.arg1);
                    if (StandarTimer.getInstance(mHandler).getTooShort() && msg.arg1 <= 3000) {
                        tvCountTime.setVisibility(View.GONE);
                    } else {
                        long cDown = msg.arg1;
                        if (StandarTimer.getInstance(mHandler).getTooShort()) {
                            cDown -= 3000;
                        }
                        Date tim = new Date(cDown);
                        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                        String cdown = sdf.format(tim);
                        tvCountTime.setText(cdown);
                    }
                    // When the count reaches zero the standard wait is over: the countdown stops,
                    // the overall timer restarts to cover the next device reply, and the light
                    // data is requested.
                    if (msg.arg1 <= 0) {
                        StandarTimer.getInstance(mHandler).setStandarTimerStop();
                        TotalTimer.getInstance().setTimerTotalStart(mHandler);
                        tvCountTime.setVisibility(View.GONE);

                        Protocol.getLightData();
                    }
                    break;

                case TestThread.MSG_READ_CODE_CARD_SUCCESS:// 读取试剂信息成功
                    // The title comes from getIdCardInfo for chip version 3 and from
                    // getIdChipInfoN for any other version; the same split is used for the
                    // countdown below.
                    String message = "";
                    if (TestThread.getInstance(getActivity()).getIDChipVersion() == 3) {
                        message = TestThread.getInstance(getActivity()).getIdCardInfo().m_title;
                    } else {
                        message = TestThread.getInstance(getActivity()).getIdChipInfoN().m_title;
                    }
                    MyDialog.show(getActivity(), getString(R.string.readSuccess) + "\n" + message, null);
                    break;

                case TestThread.MSG_READ_CODE_CARD_NO_MATCH:// 试剂不匹配
                    // The overall timer is stopped, and both buttons cancel, so a mismatched
                    // reagent never continues.
                    TotalTimer.getInstance().setTimerTotalCancel();
                    MyDialog.show(getActivity(), getString(R.string.IDChipReadNoMatch), new MyDialogInterface() {

                        @Override
                        public void okListener() {
                            testCancel();
                        }

                        @Override
                        public void cancelListener() {
                            testCancel();
                        }
                    });
                    break;

                case TestThread.MSG_BARCODE_INCONFORMITY:// 条形码有问题
                    // OK restarts the test from the beginning with startTest, which resets the
                    // failure count and fields; cancel resets the screen.
                    TotalTimer.getInstance().setTimerTotalCancel();

                    MyDialog.show(getActivity(), getString(R.string.idcard2), new MyDialogInterface() {

                        @Override
                        public void okListener() {
                            startTest();
                        }

                        @Override
                        public void cancelListener() {
                            testCancel();
                        }
                    });
                    break;

                case TestThread.MSG_STANDAR_TEST:
                    // Starts the standard-mode wait. Version 3 chips give whole minutes only
                    // (m_countdowntime * 60). Other chips add s_countdowntime, so 10 and 30 give
                    // 630. StandarTimer then reports progress as MSG_COUNT_TIME ticks.
                    tvCountTime.setVisibility(View.VISIBLE);
                    int countdown = 0;
                    if (TestThread.getInstance(getActivity()).getIDChipVersion() == 3) {
                        countdown = TestThread.getInstance(getActivity()).getIdCardInfo().m_countdowntime * 60;
                    } else {
                        countdown = TestThread.getInstance(getActivity()).getIdChipInfoN().m_countdowntime * 60;
                        countdown += TestThread.getInstance(getActivity()).getIdChipInfoN().s_countdowntime;
                    }

                    StandarTimer.getInstance(mHandler).setStandarTimerStart(countdown, false);
                    break;

                case TestThread.MSG_SAMPLETYPES_NO_SAME:
                    // msg.obj is the list of sample types to choose from; showSampleSelectDialog
                    // needs at least five entries.
                    String arraysampletype[] = (String[]) msg.obj;
                    showSampleSelectDialog(arraysampletype);
                    break;

                case TestThread.MSG_SAMPLE_SET_UPGRADE:
                    // Replaces the spinner entries with msg.obj. The previous choice is kept only
                    // if an exactly equal entry exists; the first such entry is selected.
                    String arraysam[] = (String[]) msg.obj;
                    String sampleType = spSimpleType.getSelectedItem().toString();
                    ArrayAdapter<String> adapterM = new ArrayAdapter<String>(MyApplication.getContext(),
                            R.layout.spinner_row, R.id.row, arraysam);
                    spSimpleType.setAdapter(adapterM);
                    for (int i = 0; i < arraysam.length; i++) {
                        if (sampleType.equals(arraysam[i])) {
                            spSimpleType.setSelection(i);
                            break;
                        }
                    }
                    break;

                case LISThread.MSG_LIS_ON:
                    // Casts the host to MainActivity. Any exception, such as a different host type
                    // or a detached fragment, is caught and ignored.
                    try {
                        ((MainActivity) getActivity()).setUpLisServer(true);
                    } catch (Exception e) {

                    }
                    break;

                case LISThread.MSG_LIS_OFF:
                    try {
                        ((MainActivity) getActivity()).setUpLisServer(false);
                    } catch (Exception e) {

                    }
                    break;

                case MSG_SCAN_APPID://扫码结束，开始检测
                    // Reached only through MSG_SCAN_APPID, which the scan dialog posts after a
                    // non-blank scan.
                    startTest();
                    break;
            }
        }
    };
    /**
     * Shared click handler for the screen's buttons. Every click is refused with a toast while a
     * test runs. Otherwise initHandler first rebinds the comm, serial and TestThread handlers to
     * this fragment, so that replies caused by the action reach mHandler.
     */
    MyOnClickListener listener = new MyOnClickListener() {

        @SuppressLint("StaticFieldLeak")
        @Override
        public void onClick(View arg0) {
            super.onClick(arg0);
            if (Global.getInstance().getTestStatus()) {
                ToastUtils.show(getContext(), getString(R.string.prohibitedTesting));
                return;
            } else {
                initHandler();
            }
            switch (arg0.getId()) {

                case R.id.btnCardIn:
                    Protocol.setCardIn();
                    break;

                case R.id.btnCardOut:
                    Protocol.setCardOut();
                    break;

                case R.id.btnInfo:
                    if (Global.getInstance().getSoftType() == 0) {
                        addDetialInfomation();
                    } else {
                        addCowDetialInfomation();
                    }

                    break;
                case R.id.btnPrint:
                    // Queues every result of the last finished test; before the first test
                    // completes the list is empty and nothing is printed.
                    for (int i = 0; i < testResultList.size(); i++) {
                        PrinterThread.getPrinterThread(getActivity()).addPrinter(testResultList.get(i));
                    }
                    break;
                case R.id.btnReadID://读身份证
                    readIDCard();

                    break;

                case R.id.btnReadIDChip://读试剂卡以获取对应批号

                    startReadIDChip();

                    break;

                case R.id.btnStartTest://开始检测
                    // Guest type 7 opens the scan dialog first, and the scan then starts the test
                    // through MSG_SCAN_APPID.
                    if (Global.getInstance().getGuestType() == 7) {
                        //扫码
                        showScanDialog();
                    } else {
                        startTest();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Barcode of the current test, set by startGetNetIDChipInfo and passed to TestThread by
     * continueTest.
     */
    private String scannedBarcode = "";
    /**
     * Target file of the current curve download; onCancel uses it to cancel that download.
     */
    private String mCurPath = "";

    /**
     * Builds the screen in a fixed order. Views are found first, the theme then colors them,
     * listeners and the saved test mode are applied next, and init finally binds the handler and
     * fills the serial and sample numbers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        initView(view);
        changeThemeOrange();
        setViewIncident();
        init();
        return view;
    }


    /**
     * Reads an ID card through HsOtgApi on the calling thread. m_Con records whether init returned
     * 1. Only a ReadCard result of 1 posts message 10 with the card data; any other result posts
     * nothing.
     */
    private void readIDCard() {
        api = new HsOtgApi(mHandler, getActivity());
        int ret = api.init();
        if (ret == 1) {
            m_Con = true;
        } else {
            m_Con = false;
        }
        // Authenticate runs once inside this log call and once more on the next line.
        Log.e("authen-->", api.Authenticate(200, 200) + "");
        api.Authenticate(200, 200);
        HSIDCardInfo idCardInfo = new HSIDCardInfo();
        ret = api.ReadCard(idCardInfo, 200, 1300);
        if (ret == 1) {
            Message msg = Message.obtain();
            msg.obj = idCardInfo;
            msg.what = 10;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Re-runs init each time the fragment becomes visible again, so the handler is rebound and the
     * serial and sample numbers are refreshed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            init();
        }
    }

    /**
     * Unlike init, this also binds TestThread to mHandler. It runs before every permitted click.
     */
    private void initHandler() {
        CommActivity.initAVGHandler(mHandler);
        DoSerialData.getInstance(mHandler);
        TestThread.getInstance(getActivity()).setmHandler(mHandler);
    }

    /**
     * The host context must implement FragmentCallback, or this cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBack = (FragmentCallback) context;
    }

    /**
     * The input fields are taken from whichever layout matches the soft type, and the other layout
     * is hidden. For any soft type other than 0, 1 or 2, those fields stay null. btnInfo exists
     * only for types 0 and 2, and etName and etIdentityCard only for type 1.
     */
    private void initView(View view) {
        fsLayout = (LinearLayout) view.findViewById(R.id.fsLayout);
        djLayout = (LinearLayout) view.findViewById(R.id.djLayout);
        switch (Global.getInstance().getSoftType()) {
            case 0:
            case 2:
                etSerialNumber = (EditText) fsLayout.findViewById(R.id.etSerialNumber);
                etSampleNumber = (EditText) fsLayout.findViewById(R.id.etSampleNumber);
                spSimpleType = (Spinner) fsLayout.findViewById(R.id.spSimpleType);
                btnInfo = (Button) fsLayout.findViewById(R.id.btnInfo);
                view.findViewById(R.id.djLayout).setVisibility(View.GONE);
                break;
            case 1:
                etSerialNumber = (EditText) djLayout.findViewById(R.id.etSerialNumber);
                etSampleNumber = (EditText) djLayout.findViewById(R.id.etSampleNumber);
                spSimpleType = (Spinner) djLayout.findViewById(R.id.spSimpleType);
                etName = (EditText) djLayout.findViewById(R.id.etName);
                etIdentityCard = (EditText) djLayout.findViewById(R.id.etIdentityCard);

                view.findViewById(R.id.fsLayout).setVisibility(View.GONE);
                break;
        }

        btnReadID = (Button) view.findViewById(R.id.btnReadID);
        rbStandardtest = (RadioButton) view.findViewById(R.id.rbStandardtest);
        rbQuickTest = (RadioButton) view.findViewById(R.id.rbQuickTest);
        btnCardIn = view.findViewById(R.id.btnCardIn);
        btnCardOut = view.findViewById(R.id.btnCardOut);
        btnStartTest = (Button) view.findViewById(R.id.btnStartTest);
        btnReadIDChip = view.findViewById(R.id.btnReadIDChip);
        btnPrint = view.findViewById(R.id.btnPrint);
        cbAutoPrint = view.findViewById(R.id.cbAutoPrint);
        tvReferenceRange = (TextView) view.findViewById(R.id.tvReferenceRange);
        tvReferenceRange2 = (TextView) view.findViewById(R.id.tvReferenceRange2);
        tvReferenceRange3 = (TextView) view.findViewById(R.id.tvReferenceRange3);
        tvItem = (TextView) view.findViewById(R.id.tvItem);
        tvResult = (TextView) view.findViewById(R.id.tvResult);
        tvItem2 = (TextView) view.findViewById(R.id.tvItem2);
        tvResult2 = (TextView) view.findViewById(R.id.tvResult2);
        tvItem3 = (TextView) view.findViewById(R.id.tvItem3);
        tvResult3 = (TextView) view.findViewById(R.id.tvResult3);
        tvCountTime = (TextView) view.findViewById(R.id.tvCountTime);

        tvStatus = (TextView) view.findViewById(R.id.tvStatus);

        llResult = (LinearLayout) view.findViewById(R.id.llResult);
        llResultLayout = (LinearLayout) view.findViewById(R.id.llResultLayout);
        llReferenceRange = (LinearLayout) view.findViewById(R.id.llReferenceRange);
        tvBatchNO = (TextView) view.findViewById(R.id.tvBatchNO);
        etPatientNo = (EditText) view.findViewById(R.id.etPatientNo);
        llVerdict = (LinearLayout) view.findViewById(R.id.llVerdict);
        llVerdictLayout = (LinearLayout) view.findViewById(R.id.llVerdictLayout);
        tvVerdict = (TextView) view.findViewById(R.id.tvVerdict);
        tvVerdict2 = (TextView) view.findViewById(R.id.tvVerdict2);
        tvVerdict3 = (TextView) view.findViewById(R.id.tvVerdict3);

        tvVerdictTitle = (TextView) view.findViewById(R.id.tvVerdictTitle);
        llPatientNo = (LinearLayout) view.findViewById(R.id.llPatientNo);
    }

    /**
     * Wires listeners, restores the test mode and fills the sample spinner. It also starts
     * temperature polling, which startTest stops and testComplete restarts.
     */
    private void setViewIncident() {
        if (Global.getInstance().getSoftType() == 0 || Global.getInstance().getSoftType() == 2) {
            btnInfo.setOnClickListener(listener);
        }
        // Guest type 9 shows the patient number row; other guest types leave it as the layout sets
        // it.
        if (Global.getInstance().getGuestType() == 9) {
            llPatientNo.setVisibility(View.VISIBLE);
        }

        btnCardIn.setOnClickListener(listener);
        btnCardOut.setOnClickListener(listener);
        btnStartTest.setOnClickListener(listener);
        btnReadIDChip.setOnClickListener(listener);
        btnPrint.setOnClickListener(listener);
        btnReadID.setOnClickListener(listener);
        // Each radio button saves STANDARD_MODE when it becomes checked, so the chosen mode
        // survives a restart. On the orange theme it also colors itself.
        rbStandardtest.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    if (CommonUtil.isEasy1LOrange()) {
                        rbStandardtest.setBackgroundResource(R.drawable.background_radio_orange);
                    }
                    SharedPreferencesUtils.getInstance(getContext()).setBooleanData("STANDARD_MODE", true);

                }
            }
        });
        rbQuickTest.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    if (CommonUtil.isEasy1LOrange()) {
                        rbQuickTest.setBackgroundResource(R.drawable.background_radio_orange);
                    }
                    SharedPreferencesUtils.getInstance(getContext()).setBooleanData("STANDARD_MODE", false);
                }
            }
        });
        // The saved value, false by default, is applied only when it is true. Checking the
        // standard button then fires its listener, which colors it and writes the same value back.
        boolean standardMode = SharedPreferencesUtils.getInstance(getContext()).getBooleanData("STANDARD_MODE", false);
        if (standardMode) {
            rbStandardtest.setChecked(true);
        }

        // The spinner is filled from the shared PublicFuction.arraySample, which
        // showSampleSelectDialog can replace.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_row, R.id.row, PublicFuction.arraySample);
        spSimpleType.setAdapter(adapter);

        TempTimer.getInstance().startTempTimer();// 开始获取仪器温度
        // The chip button uses a smaller text when the saved language value is 27262984 (default
        // 27262978).
        if (SaveLanguaeInfo.getLanguage(getActivity(), 27262978) == 27262984) {
            btnReadIDChip.setTextSize(20);
        }

    }

    /**
     * Called from onCreateView and onHiddenChanged. It rebinds the comm and serial handlers and
     * writes a fresh serial and sample number.
     */
    private void init() {
        CommActivity.initAVGHandler(mHandler);
        DoSerialData.getInstance(mHandler);
        setTextSerialNumber();
    }

    /**
     * Manual lot picker shown after repeated reagent read failures. The spinner rows are built
     * from queryAllIDChipInfoNDesc in the same order, so the selected position indexes directly
     * into idChipInfoNs to get new_barCode. Only the dialog's buttons can close it.
     */
    private void showEnterBarcodeDialog(final MyPassDialogInterface passDialogInterface) {

        View view = View.inflate(getActivity(), R.layout.lotnum_enter, null);
        final AlertDialog budiler = new AlertDialog.Builder(getActivity()).create();
        budiler.setView(view);
        budiler.setCancelable(false);
        budiler.show();

        // The fixed window size is applied after show(), once the dialog window exists.
        WindowManager.LayoutParams params = budiler.getWindow().getAttributes();
        params.width = 620;
        params.height = 350;
        budiler.getWindow().setAttributes(params);

        final Spinner spinnerLot = (Spinner) view.findViewById(R.id.spinnerLot);
        ColorButton btnSure = (ColorButton) view.findViewById(R.id.btnSure);
        ColorButton btnCancel = (ColorButton) view.findViewById(R.id.btnCancel);

        List<String> lotList = new ArrayList<String>();
        final List<IDChipInfoN> idChipInfoNs = DBManager.getInstance(MyApplication.getContext()).queryAllIDChipInfoNDesc();
        if (idChipInfoNs != null && idChipInfoNs.size() > 0) {
            for (int i = 0; i < idChipInfoNs.size(); i++) {
                // Each row shows the lot number and the title, separated by a comma.
                lotList.add(idChipInfoNs.get(i).new_logNo + ", " + idChipInfoNs.get(i).m_title);
            }
        }

        @SuppressLint("ResourceType") ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyApplication.getContext(), R.layout.spinner_row, R.id.row, lotList);
        spinnerLot.setAdapter(adapter);

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                passDialogInterface.cancelListener();
                budiler.dismiss();
            }
        });

        btnSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // With no stored lots, OK does nothing and the dialog stays open; only Cancel
                // closes it.
                if (idChipInfoNs == null || idChipInfoNs.size() == 0) {
                    return;
                }

                int pos = spinnerLot.getSelectedItemPosition();
                String barcode = idChipInfoNs.get(pos).new_barCode;
                passDialogInterface.okListener(barcode);
                budiler.dismiss();
            }
        });
    }

    /**
     * Lets the user choose the sample type when TestThread posts MSG_SAMPLETYPES_NO_SAME, and
     * chooses automatically when the on-screen count runs out. sampleType needs at least five
     * entries, since the buttons read indexes 0 to 4. The call also replaces the shared
     * PublicFuction.arraySample.
     */
    private void showSampleSelectDialog(final String[] sampleType) {//选择自动编码样品类型
        PublicFuction.arraySample = sampleType;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_row, R.id.row, PublicFuction.arraySample);
        // The current choice is read before the adapter is replaced, so it can be restored below.
        String sampleTypeString = spSimpleType.getSelectedItem().toString();
        spSimpleType.setAdapter(adapter);
        // The match ignores case, and since the loop has no break, the last matching entry wins.
        for (int i = 0; i < PublicFuction.arraySample.length; i++) {
            if (sampleTypeString.equalsIgnoreCase(PublicFuction.arraySample[i])) {
                spSimpleType.setSelection(i);
            }
        }
        View view = View.inflate(getActivity(), R.layout.sampletype_select_dialog, null);
        final AlertDialog budiler = new AlertDialog.Builder(getActivity()).create();
        budiler.setCancelable(false);
        budiler.show();
        // The content view is set after show(), and the focus flags are cleared so that views in
        // the dialog can take input focus.
        budiler.getWindow().setContentView(view);
        budiler.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        budiler.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Window window = budiler.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        lp.width = 820;
        lp.height = 320;
        window.setAttributes(lp);

        btnSample1 = view.findViewById(R.id.btnSample1);
        btnSample2 = view.findViewById(R.id.btnSample2);
        btnSample3 = view.findViewById(R.id.btnSample3);
        btnSample4 = view.findViewById(R.id.btnSample4);
        btnSample5 = view.findViewById(R.id.btnSample5);
        btnSample1.setText(sampleType[0]);
        btnSample2.setText(sampleType[1]);
        btnSample3.setText(sampleType[2]);
        btnSample4.setText(sampleType[3]);
        btnSample5.setText(sampleType[4]);

        // Each of the five buttons selects its spinner index, closes the dialog, stops the
        // countdown, passes its type to TestThread, resets the standard-mode start time to now,
        // and resumes collection.
        btnSample1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spSimpleType.setSelection(0);
                budiler.dismiss();
                MyCircleTimer.getInstance().setTimerCancel();
                TestThread.getInstance(getActivity()).setSampleType(sampleType[0]);
                long starTime = System.currentTimeMillis();
                StandarTimer.getInstance(mHandler).setStartTime(starTime);
                TestThread.getInstance(getActivity()).continuteToCollection();
            }
        });
        btnSample2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spSimpleType.setSelection(1);
                budiler.dismiss();
                MyCircleTimer.getInstance().setTimerCancel();
                TestThread.getInstance(getActivity()).setSampleType(sampleType[1]);
                long starTime = System.currentTimeMillis();
                StandarTimer.getInstance(mHandler).setStartTime(starTime);
                TestThread.getInstance(getActivity()).continuteToCollection();
            }
        });
        btnSample3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spSimpleType.setSelection(2);
                budiler.dismiss();
                MyCircleTimer.getInstance().setTimerCancel();
                TestThread.getInstance(getActivity()).setSampleType(sampleType[2]);
                long starTime = System.currentTimeMillis();
                StandarTimer.getInstance(mHandler).setStartTime(starTime);
                TestThread.getInstance(getActivity()).continuteToCollection();
            }
        });
        btnSample4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spSimpleType.setSelection(3);
                budiler.dismiss();
                MyCircleTimer.getInstance().setTimerCancel();
                TestThread.getInstance(getActivity()).setSampleType(sampleType[3]);
                long starTime = System.currentTimeMillis();
                StandarTimer.getInstance(mHandler).setStartTime(starTime);
                TestThread.getInstance(getActivity()).continuteToCollection();
            }
        });
        btnSample5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spSimpleType.setSelection(4);
                budiler.dismiss();
                MyCircleTimer.getInstance().setTimerCancel();
                TestThread.getInstance(getActivity()).setSampleType(sampleType[4]);
                long starTime = System.currentTimeMillis();
                StandarTimer.getInstance(mHandler).setStartTime(starTime);
                TestThread.getInstance(getActivity()).continuteToCollection();
            }
        });
        tvCount = view.findViewById(R.id.tvCount);
        // MyCircleTimer calls back every 1000. Each tick parses tvCount, so its layout text must
        // be a whole number. The update runs through runOnUiThread because it touches views, and
        // an exception such as a detached fragment is caught and printed.
        MyCircleTimer.getInstance().setCircleTimerStart(new MyCircleTimer.TimerOutCallBack() {

            @Override
            public void timerPeriod() {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Counts down one per tick. For example, text 3 shows 2, then 1, then
                            // 0, and the tick after that makes the automatic choice.
                            int s = Integer.parseInt(tvCount.getText().toString()) - 1;
                            if (s >= 0) {
                                tvCount.setText(String.valueOf(s));
                            } else {
                                // 倒计时结束，按当前选中的样品类型自动选择
                                MyCircleTimer.getInstance().setTimerCancel();
                                // Clicks the button whose type matches the spinner selection,
                                // ignoring case, and falls back to the first button when none
                                // matches.
                                if (spSimpleType.getSelectedItem().toString().equalsIgnoreCase(sampleType[0])) {
                                    btnSample1.performClick();
                                } else if (spSimpleType.getSelectedItem().toString().equalsIgnoreCase(sampleType[1])) {
                                    btnSample2.performClick();
                                } else if (spSimpleType.getSelectedItem().toString().equalsIgnoreCase(sampleType[2])) {
                                    btnSample3.performClick();
                                } else if (spSimpleType.getSelectedItem().toString().equalsIgnoreCase(sampleType[3])) {
                                    btnSample4.performClick();
                                } else if (spSimpleType.getSelectedItem().toString().equalsIgnoreCase(sampleType[4])) {
                                    btnSample5.performClick();
                                } else {
                                    btnSample1.performClick();
                                }

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1000);
    }

    /**
     * Opens the detail dialog seeded with the current sample and patient numbers. The callback
     * keeps the edited record in detialResult, so the next startTest reuses it, and writes the
     * numbers back to the fields.
     */
    private void addDetialInfomation() {

        if (detialResult == null) {
            detialResult = new TestResult();
        }
        detialResult.setSampleNumber(etSampleNumber.getText().toString());
        detialResult.setPatientNumber(etPatientNo.getText().toString().trim());
        DetialInfomationDialog.getInstance(getActivity()).setDialogShow(detialResult, new DetialInfomationDialog.DetialCallback() {

            @Override
            public void getDetialResult(TestResult result) {
                detialResult = result;
                etSampleNumber.setText(result.getSampleNumber());
                etPatientNo.setText(result.getPatientNumber());
            }
        }, true);
    }

    /**
     * Used for soft types other than 0; it copies only the sample number, because this dialog has
     * no patient number.
     */
    private void addCowDetialInfomation() {

        if (detialResult == null) {
            detialResult = new TestResult();
        }
        detialResult.setSampleNumber(etSampleNumber.getText().toString());
        DetialInfomationCowDialog.getInstance(getActivity()).setDialogShow(detialResult, new DetialInfomationCowDialog.DetialCallback() {

            @Override
            public void getDetialResult(TestResult result) {
                detialResult = result;
                etSampleNumber.setText(result.getSampleNumber());
            }
        }, true);
    }

    /**
     * Shows chStatus when the Global language value is 27262977 and enStatus for any other value.
     */
    private void setTestStatus(String chStatus, String enStatus) {
        if (Global.getInstance().getLanguage() == 27262977) {
            tvStatus.setText(chStatus);
        } else {
            tvStatus.setText(enStatus);
        }

    }

    /**
     * Reads the reagent chip on demand and reports through the handler, so both outcomes use the
     * same dialogs as in a test. With no test running, a failure shows only a dialog.
     */
    private void startReadIDChip() {//读取试剂卡信息
        if (TestThread.getInstance(getActivity()).readIDChip(true)) {
            // 读取试剂卡成功
            mHandler.sendEmptyMessage(TestThread.MSG_READ_CODE_CARD_SUCCESS);
        } else {
            mHandler.sendEmptyMessage(TestThread.MSG_READ_CODE_CARD_FAIL);
        }

    }

    /**
     * Begins a test, in an order that matters. The running flag is set first, so clicks are
     * refused and packet gates open. checkSerialNumber and autoDealSampleNumber run before
     * setTestInfo copies the field texts into testResult. The sample type is set on TestThread
     * before the reagent request is sent.
     */
    private void startTest() {//开始检测
        if (Global.getInstance().getGuestType() == 7) {
            UploadDataForCloudsTimer.getInstance().setTimerTotalCancel();
        }
        // The overall timer starts before anything is sent to the device.
        TotalTimer.getInstance().setTimerTotalStart(mHandler);
        ScanFaileCount = 0;
        // The flag stays true until testComplete, testCancel or testError clears it.
        Global.getInstance().setTestStatus(true);
        testResult = null;
        // The list must be empty here, because testComplete adds to it and then indexes it in step
        // with the new results.
        testResultList.clear();
        TempTimer.getInstance().stopTempTimer();// 停止仪器温度获取

        checkSerialNumber();
        autoDealSampleNumber();

        // Quick mode is 0 and standard mode is 1. Only standard mode records a start time for
        // StandarTimer.
        if (rbQuickTest.isChecked()) {
            TestThread.getInstance(getActivity()).setTestMode(0);
        } else {
            TestThread.getInstance(getActivity()).setTestMode(1);
            long starTime = System.currentTimeMillis();
            StandarTimer.getInstance(mHandler).setStartTime(starTime);
        }
        tvBatchNO.setText("");
        tvItem.setText("");
        tvReferenceRange.setText("");
        tvItem2.setText("");
        tvItem3.setText("");
        tvResult.setText("");
        tvResult2.setText("");
        tvResult3.setText("");
        tvVerdict.setText("");
        tvVerdict2.setText("");
        tvVerdict3.setText("");

        tvReferenceRange2.setText("");
        tvReferenceRange3.setText("");


        // The result area is made visible again, since a previous code-1 result with no text can
        // have hidden it.
        llResultLayout.setVisibility(View.VISIBLE);
        setViewEnable(false);
        setTestStatus("开始测试", MyApplication.getContext().getString(R.string.testing));
        setTestInfo();
        TestThread.getInstance(getActivity()).setSampleType(spSimpleType.getSelectedItem().toString());
        // SP_TEST_MODE true, the default, asks the device for the reagent card state. False skips
        // the card read and uses the barcode of the saved default lot.
        if (SharedPreferencesUtils.getInstance(getActivity()).getBooleanData("SP_TEST_MODE", true)) {
            Protocol.getReagentInfo();// 请求试剂卡状态
        } else {
            //免条码模式测试
            String lotNum = SharedPreferencesUtils.getInstance(getActivity()).getStringData("SP_DEFAULT_LOT", "");
            String barCode = DBManager.getInstance(getActivity()).lotNumToBarcode(lotNum);
            if (!TextUtils.isEmpty(barCode)) {
                startGetNetIDChipInfo(barCode);
            } else {
                // When the default lot has no barcode, either button ends the test through
                // testCancel.
                MyDialog.show(getActivity(), "当前为免条码模式，默认的批号不存在！", new MyDialogInterface() {

                    @Override
                    public void okListener() {
                        testCancel();
                    }

                    @Override
                    public void cancelListener() {
                        testCancel();
                    }
                });
            }
        }
    }

    /**
     * Uses detialResult when it is set, so details from the info dialog travel with the test;
     * field values then overwrite its numbers, sample type and mode. Soft type 1 stores the ID
     * card text as the patient number, replacing the patient number field's text.
     */
    private void setTestInfo() {
        if (detialResult == null) {
            testResult = new TestResult();
        } else {
            testResult = detialResult;
        }

        testResult.setPatientNumber(etPatientNo.getText().toString().trim());
        testResult.setSerialNumber(etSerialNumber.getText().toString());
        testResult.setSampleNumber(etSampleNumber.getText().toString());
        testResult.setSimpleType(spSimpleType.getSelectedItem().toString());
        // Any mode other than quick is stored as 1.
        testResult.setTestMode(!rbQuickTest.isChecked() ? 1 : 0);

        if (Global.getInstance().getSoftType() == 1) {
            testResult.setName(etName.getText().toString());
            testResult.setPatientNumber(etIdentityCard.getText().toString());
        }
        if (Global.getInstance().getGuestType() == 7) {
            testResult.setAppId(scanCodeAppId);
        }
    }

    /**
     * Locks the inputs during a test, swaps the status text for the result area, and asks the host
     * to enable or disable its tabs to match.
     */
    private void setViewEnable(boolean enable) {//禁用、启用界面部分操作，如编号、样品类型名称

        if (Global.getInstance().getSoftType() == 1) {
            etName.setEnabled(enable);
            etIdentityCard.setEnabled(enable);
        }
        rbQuickTest.setEnabled(enable);
        rbStandardtest.setEnabled(enable);
        spSimpleType.setEnabled(enable);
        etSampleNumber.setEnabled(enable);

        if (enable) {
            tvStatus.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            llResult.setVisibility(View.GONE);
        }
        callBack.setTabEnable(enable);

    }

    /**
     * Finishes a test. It unlocks the screen, prunes storage, collects the data from TestThread,
     * shows up to three results, optionally prints, saves, queues to LIS and uploads. It then
     * prepares the numbers and dialogs for the next test.
     */
    private void testComplete() {//检测完成
        setViewEnable(true);
        TotalTimer.getInstance().setTimerTotalCancel();
        Global.getInstance().setTestStatus(false);

        int num = DBManager.getInstance(getActivity()).getTestResultCount();
        if (num >= 18000) {// 达到18000条，删除前200条数据
            DBManager.getInstance(getActivity()).deleteMinTestResult(200);
        }
        // Raw and original data are fetched before anything is saved, and oriResult gets the
        // current temperature from Global.
        RawData rawData = TestThread.getInstance(getActivity()).fetchRawData();
        OriResult oriResult = TestThread.getInstance(getActivity()).fetchOriginalData();
        oriResult.setCalTemp(Global.getInstance().getdTemp());
        List<TestResult> results = TestThread.getInstance(getActivity()).getResultList();
        // testResultList was cleared in startTest, so after addAll it matches results index for
        // index; the loop below depends on this. get(0) needs results to hold at least one entry.
        testResultList.addAll(results);

        tvBatchNO.setText(results.get(0).getLogNo());
        llResult.setVisibility(View.VISIBLE);
        llReferenceRange.setVisibility(View.VISIBLE);

        // Builds the reference range text for each result. Only indexes 0 to 2 have views, so any
        // further results are not shown.
        for (int i = 0; i < testResultList.size(); i++) {
            ItemPara itemPara = DBManager.getInstance(getActivity()).queryItemParaForName(results.get(i).getItem());
            // Both start empty. The minimum string ends up as the whole text shown in the range
            // view.
            String itemParaMaxValue = "";
            String itemParaMinValue = "";
            // 参考范围后缀，仅特殊项目参数使用
            String suffix = "";


            // PRL, except on DcOEM builds, takes its range from the result's sex and age.
            if (!PublicFuction.isDcOEM() && "PRL".equalsIgnoreCase(results.get(i).getItem())) {
                itemParaMaxValue = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, results.get(i).getSex(), results.get(i).getAge(), true);
                itemParaMinValue = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, results.get(i).getSex(), results.get(i).getAge(), false);
            } else if ("LH".equalsIgnoreCase(results.get(i).getItem()) || "PROG".equalsIgnoreCase(results.get(i).getItem())) {
                // LH and PROG show only a minimum text ending in "..."; no maximum is used.
                itemParaMinValue = ItemParaUtil.getItemParaRangeLHOrProgMini(getActivity(), itemPara, results.get(i).getUnit()) + "...";
            } else {
                // GS mode: everything defaults to "-" and the range text is enlarged. Specific
                // items get a label prefix from a string resource and a "..." suffix. Other items
                // take max and min from ItemPara, or "-" when a value is missing or empty.
                if (Global.getInstance().isGS()) {
                    itemParaMaxValue = "-";
                    itemParaMinValue = "-";
                    tvReferenceRange.setTextSize(24);
                    tvReferenceRange2.setTextSize(24);
                    tvReferenceRange3.setTextSize(24);

                    if (itemPara != null && ItemParaUtil.isSpecificItemParaGS(itemPara.getName())) {//是特殊项目参数需要显示具体内容
                        itemParaMaxValue = ItemParaUtil.getItemParaMinOrMaxValueGS(itemPara, true);
                        itemParaMinValue = ItemParaUtil.getItemParaMinOrMaxValueGS(itemPara, false);
                        if (!itemParaMinValue.equals("-") && itemPara != null) {
                            if (itemPara.getName().equals("PRL") || itemPara.getName().equals("FERR") || itemPara.getName().equals("FSH") || itemPara.getName().equals("LH") || itemPara.getName().equals("PROG")) {
                                itemParaMinValue = getString(R.string.male) + itemParaMinValue;
                            }
                            if (itemPara.getName().equals("NT-proBNP")) {
                                itemParaMinValue = getString(R.string.year74) + itemParaMinValue;
                            }
                            if (itemPara.getName().equals("TES")) {
                                itemParaMinValue = getString(R.string.male4) + itemParaMinValue;
                            }
                        }
                        suffix = "...";
                    } else {//非特殊项目参数
                        itemParaMaxValue = itemPara != null && !TextUtils.isEmpty(itemPara.getMax()) ? itemPara.getMax() : "-";
                        itemParaMinValue = itemPara != null && !TextUtils.isEmpty(itemPara.getMin()) ? itemPara.getMin() : "-";
                    }
                } else {
                    // On DcOEM builds PRL shows a fixed text, in English when the ItemPara type is
                    // "1".
                    if ((PublicFuction.isDcOEM() && "PRL".equalsIgnoreCase(results.get(i).getItem()))) {
                        itemParaMaxValue = "";

                        if (itemPara != null && "1".equals(itemPara.getType())) {
                            itemParaMinValue = "Male: 3.45-17.42ng/mL...";
                        } else {
                            itemParaMinValue = "男性：3.45-17.42ng/mL...";
                        }

                    } else if (PublicFuction.isDcSpecificItem(results.get(i).getItem()) || PublicFuction.isTuErQiSpecificItem(results.get(i).getItem())) {
                        //定制项目，参考范围去掉最大值，只保留最小值...
                        itemParaMaxValue = "";
                        // Custom items keep only the first line of a multi-line minimum. For
                        // example, "A\nB" becomes "A...".
                        if (itemPara != null && !TextUtils.isEmpty(itemPara.getMin())) {
                            itemParaMinValue = itemPara.getMin();
                            if (itemParaMinValue.contains("\n")) {
                                itemParaMinValue = itemParaMinValue.substring(0, itemParaMinValue.indexOf("\n"));
                                itemParaMinValue = itemParaMinValue + "...";
                            }
                        } else {
                            itemParaMinValue = "-";
                        }

                    } else {
                        // isYRRY builds use the range that depends on sex and age; other builds
                        // use the plain ItemPara values.
                        if (PublicFuction.isYRRY()) {
                            itemParaMaxValue = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, results.get(i).getSex(), results.get(i).getAge(), true);
                            itemParaMinValue = ItemParaUtil.getItemParaMinOrMaxValue(itemPara, results.get(i).getSex(), results.get(i).getAge(), false);
                        } else {
                            itemParaMaxValue = itemPara != null && !TextUtils.isEmpty(itemPara.getMax()) ? itemPara.getMax() : "-";
                            itemParaMinValue = itemPara != null && !TextUtils.isEmpty(itemPara.getMin()) ? itemPara.getMin() : "-";
                        }
                    }
                }
            }

            String valueUnit = results.get(i).getUnit();
            // getShowResultFor2 gives the display result, verdict, item name and code. Only code 1
            // can show the verdict row.
            TemResultBean bean = PublicFuction.getShowResultFor2(results.get(i));
            int verdictCode = bean.getCode();

            // Guest types 3 to 8 show the result and verdict from the bean. Every other type shows
            // getShowResult2 and always hides the verdict row.
            if(Global.getInstance().getGuestType()>2 && Global.getInstance().getGuestType()<9){
                // With code 1, an empty result hides the whole result layout, and an empty verdict
                // hides the verdict row. Any other code shows the result and hides the verdict
                // row. llVerdictLayout is shared by all slots, so the last result processed
                // decides its visibility.
                if (i == 0) {
                    if (verdictCode == 1) {
                        if (TextUtils.isEmpty(bean.getResult())) {
                            llResultLayout.setVisibility(View.GONE);
                        } else {
                            tvResult.setText(bean.getResult());
                        }
                        if (TextUtils.isEmpty(bean.getVerdict())) {
                            llVerdictLayout.setVisibility(View.GONE);
                        } else {
                            llVerdictLayout.setVisibility(View.VISIBLE);
                            tvVerdict.setText(bean.getVerdict());
                        }

                    } else {
                        tvResult.setText(bean.getResult());
                        llVerdictLayout.setVisibility(View.GONE);
                    }
                    tvItem.setText(bean.getItemName());
                    // LH and PROG keep their minimum text plus the suffix, and custom items keep
                    // their minimum-only text. All others become "min-max unit suffix" plus target
                    // spans; for example, min 0.5, max 4.0 and unit ng/mL give "0.5-4.0 ng/mL".
                    if ("LH".equalsIgnoreCase(results.get(i).getItem()) || "PROG".equalsIgnoreCase(results.get(i).getItem())) {
                        itemParaMinValue = itemParaMinValue + suffix;
                    } else if ((PublicFuction.isDcOEM() && "PRL".equalsIgnoreCase(results.get(i).getItem())) ||
                            PublicFuction.isDcSpecificItem(bean.getItemName()) || PublicFuction.isTuErQiSpecificItem(bean.getItemName())
                    ) {
                        //定制项目，参考范围去掉最大值，只保留最小值...
                    } else {
                        String range = itemParaMinValue + "-" + itemParaMaxValue + " " + valueUnit + suffix;
                        if (itemPara != null) {
                            // Each target print mode equal to 1 appends a span from getUnitRange
                            // built with that mode's template, joined by two spaces.
                            if (itemPara.getTarPrintMode1() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate1());
                                range = range + "  " + span;
                            }
                            if (itemPara.getTarPrintMode2() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate2());
                                range = range + "  " + span;
                            }
                        }
                        itemParaMinValue = range;
                    }

                    tvReferenceRange.setText(itemParaMinValue);
                } else if (i == 1) {
                    tvItem2.setText(bean.getItemName());
                    if ("LH".equalsIgnoreCase(results.get(i).getItem()) || "PROG".equalsIgnoreCase(results.get(i).getItem())) {
                        itemParaMinValue = itemParaMinValue + suffix;
                    } else if ((PublicFuction.isDcOEM() && "PRL".equalsIgnoreCase(results.get(i).getItem())) ||
                            PublicFuction.isDcSpecificItem(bean.getItemName()) || PublicFuction.isTuErQiSpecificItem(bean.getItemName())
                    ) {
                        //定制项目，参考范围去掉最大值，只保留最小值...
                    } else {
                        String range = itemParaMinValue + "-" + itemParaMaxValue + " " + valueUnit + suffix;
                        if (itemPara != null) {
                            if (itemPara.getTarPrintMode1() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate1());
                                range = range + "  " + span;
                            }
                            if (itemPara.getTarPrintMode2() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate2());
                                range = range + "  " + span;
                            }
                        }
                        itemParaMinValue = range;
                    }
                    tvReferenceRange2.setText(itemParaMinValue);
                    if (verdictCode == 1) {
                        if (TextUtils.isEmpty(bean.getResult())) {
                            llResultLayout.setVisibility(View.GONE);
                        } else {
                            tvResult2.setText(bean.getResult());
                        }
                        if (TextUtils.isEmpty(bean.getVerdict())) {
                            llVerdictLayout.setVisibility(View.GONE);
                        } else {
                            llVerdictLayout.setVisibility(View.VISIBLE);
                            tvVerdict2.setText(bean.getVerdict());
                        }

                    } else {
                        tvResult2.setText(bean.getResult());
                        llVerdictLayout.setVisibility(View.GONE);
                    }

                } else if (i == 2) {
                    tvItem3.setText(bean.getItemName());
                    if ("LH".equalsIgnoreCase(results.get(i).getItem()) || "PROG".equalsIgnoreCase(results.get(i).getItem())) {
                        itemParaMinValue = itemParaMinValue + suffix;
                    } else if ((PublicFuction.isDcOEM() && "PRL".equalsIgnoreCase(results.get(i).getItem())) ||
                            PublicFuction.isDcSpecificItem(bean.getItemName()) || PublicFuction.isTuErQiSpecificItem(bean.getItemName())
                    ) {
                        //定制项目，参考范围去掉最大值，只保留最小值...
                    } else {
                        String range = itemParaMinValue + "-" + itemParaMaxValue + " " + valueUnit + suffix;
                        if (itemPara != null) {
                            if (itemPara.getTarPrintMode1() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate1());
                                range = range + "  " + span;
                            }
                            if (itemPara.getTarPrintMode2() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate2());
                                range = range + "  " + span;
                            }
                        }
                        itemParaMinValue = range;
                    }
                    tvReferenceRange3.setText(itemParaMinValue);
                    if (verdictCode == 1) {
                        if (TextUtils.isEmpty(bean.getResult())) {
                            llResultLayout.setVisibility(View.GONE);
                        } else {
                            tvResult3.setText(bean.getResult());
                        }
                        if (TextUtils.isEmpty(bean.getVerdict())) {
                            llVerdictLayout.setVisibility(View.GONE);
                        } else {
                            llVerdictLayout.setVisibility(View.VISIBLE);
                            tvVerdict3.setText(bean.getVerdict());
                        }

                    } else {
                        tvResult3.setText(bean.getResult());
                        llVerdictLayout.setVisibility(View.GONE);
                    }

                }

                // In this branch the range row shows only for qualitative flag 0. There is one row
                // for all results, so the last result decides.
                if (testResultList.get(i).getQualitativeFlag() == 0) {
                    llReferenceRange.setVisibility(View.VISIBLE);
                } else {
                    llReferenceRange.setVisibility(View.GONE);
                }
            }else {//其他lis只需要输出有结果的
                // This branch uses getShowResult2 for the text and takes only the item name from
                // the bean.
                llVerdictLayout.setVisibility(View.GONE);
                String resultShow = PublicFuction.getShowResult2(results.get(i));
                if (i == 0) {
                    tvResult.setText(resultShow);
                    tvItem.setText(bean.getItemName());
                    if ("LH".equalsIgnoreCase(results.get(i).getItem()) || "PROG".equalsIgnoreCase(results.get(i).getItem())) {
                        itemParaMinValue = itemParaMinValue + suffix;
                    } else if ((PublicFuction.isDcOEM() && "PRL".equalsIgnoreCase(results.get(i).getItem())) ||
                            PublicFuction.isDcSpecificItem(bean.getItemName()) || PublicFuction.isTuErQiSpecificItem(bean.getItemName())
                    ) {
                        //定制项目，参考范围去掉最大值，只保留最小值...
                    } else {
                        // No suffix is added in this branch, so a GS specific item shows "min-max
                        // unit" without "...".
                        String range = itemParaMinValue + "-" + itemParaMaxValue + " " + valueUnit;
                        if (itemPara != null) {
                            if (itemPara.getTarPrintMode1() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate1());
                                range = range + "  " + span;
                            }
                            if (itemPara.getTarPrintMode2() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate2());
                                range = range + "  " + span;
                            }
                        }
                        itemParaMinValue = range;
                    }

                    tvReferenceRange.setText(itemParaMinValue);
                } else if (i == 1) {
                    tvResult2.setText(resultShow);
                    tvItem2.setText(bean.getItemName());
                    if ("LH".equalsIgnoreCase(results.get(i).getItem()) || "PROG".equalsIgnoreCase(results.get(i).getItem())) {
                        itemParaMinValue = itemParaMinValue + suffix;
                    } else if ((PublicFuction.isDcOEM() && "PRL".equalsIgnoreCase(results.get(i).getItem())) ||
                            PublicFuction.isDcSpecificItem(bean.getItemName()) || PublicFuction.isTuErQiSpecificItem(bean.getItemName())
                    ) {
                        //定制项目，参考范围去掉最大值，只保留最小值...
                    } else {
                        String range = itemParaMinValue + "-" + itemParaMaxValue + " " + valueUnit;
                        if (itemPara != null) {
                            if (itemPara.getTarPrintMode1() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate1());
                                // In this slot the spans are joined by a single space rather than
                                // two.
                                range = range + " " + span;
                            }
                            if (itemPara.getTarPrintMode2() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate2());
                                range = range + " " + span;
                            }
                        }
                        itemParaMinValue = range;
                    }
                    tvReferenceRange2.setText(itemParaMinValue);
                } else if (i == 2) {
                    tvResult3.setText(resultShow);
                    tvItem3.setText(bean.getItemName());
                    if ("LH".equalsIgnoreCase(results.get(i).getItem()) || "PROG".equalsIgnoreCase(results.get(i).getItem())) {
                        itemParaMinValue = itemParaMinValue + suffix;
                    } else if ((PublicFuction.isDcOEM() && "PRL".equalsIgnoreCase(results.get(i).getItem())) ||
                            PublicFuction.isDcSpecificItem(bean.getItemName()) || PublicFuction.isTuErQiSpecificItem(bean.getItemName())
                    ) {
                        //定制项目，参考范围去掉最大值，只保留最小值...
                    } else {
                        String range = itemParaMinValue + "-" + itemParaMaxValue + " " + valueUnit;
                        if (itemPara != null) {
                            if (itemPara.getTarPrintMode1() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate1());
                                range = range + "  " + span;
                            }
                            if (itemPara.getTarPrintMode2() == 1) {
                                String span = PublicFuction.getUnitRange(getActivity(), itemParaMinValue, itemParaMaxValue, results.get(i).getItem(), itemPara.getTarTemplate2());
                                range = range + "  " + span;
                            }
                        }
                        itemParaMinValue = range;
                    }
                    tvReferenceRange3.setText(itemParaMinValue);
                }

                // Here the range row shows for any qualitative flag below 2.
                if (testResultList.get(i).getQualitativeFlag() < 2) {
                    llReferenceRange.setVisibility(View.VISIBLE);
                } else {
                    llReferenceRange.setVisibility(View.GONE);
                }
            }

        }

        if (cbAutoPrint.isChecked()) {//自动打印
            // Only this test's results are queued, not any earlier ones.
            for (int i = 0; i < results.size(); i++) {
                PrinterThread.getPrinterThread(getActivity()).addPrinter(results.get(i));
            }
        }


        // Copies up to three display values into oriResult. A result whose isShowResult or
        // isShowConclusion equals 0 stores an empty string in that slot.
        for (int i = 0; i < 3; i++) {
            if (i >= results.size()) {
                break;
            }

            TemResultBean bean = PublicFuction.getShowResultFor2(results.get(i));
            String resultShow = bean.getResult();
            String conclusionShow = bean.getVerdict();
            if ((results.get(i)).getIsShowResult() == 0) {
                resultShow = "";
            }
            if ((results.get(i)).getIsShowConclusion() == 0) {
                conclusionShow = "";
            }

            if (i == 0) {
                oriResult.setValue1(resultShow);
                oriResult.setConclusion1(conclusionShow);
            } else if (i == 1) {
                oriResult.setValue2(resultShow);
                oriResult.setConclusion2(conclusionShow);
            } else if (i == 2) {
                oriResult.setValue3(resultShow);
                oriResult.setConclusion3(conclusionShow);
            }
        }

        // The original and raw data are stored before the results. Each result is then stored and
        // also queued to the LIS thread.
        DBManager.getInstance(getActivity()).addOriResult(oriResult);
        //原始数据
        DBManager.getInstance(getActivity()).addRawData(rawData);

        for (int i = 0; i < results.size(); i++) {
            DBManager.getInstance(getActivity()).addTestResult(results.get(i));
            LISThread.getInstance(getActivity(), mHandler).addTestResult(results.get(i));
        }

        // Re-reads the stored results that share the first result's serial number and posts each
        // one twice. The raw data post, with oriResult and rawData, marks that serial through
        // updateTestResultBySerial on success. The outcome of the test data post is not used, and
        // a failure leaves the record unmarked.
        List<TestResult> uploadTestResult = DBManager.getInstance(getContext()).queryTestResults(testResultList.get(0).getSerialNumber());
        for (int i = 0; i < uploadTestResult.size(); i++) {
            // finalI gives the callback an effectively final copy of the loop index.
            int finalI = i;
            CHRequestManager.postRawData("postRawData", getContext(), uploadTestResult.get(i), oriResult, rawData, new CallBack() {
                @Override
                public void onSuccess(Object result) {
                    DBManager.getInstance(getContext()).updateTestResultBySerial(uploadTestResult.get(finalI).getSerialNumber());
                }

                @Override
                public void onFailure(String msg) {

                }
            });
            CHRequestManager.postTestData("postTestData", getContext(), uploadTestResult.get(i), new CallBack() {
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void onFailure(String msg) {

                }
            });

        }


        // Prepares the next serial and sample number. Guest type 7 reopens the scan dialog for the
        // next sample and keeps detialResult; other types clear the details and the patient
        // number.
        setTextSerialNumber();
        if (Global.getInstance().getGuestType() == 7) {
            if (scanDialog != null && etScan != null) {
                etScan.setText("");
            }
            showScanDialog();
        } else {
            detialResult = null;
            etPatientNo.setText("");
        }

        TempTimer.getInstance().startTempTimer();// 重新获取仪器温度
    }


    /**
     * Resets after a cancel or timeout. It stops both timers, clears the running flag, ejects the
     * card, drops the detail and test records, and clears the first result slot and the scan
     * fields. Slots 2 and 3 keep their text.
     */
    private void testCancel() {//检测取消、还原页面的各种状态
        setViewEnable(true);
        TotalTimer.getInstance().setTimerTotalCancel();
        StandarTimer.getInstance(mHandler).setStandarTimerStop();
        Global.getInstance().setTestStatus(false);
        Protocol.setCardOut();// 退出试剂卡

        detialResult = null;
        testResult = null;
        tvCountTime.setVisibility(View.GONE);

        tvBatchNO.setText("");
        tvItem.setText("");
        tvResult.setText("");
        tvVerdict.setText("");
        tvReferenceRange.setText("");
        setTestStatus(getString(R.string.testcancel), getString(R.string.testcancel));
        if (etScan != null) {
            etScan.setText("");
        }
        if (tvPreTip != null) {
            tvPreTip.setText("");
        }
    }

    /**
     * Same reset as testCancel except that all result text stays on screen. The scan dialog's
     * Cancel uses it, at a point where no test has started.
     */
    private void testCancelEasy11() {//检测取消、还原页面的各种状态
        setViewEnable(true);
        TotalTimer.getInstance().setTimerTotalCancel();
        StandarTimer.getInstance(mHandler).setStandarTimerStop();
        Global.getInstance().setTestStatus(false);
        Protocol.setCardOut();// 退出试剂卡

        detialResult = null;
        testResult = null;
        tvCountTime.setVisibility(View.GONE);

        setTestStatus(getString(R.string.testcancel), getString(R.string.testcancel));
        if (etScan != null) {
            etScan.setText("");
        }
        if (tvPreTip != null) {
            tvPreTip.setText("");
        }
    }

    /**
     * Error reset: it ejects the card and shows errorOccur in the first result slot instead of
     * clearing it. The status text is left unchanged.
     */
    private void testError() {//检测错误、还原页面的各种状态
        setViewEnable(true);
        TotalTimer.getInstance().setTimerTotalCancel();
        Global.getInstance().setTestStatus(false);
        Protocol.setCardOut();// 退出试剂卡

        detialResult = null;
        testResult = null;
        tvCountTime.setVisibility(View.GONE);

        tvBatchNO.setText("");
        tvItem.setText("");
        tvResult.setText(getString(R.string.errorOccur));
    }

    /**
     * The serial is today's yyyyMMdd followed by polishingZero of the stored maximum plus one; a
     * maximum of 41 gives the date followed by polishingZero(42). The sample number comes from
     * SAMPLE_AUTO, which autoDealSampleNumber advances. With no stored serials (number 1) it is
     * reset to "1".
     */
    private void setTextSerialNumber() {//本地仪器编号
        int number = DBManager.getInstance(getActivity()).getMaxSerialNumber() + 1;
        DateUtils date = new DateUtils();
        String serial = DateUtils.getSysemDate("yyyyMMdd") + date.polishingZero(number);
        etSerialNumber.setText(serial);

        if (number == 1) {
            SharedPreferencesUtils.getInstance(getActivity()).setStringData("SAMPLE_AUTO", "1");
        }
        String test = SharedPreferencesUtils.getInstance(getActivity()).getStringData("SAMPLE_AUTO", "1");
        etSampleNumber.setText(test);
    }

    /**
     * Keeps the date prefix of the serial current. If the first 8 characters differ from today, a
     * new serial is built as in setTextSerialNumber. The field must hold at least 8 characters, or
     * substring throws.
     */
    private void checkSerialNumber() {//检测序列号
        String serial = etSerialNumber.getText().toString().substring(0, 8);
        String date = DateUtils.getNowDate("yyyyMMdd");
        if (!date.equals(serial)) {
            int number = DBManager.getInstance(getActivity()).getMaxSerialNumber() + 1;
            DateUtils dateUtils = new DateUtils();
            String newSerial = DateUtils.getSysemDate("yyyyMMdd") + dateUtils.polishingZero(number);
            etSerialNumber.setText(newSerial);
        }
    }

    /**
     * Stores the next sample number in SAMPLE_AUTO for the following test; the current field text
     * is used unchanged except when it is empty. Traces: "12" stores "13", "0" stores the database
     * maximum plus one, and "A7" stores "A8".
     */
    private void autoDealSampleNumber() {
        try {
            String sAutoNumber = etSampleNumber.getText().toString().trim();
            int autoNumber = Integer.parseInt(sAutoNumber);
            if (autoNumber <= 0) {
                int number = DBManager.getInstance(getActivity()).getMaxSampleNumber() + 1;
                SharedPreferencesUtils.getInstance(getActivity()).setStringData("SAMPLE_AUTO", "" + number);
            } else {
                autoNumber++;
                SharedPreferencesUtils.getInstance(getActivity()).setStringData("SAMPLE_AUTO", "" + autoNumber);
            }

        } catch (Exception e) {
            // For non-numeric text, numPos is the index of the first digit. A digit at index 0 and
            // no digit at all both leave numPos at 0, so "7A" and "AB" fall to the database
            // maximum plus one.
            String sNumberInput = etSampleNumber.getText().toString();
            int numPos = 0;
            for (int i = 0; i < sNumberInput.length(); i++) {
                if (Character.isDigit(sNumberInput.charAt(i))) {
                    numPos = i;
                    break;
                }
            }
            if (numPos != 0) {
                String sNumber = sNumberInput.substring(numPos, sNumberInput.length());
                // Stores the prefix plus the incremented number. If the tail after the first digit
                // is not a number, as in "A7B", nothing is stored.
                try {
                    int autoNumber = Integer.parseInt(sNumber);
                    autoNumber++;
                    SharedPreferencesUtils.getInstance(getActivity()).setStringData("SAMPLE_AUTO", sNumberInput.substring(0, numPos) + autoNumber);
                } catch (Exception e1) {
                    if (sNumberInput.equals("")) {
                        int number = DBManager.getInstance(getActivity()).getMaxSampleNumber() + 1;
                        SharedPreferencesUtils.getInstance(getActivity()).setStringData("SAMPLE_AUTO", "" + number);
                    }
                }

            } else {
                // For an empty field, the database maximum plus one is shown now and the number
                // after it is stored. A maximum of 5 shows 6 and stores 7.
                if (sNumberInput.equals("")) {
                    int number = DBManager.getInstance(getActivity()).getMaxSampleNumber() + 1;
                    etSampleNumber.setText(String.valueOf(number));
                    SharedPreferencesUtils.getInstance(getActivity()).setStringData("SAMPLE_AUTO", "" + (number + 1));
                } else {
                    int number = DBManager.getInstance(getActivity()).getMaxSampleNumber() + 1;
                    SharedPreferencesUtils.getInstance(getActivity()).setStringData("SAMPLE_AUTO", "" + number);
                }
            }
        }
    }

    /**
     * The dialog and its views are built once and reused. Each call reopens it, clears the input
     * and attaches the listeners again. An Enter key-down with non-blank text stores it as
     * scanCodeAppId and starts the test through MSG_SCAN_APPID. Enter is consumed even when the
     * text is blank.
     */
    private void showScanDialog() {
        if (scanDialog == null) {
            View view = View.inflate(getActivity(), R.layout.dialog_scan_appid, null);
            scanDialog = new AlertDialog.Builder(getActivity()).create();
            scanDialog.setView(view);
            scanDialog.setCancelable(false);
            // Clearing these flags lets the input field take focus and receive scanner keys, while
            // the soft keyboard starts hidden.
            scanDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            scanDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            scanDialog.getWindow().setGravity(Gravity.TOP);

            WindowManager.LayoutParams params = scanDialog.getWindow().getAttributes();
            params.width = 400;
            params.height = 250;
            params.y = 80;
            scanDialog.getWindow().setAttributes(params);

            etScan = (EditText) view.findViewById(R.id.etScan);
            ivClose = (ImageView) view.findViewById(R.id.ivClose);
            btnCancel = (ColorButton) view.findViewById(R.id.btnCancel);
            tvPreTip = (TextView) view.findViewById(R.id.tvPreTip);
        }

        scanDialog.show();
        etScan.setText("");
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etScan.setText("");
            }
        });

        etScan.setOnKeyListener(new OnKeyListener() {


            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.e("哈哈", "扫码结束" + etScan.getText().toString());
                    if (!TextUtils.isEmpty(etScan.getText().toString().trim())) {
                        tvPreTip.setText("");
                        scanCodeAppId = etScan.getText().toString().trim();
                        mHandler.sendEmptyMessage(MSG_SCAN_APPID);
                    }
                    return true;
                }
                return false;
            }
        });

        // Cancel resets with testCancelEasy11, which keeps the previous results on screen, and
        // then closes the dialog.
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                testCancelEasy11();
                scanDialog.dismiss();
            }
        });
    }

    /**
     * Applies the orange theme to whichever radio button the layout has checked. It runs before
     * setViewIncident, so a standard mode restored later is colored by its own check listener.
     */
    private void changeThemeOrange() {
        if (CommonUtil.isEasy1LOrange()) {
            if (btnInfo != null) {
                btnInfo.setBackgroundResource(R.drawable.btn_common_orange);
            }
            btnStartTest.setBackgroundResource(R.drawable.btn_common_blue);
            btnStartTest.setTextColor(Color.WHITE);
            if (rbStandardtest.isChecked()) {
                rbStandardtest.setBackgroundResource(R.drawable.background_radio_orange);
            } else {
                rbQuickTest.setBackgroundResource(R.drawable.background_radio_orange);
            }
        }
    }

    /**
     * Saves the barcode for continueTest. When Global auto query is on it queries the curve over
     * the network; otherwise it continues at once without a curve. requireContext throws if the
     * fragment is detached.
     */
    private void startGetNetIDChipInfo(String barCode) {
        scannedBarcode = barCode;
        boolean autoQuery = Global.getAutoQuery(requireContext());
        if (autoQuery) {
            TestThread.queryIDChipInfoFromNet(scannedBarcode, mCallback);
        } else {
            continueTest("");
        }
    }

    /**
     * Every path except a cancelled download ends in continueTest. An empty URL, a failed query or
     * a failed download all continue without a curve.
     */
    private IQueryLis mCallback = new IQueryLis() {

        @Override
        public void onDataCallback(String version, String curveUrl) {

            if (TextUtils.isEmpty(curveUrl)) {
                continueTest("");
                return;
            }

            // The file name is the text after the URL's last "/"; for example, ".../files/c1.bin"
            // is saved to /sdcard/curve/c1.bin.
            String curPath = "/sdcard/curve/" + curveUrl.substring(curveUrl.lastIndexOf('/') + 1);
            File curFile = new File(curPath);
            mCurPath = curPath;
            ApiManager.Companion.getINSTANCE().downloadAndSaveFile(curveUrl, curFile, new IDownLoadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onComplete(String savePath) {
                    continueTest(savePath);
                }

                @Override
                public void onFailure(String errorMsg) {
                    continueTest("");
                }

                // A cancelled download does not call continueTest.
                @Override
                public void onCancel() {
                    ApiManager.Companion.getINSTANCE().cancelDownload(mCurPath);
                }
            });
        }

        @Override
        public void onQueryError(String errorMsg) {
            Log.d("ApiManager", "onQueryError error: " + errorMsg);
            continueTest("");
        }
    };

    /**
     * A non-empty curve path is loaded into TestThread first, so the test uses that curve. The
     * test then starts with the current record and barcode.
     */
    private void continueTest(String curvePath) {
        if (!TextUtils.isEmpty(curvePath)) {
            TestThread.getInstance(getActivity()).readIDChip(curvePath);
        }
        TestThread.getInstance(getActivity()).startTest(testResult, scannedBarcode);
    }

    /**
     * Cancels network requests tagged with this class's simple name.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RequestManager.cancelRequest(HomeFragment.class.getSimpleName());
    }
}
