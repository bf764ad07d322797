/*
 * Runs a hardware check-out screen with eight test rows (version, ID chip, fan, barcode scan,
 * self-test, Ethernet, printer, temperature), each shown with a yellow, green or red status. A row
 * can be checked alone through its own button, or all rows can run in order from Start, where
 * iStep walks 0 to 7 and continueCheckOut advances after each result. Results come from the Next
 * and Cancel buttons or from the public receive methods, which outside code must call when device
 * replies arrive. iStep, isCheckOutAll, isStopCheckOut, isHandSetHead and iCodeIndex are shared by
 * all these paths, so every reply is applied to whatever row iStep names at that moment. A device
 * ID field is also loaded at start and saved when a line feed is typed into it.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.PrinterThread;
import com.dalvevel.fluorescence.Thread.TestThread;
import com.dalvevel.fluorescence.bean.Version;
import com.dalvevel.fluorescence.printer.Printer;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.AppUtil;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment hosting the check-out table; it is driven both by its own button clicks and by the
 * public receive methods.
 */
public class SystemCheckOutFragment extends Fragment {

    private TableLayout tableLayout;
    private Button btnStartCheckOut, btnStopCheckOut, btnNext, btnCancel, btnCardIn, btnCardOut, btnExit, btnEnableLanguage;
    private TextView tvContent, tvTittle;
    private EditText etDeviceID;
    /**
     * Number of table rows built; the row indexes 0 to 7 must match the switch cases in
     * setViewIncident, dealButtonCheckOutClick and continueCheckOut.
     */
    private int row = 8;
    /**
     * True only during a full run started from Start; continueCheckOut advances only while it is
     * set, and startCheckOut ignores presses while it is set.
     */
    private boolean isCheckOutAll = false;
    /**
     * Set by the single-row temperature check so that receiveTempControl still accepts a reading
     * when no full run is active.
     */
    private boolean isHandSetHead = false;//手动温控
    /**
     * Set by Stop; it blocks continueCheckOut until the next Start clears it.
     */
    private boolean isStopCheckOut = false;

