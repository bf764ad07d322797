/*
 * Rebuilds frames from the arm board's hex text stream and turns each one into a message for the
 * current UI handler. receiveData appends to a shared buffer, finds the 55AA header, and starts a
 * receive timer that discards a stalled partial frame. It then checks the length and the CRC16.
 * Frames of type 0x03 to 0x05 are acknowledged through Protocol and then dispatched: 0x02 only
 * cancels the send timeout, 0x03 forwards a status, 0x04 decodes versions, configuration, scan
 * text, AD samples or temperatures, and 0x05 forwards an event. One instance is shared, and
 * getInstance replaces its handler whenever it is given a non-null one.
 */
package com.dalvevel.fluorescence.serialport;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvevel.fluorescence.Thread.MyReceiveTimer;
import com.dalvevel.fluorescence.Thread.SendTimer;
import com.dalvevel.fluorescence.Thread.TempTimer;
import com.dalvevel.fluorescence.bean.SystemConfig;
import com.dalvevel.fluorescence.bean.Version;
import com.dalvevel.fluorescence.util.CRC16;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.PublicFuction;

import java.util.Arrays;

public class DoSerialData {
	/**
	 * Message codes posted to mHandler; for the first three, arg1 and arg2 hold the frame's group
	 * and command id.
	 */
	public static final int MSG_RESULT_PACKAGE = 0xA0;	// 实时结果
	public static final int MSG_DATA_PACKAGE = 0xA1;	// 设定的数据包
	public static final int MSG_REPORT_PACKAGE = 0xA2;	// 上报事件
	public static final int MSG_ENV_TEMP = 0xA3;	// 环境温度

	private static DoSerialData doSerialData = null;

	private Handler mHandler;
	private byte currentPackNumber = (byte)0xFF;
	/**
	 * Holds the fan state last requested from a temperature reply, so that a successful 0x12/0x09
	 * result can record that state in Global.
	 */
	private boolean setFanOn = false;

	/**
	 * True once a header has been found and the timer started. While it is true, later calls skip
	 * the header search and the timer setup until a frame is consumed, rejected or times out.
	 */
	private boolean isStartGet = false;

	/**
	 * Creates the shared instance on first use. A null handler keeps the one already set, so a
	 * caller that only needs the instance can pass null.
	 */
	public static DoSerialData getInstance(Handler h) {
		if (doSerialData == null) {
			doSerialData = new DoSerialData();
		}

		if (h != null) {
			doSerialData.setHandler(h);
		}

		return doSerialData;
	}

	public void clearBuffer() {
		result = "";
	}

	private void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Hex text not yet consumed, two characters per byte; it can hold a partial frame or several
	 * frames.
	 */
	private String result = "";

