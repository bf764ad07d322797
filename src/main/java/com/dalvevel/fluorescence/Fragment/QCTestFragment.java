/*
 * Runs a quality-control test from a fragment. The three buttons send card-in, card-out and start
 * commands over the serial protocol, and replies come back as messages to mHandler. mHandler moves
 * the test through a reagent check, an optional countdown, a light-data fetch and the calculation.
 * Before sending any command, initHandler points CommActivity, DoSerialData and TestThread at this
 * fragment's handler. Global's test status blocks further clicks until cancel, error or completion
 * clears it. startTest builds a QC TestResult with a date-prefixed serial number, and testComplete
 * shows up to three results, stores them and queues them for LIS.
 */
package com.dalvevel.fluorescence.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.LISThread;
import com.dalvevel.fluorescence.Thread.StandarTimer;
import com.dalvevel.fluorescence.Thread.TempTimer;
import com.dalvevel.fluorescence.Thread.TestThread;
import com.dalvevel.fluorescence.Thread.TotalTimer;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.RawData;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.serialport.CommActivity;
import com.dalvevel.fluorescence.serialport.DoSerialData;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.FragmentCallback;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QCTestFragment extends Fragment {
    private TextView tvCountTime, tvQCLogNo, tvItem, tvResult, tvItem2, tvResult2, tvItem3, tvResult3, tvStatus;
    private Button btnCardIn, btnCardOut, btnStartTest;
    private RadioButton rbStandardtest, rbQuickTest, rbLevelLow, rbLevelHight;
    private LinearLayout llResult;
    private EditText etTargetValue;
    private FragmentCallback callBack;
    /**
     * Built by setTestInfo on each start and handed to TestThread.startTest once reagent-card info
     * arrives (DATA_PACKAGE, arg1 17, arg2 2). startTest sets it to null first, so an earlier
     * test's object is never reused.
     */
    private TestResult testResult;
    /**
     * Today's yyyyMMdd followed by the zero-padded value of the database's max serial + 1.
     * checkSerialNumber reads its first eight characters, so init must have set it before any
     * start.
     */
    private String serialNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qc_test_fragment, container, false);
        initView(view);
        setViewIncident();
        // init runs on every view creation and again each time the fragment is shown
        // (onHiddenChanged). That re-registers the handler and recomputes the serial number after
        // other screens were used.
        init();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException on attach. The callback is used for tab enabling and temperature
        // display.
        callBack = (FragmentCallback) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            init();
        }
    }

    private void initView(View view) {
        btnCardIn = view.findViewById(R.id.btnCardIn);
        btnCardOut = view.findViewById(R.id.btnCardOut);
        btnStartTest = view.findViewById(R.id.btnStartTest);
        tvQCLogNo = view.findViewById(R.id.tvQCLogNo);
        tvItem = view.findViewById(R.id.tvItem);
        tvResult = view.findViewById(R.id.tvResult);
        tvItem2 = view.findViewById(R.id.tvItem2);
        tvResult2 = view.findViewById(R.id.tvResult2);
        tvItem3 = view.findViewById(R.id.tvItem3);
        tvResult3 = view.findViewById(R.id.tvResult3);
        tvCountTime = view.findViewById(R.id.tvCountTime);
        tvStatus = view.findViewById(R.id.tvStatus);
        rbStandardtest = view.findViewById(R.id.rbStandardtest);
        rbQuickTest = view.findViewById(R.id.rbQuickTest);
        rbLevelLow = view.findViewById(R.id.rbLevelLow);
        rbLevelHight = view.findViewById(R.id.rbLevelHight);
        llResult = view.findViewById(R.id.llResult);
        etTargetValue = view.findViewById(R.id.etTargetValue);
    }

    private void setViewIncident() {
        //设置按钮点击监听
        btnCardIn.setOnClickListener(listener);
        btnCardOut.setOnClickListener(listener);
        btnStartTest.setOnClickListener(listener);
        //设置测试模式监听
        rbStandardtest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that becomes checked writes, so the two listeners together keep
                // STANDARD_MODE equal to the selected mode. The unchecked partner's callback with
                // false does nothing.
                if (isChecked) SharedPreferencesUtils.getInstance(getContext()).setBooleanData("STANDARD_MODE", true);
            }
        });
        rbQuickTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) SharedPreferencesUtils.getInstance(getContext()).setBooleanData("STANDARD_MODE", false);
            }
        });
        //默认为快速测试,读取配置文件,是否改为标准测试模式
        if (SharedPreferencesUtils.getInstance(getContext()).getBooleanData("STANDARD_MODE", false))
            rbStandardtest.setChecked(true);
    }

    private void init() {
        initHandler();
        setTextSerialNumber();
    }

    private void initHandler() {
        // The serial entry points and TestThread must deliver to this fragment's handler before
        // any command is sent, otherwise replies go to whichever screen registered last.
        CommActivity.initAVGHandler(mHandler);
        DoSerialData.getInstance(mHandler);
        TestThread.getInstance(getActivity()).setmHandler(mHandler);
    }

    MyOnClickListener listener = new MyOnClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            // While a test runs, every button only shows a toast. The flag is set in startTest and
            // cleared only in testCancel, testError and testComplete.
            if (Global.getInstance().getTestStatus()) {
                ToastUtils.show(getContext(), getString(R.string.prohibitedTesting));
                return;
            }
            // Registration is repeated on each accepted click, not just when the fragment is
            // shown, so the reply to the command below reaches this handler.
            initHandler();
            switch (v.getId()) {
                case R.id.btnCardIn:
                    Protocol.setCardIn();
                    break;
                case R.id.btnCardOut:
                    Protocol.setCardOut();
                    break;
                case R.id.btnStartTest:
                    startTest();
                    break;
            }
        }
    };

    private void startTest() {
        //设置开始测试,暂停温度模块的定时器
        Global.getInstance().setTestStatus(true);
        testResult = null;
        // Paused for the whole test and resumed only by testCancel, testError or testComplete.
        TempTimer.getInstance().stopTempTimer();
        //检查流水号是否当前日期的,并设置重新获取有效数字
        checkSerialNumber();
        //判断测试模式
        if (rbQuickTest.isChecked()) {
            // Mode 0 is quick and 1 is standard; setTestInfo stores the same choice in the
            // TestResult. Only standard mode records a start time on StandarTimer, which the later
            // countdown uses.
            TestThread.getInstance(getActivity()).setTestMode(0);
        } else {
            //标准模式开始测试,倒计时
            TestThread.getInstance(getActivity()).setTestMode(1);
            long time = System.currentTimeMillis();
            StandarTimer.getInstance(mHandler).setStartTime(time);
        }
        //清空测试结果框的内容
        tvQCLogNo.setText("");
        tvItem.setText("...");
        //控制界面UI
        setViewEnable(false);
        setTestStatus("开始测试", "Start Testing");
        //封装测试对象
        TestThread.getInstance(getActivity()).setSampleType("QC");
        // Must follow checkSerialNumber so the TestResult carries the refreshed serial number.
        setTestInfo();
        //发送获取试剂信息
        Protocol.getReagentInfo();
    }

    private void checkSerialNumber() {
        // If the date prefix differs from today (for example, the screen stayed open past
        // midnight), the serial is rebuilt from today's date and the next database number;
        // otherwise the existing one is kept.
        String date = serialNumber.substring(0, 8);
        if (!DateUtils.getNowDate("yyyyMMdd").equals(date)) {
            int maxSerialNumber = DBManager.getInstance(getActivity()).getMaxSerialNumber() + 1;
            DateUtils dateUtils = new DateUtils();
            serialNumber = DateUtils.getSysemDate("yyyyMMdd") + dateUtils.polishingZero(maxSerialNumber);
        }
    }

    private void setTextSerialNumber() {
        // Each call queries the database again, so after testComplete saves results the next
        // serial is one higher than the last stored.
        int maxSerialNumber = DBManager.getInstance(getActivity()).getMaxSerialNumber() + 1;
        DateUtils dateUtils = new DateUtils();
        serialNumber = DateUtils.getSysemDate("yyyyMMdd") + dateUtils.polishingZero(maxSerialNumber);
    }

    private void setViewEnable(boolean enable) {
        rbQuickTest.setEnabled(enable);
        rbStandardtest.setEnabled(enable);
        rbLevelLow.setEnabled(enable);
        rbLevelHight.setEnabled(enable);
        etTargetValue.setEnabled(enable);
        ((QCCallback) getParentFragment()).setTabEnable(enable);
        // Idle shows the result block and hides the status line. During a test the results are
        // INVISIBLE rather than GONE, so the layout keeps its space.
        if (enable) {
            tvStatus.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            llResult.setVisibility(View.INVISIBLE);
        }
        callBack.setTabEnable(enable);
    }

    private void setTestStatus(String ch, String en) {
        // Only this exact language value selects the first (ch) string; every other value shows
        // the second.
        if (Global.getInstance().getLanguage() == 27262977) {
            tvStatus.setText(ch);
        } else {
            tvStatus.setText(en);
        }
    }

    private void setTestInfo() {
        testResult = new TestResult();
        testResult.setSerialNumber(serialNumber);
        testResult.setSampleNumber("QC Sample");
        // Uses the fifth entry of PublicFuction.arraySample as the sample type for QC records.
        testResult.setSimpleType(PublicFuction.arraySample[4]);
        testResult.setTestMode(rbQuickTest.isChecked() ? 0 : 1);
        // Level is 0 only when rbLevelLow is checked; any other state, including neither being
        // checked, gives 1.
        testResult.setLevel(rbLevelLow.isChecked() ? 0 : 1);
        // An empty or non-numeric target value leaves holder1 unset.
        if (!TextUtils.isEmpty(etTargetValue.getText().toString())) {
            try {
                testResult.setHolder1(Double.parseDouble(etTargetValue.getText().toString().trim()));
            } catch (NumberFormatException e) {
                // holder1 stays unset
            }
        }
    }

    /**
     * testCancel, testError and testComplete share the same teardown: restore controls, cancel the
     * total timer, eject the card, resume the temperature timer and clear the test flag.
     */
    private void testCancel() {
        setViewEnable(true);
        TotalTimer.getInstance().setTimerTotalCancel();
        Protocol.setCardOut();
        // Cancel, error and completion restart the temperature timer.
        TempTimer.getInstance().startTempTimer();
        Global.getInstance().setTestStatus(false);
        tvCountTime.setVisibility(View.GONE);
        tvItem.setText("");
        tvQCLogNo.setText("");
        tvResult.setText(getString(R.string.testcancel));
    }

    private void testError() {
        setViewEnable(true);
        TotalTimer.getInstance().setTimerTotalCancel();
        Protocol.setCardOut();
        TempTimer.getInstance().startTempTimer();
        Global.getInstance().setTestStatus(false);
        tvCountTime.setVisibility(View.GONE);
        tvItem.setText("");
        tvQCLogNo.setText("");
        tvResult.setText(getString(R.string.errorOccur));
    }

    private void testComplete() {
        setViewEnable(true);
        TotalTimer.getInstance().setTimerTotalCancel();
        Protocol.setCardOut();
        TempTimer.getInstance().startTempTimer();
        Global.getInstance().setTestStatus(false);
        // When 50000 or more results are stored, deleteMinTestResult(100) runs before this test's
        // results are added.
        if (DBManager.getInstance(getActivity()).getTestResultCount() >= 50000) {
            DBManager.getInstance(getActivity()).deleteMinTestResult(100);
        }
        // Raw and original data are saved once per test, while each TestResult in the list is
        // saved and queued to LISThread separately.
        RawData fetchRawData = TestThread.getInstance(getActivity()).fetchRawData();
        OriResult fetchOriginalData = TestThread.getInstance(getActivity()).fetchOriginalData();
        List<TestResult> results = TestThread.getInstance(getActivity()).getResultList();
        // This assumes the result list holds at least one entry; an empty list throws
        // IndexOutOfBoundsException. The second and third rows are cleared when fewer results
        // arrive.
        tvQCLogNo.setText(results.get(0).getLogNo());
        tvItem.setText(results.get(0).getItem());
        tvResult.setText(results.get(0).getResult() + " " + results.get(0).getUnit());
        if (results.size() > 1) {
            tvItem2.setText(results.get(1).getItem());
            tvResult2.setText(results.get(1).getResult() + " " + results.get(1).getUnit());
        } else {
            tvItem2.setText("");
            tvResult2.setText("");
        }
        if (results.size() > 2) {
            tvItem3.setText(results.get(2).getItem());
            tvResult3.setText(results.get(2).getResult() + " " + results.get(2).getUnit());
        } else {
            tvItem3.setText("");
            tvResult3.setText("");
        }
        DBManager.getInstance(getActivity()).addOriResult(fetchOriginalData);
        DBManager.getInstance(getActivity()).addRawData(fetchRawData);
        for (int i = 0; i < results.size(); i++) {
            DBManager.getInstance(getActivity()).addTestResult(results.get(i));
            LISThread.getInstance(getActivity(), mHandler).addTestResult(results.get(i));
        }
        // Recomputed after the results are saved, so the next test's serial is the new max + 1.
        setTextSerialNumber();
    }

    /**
     * Created without an explicit Looper, so it is tied to the thread that constructs the
     * fragment. That lets handleMessage update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TestThread.MSG_TIME_OUT: //测试超时
                    testCancel();
                    setTestStatus("测试超时", "Time out.");
                    break;
                case TestThread.MSG_STANDAR_TEST: //开始倒计时
                    tvCountTime.setVisibility(View.VISIBLE);
                    int countTime;
                    // Chip version 3 gives the countdown in whole minutes. Other versions add
                    // seconds, e.g. 5 minutes 30 seconds gives 5 * 60 + 30 = 330.
                    if (TestThread.getInstance(getActivity()).getIDChipVersion() == 3) {
                        countTime = TestThread.getInstance(getActivity()).getIdCardInfo().m_countdowntime * 60;
                    } else {
                        countTime = TestThread.getInstance(getActivity()).getIdChipInfoN().m_countdowntime * 60 + TestThread.getInstance(getActivity()).getIdChipInfoN().s_countdowntime;
                    }
                    StandarTimer.getInstance(mHandler).setStandarTimerStart(countTime, false);
                    break;
                case TestThread.MSG_COUNT_TIME: //倒计时刷新,结束后获取光数据
                    // arg1 is the remaining time in ms. When getTooShort() is true, 3000 ms are
                    // subtracted for display and the label hides once 3000 or less remain. For
                    // example, arg1 63000 shows 01:00.
                    if (StandarTimer.getInstance(mHandler).getTooShort() && msg.arg1 <= 3000) {
                        tvCountTime.setVisibility(View.GONE);
                    } else {
                        Date date = new Date(StandarTimer.getInstance(mHandler).getTooShort() ? msg.arg1 - 3000 : msg.arg1);
                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                        tvCountTime.setText(formatter.format(date));
                    }
                    // At zero, the countdown stops, the total timer starts, and light data is
                    // requested. Its reply (arg2 3) goes to startCalculate.
                    if (msg.arg1 <= 0) {
                        StandarTimer.getInstance(mHandler).setStandarTimerStop();
                        TotalTimer.getInstance().setTimerTotalStart(mHandler);
                        tvCountTime.setVisibility(View.GONE);
                        Protocol.getLightData();
                    }
                    break;
                case TestThread.MSG_TEST_ERROR:
                    testError();
                    break;
                case TestThread.MSG_TEST_CANCEL:
                    testCancel();
                    // arg1 0 leaves the status text as it was, 1 and 2 show their specific
                    // reasons, and any other value shows the generic cancel text.
                    switch (msg.arg1) {
                        case 0:
                            break;
                        case 1:
                            setTestStatus(getString(R.string.NoSample), getString(R.string.NoSample));
                            break;
                        case 2:
                            setTestStatus(getString(R.string.rushTop), getString(R.string.rushTop));
                            break;
                        default:
                            setTestStatus(getString(R.string.testcancel), getString(R.string.testcancel));
                            break;
                    }
                    break;
                case TestThread.MSG_TEST_COMPLET:
                    testComplete();
                    break;
                case 261:
                    // Messages with what 261 carry raw serial text, which DoSerialData parses with
                    // this handler. Parsed packets return here as MSG_DATA_PACKAGE or
                    // MSG_RESULT_PACKAGE.
                    DoSerialData.getInstance(this).receiveData(msg.obj.toString());
                    break;
                case DoSerialData.MSG_DATA_PACKAGE:
                    switch (msg.arg1) {
                        case 17:
                            // A byte of 1 re-requests reagent info. Any other byte shows the
                            // reagent error dialog and cancels through MSG_TEST_CANCEL with arg1
                            // 0, so the status text is left unchanged.
                            if (msg.arg2 == 0) {
                                if ((byte) msg.obj == 1) {
                                    Protocol.getReagentInfo();
                                } else {
                                    MyDialog.show(getActivity(), getString(R.string.reagentNoRight), null);
                                    sendEmptyMessage(TestThread.MSG_TEST_CANCEL);
                                }
                            }
                            if (msg.arg2 == 2) { //收到试剂卡信息,开始测试
                                TestThread.getInstance(getActivity()).startTest(testResult, msg.obj.toString());
                            }
                            if (msg.arg2 == 3) { //收到测试数据,进行计算
                                TestThread.getInstance(getActivity()).startCalculate((int[]) msg.obj);
                            }
                            break;
                        case 18:
                            if (msg.arg2 == 8) { //收到温度信息
                                // The device reports tenths of a degree, e.g. "372" becomes 37.2
                                // before it is passed to the activity.
                                callBack.receiveTemperature(Double.parseDouble(msg.obj.toString()) * 0.1);
                            }
                            break;
                    }
                    break;
                case DoSerialData.MSG_RESULT_PACKAGE:
                    // A result package with arg1 17, arg2 2 and byte 1 means the scan failed; the
                    // test then ends through the same cancel path.
                    if (17 == msg.arg1 && 2 == msg.arg2) {
                        if ((byte) msg.obj == 1) {
                            MyDialog.show(getActivity(), getString(R.string.scanFaile), null);
                            sendEmptyMessage(TestThread.MSG_TEST_CANCEL);
                        }
                    }
                    break;
                case LISThread.MSG_LIS_ON:
                    ((MainActivity) getActivity()).setUpLisServer(true);
                    break;
                case LISThread.MSG_LIS_OFF:
                    ((MainActivity) getActivity()).setUpLisServer(false);
                    break;
                case TestThread.MSG_BARCODE_INCONFORMITY:
                    // The total timer stops while the dialog waits. OK reruns startTest from the
                    // start with the test flag still set, and cancel runs the normal testCancel
                    // teardown.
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
            }
        }
    };

    /**
     * Implemented by the parent fragment so this screen can lock and unlock its tabs during a
     * test.
     */
    public interface QCCallback {
        void setTabEnable(boolean enable);
    }
}
