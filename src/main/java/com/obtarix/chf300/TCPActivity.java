/*
 * Turns the device into a TCP bridge while this screen is open. On start it stops battery polling,
 * puts SerialPortManager into PC mode, shows the Wi-Fi IPv4 address with port 55555, and starts a
 * TCPServer on that port. SERIAL_PC events carry a hex string, which stringToByte turns into bytes
 * and the single worker thread writes to the server. The stop button clears PC mode and finishes
 * the activity, and onDestroy then stops the server.
 */
package com.obtarix.chf300;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmevia.CH300Interface;
import com.obtarix.chf300.Thread.BatteryTimer;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.bean.BatteryBean;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.serialport.SerialPortManager;
import com.obtarix.chf300.tcp.TCPServer;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

import java.net.ServerSocket;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obtarix.chf300.event.EventCode;

public class TCPActivity extends BaseActivity{
    private TextView tvIpAddress;
    private Button btnTCP, btnStopTCP;
    private TCPServer tcpServer;
    /**
     * Single-thread executor, so socket writes leave the main thread that onEvent runs on and
     * still go out in the order the events arrived.
     */
    private Executor workExecutor;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tcp;
    }

    @Override
    protected void initView() {
        tvIpAddress = findViewById(R.id.tvIpAddress);
        btnTCP = findViewById(R.id.btnStartTCP);
        btnStopTCP = findViewById(R.id.btnStopTCP);
        btnStopTCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When DoubleClick reports a fast repeat tap, the press is ignored, so the buzzer
                // and finish run once per press.
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                workExecutor = null;
                CommonUtil.buzzer(TCPActivity.this);
                SerialPortManager.setPC(false);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        workExecutor = Executors.newSingleThreadExecutor();
        if (DateUtils.getSixTimes().equals("18:00")){
            ScreenUtils.setNormalBright(this);
        }
        // Polling is stopped before PC mode is switched on, so BatteryTimer sends no periodic
        // battery requests while the serial link is bridged.
        BatteryTimer.getInstance().stopBatteryTimer();
        SerialPortManager.setPC(true);
        tvIpAddress.setText("IP: " + getLocalIpAddress() + "，Port：55555");
        try {
            // The server is built once per activity instance. If the port is already bound, the
            // ServerSocket constructor throws, the catch only prints the trace, and tcpServer
            // stays null.
            if (tcpServer == null) {
                tcpServer = new TCPServer(new ServerSocket(55555));
            }
            tcpServer.startServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.MANUFACTURER.contains("alps")) {
            CH300Interface.hideAllBar(this,true);
        }
    }

    @Override
    protected void onDestroy() {
        if (tcpServer != null) {
            tcpServer.stopServer();
        }
        if (workExecutor != null){
            workExecutor = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent commonEvent) {
        // Only four event codes are handled; any other code falls through the switch with no
        // effect.
        switch (commonEvent.code) {
            case EventCode.SERIAL_PORT_REPORT_PACKAGE:
                SerialPortPackage serialPortPackage = (SerialPortPackage) commonEvent.t;
                if (serialPortPackage == null){
                    return;
                }
                // Only packages with cmd 80 and cmdSub 1 reach keyAction; every other serial
                // package is dropped here.
                if (serialPortPackage.getCmd() == 80 && serialPortPackage.getCmdSub() == 1){
                    keyAction(serialPortPackage.getResult());
                }
                break;
            case EventCode.FLAG_BATTERY:
                batteryBean = (BatteryBean) commonEvent.t;
                PublicFuction.controlLED(this, batteryBean.getStatus(), batteryBean.getPower());
                break;
            case EventCode.SERIAL_PC:
                Object t = commonEvent.t;
                // The payload must be a String and the server must exist; the write is queued
                // rather than done here, so socket I/O stays off the main thread.
                if (t instanceof String && tcpServer != null) {
                    String data = (String) t;
                    workExecutor.execute(() -> tcpServer.writeData(stringToByte(data)));
                }
                break;
             case EventCode.SERIAL_SOCKET_SUCCESS:
                ToastUtil.showToast(TCPActivity.this, R.string.success);
                break;
        }
    }

    /**
     * 将String转化为byte[]
     */
    public byte[] stringToByte(String str) {
        // Each pair of hex digits becomes one byte: "0AFF" gives {10, -1}. An odd trailing
        // character is dropped because length / 2 truncates, and a non-hex pair throws
        // NumberFormatException.
        byte[] byteArray = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            byte byteValue = (byte) Integer.parseInt(str.substring(i * 2, (i + 1) * 2), 16);
            byteArray[i] = byteValue;
        }
        return byteArray;
    }

    private String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
    }
}
