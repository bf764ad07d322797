/*
 * Runs a six-item device checkout in a dialog: software version, ID chip reading, barcode
 * scanning, self-test, network and printer. Each item has a table row showing wait, OK or NG.
 * Items can be tested one at a time from the row buttons, or in one sequential run started by
 * btnStart. Serial commands go out through Protocol, and their answers come back as EventBus
 * events handled in onEvent. The shared fields iStep, isCheckOutAll, isStopCheckOut and iCodeIndex
 * tell each event handler and each dialog callback which item is active and which mode is running.
 */
package com.obtarix.chf300.ui.system;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.Thread.PrinterThread;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.bean.Version;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.serialport.Protocol;
import com.obtarix.chf300.ui.test.TestUtil;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.Global;
import com.dalvevel.fluorescence.util.NetUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obtarix.chf300.event.EventCode;

/**
 * Extends BaseDialogFragment, so it shows as a dialog. It is registered on EventBus only between
 * onViewCreated and onDestroyView.
 */
public class CheckoutFragment extends BaseDialogFragment {

    @BindView(R.id.tableLayout)
    TableLayout tableLayout;
    @BindView(R.id.etDeviceID)
    EditText etDeviceID;
    private Unbinder unbinder;
    /**
     * Must match the number of cases in initTable's switch and the step numbers used elsewhere (0
     * to 5). Step 6 is the end marker in continueCheckOut.
     */
    private int row = 6;// 检测项目数
    /**
     * True only during a sequential run. Every dialog and event handler branches on it: sequential
     * runs use showDialog and continueCheckOut, single tests use manualInspection.
     */
    private boolean isCheckOutAll = false;// 是否正在一键检测
    /**
     * Checked by continueCheckOut so that a dialog answered after stopCheckOut cannot move the run
     * to the next item.
     */
    private boolean isStopCheckOut = false;// 是否停止全检测
    private boolean isHandSetHead = false;// 是否插上枪头
    /**
     * 正在检查的步骤
     *  0、软件版本查询
     *  1、ID卡读取功能
     *  2、扫码功能
     *  3、自检功能
     *  4、网络功能
     *  5、打印功能
     */
    private int iStep = 0;
    /**
     * Counts the cards already scanned in the barcode item. It starts at 0 and reaches 4 before
     * the fifth scan completes the item.
     */
    private int iCodeIndex = 0;// 正在扫二码位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_checkout, container, false);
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
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void onStart() {
        // 设置宽度为屏宽的95%
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        // The width is computed as a double and cast back to int for the window attributes.
        wlp.width = (int)(ScreenUtils.getScreenWidth(getActivity()) / 10 * 9.5);
        getDialog().getWindow().setAttributes(wlp);
        // With cancel disabled, the back key does not close the dialog. Only ivClose dismisses it.
        getDialog().setCancelable(false);// 设置是否可以取消
        super.onStart();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initTable();
        // Fills the field with the stored device ID before the watcher is attached, so this
        // initial setText does not trigger a save.
        etDeviceID.setText(PublicFuction.getDeviceId(getActivity()));
        etDeviceID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // A trailing newline, as from an Enter key at the end of input, marks the entry as
                // complete. Text without it is left alone and not saved.
                if (content.endsWith("\n")){
                    // replace removes every newline in the text, not only the last one. For
                    // example, "AB\nC\n" becomes "ABC".
                    content = content.replace("\n","");
                    // This setText fires afterTextChanged again. The new text no longer ends with
                    // a newline, so that second pass does nothing and the save runs only once.
                    etDeviceID.setText(content);
                    PublicFuction.writeFileSdcardFile(content);
                    ToastUtil.showToast(getActivity(),getString(R.string.addSuccess));
                }
            }
        });
    }

    /**
     * 初始化表格
     */
    private void initTable() {
        // Inflates one row per item. A row's position in tableLayout is its step index, and
        // getImageView and getTextView rely on that.
        for (int i=0; i<row; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_checkout, null);
            TextView tvFunction = view.findViewById(R.id.tvFunction);
            ImageView ivStatus = view.findViewById(R.id.ivStatus);
            Button btnCheckOut = view.findViewById(R.id.btnCheckOut);
            TextView tvResult = view.findViewById(R.id.tvResult);
            ivStatus.setBackgroundResource(R.mipmap.ic_wait);
            // The index is stored as a String tag. dealButtonCheckOutClick parses it back with
            // Integer.parseInt to decide which item to test.
            btnCheckOut.setTag(String.valueOf(i));
            tvResult.setTag(String.valueOf(i));
            tvResult.setText("--");
            switch (i) {
                case 0:
                    tvFunction.setText("软件版本最新");
                    break;
                case 1:
                    tvFunction.setText("ID卡读取功能");
                    break;
                case 2:
                    tvFunction.setText("扫码功能");
                    break;
                case 3:
                    tvFunction.setText("自检功能");
                    break;
                case 4:
                    tvFunction.setText("网络功能");
                    break;
                case 5:
                    tvFunction.setText("打印功能");
                    break;
            }
            // Every row button shares one listener, which tells rows apart only by their tag.
            btnCheckOut.setOnClickListener(listener);
            tableLayout.addView(view);
        }
    }

    @OnClick({R.id.btnStart, R.id.btnStop, R.id.ivClose})
    protected void onClick(View view) {
        // Fast repeated taps are dropped before the buzzer sounds, so a double tap cannot start or
        // stop a run twice.
        if (DoubleClick.isFastDoubleClick()){
            return;
        }
        CommonUtil.buzzer(getActivity());
        switch (view.getId()){
            case R.id.btnStart:
                startCheckOut();
                break;
            case R.id.btnStop:
                stopCheckOut();
                break;
            case R.id.ivClose:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Handles the per-row buttons. It sounds the buzzer and passes the row's tag on, with no
     * fast-double-click check.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommonUtil.buzzer(getActivity());
            dealButtonCheckOutClick(view.getTag());
        }
    };

    /**
     * 处理逐项检测按钮
     * @param tag 位置标签
     */
    private void dealButtonCheckOutClick(Object tag) {
        if (tag == null) {
            return;
        }
        // Starting a single test leaves sequential mode, so later events and dialogs for this item
        // take the manualInspection path and do not advance to the next step.
        isCheckOutAll = false;
        int index = Integer.parseInt(tag.toString());
        // iStep is set before any command is sent, because the serial event handlers and dialog
        // callbacks mark whichever row iStep points at.
        iStep = index;
        setCheckOutResult(index, 0);
        switch (index) {
            case 0:
                Protocol.getVersion();
                break;
            case 1:
                // The ID chip is read right away, without waiting for a serial reply. Both
                // outcomes show a dialog without button callbacks.
                if (!TestUtil.getInstance(getActivity()).readIDChip(false)) {
                    setCheckOutResult(iStep, 2);
                    manualInspection("ID卡读取功能检验", "ID芯片读取失败，请插入ID芯片后重试！", false);
                } else {
                    setCheckOutResult(iStep, 1);
                    manualInspection("ID卡读取功能检验", "读取成功！", false);
                }
                break;
            case 2:
                // Resets the scan count so receiveCode starts again from the first card. After
                // that, each reply asks for the next card.
                iCodeIndex = 0;
                Protocol.getReagentInfo();
                break;
            case 3:
                Protocol.getLightData();
                break;
            case 4:
                checkEthertNet();
                break;
            case 5:
                checkPrinter();
                break;
            default:
                break;
        }
    }

    /**
     * 检查网络
     */
    private void checkEthertNet() {
        // In a sequential run the user is first asked to plug in a cable, and the real check
        // happens in showDialog's step 4 OK handler. A single test checks the connection at once
        // and reports the result.
        if (isCheckOutAll) {
            showDialog("网络功能检验", "请插入网线，并点击'确定'？", true);
        } else {
            if (!NetUtil.isNetworkConnect(getActivity())) {
                setCheckOutResult(iStep, 2);
                manualInspection("网络功能检验", "网络未连接", false);
            } else {
                setCheckOutResult(iStep, 1);
                manualInspection("网络功能检验", "连接成功", false);
            }
        }
    }

    /**
     *  检查打印功能
     */
    private void checkPrinter() {
        PrinterThread printer = PrinterThread.getPrinterThread(getActivity());
        // The test print starts before the question dialog appears. The user then judges the
        // printout and answers OK (pass) or cancel (fail).
        printer.testPrinter();
        if (isCheckOutAll) {
            showDialog("打印功能验证", "打印机是否正常工作？", true);
        } else {
            manualInspection("打印功能验证", "打印机是否正常工作？", true);
        }
    }

    /**
     * 继续下一项的检查
     */
    private void continueCheckOut() {
        if (!isCheckOutAll) {
            return;
        }
        if (isStopCheckOut) {
            return;
        }
        // Pre-increments, so each call moves exactly one item forward. For example, from iStep 3
        // it goes to 4 and opens the network prompt. Step 0 is never reached here, because
        // startCheckOut sends the version query itself.
        switch (++iStep) {
            case 1:
                checkReadIDChip();
                break;
            case 2:
                iCodeIndex = 0;
                checkScanBarCode();
                break;
            case 3:
                checkSelfTest();
                break;
            case 4:
                checkEthertNet();
                break;
            case 5:
                checkPrinter();
                break;
            // After the printer item the run ends. The flags are cleared so btnStart can start a
            // new run and later dialogs no longer advance.
            case 6:
                isCheckOutAll = false;
                isHandSetHead = false;
                break;
            default:
                break;
        }
    }

    /**
     * 检查ID卡读取功能
     */
    private void checkReadIDChip() {
        showDialog("ID卡读取功能检验", "请插入ID芯片，然后进行点击‘确定’", true);
    }

    /**
     * 检查扫码功能
     */
    private void checkScanBarCode() {
        showDialog("扫码功能检验", "请插入第" + String.valueOf(iCodeIndex + 1) + "张卡,然后点击‘确定’", true);
    }

    /**
     * 检查自检功能
     */
    private void checkSelfTest() {
        showDialog("自检功能检验", "请插入自检卡，然后点击‘确认’...", true);
    }

    /**
     * 一键检测
     */
    private void startCheckOut() {
        // A second press of btnStart during a run is ignored.
        if (isCheckOutAll) {
            return;
        }
        // Clears every row to the wait state so that old OK/NG marks do not mix with the new run.
        for (int i=0; i<tableLayout.getChildCount(); i++) {
            setCheckOutResult(i, 0);
        }
        isCheckOutAll = true;
        isStopCheckOut = false;
        iStep = 0;// 从头开始
        // The run continues only when the version reply arrives in onEvent and the user answers
        // its dialog. Nothing else advances it.
        Protocol.getVersion();
    }

    /**
     * 停止一键检测
     */
    private void stopCheckOut() {
        // Clearing isCheckOutAll and setting isStopCheckOut both stop continueCheckOut, so dialogs
        // left open cannot keep the run going.
        isStopCheckOut = true;
        isCheckOutAll = false;
        isHandSetHead = false;
        iCodeIndex = 0;
        for (int i=0; i<tableLayout.getChildCount(); i++) {
            setCheckOutResult(i, 0);
        }
    }

    private ImageView getImageView(int index) {
        // If the index has no row, getChildAt returns null and this throws. setCheckOutResult
        // catches that.
        return tableLayout.getChildAt(index).findViewById(R.id.ivStatus);
    }

    private TextView getTextView(int index) {
        return tableLayout.getChildAt(index).findViewById(R.id.tvResult);
    }

    /**
     * 设置检测结果
     * @param index 位置
     * @param statues 状态  0-未检测，1-成功，2-失败
     */
    private void setCheckOutResult(int index, int statues) {
        // The catch covers an iStep with no matching row (for example 6 after a run ends), so a
        // stray mark is printed and skipped instead of crashing.
        try {
            switch (statues) {
                case 0:
                    getImageView(index).setImageResource(R.mipmap.ic_wait);
                    getTextView(index).setText("--");
                    break;
                case 1:
                    getImageView(index).setImageResource(R.mipmap.ic_complete);
                    getTextView(index).setText("OK");
                    break;
                case 2:
                    getImageView(index).setImageResource(R.mipmap.ic_error);
                    getTextView(index).setText("NG");
                    break;
                default:break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so the handler can change views and show dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent commonEvent){
        // Only SerialPortPackage payloads are handled. Other events with the same codes are
        // ignored.
        if (commonEvent.t instanceof SerialPortPackage) {
            SerialPortPackage serialPortPackage = (SerialPortPackage) commonEvent.t;
            switch (commonEvent.code) {
                // Result packages carry a status for a command that was sent. A non-zero result is
                // treated as a failure of the item. A zero result does nothing here, and the data
                // package does the work.
                case EventCode.SERIAL_PORT_RESULT_PACKAGE:// 串口发送命令的返回结果
                    if (serialPortPackage != null) {
                        switch (serialPortPackage.getCmd()) {
                            case 17:
                                switch (serialPortPackage.getCmdSub()) {
                                    case 3:
                                        // Failure of the self-test command. In a sequential run,
                                        // OK on the "检验失败！" dialog moves on, because showDialog's
                                        // step 3 branch matches that text.
                                        if (serialPortPackage.getResult() != 0) {
                                            setCheckOutResult(iStep, 2);
                                            if (isCheckOutAll) {
                                                showDialog("自检功能", "检验失败！", true);
                                            } else {
                                                manualInspection("自检功能", "检验失败", false);
                                            }
                                        }
                                        break;
                                    case 2:
                                        // Failure of the scan command. In a sequential run this
                                        // dialog has callbacks, so OK at step 2 sends the scan
                                        // request again.
                                        if (serialPortPackage.getResult() != 0) {
                                            setCheckOutResult(iStep, 2);
                                            if (isCheckOutAll) {
                                                showDialog("扫码功能", "扫码失败", true);
                                            } else {
                                                manualInspection("扫码功能", "扫码失败", false);
                                            }
                                        }
                                        break;
                                    default:break;
                                }
                                break;
                            case 2:
                                if (serialPortPackage.getCmdSub() == 0) {
                                    // A failed version query marks the row NG. In a sequential run
                                    // it moves straight on to the ID chip prompt. The message
                                    // dialog itself has no callbacks.
                                    if (serialPortPackage.getResult() != 0) {
                                        setCheckOutResult(iStep, 2);
                                        continueCheckOut();
                                        manualInspection("版本号查询", "查询失败", false);
                                    }
                                }
                                break;
                            default:break;
                        }
                    }
                    break;
                case EventCode.SERIAL_PORT_DATA_PACKAGE:// 串口接收到数据后的回调结果
                    if (serialPortPackage != null) {
                        switch (serialPortPackage.getCmd()) {
                            case 0:
                                if (serialPortPackage.getCmdSub() == 0) {
                                    // The payload is cast to Version. The dialog lists the app's
                                    // full version and the firmware version, and the user decides
                                    // whether they are current: OK marks success and cancel marks
                                    // NG through dealButtonCancel.
                                    Version version = (Version) serialPortPackage.getData();
                                    String msg = "软件版本号：" + Global.getInstance().getFull_Version()
                                               + "\n固件版本号：" + version.getFirmVersion()
                                               + "\n版本是否最新?";
                                    if (isCheckOutAll) {
                                        showDialog("版本号查询", msg, true);
                                    } else {
                                        manualInspection("版本号查询", msg, true);
                                    }
                                }
                                break;
                            case 17:
                                switch (serialPortPackage.getCmdSub()) {
                                    case 3:
                                        // Despite their names, each flag turns true as soon as any
                                        // single element meets its condition.
                                        boolean isAllNotInvalidValueOfFFFF = false;
                                        boolean isAllNotZero = false;
                                        int[] results = (int[]) serialPortPackage.getData();
                                        // The loop stops early once both flags are set. For
                                        // example, {0, 0xFFFF} passes: the first element sets the
                                        // not-0xFFFF flag and the second sets the not-zero flag.
                                        // {0, 0}, {0xFFFF, 0xFFFF} and an empty array fail.
                                        for (int i=0; i<results.length; i++) {
                                            // 不为FFFF 有效值
                                            if (results[i] != 0xFFFF) {
                                                isAllNotInvalidValueOfFFFF = true;
                                            }
                                            // 不为0
                                            if (results[i] != 0) {
                                                isAllNotZero = true;
                                            }
                                            if (isAllNotInvalidValueOfFFFF && isAllNotZero) {
                                                break;
                                            }
                                        }

                                        if (isAllNotInvalidValueOfFFFF && isAllNotZero) {
                                            receiveSelfTestResult(true);
                                        } else {
                                            receiveSelfTestResult(false);
                                        }
                                        break;
                                    case 2:
                                        // The scan payload is a String. An empty one counts as a
                                        // failed read in both receiveBarCode and receiveCode.
                                        String barCode = (String) serialPortPackage.getData();
                                        Log.i("tag", "==============扫码：" + barCode);
                                        // Sequential runs and single tests show different dialogs.
                                        // Both use iCodeIndex to count cards.
                                        if (isCheckOutAll) {
                                            receiveBarCode(barCode);
                                        } else {
                                            receiveCode(barCode);
                                        }
                                        break;
                                }
                                break;
                            default:break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 自检返回的结果
     * @param isOk 是否自检成功
     */
    public void receiveSelfTestResult(boolean isOk) {
        String msg;
        // Marks the row before the dialog appears. In a sequential run, OK or cancel on this
        // dialog then advances, because its text matches what showDialog and dealButtonCancel
        // check for.
        if (isOk) {
            setCheckOutResult(iStep, 1);
            msg = "检验成功！";
        } else {
            setCheckOutResult(iStep, 2);
            msg = "检验失败！";
        }
        if (isCheckOutAll) {
            showDialog("自检功能", msg, true);
        } else {
            // For a single test, only the failure dialog gets callbacks, so OK there marks step 3
            // as OK and cancel marks it NG. The success dialog is informational.
            manualInspection("自检功能", msg, !isOk);
        }
    }

    /**
     * 接收二维码
     * @param barCode 二维码值
     */
    public void receiveBarCode(String barCode) {
        final String content;
        if (!TextUtils.isEmpty(barCode)) {
            // Five cards in all. The first four successful scans each ask for the next card:
            // iCodeIndex goes from 0 to 4. The fifth scan sees 4, marks the row OK and shows the
            // completion text, whose OK moves on to step 3.
            if (iCodeIndex < 4) {
                iCodeIndex++;
                content = "二维码是：" + barCode + "\n请插入第" + String.valueOf(iCodeIndex + 1) + "张卡,然后点击‘确定’";
            } else {
                setCheckOutResult(iStep, 1);
                content = "扫码功能检验完毕.";
            }
        } else {
            // An empty scan fails the item and calls continueCheckOut before this error dialog is
            // built, so the next item's prompt opens first.
            content = "二维码识别错误：" + barCode;
            setCheckOutResult(iStep, 2);
            continueCheckOut();
        }
        // Callbacks are attached only for a non-empty scan. The error dialog is informational,
        // since the run has already moved on.
        showDialog("扫码功能检验", content, !TextUtils.isEmpty(barCode));
    }

    /**
     * 显示一键检测的Dialog信息
     * @param title 标题
     * @param content 内容信息
     * @param isCheckOut 是否设置Dialog按钮的回调
     */
    private void showDialog(String title, String content, boolean isCheckOut) {
        final TwoBtnCommonDialog twoBtnCommonDialog = new TwoBtnCommonDialog();
        twoBtnCommonDialog.setTitle(title);
        twoBtnCommonDialog.setContent(content);
        // Every dialog uses the same fragment tag. The callback is attached after the show call.
        // Callbacks read iStep when the button is pressed, not when the dialog was created.
        twoBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "twoBtnCommonDialog");
        if (isCheckOut) {
            twoBtnCommonDialog.setDialogInterface(new MyDialogInterface() {
                @Override
                public void okListener() {
                    Log.e("哈哈", "istep =====" + iStep);
                    // The branches use the current iStep and compare this dialog's own text to
                    // fixed strings to tell a prompt from a result. If any of these messages is
                    // changed, the matching comparison here and in dealButtonCancel must change
                    // too.
                    switch (iStep) {
                        case 0:// 版本号查询
                            setCheckOutResult(iStep, 1);
                            continueCheckOut();
                            break;
                        case 1:// ID读取验证
                            // Text matching "读取成功！" means the chip has already been read, so OK
                            // just moves on. Any other text is the prompt or a failure, so OK
                            // reads the chip again and opens a new dialog with the result.
                            if (twoBtnCommonDialog.getContent().equals("读取成功！")) {
                                continueCheckOut();
                            } else if (!TestUtil.getInstance(getActivity()).readIDChip(false)){
                                setCheckOutResult(iStep, 2);
                                showDialog("ID卡读取功能检验", "ID芯片读取失败，请插入ID芯片后重试！", true);
                            } else {
                                setCheckOutResult(iStep, 1);
                                showDialog("ID卡读取功能检验", "读取成功！", true);
                            }
                            break;
                        case 2:// 扫码
                            // Only the completion message moves on. Every other scan dialog (a
                            // prompt or a failed scan) asks the device for another scan, which
                            // comes back to receiveBarCode.
                            if (twoBtnCommonDialog.getContent().equals("扫码功能检验完毕.")) {
                                continueCheckOut();
                            } else {
                                Protocol.getReagentInfo();
                            }
                            break;
                        case 3:
                            // A dialog showing a self-test result moves on. The initial prompt
                            // instead sends the light-data command, whose reply reaches
                            // receiveSelfTestResult.
                            if (twoBtnCommonDialog.getContent().equals("检验成功！")
                                    || twoBtnCommonDialog.getContent().equals("检验失败！")) {
                                continueCheckOut();
                            } else {
                                Protocol.getLightData();
                            }
                            break;
                        case 4:// 网络功能验证
                            // While the network is down, OK reopens the prompt, so the run stays
                            // at step 4 until a connection is found or the user cancels.
                            if (!NetUtil.isNetworkConnect(getActivity())) {
                                showDialog("网络功能检验", "网络未连接，请插入网线，\n并点击‘确定’继续检验", true);
                            } else {
                                setCheckOutResult(iStep, 1);
                                continueCheckOut();
                            }
                            break;
                        case 5:// 打印功能验证
                            // The printer has no automatic check, so OK means the user confirmed
                            // the printout.
                            setCheckOutResult(iStep, 1);
                            continueCheckOut();
                            break;
                        default:break;
                    }
                }

                @Override
                public void cancelListener() {
                    // The dialog's own text is passed on so dealButtonCancel can tell a success
                    // message from a prompt.
                    dealButtonCancel(twoBtnCommonDialog.getContent());
                }
            });
        } else {
            twoBtnCommonDialog.setDialogInterface(null);
        }
    }

    /**
     * 处理Dialog中的取消按钮
     * @param content 弹出框中的内容
     */
    private void dealButtonCancel(String content) {
        // Cancel on a dialog that already reports success keeps the OK mark. Cancel on a prompt or
        // failure marks NG. At steps 0, 4 and 5 cancel always means NG. For example, cancelling
        // "检验成功！" at step 3 marks OK.
        switch (iStep) {
            case 0:
                setCheckOutResult(iStep, 2);
                break;
            case 1:
                if (content.equals("读取成功！")) {
                    setCheckOutResult(iStep, 1);
                } else {
                    setCheckOutResult(iStep, 2);
                }
                break;
            case 2:
                if (content.equals("扫码功能检验完毕.")) {
                    setCheckOutResult(iStep, 1);
                } else {
                    setCheckOutResult(iStep, 2);
                }
                break;
            case 3:
                if (content.equals("检验成功！")) {
                    setCheckOutResult(iStep, 1);
                } else {
                    setCheckOutResult(iStep, 2);
                }
                break;
            case 4:
            case 5:
                setCheckOutResult(iStep, 2);
                break;
        }
        // In a sequential run, cancel still advances, so a declined item is marked NG and the run
        // goes on to the next one.
        if (isCheckOutAll) {
            continueCheckOut();
        }
    }

    /**
     * 二维码逐步检测
     * @param barCode 二维码值
     */
    private void receiveCode(String barCode) {
        boolean isManualInspection = false;
        final String content;
        if (!TextUtils.isEmpty(barCode)) {
            // Same five-card count as receiveBarCode. Here the completion dialog has no callbacks,
            // and each prompt's OK triggers the next scan through manualInspection.
            if (iCodeIndex < 4) {
                iCodeIndex++;
                content = "二维码是：" + barCode + "\n请插入第" + String.valueOf(iCodeIndex + 1) + "张卡,然后点击‘确定’";
                isManualInspection = true;
            } else {
                setCheckOutResult(iStep, 1);
                isManualInspection = false;
                content = "扫码功能检验完毕.";
            }
        } else {
            content = "二维码识别错误：" + barCode;
            setCheckOutResult(iStep, 2);
            isManualInspection = true;
        }
        // Prompts and scan errors get callbacks, so OK asks for another scan. The completion
        // message is informational.
        manualInspection("ID卡读取功能检验", content, isManualInspection);
    }

    /**
     * 逐项检测时显示的Dialog
     * @param title 标题
     * @param content 内容
     * @param isManualInspection 是否设置Dialog按钮的回调
     */
    private void manualInspection(String title, String content, boolean isManualInspection) {
        final TwoBtnCommonDialog twoBtnCommonDialog = new TwoBtnCommonDialog();
        twoBtnCommonDialog.setTitle(title);
        twoBtnCommonDialog.setContent(content);
        twoBtnCommonDialog.showAllowingStateLoss(getFragmentManager(), "twoBtnCommonDialog");
        if (isManualInspection) {
            twoBtnCommonDialog.setDialogInterface(new MyDialogInterface() {
                @Override
                public void okListener() {
                    // OK marks steps 0, 3, 4 and 5 as OK. Step 1 dialogs are always created
                    // without callbacks, so step 1 has no case here.
                    switch (iStep) {
                        case 0:
                        case 3:
                        case 4:
                        case 5:
                            setCheckOutResult(iStep, 1);
                            break;
                        case 2:// 扫码
                            // iCodeIndex never goes above 4 in receiveCode, so every OK at step 2
                            // sends a new scan request.
                            if (iCodeIndex < 5) {
                                Protocol.getReagentInfo();
                            }
                            break;
                    }
                }
                @Override
                public void cancelListener() {
                    dealButtonCancel(twoBtnCommonDialog.getContent());
                }
            });
        } else {
            twoBtnCommonDialog.setDialogInterface(null);
        }
    }


    @Override
    public void onDestroyView() {
        // ButterKnife解除绑定
        super.onDestroyView();
        // Unbinding and unregistering match the bind in onCreateView and the register in
        // onViewCreated. After this point no serial events reach the released views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
