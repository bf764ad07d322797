/*
 * Runs a repeated aging test in a dialog. Start sets the global test flag and requests light data
 * through Protocol. Each data package that arrives over EventBus increments a counter and, 100 ms
 * later, is plotted by a Handler message. That message checks the curve for all-zero or all-65535
 * samples, stops at the entered count or schedules the next request after the entered interval,
 * and can queue a print record. The button label doubles as the run state. Destroying the view
 * clears pending messages, the test flag and the EventBus registration, and restarts the battery
 * timer.
 */
package com.obtarix.chf300.ui.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.Thread.BatteryTimer;
import com.obtarix.chf300.Thread.PrinterThread;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.OneBtnCommonDialog;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.printer.Printer;
import com.obtarix.chf300.serialport.Protocol;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.widget.MyChartBuilder;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obtarix.chf300.event.EventCode;

/**
 * Aging test dialog
 */

public class AgingFragment extends BaseDialogFragment {
    @BindView(R.id.cbPrint)
    CheckBox cbPrint;
    @BindView(R.id.btnStart)
    Button btnStart;
    @BindView(R.id.llChart)
    FrameLayout llChart;
    @BindView(R.id.tvTestCount)
    TextView tvTestCount;
    @BindView(R.id.tvOldState)
    TextView tvOldState;
    @BindView(R.id.etTime)
    EditText etTime;
    @BindView(R.id.etAgingCount)
    TextView etAgingCount;

    /**
     * Packages received in the current run. It is reset by startWork and initData, shown in
     * tvTestCount and compared with the count entered in etAgingCount.
     */
    private int TestTimes;
    private Unbinder unbinder;


