/*
 * Manages the two serial links, one to the arm board and one to the printer, and passes what they
 * read on to the UI. initPort chooses device paths from the hardware name and opens both ports
 * with the shared messageHandler. That handler re-posts each non-empty read as a hex string to the
 * handler registered for its message code. SendData and SendPrintData write only while their port
 * is open, and Close shuts both ports and nulls them so that initPort can open them again.
 */
package com.dalvevel.fluorescence.serialport;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

public class CommActivity {
	private static SerialPortClass avrComm;				//arm相连的串口
	private static SerialPortClass printComm;			//打印机相连的串口
	private static Handler avgHandler;					// 串口信息的处理
	private static Handler printHandler;				// 串口信息的处理
	private static Handler wifiHandler;					// wifi信息的处理
	private static Handler messageHandler;				// 接收串口读线程的消息

	private static String avrBaud = "115200";				// 串口的波特率
	private static String avrPort = "/dev/ttyAMA2";		// 串口的端口号
	private static String printBaud = "9600";				// 串口的波特率
	private static String printPort = "/dev/ttyAMA1";		// 串口的端口号

	/**
	 * Call this before arm data arrives; while avgHandler is null, reads tagged 261 are dropped.
	 */
	public static void initAVGHandler(Handler avgHandler)// 串口信息的处理
	{
		CommActivity.avgHandler = avgHandler;
	}

	static {		
	    //handler接收到消息后就会执行此方法
		messageHandler = new Handler() {
			// Each read carries the data as text in msg.obj and a count in arg1. Reads with a
			// count of zero or less are ignored. The forwarded message keeps the same code, with
			// the hex length in arg1 and 1 in arg2.
			@Override
			public void handleMessage(Message msg) {
				int iSize; //数据长度
				String hex = msg.obj.toString(); //数据字符串
				switch (msg.what) {
					case 261:
						iSize = msg.arg1;
						if (iSize > 0) {
							if (avgHandler != null) {
								// arm传送来的数据，在此判断数据内容
								Message message = avgHandler.obtainMessage(261, hex.length(), 1, hex);
								avgHandler.sendMessage(message);
							}
						}
						break;
					case 262:
						iSize = msg.arg1;
						if (iSize > 0) {
							if (printHandler != null) {
								// 打印机串口传送来的数据
								Message message = printHandler.obtainMessage(262, hex.length(), 1, hex);
								printHandler.sendMessage(message);
							}
						}
					case 263:
						iSize = msg.arg1;
						if (iSize > 0) {
							if (wifiHandler != null) {
								// WIFI传送来的数据，在此判断数据内容
								Message message = wifiHandler.obtainMessage(263, hex.length(), 1, hex);
								wifiHandler.sendMessage(message);
							}
						}
						break;
					default:break;
				}
			}
		};
	}
	
	public static void initPort()
	{
		String model = Build.HARDWARE;
		// Boards whose hardware name contains icoolv3 move both devices up one port; all other
		// boards use ttyAMA2 for the arm and ttyAMA1 for the printer.
		if (model.contains("icoolv3")) 
		{
			avrPort = "/dev/ttyAMA3";
			printPort = "/dev/ttyAMA2";
		}
		else
		{
			avrPort = "/dev/ttyAMA2";
			printPort = "/dev/ttyAMA1";
		}

		try {
			// Both ports post to the same messageHandler, so the message code is what separates
			// arm data from printer data. If a SecurityException is thrown, any port not yet built
			// stays null and its send method does nothing.
			avrComm = new SerialPortClass(messageHandler, avrPort, Integer.parseInt(avrBaud), 0, 0);	// 初始化串口和读数据线程
			printComm = new SerialPortClass(messageHandler, printPort, Integer.parseInt(printBaud), 1, 1);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
	
	public static void SendData(byte[] mTx)// 发送数据
    {
		if (avrComm != null)
			avrComm.SendBuffer(mTx);
	}
	
	public static void SendPrintData(byte[] mTX) //发送打印数据
	{
	    if (printComm != null)
	    	printComm.SendBuffer(mTX);

	}
	public static void Close() {
		if (avrComm != null) {
			avrComm.ClosePort();	// 关闭串口
			avrComm = null;
		}
		if (printComm != null) {
			printComm.ClosePort();	// 关闭打印机的串口
			printComm = null;
		}
	}
}
