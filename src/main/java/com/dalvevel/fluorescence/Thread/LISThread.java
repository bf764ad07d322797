/*
 * Runs a background loop that talks to an LIS server through one TCP client: it sends queued test
 * results, forwards queued request strings and sends a periodic heartbeat. Other code reaches the
 * single instance through getInstance and fills the two queues with addTestResult and addSendData.
 * Each pass of the loop takes at most one item from each queue and then sleeps. setThreadStop ends
 * the loop, closes the client and drops the instance, so the next getInstance builds and starts a
 * fresh thread.
 */
package com.dalvevel.fluorescence.Thread;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.lis.TCPDataGram;
import com.dalvevel.fluorescence.lis.TCPObtaRixClient;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LISThread extends Thread {

    /**
     * Pause between loop passes, in milliseconds.
     */
    private final int LIS_SLEEP = 300;
    public static final int MSG_LIS_ON = 0x0703;
    public static final int MSG_LIS_OFF = 0x0704;
    private boolean bStop = false;
    private Context context;
    private List<TestResult> list = new ArrayList<TestResult>();
    private List<String> sendList = new ArrayList<String>();
    private Handler handler = null;
    private TCPDataGram tcpDataGram = new TCPDataGram();
    private TCPObtaRixClient tcpObtaRixClient = null;
    private static LISThread lisThread = null;
    /**
     * Loop passes since the last heartbeat.
     */
    private volatile int count = 0;

    /**
     * The constructor starts the thread at once, so creating the instance begins the loop.
     */
    private LISThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        start();
    }
    /**
     * The first call creates and starts the thread. Later calls only swap in the new context and
     * handler, which the loop and the next connection then use.
     */
    public static LISThread getInstance(Context context, Handler handler) {
        if (lisThread == null)
            lisThread = new LISThread(context, handler);
        else {
            lisThread.context = context;
            lisThread.handler = handler;
        }
        return lisThread;
    }

    /**
     * Connects or reuses the client and reports whether it is running; returns false when no
     * client exists.
     */
    public boolean testConnection() {
        connectObtaRixTCPServer();
        if (tcpObtaRixClient != null)
            return tcpObtaRixClient.getRun();
        return false;
    }
    /**
     * A running client is kept and only given the current handler. Otherwise a new client is built
     * from the stored IP and port, using the defaults here when nothing is stored, and then
     * connected. The port text goes through Integer.parseInt, so it must be numeric.
     */
    private void connectObtaRixTCPServer() {
        if (tcpObtaRixClient != null && tcpObtaRixClient.getRun()) {
            tcpObtaRixClient.setHandler(handler);
        } else {
            String sLisIP = SharedPreferencesUtils.getInstance(context).getStringData("IP_LIS","192.168.0.66");
            String sLisPort = SharedPreferencesUtils.getInstance(context).getStringData("IP_port","50000");
            tcpObtaRixClient = new TCPObtaRixClient(handler, sLisIP , Integer.parseInt(sLisPort));
            tcpObtaRixClient.connect();
            Log.i("LIS","connectObtaRixTCPServer: IP："+sLisIP+"   Port:"+sLisPort);
        }
    }
    /**
     * Queues a request only when the network is up, the LIS switch is on and HL7 mode is on. Each
     * failed check shows its own dialog and returns. A null or empty string passes the checks but
     * is not queued.
     */
    public void addSendData(String data) {
        if (!NetUtil.isNetworkConnect(context)) {
            MyDialog.show(context, context.getString(R.string.networkenable),null);
            return;
        }
        boolean bLis = SharedPreferencesUtils.getInstance(context).getBooleanData("LIS_SWITCH",false);
        boolean hl7Mode = SharedPreferencesUtils.getInstance(context).getBooleanData("LIS_HL7_MODE",true);
        if (! bLis) {
            MyDialog.show(context, context.getString(R.string.lisenable),null);
            return;
        }
        if (! hl7Mode) {
            MyDialog.show(context, context.getString(R.string.tcpneed),null);
            return;
        }
        if (!TextUtils.isEmpty(data)){
            Log.i("ad","sendList.add:"+data);
            sendList.add(data);
        }
    }
    /**
     * Unlike addSendData, this checks only the LIS switch and shows no dialog, so results are
     * dropped silently while the switch is off.
     */
    public void addTestResult(TestResult result) {
        boolean bLis = SharedPreferencesUtils.getInstance(context).getBooleanData("LIS_SWITCH",false);
        if (result != null && bLis) {
            list.add(result);
            Log.i("Tag","addLisResult:"+list.size());
        }
    }
    public void setThreadStop() {
        bStop = true;
        closeLis();
    }
    @Override
    public void run() {
        super.run();
        bStop = false;
        while (!bStop) {
            //心跳
            count ++;
            // With 300 ms sleeps, a beep goes out every fourth pass, about every 1.2 s. While no
            // client exists the counter keeps climbing without a reset, so the first pass after a
            // client appears beeps at once.
            if(count >=4){
                if(tcpObtaRixClient!=null){
                    tcpObtaRixClient.sendBeep();
                    count = 0;
                }
            }

            //发送LIS结果
            if (list.size() > 0 && NetUtil.isNetworkConnect(context)) {
                Log.i("LIS","开始发送测试结果.");
                // Only the head result is sent. Then every queued result with the same serial
                // number, the sent one included, is removed, so duplicates for one sample go out
                // once. The removal happens even when the send failed or the client was not
                // running, so such a result is not retried.
                sendLISForObtaRix(list.get(0));
                //查询是否有相同编号的数据，有也删除。
                String serialNumber = list.get(0).getSerialNumber();
                Iterator<TestResult> iterator = list.iterator();
                while (iterator.hasNext())
                {
                    TestResult value = iterator.next();
                    if(value.getSerialNumber().equals(serialNumber))
                    {
                        iterator.remove();
                    }
                }

            }

            //请求LIS样本信息
            if (sendList.size() > 0 && NetUtil.isNetworkConnect(context)) {
                connectObtaRixTCPServer();
                try {
                    Log.i("LIS","开始请求样本信息："+sendList.get(0));
                    tcpObtaRixClient.writeData(sendList.get(0).getBytes("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request is removed whatever the write did, so a failed request is not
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
     * Connects or reuses the client, encodes the result by the stored mode and writes it. Any
     * exception during encoding or writing is logged and swallowed, so the caller goes on to drop
     * the result from the queue.
     */
    private void sendLISForObtaRix(TestResult result) {
        connectObtaRixTCPServer();
        try {
            if (tcpObtaRixClient.getRun()) {
                byte[] arrSend = null;
                boolean hl7Mode = SharedPreferencesUtils.getInstance(context).getBooleanData("LIS_HL7_MODE",true);
                Log.i("as","sendLISForObtaRixHL7:"+hl7Mode);
                if(hl7Mode){
                    // A result of the QC sample type goes as the QC message.
                    arrSend = PublicFuction.arraySample[4].equals(result.getSimpleType()) ? tcpDataGram.encodeTCPQCDataGram(context, result)
                            : tcpDataGram.encodeHL7DataGram(result,context);
                }
                else
                {
                    if(Global.getInstance().getGuestType() <= 2)  //客户类型0~2使用TCP报文格式
                        arrSend = tcpDataGram.encodeObtaRixTCPDataGramTCP(context, result);
                    else
                        arrSend = tcpDataGram.encodeObtaRixTCPDataGram(context, result);
                }
                tcpObtaRixClient.writeData(arrSend);
            } else
                Log.i("LIS","sendLisForTCP:No Run.");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LIS","sendLisForTCP:Exception" + e.getMessage());
        }
    }
    /**
     * Clearing the static instance lets getInstance create a new thread later; the running loop
     * exits through bStop.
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
