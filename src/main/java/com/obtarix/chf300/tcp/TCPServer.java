package com.obtarix.chf300.tcp;

import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.event.EventCode;
import com.obtarix.chf300.serialport.SerialPortManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * The server of PC mode: a client that connects gets the board's bytes (writeData), and the bytes
 * it sends go to the board. One client at a time; the next one is accepted when it leaves.
 */
public class TCPServer {
    private final ServerSocket serverSocket;
    /**
     * Written by the accept thread and read by writeData and stopServer on other threads.
     */
    private volatile Socket socket;
    private volatile boolean running;

    public TCPServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    public void startServer() {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // Blocks until a client connects. receive then holds this thread until
                        // that client leaves, so only one is served at a time.
                        socket = serverSocket.accept();
                        EventBus.getDefault().post(new CommonEvent<String>(EventCode.SERIAL_SOCKET_SUCCESS));
                        receive(socket.getInputStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends what the client writes to the board until the client closes.
     */
    private void receive(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[256];
        int size;
        // read returns -1 at end of stream, and with a 256-byte buffer it never returns 0.
        while ((size = inputStream.read(buffer)) > 0) {
            // Copy only the bytes read, because the buffer is reused.
            SerialPortManager.sendData(Arrays.copyOf(buffer, size));
        }
    }

    public void stopServer() {
        running = false;
        try {
            if (socket != null) {
                socket.close();
            }
            // Closing the server socket unblocks a pending accept.
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeData(byte[] data) {
        // Read once so the null check and the write use the same socket.
        Socket client = socket;
        if (client == null) {
            return;
        }
        try {
            OutputStream outputStream = client.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