    /**
     * Latest curve samples. The only sender of message 0x100 sets them first, in onEvent.
     */
    private int[] arrayData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_system_aging, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }



    @Override
    public void onStart() {
        //设置Window时设置布局宽高
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width / 10 * 9.5, e.g. 1280 gives 1216, about 95%; height uses 9.2
        // tenths the same way.
        lp.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        lp.height = (int) ((ScreenUtils.getScreenHeight(getActivity()) / 10) * 9.2);
        window.setAttributes(lp);
        // Back presses and outside taps do not close the dialog; here it is closed through
        // ivClose.
        getDialog().setCancelable(false);
        super.onStart();
    }

    private void initData() {
        // Registered once the view exists; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        TestTimes = 0;
    }

    /**
     * Main-thread handler with two messages: 0x100 draws and checks the latest curve, and 0x101
     * requests the next curve. Both are ignored once the view is gone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getView() == null) {
                return;
            }
            switch (msg.what) {
                case 0x00000100:
                    // A new chart view replaces any previous one on each run.
                    MyChartBuilder spline = new MyChartBuilder(getActivity(), arrayData);
                    spline.initData(spline.getDataSetInstance());
                    spline.initRender(spline.getRenderInstance());
                    if (llChart.getChildCount() > 0)
                        llChart.removeAllViews();
                    llChart.addView(spline.getView());
                    tvTestCount.setText(TestTimes + "");
                    // zeroFlag stays true only if every sample is 0, and maxFlag only if every
                    // sample is 65535; the loop stops once both are cleared. E.g. {0, 0, 5} clears
                    // maxFlag at the first sample and zeroFlag at the third. An empty array leaves
                    // both true and is reported as all zero.
                    boolean zeroFlag = true;
                    boolean maxFlag = true;
                    for (int i = 0; i < arrayData.length; i++) {
                        if (arrayData[i] != 0) {
                            zeroFlag = false;
                        }
                        if (arrayData[i] != 65535) {
                            maxFlag = false;
                        }
                        if (!zeroFlag && !maxFlag) {
                            break;
                        }
                    }
                    // Each warning prints a report and returns before the next request is
                    // scheduled, so the automatic run stops here.
                    if (zeroFlag) {
                        showDialog("警告：曲线全为0！");
                        Printer printer = new Printer();
                        printer.initContext(getActivity());
                        printer.printerZero();
                        return;
                    }
                    if (maxFlag) {
                        showDialog("警告：曲线全为65535！");
                        Printer printer = new Printer();
                        printer.initContext(getActivity());
                        printer.printerMax();
                        return;
                    }

                    try {
                        // Empty or non-numeric count text throws here; the catch then skips both
                        // the stop check and the reschedule, but the print step below still runs.
                        int times = Integer.parseInt(etAgingCount.getText().toString());
                        // Reaching the count resets the label and returns, which also skips the
                        // print record for this last run.
                        if(TestTimes >= times){
                            btnStart.setText(getString(R.string.startold));
                            showDialog(getString(R.string.aging_complete));
                            return;
                        }
                        else{
                            // The next request is scheduled only while the label reads stop. The
                            // delay is the interval in seconds plus 200 ms, e.g. "5" gives 5200
                            // ms, and an empty field gives 200 ms.
                            if (btnStart.getText().toString().equals(getString(R.string.stopold))) {
                                if(!TextUtils.isEmpty(etTime.getText().toString())) {
                                    mHandler.sendEmptyMessageDelayed(0x00000101, Integer.parseInt(etTime.getText().toString()) * 1000 + 200);
                                }
                                else {
                                    mHandler.sendEmptyMessageDelayed(0x00000101, 200);
                                }
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // The print record queued through the shared PrinterThread carries the run
                    // count as its result.
                    if (cbPrint.isChecked()) {
                        TestResult testResult = new TestResult();
                        testResult.setResult(TestTimes+"");
                        testResult.setItem("PCT");
                        testResult.setUnit("ng/ml");
                        testResult.setName("RD");
                        PrinterThread.getPrinterThread(getActivity()).addPrinter(testResult);
                    }

                    break;
                case 0x00000101:
                    // Requests only while the test flag is set, so a delayed 0x101 that is still
                    // pending after stop sends nothing.
                    if (Global.getInstance().getTestStatus()) {
                        tvOldState.setText(R.string.start_collecting);
                        Protocol.getLightData();
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.ivClose, R.id.btnStart})
    protected void onClick(View view) {
        // Fast repeat taps are ignored before the buzzer sounds.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (view.getId()) {
            case R.id.ivClose:
                dismissAllowingStateLoss();
                break;
            case R.id.btnStart:
                // A startold label means idle; any other label stops the run by resetting the
                // label and clearing the global flag.
                if (btnStart.getText().equals(getString(R.string.startold))) {
                    // With a low battery, the user must confirm before startWork runs; cancel
                    // leaves the test idle.
                    if(isLowNoTest()){
                        TwoBtnCommonDialog btnCommonDialog = new TwoBtnCommonDialog();
                        btnCommonDialog.setContent(getString(R.string.battery_low_tip));
                        btnCommonDialog.setBtnSureText(getString(R.string.continue_text));
                        btnCommonDialog.showAllowingStateLoss(getFragmentManager(), "btnCommonDialog");
                        btnCommonDialog.setDialogInterface(new MyDialogInterface() {
                            @Override
                            public void okListener() {
                                startWork();
                            }

                            @Override
                            public void cancelListener() {

                            }
                        });
                    }
                    else {
                        startWork();
                    }
                } else {
                    btnStart.setText(getString(R.string.startold));
                    Global.getInstance().setTestStatus(false);
                }
                break;
            default:
                break;

        }

    }

    /**
     * Runs on the main thread and handles only packages with cmd 0x11 and sub-command 0x03. A
     * result package with result 0x01 retries the request after 500 ms; a data package stores the
     * samples, counts the run and triggers plotting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent commonEvent) {
        if (commonEvent.t instanceof SerialPortPackage) {
            SerialPortPackage serialPortPackage = ((SerialPortPackage) commonEvent.t);
            switch (commonEvent.code) {
                case EventCode.SERIAL_PORT_RESULT_PACKAGE:
                    if (serialPortPackage != null && serialPortPackage.getCmd() == 0x11 && serialPortPackage.getCmdSub() == 0x03
                            && serialPortPackage.getResult() == 0x01) {

                        mHandler.sendEmptyMessageDelayed(0x00000101,500);
                        Log.i("kang", "onEvent: 下位机忙啊~~~~~~~~~~~~~");
                    }
                    break;
                case EventCode.SERIAL_PORT_DATA_PACKAGE:
                    if (serialPortPackage != null && serialPortPackage.getCmd() == 0x11 && serialPortPackage.getCmdSub() == 0x03) {
                        Log.i("kang", "onEvent: 正常接收数据~~~~~~~~~~~~~");
                        arrayData = (int[])serialPortPackage.getData();
                        TestTimes++;
                        tvOldState.setText(R.string.receiving_data);
                        // A one-shot Timer sends the plot message after 100 ms, and the Handler
                        // handles it on the main thread.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(0x00000100);
                            }
                        }, 100);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showDialog(String msg){
        OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
        // The title and content are set right after show is requested.
        oneBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "dialog");
        oneBtnCommonDialog.setTitle(getString(R.string.warn));
        oneBtnCommonDialog.setContent(msg);
    }

    private boolean isLowNoTest() {
        // Low means the host SystemActivity's batteryBean exists with status 0 and power 0; a null
        // batteryBean counts as not low. The cast requires the host activity to be a
        // SystemActivity.
        if(((SystemActivity)getActivity()).batteryBean != null && ((SystemActivity)getActivity()).batteryBean.getStatus() == 0 &&
                ((SystemActivity)getActivity()).batteryBean.getPower() == 0)
            return true;
        else
            return false;
    }

    private void startWork(){
        // The counter is reset and the flag set before the first request, so the replies are
        // counted from 1.
        Global.getInstance().setTestStatus(true);
        TestTimes = 0;
        tvTestCount.setText("");
        tvOldState.setText(R.string.start_collecting);
        Protocol.getLightData();
        btnStart.setText(getString(R.string.stopold));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restarts the battery timer, stops the run and drops pending 0x100 and 0x101 messages
        // before unbinding views and leaving EventBus.
        BatteryTimer.getInstance().startBatteryTimer();
        Global.getInstance().setTestStatus(false);
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
