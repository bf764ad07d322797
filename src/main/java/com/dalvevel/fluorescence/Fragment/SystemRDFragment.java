/*
 * Runs a repeated light-curve capture loop and also edits the machine type setting and the device
 * SN. Start requests a curve through Protocol.getLightData. Each curve delivered to
 * receiveCurrentData is stored, counted and, after 100 ms, handed to the handler as message 0x100.
 * The handler draws the curve, checks it for all-zero or all-65535 samples, stops once the count
 * reaches the total field, and otherwise posts 0x101 after the delay to request the next curve.
 * The Start button's label doubles as the running flag.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.PrinterThread;
import com.dalvevel.fluorescence.ViewUtil.MyChartBuilder;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.printer.Printer;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class SystemRDFragment extends Fragment {

    private EditText etDelayTime, etTotalTime, etSN;
    private TextView tvTestTimes, tvStatus;
    private Button btnStart, btnSave;
    private RelativeLayout llCurves;
    private RadioGroup rgMacTypeVersion;
    private CheckBox cbAutoPrint;

    /**
     * Latest curve, replaced on each receiveCurrentData call; the handler reads it about 100 ms
     * later, so a newer curve arriving in between would be the one drawn.
     */
    private int[] arrayData;
    /**
     * Curves received since the last Start; also reset whenever the view is created.
     */
    private int TestTimes;//测试次数

    /**
     * Built without an explicit Looper, so it runs on the thread that creates the fragment; this
     * lets the Timer thread in receiveCurrentData pass work to the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x100:
                    // A new chart is built from arrayData for every curve rather than updating the
                    // old one.
                    MyChartBuilder myChartBuilder = new MyChartBuilder(getActivity(), arrayData);
                    myChartBuilder.initData(myChartBuilder.getDataSetInstance());
                    myChartBuilder.initRender(myChartBuilder.getRenderInstance());

                    // Clears the previous chart so the container only ever holds the newest one.
                    if (llCurves.getChildCount() > 0) {
                        llCurves.removeAllViews();
                    }
                    llCurves.addView(myChartBuilder.getView());

                    tvTestTimes.setText(TestTimes + "");

                    // Both flags start true and each is cleared by the first sample that differs;
                    // the loop stops once both are false. For {0,0,5}, isMax clears at index 0 and
                    // isZore at index 2. An empty array leaves both true and is treated as all
                    // zero.
                    boolean isZore = true, isMax = true;
                    for (int i = 0; i < arrayData.length; i++) {
                        if (arrayData[i] != 0)
                            isZore = false;
                        if (arrayData[i] != 65535)
                            isMax = false;
                        if (!isZore && !isMax)
                            break;
                    }

                    // Returning here skips both the next-capture scheduling and the auto print, so
                    // the run ends on this curve.
                    if (isZore) {
                        MyDialog.show(getActivity(), "警告：曲线全为0！", null);
                        new Printer().printerZero();
                        return;
                    } else if (isMax) {
                        MyDialog.show(getActivity(), "警告：曲线全为65535！", null);
                        new Printer().printerMax();
                        return;
                    }


                    try {
                        // parseInt throws on an empty or non-numeric total; the catch then also
                        // skips scheduling, so the run does not continue. With a total of 10, the
                        // tenth curve flips the label back and the check below fails.
                        if (TestTimes >= Integer.parseInt(etTotalTime.getText().toString())) {
                            btnStart.setText(getString(R.string.startold));
                            MyDialog.show(getActivity(), "老化完成！", null);
                        }

                        // Continues only while the label still reads stop; a Stop click or the
                        // total check above changes it.
                        if (btnStart.getText().toString().equals(getString(R.string.stopold))) {
                            if (!TextUtils.isEmpty(etDelayTime.getText().toString())) {
                                // The delay field is in seconds plus a 200 ms margin: 5 gives 5200
                                // ms; an empty field gives 200 ms.
                                this.sendEmptyMessageDelayed(0x101, 1000 * Integer.parseInt(etDelayTime.getText().toString()) + 200);
                            } else {
                                this.sendEmptyMessageDelayed(0x101, 200);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Runs after scheduling, so the curve that finishes the run is printed too;
                    // the printed result is the count, not a measured value.
                    if (cbAutoPrint.isChecked()) {//自动打印
                        TestResult testResult = new TestResult();
                        testResult.setResult(TestTimes + "");//测试结果
                        testResult.setItem("PCT");
                        testResult.setUnit("ng/ml");//单位
                        testResult.setName("RD");
                        PrinterThread.getPrinterThread(getActivity()).addPrinter(testResult);
                    }
                    break;
                case 0x101:
                    tvStatus.setText("开始采集...");
                    Protocol.getLightData();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 设置数据到界面上，等待绘图
     *
     * @param aResouce 曲线数据
     */
    public void receiveCurrentData(int[] aResouce) {
        // Counts the curve before drawing, so the handler shows and compares the updated count.
        this.arrayData = aResouce;
        TestTimes++;
        tvStatus.setText("接受到数据...");

        // Schedules on a fresh Timer thread; UI work must go through mHandler, never here.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0x100);
            }
        }, 100);
    }

    /**
     * @param num 保留小数 位
     */
    public double reserveDecimals(int num, double number) {
        // Rounds half-up to num places using the exact binary value of the double: (2, 1.005)
        // gives 1.0 because 1.005 is stored slightly below it. If BigDecimal rejects the input,
        // such as NaN or infinity, the number is returned unchanged.
        try {
            BigDecimal bigDecimal = new BigDecimal(number);
            return bigDecimal.setScale(num, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return number;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before listeners are attached.
        View view = inflater.inflate(R.layout.rd_system_fragment, container, false);
        this.initView(view);
        this.setViewIncident();
        return view;
    }

    private void initView(View view) {
        etDelayTime = view.findViewById(R.id.etDelayTime);
        etTotalTime = view.findViewById(R.id.etTotalTime);
        tvTestTimes = view.findViewById(R.id.tvTestTimes);
        btnStart = view.findViewById(R.id.btnStart);
        btnSave = view.findViewById(R.id.btnSave);
        llCurves = view.findViewById(R.id.llCurves);
        rgMacTypeVersion = view.findViewById(R.id.rgMacTypeVersion);
        cbAutoPrint = view.findViewById(R.id.cbAutoPrint);
        tvStatus = view.findViewById(R.id.tvStatus);
        etSN = view.findViewById(R.id.etSN);
    }

    private void setViewIncident() {
        TestTimes = 0;
        btnStart.setOnClickListener(listener);
        btnSave.setOnClickListener(listener);

        // 0 selects rbFSType, any other stored value rbDJType. The radio is set before its
        // listener is added, so restoring it does not trigger the exit prompt.
        int type = SharedPreferencesUtils.getInstance(getActivity()).getIntData("MAC_Type", 0);
        if (type == 0) {
            rgMacTypeVersion.check(R.id.rbFSType);
        } else {
            rgMacTypeVersion.check(R.id.rbDJType);
        }

        etSN.setText(PublicFuction.readSNSdcardFile());//设备SN

        // The new type is saved at once, whether or not the user then confirms the exit.
        rgMacTypeVersion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbFSType) {
                    SharedPreferencesUtils.getInstance(getActivity()).setIntData("MAC_Type", 0);
                } else {
                    SharedPreferencesUtils.getInstance(getActivity()).setIntData("MAC_Type", 1);
                }
                exitSystem();
            }
        });

        etSN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束:" + s.toString());
                String str = s.toString();
                // Handles input ending in a newline, as from a scanner. Every newline is removed,
                // not just the last. The setText call re-enters this method, but the text no
                // longer ends in a newline, so it does not loop.
                if (str.endsWith("\n")) {
                    MyDialog.show(getActivity(), getString(R.string.writeSuccess), null);
                    str = str.replace("\n", "");
                    etSN.setText(str);
                    PublicFuction.writeSNSdcardFile(str);
                }
            }
        });

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnStart:
                    // Start resets the count and requests the first curve. Stop changes the label
                    // and cancels a scheduled capture; one already requested still completes, but
                    // no new one is scheduled.
                    if (btnStart.getText().equals(getString(R.string.startold))) {
                        TestTimes = 0;
                        tvTestTimes.setText("");
                        tvStatus.setText("开始采集...");
                        Protocol.getLightData();
                        btnStart.setText(getString(R.string.stopold));
                    } else {
                        btnStart.setText(getString(R.string.startold));
                        mHandler.removeMessages(0x101);
                    }
                    break;
                case R.id.btnSave:
                    // Unlike the newline path, this trims surrounding whitespace before writing.
                    String text = etSN.getText().toString().trim();
                    MyDialog.show(getActivity(), getString(R.string.writeSuccess), null);
                    PublicFuction.writeSNSdcardFile(text);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * OK closes the activity; cancel keeps the app running with the saved type, which takes effect
     * on the next start.
     */
    private void exitSystem() {
        MyDialog.show(getActivity(), "重启软件方能生效，确定退出软件吗?", new MyDialogInterface() {
            @Override
            public void okListener() {
                getActivity().finish();
            }

            @Override
            public void cancelListener() {

            }
        });
    }

}
