/*
 * Opens a serial device at a path and baud rate, and offers write methods for raw bytes or for
 * text encoded as GBK or UTF-8. A background ReadThread reads whatever arrives, turns each chunk
 * into a hex string and posts it to the caller's Handler, with a message code chosen by the send
 * mode. ClosePort sets the shared stop flag so the reader stops posting and exits its loop, then
 * closes the port.
 */
package com.dalvevel.fluorescence.serialport;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvevel.fluorescence.util.PublicFuction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortClass {

    private static final String TAG="SerialPortClass";
	private SerialPort serialPort;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	private ReadThread mReadThread;

	private Handler hdler = null;
	private String ls_Port = "";
	private int li_Buad = 0;
	/**
	 * The send mode indexes this array to pick the message what code, so it must be 0, 1 or 2. Any
	 * other value throws an ArrayIndexOutOfBoundsException in the reader, which the IOException
	 * handler does not catch, so the thread ends.
	 */
	private static final int[] HANDLER_TEST = { 261, 262, 263 };
	private int li_SendMode = 0;
	private boolean lb_StopThread = false;

	/**
	 * 构造函数
	 * 
	 * @param hal
	 *            : 主程序传过来的 Handler
	 * @param mPort
	 *            : 端口
	 * @param mBuad
	 *            : 波特率
	 * @param sendMode
	 *            : Handler发送模式 0=-->串口I O回调
	 *            1--=>打印机串口数据回调
	 */
	public SerialPortClass(Handler hal, String mPort, int mBuad, int sendMode, int nFlg) {
		// The port opens and the reader starts inside the constructor, so messages can reach hal
		// before the constructor returns.
		hdler = hal;
		lb_StopThread = false;
		ls_Port = mPort;
		li_Buad = mBuad;
		li_SendMode = sendMode;
		OpenSerialPort(nFlg);
	}

	// 开启串口
	private void OpenSerialPort(int nFlg) {
		// If opening fails, the exception is printed, the streams stay null and no reader runs.
		// Later SendBuffer calls then hit a NullPointerException inside their try blocks and write
		// nothing.
		try {
			serialPort = new SerialPort(new File(ls_Port), li_Buad, 0,nFlg);
			// 获取打开的串口中的输入输出流，以便于串口数据的收发
			mInputStream = serialPort.getInputStream();
			mOutputStream = serialPort.getOutputStream();
			mReadThread = new ReadThread();
			mReadThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ClosePort() {
		// The flag is set before closing so the reader stops posting messages.
		lb_StopThread = true;
		if (serialPort != null) {
			serialPort.close();
			serialPort = null;
		}
	}

	public void SendBuffer(final byte[] mTx) {
		try {
			Log.i(TAG, "SerialPortSend:" + PublicFuction.byteToHexString(mTx, mTx.length));
			mOutputStream.write(mTx);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SendBuffer(String mTx) {
		try {
			Log.i(TAG, "SerialPortSend:" + mTx);
			// The GBK and UTF-8 write methods differ only in how the text is encoded.
			byte[] mBs = mTx.getBytes("GBK");
			mOutputStream.write(mBs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SendBufferForWifi(String mTx) {
		try {
			Log.i(TAG, "SerialPortSend:" + mTx);
			byte[] mBs = mTx.getBytes("UTF-8");
			mOutputStream.write(mBs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SendBuffer(final byte mTx) {
		try {
			mOutputStream.write(mTx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取串口缓存线程
	 */
	private class ReadThread extends Thread {

		@Override
		public void run() {
			super.run();
			while (!lb_StopThread) {
				if (Thread.currentThread().isInterrupted()) {
					continue;
				}
				try {
					if (mInputStream == null) { return; }
					// Each read returns up to 256 available bytes. Frame boundaries are not
					// tracked here, so arg1 carries the chunk size and arg2 is always 1.
					byte[] buffer = new byte[256]; // 定义一个缓冲区
					int size = mInputStream.read(buffer); // 将数据读到缓冲区
					if (size > 0) { // 数据读取完成
						// 先打成字符串标识
						// 发回去
						String mRetData = PublicFuction.byteToHexString(buffer, size);
						// 通过消息队列把消息发回去
						Message msg = hdler.obtainMessage(HANDLER_TEST[li_SendMode], size, 1, mRetData);
						// The flag is checked again because ClosePort may have run during the
						// blocking read.
						if((lb_StopThread == false)) {
							hdler.sendMessage(msg);
						}
						if (HANDLER_TEST[li_SendMode] == 261) {
							Log.e(TAG, "SerialPortGet:" + mRetData);
						}
						else if (HANDLER_TEST[li_SendMode] == 262) {
							Log.i(TAG, "PrintPortGet:" + mRetData);
						} else if (HANDLER_TEST[li_SendMode] == 263) {
							Log.i(TAG, "WifiPortGet:" + new String(buffer, "GBK").trim());
						}
					}
					try {
						// This pause adds a 5 ms gap between reads.
						Thread.sleep(5);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Any I/O error ends the reader for good, and nothing here restarts it.
					return;
				}
			}
		}
	}
}
// 261=软串口 262=硬串口打印机 263=WIFI打印机
