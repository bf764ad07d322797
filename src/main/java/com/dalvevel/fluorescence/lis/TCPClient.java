/*
 * Opens a TCP connection to one host and port, then runs a background thread that reads incoming
 * bytes, cuts out the framed message text and hands it, with the Handler, to HL7.handleMsg. The
 * streams are assigned only inside connect, so connect must succeed before writeData or the reader
 * thread can work. The isRun flag is shared by the caller and the reader thread: close clears it
 * and closes the socket, which ends the thread's blocking read and its loop.
 */
package com.dalvevel.fluorescence.lis;

import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

// TCP客户端通信
public class TCPClient {
    private String ls_IP;
    private int li_Port;
    private Socket socket;
    private InputStream in;
    private OutputStream out;
    /**
     * Milliseconds allowed for Socket.connect before it gives up and connect takes its failure
     * path.
     */
    private int ConnectTimeOut = 3000;
    /**
     * Read by the reader thread on each pass of its loop; cleared by close or a failed connect and
     * reported by getRun.
     */
    private Boolean isRun = false;
    private Handler handler;
    private Thread mThread = null;

    public TCPClient(Handler handler, String IP, int Port) {
        ls_IP = IP;
        li_Port = Port;
        // With a null handler the field stays unset, so received messages are only logged until
        // setHandler supplies one.
        if (handler != null) {
            this.handler = handler;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Any failure while connecting is caught here: isRun ends false, no reader thread starts and
     * the caller sees no exception.
     */
    public void connect() {
        try {
            // 创建Socket并连接服务器
            socket = new Socket();
            InetSocketAddress socAddress = new InetSocketAddress(ls_IP, li_Port);
            socket.connect(socAddress, ConnectTimeOut);
            in = socket.getInputStream();
            out = socket.getOutputStream();

            // Must be true before the thread starts, or its while loop would end on the first
            // check.
            isRun = true;
            startReadDataThread();
            Log.i("Lis", "LIS Server connect success !");

        } catch (Exception e) {
            e.printStackTrace();
            isRun = false;
            Log.i("Lis", "LIS Server connect failed !");
        }
    }

    /**
     * Returns true unconditionally, so the check in the read loop never ends it.
     */
    private boolean isServerStart() {
        return true;
    }

    private void startReadDataThread() {
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (isRun) {
                    try {
                        byte[] receiveBytes = new byte[1024];
                        boolean isServer = isServerStart();
                        if (!isServer) {
                            isRun = false;
                            break;
                        }
                        // Blocks until bytes arrive and returns at most 1024 of them; each chunk
                        // is parsed on its own, with no joining of a message split across reads.
                        int available = in.read(receiveBytes);
                        // A negative count means the peer closed the stream, so the socket is
                        // closed and the thread ends.
                        if (available < 0) {
                            close();
                            break;
                        }
                        // 取出0x0B与0x1C 0x0D之间的报文内容
                        if (available > 0) {
                            int startSegment = 0;
                            // Defaults cover a chunk with no markers: start 0 and end at the chunk
                            // length take the whole chunk.
                            int endSegment = available;
                            // Later markers overwrite earlier ones, so the last start byte and the
                            // last end pair decide. Example: ten bytes with 0x0B at 0 and 0x1C
                            // 0x0D at 8 and 9 give start 1 and end 7, and copyOfRange takes
                            // indices 1 to 6.
                            for (int i = 0; i < available; i++) {
                                if (receiveBytes[i] == 0x0B)
                                    startSegment = i + 1;
                                if (i + 1 < available && receiveBytes[i] == 0x1C && receiveBytes[i + 1] == 0x0D)
                                    endSegment = i - 1;
                            }
                            // If the start marker lies after the end pair the chunk is dropped
                            // without being logged or handled.
                            if (endSegment >= startSegment) {
                                byte[] messageBytes = Arrays.copyOfRange(receiveBytes, startSegment, endSegment);
                                String message = new String(messageBytes, "UTF-8");
                                Log.i("Lis", "Lis Get:" + message);
                                if (handler != null) {
                                    HL7.handleMsg(message, handler);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including a read ended by close, closes the socket and
                        // stops this thread; nothing here reconnects.
                        e.printStackTrace();
                        close();
                        break;
                    }
                }
            }
        };
        mThread.start();
    }

    /**
     * 向服务器发送数据
     */
    public void writeData(byte[] data) {
        try {
            // Exceptions, including a NullPointerException when connect never set out, are printed
            // and swallowed, so the caller cannot tell whether the bytes were sent.
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** TCP关闭连接 */
    public void close() {
        // Cleared before closing so that the reader loop, woken by the closed socket, sees false
        // and stops.
        isRun = false;
        try {
            if (null != socket && !socket.isClosed()) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean getRun() {
        return isRun;
    }
}