	public void receiveData(final String data) {
		result += data;

		if (!isStartGet) {
			if (result.length() < 4) {
				return;
			}

			// Drops one byte (two hex characters) per pass until the buffer starts with the
			// header; "0155AA" becomes "55AA" after one pass.
			while (result.length() > 4 && !result.startsWith("55AA")) {
				result = result.substring(2, result.length());
			}

			if (result.length() < 4) {
				return;
			}

			isStartGet = true;

			// The timer is started once per frame with 2000 as its timeout. If the rest of the
			// frame has not come when it fires, the buffer is emptied and the header search starts
			// over.
			MyReceiveTimer.getInstance().setTimerStart(new MyReceiveTimer.TimerOutCallBack() {
				@Override
				public void timerOver() {
					Log.i("My", "=========MyReceiveTimer. isOVER:" + result);
					result = "";

					isStartGet = false;
				}
			}, 2000);
		}

		// 24 hex characters are 12 bytes, enough to reach the command id at byte 9 and the first
		// payload bytes.
		if (result.length() < 24) {
			return;
		}

		while (result.length() > 24) {
			// The whole buffer is converted on each pass, so src can also hold bytes of later
			// frames; all offsets below count from the frame at its start.
			byte[] src = PublicFuction.stringToByte(result);

			if ((src[0] & 0xff) != 0x55 || (src[1] & 0xff) != 0xAA) {
				Log.i("DO", "Not 55 aa.");
				result = result.substring(2, result.length());
				continue;
			}

			// The big-endian length counts every byte after the length field, CRC included. Bytes
			// 00 0C give 12, so the frame has 16 bytes, its CRC sits at bytes 14 and 15, and it
			// spans 32 hex characters.
			int length = (src[2] & 0xff) << 8 | (src[3] & 0xff);

			// If the frame is incomplete, return and wait for more data; the receive timer keeps
			// running.
			if (src.length >= length + 4) {
				// 说明终于可以操作了
			} else {
				return;
			}

			// The frame is complete, so the stall timer is stopped even if the frame then fails
			// its checks.
			MyReceiveTimer.getInstance().setTimerCancel();

			// A length under 2 leaves no room for the CRC. The whole buffer is discarded instead
			// of being searched for the next header.
			if (length < 2) {
				Log.i("DO", ".......Length...Error....");
				result = "";

				isStartGet = false;

				break;
			}

			byte cmdType = src[4];
			byte packageNumber = src[5];

			byte pertainGroup = src[8];
			byte commandId = src[9];

			// CRC位于包尾的两个字节
			byte crc1 = src[length + 2];
			byte crc2 = src[length + 3];
			// The CRC covers bytes 4 to length+1, everything between the length field and the CRC,
			// and is stored high byte first.
			int iCRC16 = CRC16.GetCRC16(Arrays.copyOfRange(src, 4, length + 2));

			if (crc1 != (byte)(iCRC16 >> 8) || crc2 != (byte)iCRC16) {
				Log.i("DO", ".......CRC16...Error....");
				result = "";

				isStartGet = false;

				break;
			}

			Log.i("DO", ".......CRC16...OK....");

			if (cmdType == 0x02) { // ACK
				SendTimer.getInstance().setSendTimeOutCancel();

				Log.i("DO", ".......Get ACK Package." + src[10]);

			} else if (cmdType == 0x03) { // 数据上报
				Log.i("DO", ".......Get Result Package.");

				Protocol.sendACK(pertainGroup, commandId, packageNumber, (byte)0x00);

				byte status = src[10];
				Message message = mHandler.obtainMessage(MSG_RESULT_PACKAGE);
				message.arg1 = pertainGroup;
				message.arg2 = commandId;
				message.obj = status;
				mHandler.sendMessage(message);

				if (pertainGroup == 0x12 && commandId == 0x06) {
					// 设置加热片温度命令
					Log.i("DO", "设置温度:" + (status == 0 ? "成功" : "失败"));
				}

				// The temperature timer is started after any report except a temperature query
				// reply, and only while no test is running.
				if ((pertainGroup == 0x12 && commandId == 0x08) || Global.getInstance().getTestStatus()) {
					// 测试进行中或温度查询时不启动温度定时器
				} else {
					TempTimer.getInstance().startTempTimer();
				}

				// A fan command result updates Global only on success, setting the state that was
				// requested through setFanOn.
				if (pertainGroup == 0x12 && commandId == 0x09) {
					if (status == 0x00) {
						if (setFanOn) {
							Global.getInstance().setbFanOpen(true);
						} else {
							Global.getInstance().setbFanOpen(false);
						}
					}
				}
			} else if (cmdType == 0x04) { // 数据下发
				currentPackNumber = packageNumber;

				Log.i("DO", ".......Get Data Package.");

				Protocol.sendACK(pertainGroup, commandId, packageNumber, (byte)0x00);

				switch (pertainGroup) {
					case 0x00:
						switch (commandId) {
							case 0x00: {
								String str = "";

								// The hardware version comes from bytes 10 and 11 and the firmware
								// version from bytes 12 to 15, each in decimal; bytes 1 and 2 give
								// "V1.2".
								str = "V" + Integer.toString((src[10] & 0xff)) + ".";

								str += Integer.toString(src[11] & 0xff);

								String strFirmVersion = "";
								strFirmVersion = "V" + Integer.toString((src[12] & 0xff)) + ".";

								strFirmVersion += (Integer.toString(src[13] & 0xff) + ".");

								strFirmVersion += (Integer.toString(src[14] & 0xff) + ".");

								strFirmVersion += Integer.toString(src[15] & 0xff);

								Version version = new Version();
								version.setHardVersion(str);
								version.setFirmVersion(strFirmVersion);

								Message message = mHandler.obtainMessage(MSG_DATA_PACKAGE);
								message.arg1 = pertainGroup;
								message.arg2 = commandId;
								message.obj = version;
								mHandler.sendMessage(message);

								break;
							}
							case 0x01: {
								// 在此收到了系统参数
								int index = 10;
								// Ten payload bytes from offset 10 hold, in order: start position
								// and run total as big-endian 16-bit values, max AD and scan time
								// as single bytes, temperature as 16 bits, then the temperature
								// switch and the debug switch.
								final SystemConfig config = new SystemConfig();

								config.setStartPosition((src[index++] & 0xff) << 8 | (src[index++] & 0xff));
								config.setRunTotal((src[index++] & 0xff) << 8 | (src[index++] & 0xff));
								config.setMaxAD(src[index++] & 0xff);
								config.setScanTime(src[index++] & 0xff);
								config.setTemp((src[index++] & 0xff) << 8 | (src[index++] & 0xff));
								config.setTempSwitch(src[index++] & 0xff);
								config.setDebugSwitch(src[index++] & 0xff);

								Global.getInstance().setConfig(config);

								Log.i("as", "Protocol:查询系统参数的用户配置:" + config.getTemp());
								Log.i("as", "Protocol:查询系统参数的用户配置温度开关:" + (config.getTempSwitch() == 0 ? "关" : "开"));

								Message message = mHandler.obtainMessage(MSG_DATA_PACKAGE);
								message.arg1 = pertainGroup;
								message.arg2 = commandId;
								message.obj = config;
								mHandler.sendMessage(message);
								break;
							}
							default:
								break;
						}
						break;
					case 0x02:
						switch (commandId) {
							case 0x00: {
								String str = "";
								// 硬件版本
								String str1 = "V" + Integer.toString((src[10] & 0xff)) + ".";
								str = str1 + Integer.toString(src[11] & 0xff);

								// 软件版本
								String str2 = "V" + Integer.toString((src[12] & 0xff)) + ".";
								str2 += (Integer.toString(src[13] & 0xff) + ".");
								str2 += (Integer.toString(src[14] & 0xff) + ".");
								str2 += Integer.toString(src[15] & 0xff);


								// 串口数据单次最大长度
								int packageLen = src[16] & 0xff;

								Version version = new Version();
								version.setHardVersion(str);
								version.setFirmVersion(str2);
								version.setPackageLen(packageLen);

								Message message = mHandler.obtainMessage(MSG_DATA_PACKAGE);
								message.arg1 = pertainGroup;
								message.arg2 = commandId;
								message.obj = version;
								mHandler.sendMessage(message);

								break;
							}
							default:
								break;
						}
						break;
					case 0x11:
						switch (commandId) {
							case 0x00: {
								Message message = mHandler.obtainMessage(MSG_DATA_PACKAGE);
								message.arg1 = pertainGroup;
								message.arg2 = commandId;
								message.obj = src[10];
								mHandler.sendMessage(message);
								break;
							}
							case 0x02: {
								String scanResult = "";
								try {
									// The scan text runs from byte 10 up to the CRC of the frame
									// and is decoded as GBK; on failure an empty string
									// is sent.
									byte[] temp = Arrays.copyOfRange(src, 10, length + 2);
									scanResult = new String(temp, "GBK").trim();
								} catch (Exception e) {
									e.printStackTrace();
								}

								Message message = mHandler.obtainMessage(MSG_DATA_PACKAGE);
								message.arg1 = pertainGroup;
								message.arg2 = commandId;
								message.obj = scanResult;
								mHandler.sendMessage(message);

								break;
							}
							case 0x03: {
								// 读取AD值
								int nLength = (src[10] & 0xff) << 8 | src[11] & 0xff;
								// The sample count in bytes 10 and 11 is clipped to the 16-bit
								// pairs the buffer holds after byte 12. A count of 100 in a
								// 52-byte buffer gives (52-12)/2 = 20 samples.
								int nAvailable = (src.length - 12) / 2;
								if (nLength > nAvailable) {
									nLength = nAvailable;
								}

								int[] nData = new int[nLength];
								int iInd = 12;
								for (int index = 0; index < nLength; ++index) {
									nData[index] = (src[iInd++] & 0xff) << 8 | (src[iInd++] & 0xff);
								}

								// 在这里将AD值发出去
								Message message = mHandler.obtainMessage(MSG_DATA_PACKAGE);
								message.arg1 = pertainGroup;
								message.arg2 = commandId;
								message.obj = nData;
								mHandler.sendMessage(message);

								break;
							}
						}
						break;
					case 0x12: {
						switch (commandId) {
							case 0x08:
								int bResult = (src[10] & 0xff) << 8 | src[11] & 0xff;

								int temperature = 0;
								// Ambient temperature comes only when the frame is exactly 16
								// bytes; otherwise it stays 0 and the heater value drives the fan.
								if (length + 4 == 16) {
									// 数据包足够长时才带有环境温度
									temperature = (src[12] & 0xff) << 8 | src[13] & 0xff;
								}

								Log.i("as", "bResultArray：" + src.length);

								// 有环境温度时按环境温度控制风扇，否则按加热片温度
								int fanTemp = bResult;
								if (temperature != 0) {
									fanTemp = temperature;
								}

								// Hysteresis keeps the fan from toggling. Above 210 it is switched
								// on if it is off, at 200 or below it is switched off if it is on,
								// and from 201 to 210 nothing changes, so 205 leaves the fan as it
								// is.
								if (fanTemp > 210) {
									if (!Global.getInstance().isbFanOpen()) {
										Log.i("F100", "风扇打开...");
										setFanOn = true;
										Protocol.setFanSwitch(true);
									}
								} else if (fanTemp <= 200) {
									if (Global.getInstance().isbFanOpen()) {
										Log.i("F100", "风扇关闭...");
										setFanOn = false;
										Protocol.setFanSwitch(false);
									}
								}

								Log.i("F100", "加热片温度：" + bResult + ",环境温度：" + temperature);

								Message message = mHandler.obtainMessage(MSG_DATA_PACKAGE);
								message.arg1 = pertainGroup;
								message.arg2 = commandId;
								message.obj = bResult;
								mHandler.sendMessage(message);

								// Ambient temperature is sent as a second message, with 0 when the
								// frame carried none.
								message = new Message();
								message.what = MSG_ENV_TEMP;
								message.arg1 = temperature;
								mHandler.sendMessage(message);

								break;
							default:
								break;
						}
						break;
					}
					default:
						break;
				}
			} else if (cmdType == 0x05) { // 事件上报
				Log.i("DO", ".......Get Report Package.");
				// The pre-increment reads the event byte at offset 10.
				int index = 9;
				byte bevent = src[++index];
				Protocol.sendACK(pertainGroup, commandId, packageNumber, (byte)0x00);

				Message message = mHandler.obtainMessage(MSG_REPORT_PACKAGE);
				message.arg1 = pertainGroup;
				message.arg2 = commandId;
				message.obj = bevent;
				mHandler.sendMessage(message);
			}

			// Clearing the flag lets the next call run the header search again, while this loop
			// goes on with any later frame already in the buffer.
			isStartGet = false;

			try {
				// Removes this frame's (length+4)*2 hex characters, 32 for a length of 12. If the
				// substring fails, the call ends and the buffer is left as it was.
				result = result.substring((length + 4) * 2, result.length());
			} catch (Exception e) {
				Log.e("DO", ".......出现异常=======" + e.getMessage());
				return;
			}
		}
	}
}