    /**
     * Row currently under test; Next, Cancel and all device replies act on this index, which is
     * also the child index in tableLayout.
     */
    private int iStep = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.system_checkout_fragment, container, false);

        initView(view);
        setViewIncident();

        return view;
    }

    /**
     * When the fragment is hidden, heating is turned off and the system configuration request is
     * queued 300 ms later on a Timer thread rather than sent right after the heat command.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            //退出时禁止加热
            Protocol.setHead(250);

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    //获取系统配置信息
                    Protocol.getSystemConfig();
                }
            },300);
        }
    }

    private void initView(View view){
        tableLayout = (TableLayout) view.findViewById(R.id.tableLayout);
        btnStartCheckOut = (Button) view.findViewById(R.id.btnStartCheckOut);
        btnStopCheckOut = (Button) view.findViewById(R.id.btnStopCheckOut);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);
        btnNext = (Button) view.findViewById(R.id.btnNext);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCardIn = (Button) view.findViewById(R.id.btnCardIn);
        btnCardOut = (Button) view.findViewById(R.id.btnCardOut);
        btnExit = (Button) view.findViewById(R.id.btnExit);
        etDeviceID = (EditText) view.findViewById(R.id.etDeviceID);
        btnEnableLanguage = (Button) view.findViewById(R.id.btnEnableLanguage);
    }

    /**
     * Builds the eight rows and wires every button; each row's check button carries its row index
     * as a string tag, which dealButtonCheckOutClick parses back to an int.
     */
    private void setViewIncident(){
        for(int i=0;i<row;i++){
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.system_checkout_fragment_item, null);
            TextView tvFunction = (TextView) itemView.findViewById(R.id.tvFunction);
            ImageView ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
            Button btnCheckOut = (Button) itemView.findViewById(R.id.btnCheckOut);
            Button btnReset = (Button) itemView.findViewById(R.id.btnReset);
            TextView tvResult = (TextView) itemView.findViewById(R.id.tvResult);

            //设置默认值
            ivStatus.setBackgroundResource(R.drawable.ljpointyellow);
            //按钮的tag  设置为当前行的值
            btnCheckOut.setTag(String.valueOf(i));
            // getTextView finds the result view by row position, not by this tag.
            tvResult.setTag(String.valueOf(i));
            tvResult.setText("--");

            switch (i){
                case 0:
                    tvFunction.setText("软件版本最新");
                    btnReset.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tvFunction.setText("ID卡读取功能");
                    btnReset.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tvFunction.setText("风扇功能");
                    btnReset.setVisibility(View.VISIBLE);
                    // Only rows 2 and 7 get a working reset button; this one switches the fan off.
                    btnReset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Protocol.setFanSwitch(false);

                            setCheckOutStatus("风扇功能");
                            tvContent.setText("风扇关闭...");
                        }
                    });
                    break;
                case 3:
                    tvFunction.setText("扫码功能");
                    btnReset.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    tvFunction.setText("自检功能");
                    btnReset.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    tvFunction.setText("以太网功能");
                    btnReset.setVisibility(View.INVISIBLE);
                    break;
                case 6:
                    tvFunction.setText("打印功能");
                    btnReset.setVisibility(View.INVISIBLE);
                    break;
                case 7:
                    tvFunction.setText("温控功能");
                    btnReset.setVisibility(View.VISIBLE);
                    // Clearing isHandSetHead makes receiveTempControl ignore later readings while
                    // no full run is active.
                    btnReset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isHandSetHead = false;
                            Protocol.setHead(250);

                            setCheckOutStatus("温控功能");
                            tvContent.setText("温控停止加热...");
                        }
                    });
                    break;
                default:
                    break;
            }

            //给检验按钮设置单击事件
            btnCheckOut.setOnClickListener(listener);

            // Rows are added in loop order, so child i is row i; getImageView and getTextView
            // depend on this.
            tableLayout.addView(itemView);
        }

        //设置按钮单击事件
        btnStartCheckOut.setOnClickListener(listener);
        btnStopCheckOut.setOnClickListener(listener);
        btnNext.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        btnCardIn.setOnClickListener(listener);
        btnCardOut.setOnClickListener(listener);
        btnExit.setOnClickListener(listener);
        btnEnableLanguage.setOnClickListener(listener);

        // The device ID comes from the file on external storage first, falling back to the
        // "DevicedID" preference and then to an empty string.
        String tmpStr = PublicFuction.readFileSdcardFile();
        if(TextUtils.isEmpty(tmpStr)){
            tmpStr = SharedPreferencesUtils.getInstance(getActivity()).getStringData("DevicedID", "");
        }
        etDeviceID.setText(tmpStr);
        etDeviceID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Saving happens only when the text ends with a line feed (char 10), as when an input
            // device sends Enter; for "AB12\n" the ID "AB12" is written to the file and
            // preference.
            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束:" + s.toString());
                int enterflag1 = 10;
                String ss = s.toString();
                if (ss.endsWith(String.valueOf((char) enterflag1))) {
                    MyDialog.show(getActivity(), "Device ID 写入成功！", null);
                    // replace removes every line feed, not only the trailing one; the setText
                    // below fires this method again, but the new text no longer ends with a line
                    // feed, so it does not save twice.
                    ss = ss.replace((char)enterflag1+"","");
                    etDeviceID.setText(ss);
                    PublicFuction.writeFileSdcardFile(ss);

                    SharedPreferencesUtils.getInstance(getActivity()).setStringData("DevicedID", ss);
                }
            }
        });
    }

    /**
     * Shared click handler that dispatches on view id; all eight row check buttons share the id
     * btnCheckOut, so their row comes from the tag.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnStartCheckOut:
                   startCheckOut();
                    break;
                case R.id.btnStopCheckOut:
                    stopCheckOut();
                    break;
                case R.id.btnCheckOut:
                    dealButtonCheckOutClick(view.getTag());
                    break;
                case R.id.btnNext:
                    dealButtonNext();
                    break;
                case R.id.btnCancel:
                    dealButtonCancel();
                    break;
                case R.id.btnCardIn:
                    Protocol.setCardIn();
                    break;
                case R.id.btnCardOut:
                    Protocol.setCardOut();
                    break;
                case R.id.btnExit:
                    exitSystem();
                    break;
                case R.id.btnEnableLanguage:
                    new Printer().openMutilLanguage();
                    break;
            }
        }
    };

    /**
     * Asks for confirmation, then exits the app and finishes the activity; cancelling does
     * nothing.
     */
    private void exitSystem() {
        MyDialog.show(getActivity(), getString(R.string.sure_to_exit), new MyDialogInterface() {
            @Override
            public void okListener() {
                AppUtil.exitApp(getActivity());
                getActivity().finish();
            }

            @Override
            public void cancelListener() {

            }
        });
    }

    /**
     * Runs one row on its own: it clears isCheckOutAll so nothing advances afterwards, points
     * iStep at the row so Next, Cancel and replies target it, and resets the row to pending.
     */
    private void dealButtonCheckOutClick(Object o) {
        if(o==null){
            return;
        }
        isCheckOutAll = false;

        // The tag holds the row index, for example "3" for the barcode row.
        int checkStep = Integer.parseInt(o.toString());
        iStep = checkStep;
        setCheckOutResult(checkStep, 0);

        switch (checkStep){
            case 0:
                setCheckOutStatus("版本号查询");
                Protocol.getVersion();
                break;
            case 1:
                setCheckOutStatus("ID卡读取功能");
                tvContent.setText("");
                // The ID chip read returns its result directly, so this row is marked OK or NG at
                // once without waiting for a reply.
                boolean isReadOk = TestThread.getInstance(getActivity()).readIDChip(false);
                if(!isReadOk){
                    tvContent.setText("ID芯片读取失败，请插入ID芯片后重试！");
                    setCheckOutResult(checkStep, 2);
                }else{
                    setCheckOutResult(checkStep, 1);
                }
                break;
            case 2:
                checkFan();
                break;
            case 3:
                setCheckOutStatus("扫码验证");
                tvContent.setText("");
                // Resets the scan count so receiveBarCode starts again from the first card.
                iCodeIndex = 0;
                Protocol.getReagentInfo();
                break;
            case 4:
                setCheckOutStatus("自检功能检验");
                tvContent.setText("");
                Protocol.getLightData();
                break;
            case 5:
                checkEthertNet();
                break;
            case 6:
                checkPrinter();
                break;
            case 7:
                setCheckOutStatus("温控功能");
                tvContent.setText("温控功能验证中");

                // Turns the heater on, sets isHandSetHead so receiveTempControl accepts the
                // result, and sends the 350 head setting 300 ms later on a Timer thread.
                Protocol.setHeadSwitch(true);
                isHandSetHead = true;

                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Protocol.setHead(350);
                    }
                },300);
                break;
        }
    }

    /**
     * Handles Yes/Confirm for the row in iStep. Rows 0, 2 and 6 pass on the user's word. Rows 1
     * and 5 re-test and stay on the same step if they still fail. Rows 3 and 4 only send a device
     * request, and their results come back through receiveBarCode and receiveSelfTestResult. Row 7
     * has no case here.
     */
    private void dealButtonNext(){
        switch (iStep){
            case 0:
                setCheckOutResult(iStep, 1);
                continueCheckOut();
                break;
            case 1:
                boolean isReadOk = TestThread.getInstance(getActivity()).readIDChip(false);
                if(!isReadOk){
                    tvContent.setText("ID芯片读取失败，请插入ID芯片后重试！");
                }else{
                    setCheckOutResult(iStep, 1);
                    continueCheckOut();
                }
                break;
            case 2:
                setCheckOutResult(iStep, 1);
                continueCheckOut();
                break;
            case 3:
                Protocol.getReagentInfo();
                break;
            case 4:
                Protocol.getLightData();
                break;
            case 5:
                boolean isConnectNet = NetUtil.isNetworkConnect(getActivity());
                if(!isConnectNet){
                    tvContent.setText("网络未连接，请插入网线，\n并点击‘确定’继续检验");
                }else{
                    setCheckOutResult(iStep, 1);
                    continueCheckOut();
                }
                break;
            case 6:
                setCheckOutResult(iStep, 1);
                continueCheckOut();
                break;
        }
    }

    /**
     * Handles No/Cancel: rows 0 to 6 are marked NG and the run moves on; row 7 is left unchanged.
     */
    private void dealButtonCancel(){
        if(iStep==2){
            tvContent.setText("");
        }
        switch (iStep){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                setCheckOutResult(iStep, 2);
                continueCheckOut();
                break;
            case 7:
                break;
        }
    }

    /**
     * Resets every row to pending, clears the stop flag and begins at row 0 by requesting the
     * version; the reply is handled in receiveVersionMessage.
     */
    private void startCheckOut(){
        if(isCheckOutAll){
            return;
        }
        for(int i=0;i<tableLayout.getChildCount();i++){
            setCheckOutResult(i, 0);
        }
        isCheckOutAll = true;
        isStopCheckOut = false;
        iStep = 0;

        setCheckOutStatus("开始检验...");
        Protocol.getVersion();
    }

    /**
     * Stop sets isStopCheckOut so continueCheckOut returns early, switches heater and fan off and
     * resets all rows; iStep is kept, so Next and Cancel still act on the current row without
     * advancing.
     */
    private void stopCheckOut(){
        isStopCheckOut = true;
        isCheckOutAll = false;
        isHandSetHead = false;
        iCodeIndex = 0;
        Protocol.setHead(250);
        Protocol.setFanSwitch(false);

        setCheckOutStatus("停止检验");
        tvContent.setText("停止检验...");

        for(int i=0;i<tableLayout.getChildCount();i++){
            setCheckOutResult(i, 0);
        }
    }

    private void setCheckOutStatus(String status){
        tvTittle.setText(status);
    }

    /**
     * Moves a full run to the next row and shows its prompt; it does nothing in single-row mode or
     * after Stop. For example, after row 2 is decided, iStep goes from 2 to 3, the scan count
     * resets and card 1 is requested.
     */
    private void continueCheckOut(){
        if(!isCheckOutAll){
            return;
        }
        if(isStopCheckOut){
            return;
        }
        iStep++;
        switch (iStep){
            case 1:
                checkReadIDChip();
                break;
            case 2:
                checkFan();
                break;
            case 3:
                iCodeIndex = 0;
                checkScanBarCode();
                break;
            case 4:
                checkSelfTest();
                break;
            case 5:
                checkEthertNet();
                break;
            case 6:
                checkPrinter();
                break;
            // Heating for row 7 was already started in receiveVersionMessage; this step only shows
            // a message and waits for receiveTempControl.
            case 7:
                setCheckOutStatus("温控功能检验");
                tvContent.setText("加热中...");
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the status icon of row position through the table's child order.
     */
    private ImageView getImageView(int position){
        View itemView = tableLayout.getChildAt(position);
        return (ImageView) itemView.findViewById(R.id.ivStatus);

    }

    private TextView getTextView(int position){
        View itemView = tableLayout.getChildAt(position);
        return (TextView) itemView.findViewById(R.id.tvResult);
    }

    /**
     * Status 0 shows yellow and "--" (pending), 1 shows green and "OK", and 2 shows red and "NG";
     * other values change nothing.
     */
    private void setCheckOutResult(final  int position, int status){
        switch (status){
            case 0:
                getImageView(position).setImageResource(R.drawable.ljpointyellow);
                getTextView(position).setText("--");
                break;
            case 1:
                getImageView(position).setImageResource(R.drawable.ljpointgreen);
                getTextView(position).setText("OK");
                break;
            case 2:
                getImageView(position).setImageResource(R.drawable.ljpointred);
                getTextView(position).setText("NG");
                break;
        }
    }

    /**
     * During a full run the heater is switched on here, at step 0, so row 7 later only waits for
     * the temperature; the version decision itself is left to the user through Next and Cancel.
     */
    public void receiveVersionMessage(Version versionMessage){
        if(isCheckOutAll){
            Protocol.setHeadSwitch(true);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    Protocol.setHead(350);
                }
            },300);

        }
        // Shows the app's full version next to the firmware version reported by the device.
        String info = "软件版本号：" + Global.getInstance().getFull_Version() +
                "\n固件版本号：" + versionMessage.getFirmVersion() +
                "\n版本是否最新?";
        tvContent.setText(info);
        // Relabels the shared buttons as Yes and No; each step sets the labels it needs.
        btnNext.setText("是");
        btnCancel.setText("否");
    }

    private void checkReadIDChip(){
        setCheckOutStatus("ID卡读取功能检验");
        tvContent.setText("请插入ID芯片，然后进行点击‘确定’");
        btnNext.setText("确定");
        btnCancel.setText("取消");
    }

    private void checkFan(){
        setCheckOutStatus("风扇功能检验");
        Protocol.setFanSwitch(true);
        tvContent.setText("风扇是否已经打开？");
        btnNext.setText("是");
        btnCancel.setText("否");
    }

    /**
     * Counts matching scans in the barcode step; it is reset whenever that step starts.
     */
    private int iCodeIndex = 0;//已扫描的二维码个数
    /**
     * Prompts for card iCodeIndex + 1, so with iCodeIndex 2 it asks for the third card.
     */
    private void checkScanBarCode(){
        setCheckOutStatus("扫码功能检验");
        tvContent.setText("请插入第" + String.valueOf(iCodeIndex + 1) + "张卡,然后点击‘确定’");
        btnNext.setText("确定");
        btnCancel.setText("取消");
    }

    /**
     * Ejects the card before judging the scan; empty or non-matching text marks the row NG and
     * moves on, and matching text counts toward the required scans.
     */
    public void receiveBarCode(String text){
        Protocol.setCardOut();

        if(TextUtils.isEmpty(text)){
            tvContent.setText("二维码识别错误：" + text);
            setCheckOutResult(iStep, 2);
            continueCheckOut();
            return;
        }
        if(text.equals("ADCBE0123456")){
            // Five matching scans are needed: the matches at counts 0 to 3 each raise the count
            // and ask for the next card, and the fifth match, at count 4, marks the row OK.
            if(iCodeIndex < 4){
                iCodeIndex++;
                checkScanBarCode();
            }else{
                setCheckOutResult(iStep, 1);
                tvContent.setText("扫码功能检验完毕.");
                continueCheckOut();
            }
        }else{
            tvContent.setText("二维码识别错误：" + text);
            setCheckOutResult(iStep, 2);
            continueCheckOut();
        }
    }

    /**
     * Only prompts here; Next then sends the light data request, and the device reply arrives
     * through receiveSelfTestResult.
     */
    private void checkSelfTest(){
        setCheckOutStatus("自检功能检验");
        tvContent.setText("请插入自检卡，然后点击‘确认’...");
    }

    /**
     * Marks whatever row iStep names, which is row 4 in the normal flow; continueCheckOut then
     * advances only in a full run.
     */
    public void receiveSelfTestResult(boolean isDeviceOK){
        if(isDeviceOK){
            setCheckOutResult(iStep, 1);
        }else{
            setCheckOutResult(iStep, 2);
        }

        continueCheckOut();
    }

    private void checkEthertNet(){
        setCheckOutStatus("以太网功能检验");
        tvContent.setText("请插入网线，并点击'确定'");
        btnNext.setText("确定");
        btnCancel.setText("取消");
    }

    /**
     * The test print starts as soon as the step begins, and the user then answers Yes or No.
     */
    private void checkPrinter(){
        setCheckOutStatus("打印功能验证");
        PrinterThread.getPrinterThread(getActivity()).testPrinter();
        tvContent.setText("打印机是否正常工作？");
        btnNext.setText("是");
        btnCancel.setText("否");
    }

    /**
     * Finishes row 7 when iStep is 7 and the reading is at least 34; for example 33.9 is ignored
     * and 34.0 marks the row OK.
     */
    public void receiveTempControl(double curTemp){
        if(iStep==7 && curTemp >= 34f)
            if(isCheckOutAll ||((!isCheckOutAll) && isHandSetHead)){

                setCheckOutResult(7, 1);
                // Stops heating and clears both flags, so later readings are ignored even though
                // iStep stays at 7.
                Protocol.setHead(250);

                isCheckOutAll = false;
                isHandSetHead = false;

                setCheckOutStatus("检验完成！");
                tvContent.setText("检验完成...");
            }
    }
}
