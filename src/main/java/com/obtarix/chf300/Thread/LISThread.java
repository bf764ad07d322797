/*
 * Single background thread that forwards data to a LIS server over TCP. Callers queue test results
 * with addTestResult and request strings with addSendData. On each 300 ms pass, run sends the head
 * result and drops every queued result with the same serial number, then sends the head request as
 * UTF-8 and removes it. Each send goes through connectObtaRixTCPServer, which builds and connects
 * a new client from saved preferences only when none is running. setThreadStop ends the loop,
 * closes the client and clears the singleton.
 */
package com.obtarix.chf300.Thread;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.dialog.OneBtnCommonDialog;
import com.obtarix.chf300.lis.TCPDataGram;
import com.obtarix.chf300.lis.TCPObtaRixClient;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LISThread extends Thread {
    public static final int MSG_LIS_ON = 1795;
    public static final int MSG_LIS_OFF = 1796;
    /**
     * Pause between loop passes, in milliseconds.
     */
    private final int LIS_SLEEP = 300;
    private boolean bStop = false;
    private List<TestResult> list;
    private List<String> sendList;
    private TCPDataGram tcpDataGram;
    private TCPObtaRixClient tcpObtaRixClient;
    /**
     * Counts loop passes since the last beep. Once it reaches 4 and a client exists, a beep is
     * sent and the count restarts at zero.
     */
    private volatile int count;
    private Context context;
    /**
     * The Handler is held weakly, so handler.get() can return null once it is collected, and that
     * null is then passed to the client as is.
     */
    private WeakReference<Handler> handler;
    private static LISThread lisThread;


    /**
     * The first call creates the thread and starts it. Later calls only swap in the new context
     * and handler, which reach the client at its next connect or setHandler.
     */
    public static LISThread getInstance(Context context, Handler handler) {
        if (lisThread == null) {
            lisThread = new LISThread(context, handler);
        } else {
            lisThread.context = context;
            lisThread.handler = new WeakReference<>(handler);
        }
        return lisThread;
    }

    private LISThread(Context context, Handler handler) {
        list = new ArrayList<>();
        sendList = new ArrayList<>();
        tcpDataGram = new TCPDataGram();
        tcpObtaRixClient = null;
        count = 0;
        this.context = context;
        this.handler = new WeakReference<>(handler);
        // start runs inside the constructor, so the instance is already running when getInstance
        // returns it.
        start();
    }

    /**
     * The result is the client's run flag read right after the connection attempt.
     */
    public boolean testConnection() {
        connectObtaRixTCPServer();
        if (tcpObtaRixClient != null) {
            return tcpObtaRixClient.getRun();
        }
        return false;
    }

    /**
     * 连接Tronho TCP 服务器
     */
    private void connectObtaRixTCPServer() {
        // Missing preference keys fall back to defaults, and a saved port that is not a number
        // makes Integer.parseInt throw NumberFormatException here.
        if (tcpObtaRixClient == null || !tcpObtaRixClient.getRun()) {
            String IP = SharedPreferencesUtils.getInstance(context).getStringData("IP_LIS", "192.168.0.66");
            String port = SharedPreferencesUtils.getInstance(context).getStringData("IP_port", "50000");
            tcpObtaRixClient = new TCPObtaRixClient(handler.get(), IP, Integer.parseInt(port));
            tcpObtaRixClient.connect();
            Log.i("LIS", "connectObtaRixTCPServer: IP：" + IP + "   Port:" + port);
        } else {
            tcpObtaRixClient.setHandler(handler.get());
        }
    }

    /**
     * The checks run in order: network, LIS switch, IP_MODE. The first failure shows a dialog and
     * queues nothing. Null or empty data passes all checks but is not queued.
     */
    public void addSendData(String data) {
        if (!NetUtil.isNetworkConnect(context)) {
            showDialog(context.getString(R.string.networkenable));
            return;
        }
        boolean isLisEnable = SharedPreferencesUtils.getInstance(context).getBooleanData("LIS_SWITCH", false);
        if (!isLisEnable) {
            showDialog(context.getString(R.string.lisenable));
            return;
        }
        boolean isModelTCP = SharedPreferencesUtils.getInstance(context).getBooleanData("IP_MODE", true);
        if (!isModelTCP) {
            showDialog(context.getString(R.string.tcpneed));
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            Log.i("ad", "sendList.add:" + data);
            sendList.add(data);
        }
    }

    private void showDialog(String dialogContent) {
        OneBtnCommonDialog oneBtnCommonDialog = new OneBtnCommonDialog();
        oneBtnCommonDialog.setContent(dialogContent);
        // context must be a BaseActivity, or the cast throws ClassCastException.
        // showAllowingStateLoss lets the dialog appear even after the activity state has been
        // saved.
        oneBtnCommonDialog.showAllowingStateLoss(((BaseActivity) context).getSupportFragmentManager(), "oneBtnCommonDialog");
    }

    /**
     * 向发送队列添加测试结果
     */
    public void addTestResult(TestResult result) {
        boolean isLisEnable = SharedPreferencesUtils.getInstance(context).getBooleanData("LIS_SWITCH", false);
        // A null result, or any result while the LIS switch is off, is dropped with no dialog, and
        // unlike addSendData there is no network check.
        if (result != null && isLisEnable){
            list.add(result);
            Log.i("Tag", "addLisResult:" + list.size());
        }
    }

    public void setThreadStop() {
        this.bStop = true;
        closeLis();
    }

    @Override
    public void run() {
        super.run();
        this.bStop = false;
        while (!bStop) {
            count++;
            if (count >= 4){
                if(tcpObtaRixClient != null){
                    tcpObtaRixClient.sendBeep();
                    count = 0;
                }
            }
            if (list.size() > 0 && NetUtil.isNetworkConnect(context)) {
                Log.i("LIS", "开始发送测试结果.");
                // Only the head result is sent per pass. It and every later result sharing its
                // serial number are then removed, so a queue [A, B, A'] where A' has A's number
                // becomes [B]. Every queued result needs a non-null serial number, because equals
                // is called on each one. Removal happens even if sending failed, since
                // sendLISForObtaRix catches its own exceptions.
                sendLISForObtaRix(list.get(0));
                final String serialNumber = list.get(0).getSerialNumber();
                for (Iterator<TestResult> iterator = list.iterator(); iterator.hasNext(); ) {
                    TestResult testResult = iterator.next();
                    if (testResult.getSerialNumber().equals(serialNumber)){
                        iterator.remove();
                    }
                }
            }
            if (sendList.size() > 0 && NetUtil.isNetworkConnect(context)) {
                connectObtaRixTCPServer();
                try {
                    Log.i("LIS", "开始请求样本信息：" + sendList.get(0));
                    tcpObtaRixClient.writeData(sendList.get(0).getBytes("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request is removed even when writeData threw, so a failed request is not
                // retried.
                sendList.remove(0);
            }
            try {
                Thread.sleep(LIS_SLEEP);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将测试结果编码后发送至LIS服务器
     *
     * @param testResult 测试结果信息
     */
    private void sendLISForObtaRix(TestResult testResult) {
        connectObtaRixTCPServer();
        try {
            // Data is written only when the client reports running; otherwise the result is only
            // logged, and run still removes it afterwards.
            if (tcpObtaRixClient.getRun()) {
                byte[] data;
                // The same IP_MODE flag picks between HL7 and the ObtaRix datagram format.
                boolean isHL7 = SharedPreferencesUtils.getInstance(context).getBooleanData("IP_MODE", true);
                Log.i("as", "sendLISForObtaRixHL7:" + isHL7);
                // addSendData requires this same flag to be true, so request strings can only be
                // queued while results are sent as HL7.
                if (isHL7) {
                    data = tcpDataGram.encodeHL7DataGram(testResult, context);
                } else {
                    data = tcpDataGram.encodeObtaRixTCPDataGram(context, testResult);
                }
                tcpObtaRixClient.writeData(data);
            } else {
                Log.i("LIS", "sendLisForTCP:No Run.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LIS", "sendLisForTCP:Exception" + e.getMessage());
        }
    }

    /**
     * Clearing the static instance makes the next getInstance build and start a new thread. This
     * one exits after its current pass because bStop is already set.
     */
    private void closeLis() {
        if (tcpObtaRixClient != null) {
            tcpObtaRixClient.close();
            tcpObtaRixClient = null;
        }
        if (lisThread != null) {
            lisThread = null;
        }
    }
}
