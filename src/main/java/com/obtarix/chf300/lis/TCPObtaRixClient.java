/*
 * Keeps one TCP connection to a LIS server at a fixed address and port, with a background thread
 * that reads replies while isRun stays true. connect blocks for up to the timeout, then either
 * starts the reader and posts MSG_LIS_ON, or posts MSG_LIS_OFF. The reader, writeData and
 * isServerStart all call close when a socket call fails, so any I/O failure ends the session.
 * Status goes to a Handler held weakly, so messages stop once it has been collected.
 */
package com.obtarix.chf300.lis;

import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import com.obtarix.chf300.Thread.LISThread;

public class TCPObtaRixClient {
    private Socket socket;
    private String ls_IP;
    private int li_Port;
    private InputStream in;
    private OutputStream out;
    private int ConnectTimeOut = 3000;//3s
    private Boolean isRun = false;
    /**
     * Null when the constructor got null; every use checks both the reference and get().
     */
    private WeakReference<Handler> handler;
    private Thread mThread = null;

    public TCPObtaRixClient(Handler handler, String IP, int Port) {
        this.ls_IP = IP;
        this.li_Port = Port;
        if (handler != null)
            this.handler = new WeakReference<Handler>(handler);
    }

    public void setHandler(Handler handler) {
        this.handler = new WeakReference<Handler>(handler);
    }

    public void connect() {
        try {
            // Each call builds a new Socket and new streams, replacing the fields in place.
            socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(ls_IP,
                    li_Port);
            socket.connect(socketAddress, ConnectTimeOut);
            in = socket.getInputStream();
            out = socket.getOutputStream();
            // Set before the reader starts, since the reader loop exits at once while this is
            // false.
            isRun = true;
            this.startReadDataThread();
            Log.i("Lis", "LIS Server connect success !");
            Handler h = handler != null ? handler.get() : null;
            if (h != null)
                h.sendEmptyMessage(LISThread.MSG_LIS_ON);
        } catch (Exception e) {
            e.printStackTrace();
            isRun = false;
            Handler h = handler != null ? handler.get() : null;
            if (h != null)
                h.sendEmptyMessage(LISThread.MSG_LIS_OFF);
            Log.i("Lis", "LIS Server connect failed !");
        }
    }

    private void startReadDataThread() {
        mThread = new Thread() {

            @Override
            public void run() {
                super.run();
                // The flag is checked only between reads. A thread blocked in read leaves once
                // read returns or throws, which closing the socket causes.
                while (isRun) {
                    try {
                        byte[] buff = new byte[1024];
                        Log.i("as", "___________startReadDataThread");
                        // Before each read, one urgent byte probes the link; if that write fails,
                        // close has already run, and the thread stops.
                        if (!isServerStart()) {
                            isRun = false;
                            return;
                        }
                        // Blocks until data arrives and takes up to 1024 bytes per call. A return
                        // of -1 at end of stream skips the parsing, and the loop moves on to the
                        // next probe.
                        int length = in.read(buff);

                        if (length > 0) {
                            int start = 0;
                            int end = length;
                            // start moves past the last 0x0B and end moves to the last 0x1C 0x0D
                            // pair; without either marker the whole read is used.
                            for (int i = 0; i < length; i++) {
                                if (buff[i] == 0x0B) {
                                    start = i + 1;
                                }
                                if (buff[i] == 0x1C && buff[i + 1] == 0x0D) {
                                    end = i - 1;
                                }
                            }

                            byte[] buff1 = Arrays.copyOfRange(buff, start, end);
                            String receivedStr = new String(buff1, "UTF-8");
                            Log.i("Lis", "Lis Get:" + receivedStr);
                            if (!"Beep".equals(receivedStr)) {
                                // 非心跳数据暂不处理
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        close();
                        break;
                    }
                }
                Log.i("as", "____________startReadDataThread Faile:");
            }
        };
        mThread.start();
    }

    /**
     * Writes the array as it is, with no framing added, so it must be encoded beforehand. Before
     * any successful connect, out is null, and the write lands in the catch.
     */
    public void writeData(byte[] data) {
        try {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write ends the connection, as a failed read does: LIS shows off, and the
            // next send connects again.
            close();
        }
    }

    public void sendBeep() {
        if (isRun) {

        } else {

        }
    }

    private boolean isServerStart() {
        try {
            // Succeeds while the socket can still send, so it tells a dropped peer apart from one
            // that is only silent.
            socket.sendUrgentData(0xff);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            close();
            return false;
        }
    }

    /**
     * Closing the socket is skipped if it is already closed, but MSG_LIS_OFF is posted on every
     * call. One failure can therefore post it twice: once from close, and again when the unblocked
     * reader throws.
     */
    public void close() {
        isRun = false;
        try {
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Handler h = handler != null ? handler.get() : null;
            if (h != null)
                h.sendEmptyMessage(LISThread.MSG_LIS_OFF);
        }
    }

    /**
     * false before the first connect; connect sets it, and close clears it.
     */
    public Boolean getRun() {
        return this.isRun;
    }
}
