/*
 * Keeps one TCP connection to an LIS server, reports its state to an Android Handler, and passes
 * received text to HL7 parsing. connect() opens the socket and then starts a background reader
 * thread. Before each blocking read, that thread checks the link by sending urgent data. It then
 * strips the frame bytes from what was read and hands the text to HL7.handleMsg. writeData sends
 * raw bytes on the same socket. A failed check, read or write goes through close(), which clears
 * isRun and posts MSG_LIS_OFF.
 */
package com.dalvevel.fluorescence.lis;

import android.os.Handler;
import android.util.Log;

import com.dalvevel.fluorescence.util.PublicFuction;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import com.dalvevel.fluorescence.Thread.LISThread;

public class TCPObtaRixClient {
    /**
     * Milliseconds given to Socket.connect; a server that does not accept within this time makes
     * connect() report failure instead of waiting on.
     */
    private int ConnectTimeOut = 3000;
    private String ls_IP;
    private int li_Port;
    /**
     * Shared by callers and the reader thread: it is set true only after both streams are
     * obtained, and cleared by close(); the reader loop stops once it is false.
     */
    private Boolean isRun = false;
    private Socket socket;
    private OutputStream out;
    private InputStream in;
    private Thread mThread = null;
    private Handler handler;

    public TCPObtaRixClient(Handler handler, String IP, int Port) {
        ls_IP = IP;
        li_Port = Port;
        if (handler != null)
            this.handler = handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Blocks for up to ConnectTimeOut. On success MSG_LIS_ON is posted only after the reader
     * thread has started; on any exception the handler gets MSG_LIS_OFF instead.
     */
    public void connect() {
        try {
            socket = new Socket();
            InetSocketAddress socAddress = new InetSocketAddress(ls_IP, li_Port);
            socket.connect(socAddress, ConnectTimeOut);

            in = socket.getInputStream();  //获得Socket的输入流
            out = socket.getOutputStream();//获得Socket的输出流
            isRun = true;
            // Both streams must be assigned before this, because the reader thread reads `in` at
            // once.
            startReadDataThread();
            Log.i("Lis", "LIS Server connect success !");
            if (handler != null)
                handler.sendEmptyMessage(LISThread.MSG_LIS_ON);
        } catch (Exception e) {
            e.printStackTrace();
            isRun = false;
            if (handler != null)
                handler.sendEmptyMessage(LISThread.MSG_LIS_OFF);
            Log.i("Lis", "LIS Server connect failed !");
        }
    }

    private void startReadDataThread() {
        mThread = new Thread() {
            public void run() {
                super.run();
                while (isRun) {
                    try {
                        //noinspection ConstantConditions
                        byte[] bytes = new byte[1024];
                        int length;
                        Log.i("as", "___________" + "startReadDataThread");
                        // A failed check has already called close(), so leaving here needs no
                        // further cleanup.
                        boolean isServer = isServerStart();
                        if (!isServer) {
                            isRun = false;
                            return;
                        }
                        //noinspection ConstantConditions
                        length = in.read(bytes);
                        if (length > 0) {
                            // 截取 0x0B 与 0x1C 0x0D 之间的报文
                            int h = 0;
                            int t = length;
                            for (int i = 0; i < length; i++) {
                                if (bytes[i] == 0x0B) {
                                    h = i + 1;
                                }
                                if (bytes[i] == 0x1c && i + 1 < length && bytes[i + 1] == 13) {
                                    t = i - 1;
                                }
                            }
                            // Each read is decoded on its own; a message split over two reads
                            // reaches HL7 as two pieces.
                            String ret = new String(Arrays.copyOfRange(bytes, h, t), "UTF-8");
                            Log.i("Lis", "Lis Get:" + ret);
                            if (handler != null) {
                                HL7.handleMsg(ret, handler);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // close() posts MSG_LIS_OFF, so the handler learns that the connection
                        // ended.
                        close();
                        break;
                    }
                }
                Log.i("as", "____________" + "startReadDataThread Faile:");
            }
        };
        mThread.start();
    }

    /**
     * Writes to the stream of the last successful connect.
     */
    public void writeData(byte[] data) {
        try {
            Log.i("哈哈", "Lis发送数据:" + PublicFuction.byteToHexString(data, data.length));
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write ends the connection, as a failed read does: LIS shows off, and the
            // next send connects again.
            close();
        }
    }

    public void sendBeep() {
        if (!isRun) return;

    }


    private boolean isServerStart() {
        try {
            // Sends one byte of TCP urgent data; any exception is taken to mean the server is
            // gone.
            socket.sendUrgentData(0xFF);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            close();
            return false;
        }
    }

    /**
     * May run more than once, including from the reader thread. The socket is closed only if it is
     * still open, but MSG_LIS_OFF is posted on every call.
     */
    public void close() {
        isRun = false;
        try {
            if (socket != null && (!socket.isClosed())) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (handler != null)
                handler.sendEmptyMessage(LISThread.MSG_LIS_OFF);
        }
    }

    public Boolean getRun() {
        return isRun;
    }


}
