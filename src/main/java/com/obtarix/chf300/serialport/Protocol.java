/*
 * Builds binary frames for a serial link, one static method per command, plus an ACK reply. Every
 * frame starts with two header bytes and a two-byte big-endian length counting the bytes after it.
 * Then come identifier, sequence, source unit, destination unit, command, subcommand, an optional
 * payload, and a big-endian CRC16 over everything from the identifier to just before the checksum.
 * Most methods stop the battery timer and give SendTimer (or DataPacketSendTimer for firmware
 * data) a callback that writes the finished frame through SerialPortManager; getBatteryStatus and
 * sendACK write directly. A static sequence counter shared by all request methods stamps each
 * outgoing request.
 */
package com.obtarix.chf300.serialport;

import android.util.Log;

import com.obtarix.chf300.Thread.BatteryTimer;
import com.obtarix.chf300.Thread.SendTimer;
import com.obtarix.chf300.Thread.DataPacketSendTimer;
import com.obtarix.chf300.bean.SystemConfig;
import com.obtarix.chf300.bean.Version;
import com.dalvevel.fluorescence.util.CRC16;
import com.obtarix.chf300.util.MyCallBack;

import java.util.Arrays;

/**
 * Has no instance state; the only mutable state is the static PackageNumber, which each request
 * method reads and post-increments once while building its frame. Being a byte, it runs 0..127,
 * then -128..-1 (0x80..0xFF on the wire), then back to 0, so sequence values repeat every 256
 * requests. The other constants fix the header bytes and the source and destination units placed
 * in request frames.
 */
public class Protocol {
	/**
	 * 包序号
	 */
	private static byte PackageNumber = 0;
	/**
	 * 包头1
	 */
	private static final byte Package_Header_1 = 0x55;
	/**
	 * 包头2
	 */
	private static final byte Package_Header_2 = (byte) 0xAA;
	/**
	 * 目的单元
	 */
	private static final byte DescUnit = 0x21;
	/**
	 * 源单元
	 */
	private static final byte SourceUnit = 0x11;

	/**
	 * 获取耗材信息
	 */
	public static void getReagentInfo() {
		// Twelve bytes is the frame with no payload: 2 header, 2 length, 6 bytes from identifier
		// to subcommand, and 2 CRC. The array is final because the anonymous callback below
		// captures it.
		final byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		// The length field counts the bytes after it: 12 total minus 4 (header and length) gives
		// 8.
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x11;

		/** 09 子系统指令 *****/
		mTX[9] = 0x02;

		// The end index of copyOfRange is exclusive, so this copies indices 4..9, the six bytes
		// from identifier to subcommand; the header and length bytes are not covered by the CRC.
		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		// The CRC is stored high byte first: for 0x1234, index 10 gets 0x12 and index 11 gets
		// 0x34, so only the low 16 bits of crc reach the frame.
		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		// The battery timer is stopped before this request is queued; getBatteryStatus is the
		// request that skips both timers and writes at once.
		BatteryTimer.getInstance().stopBatteryTimer();
		// The frame is complete before this point and the callback captures it, so whenever
		// SendTimer invokes the callback it writes the same bytes, including the same sequence
		// number.
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 获取光路信息
	 */
	public static void getLightData() {
		final byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x11;

		/** 09 子系统指令 *****/
		mTX[9] = 0x03;

		// Same 12-byte request layout as getReagentInfo; only the subcommand byte differs.
		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 设置灯光开关
	 * 
	 * @param open
	 */
	public static void setLightSwitch(boolean open) {
		// Thirteen bytes: one payload byte at index 10 raises the length field to 9 and moves the
		// CRC to indices 11-12.
		final byte[] mTX = new byte[13];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 9;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x12;

		/** 09 子系统指令 *****/
		mTX[9] = 0x04;

		/** 10 参数 *****/
		if (open) {
			// true is sent as 1 and false as 0.
			mTX[10] = 0x01;
		} else {
			mTX[10] = 0x00;
		}

		// End index 11 takes in the payload byte, so the CRC covers indices 4..10.
		byte[] buffer = Arrays.copyOfRange(mTX, 4, 11);

		int crc = CRC16.GetCRC16(buffer);

		/** 11-12 CRC16 校验值 *****/
		mTX[11] = (byte) (crc >> 8);
		mTX[12] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 设置PC控制模式
	 */
	public static void setPCControlMode() {
		final byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x12;

		/** 09 子系统指令 *****/
		mTX[9] = 0x07;

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		// Unlike most senders here, this one queues its frame without stopping the battery timer
		// first.
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 关闭整机
	 */
	public static void shutdown() {
		final byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x12;

		/** 09 子系统指令 *****/
		mTX[9] = 0x10;

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 获取主板信息
	 */
	public static void getBoradInfo() {
		final byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x02;

		/** 09 子系统指令 *****/
		mTX[9] = 0x00;

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 发送升级指令信息
	 * 
	 * @param version 版本号
	 * @param dataLen 文件长度（4byte）
	 * @param crc16   crc16校验值 (2byte)
	 */
	public static void sendUpgradingCMDInfo(Version version, int dataLen, int crc16) {
		// 22 bytes: 10 fixed bytes, a 10-byte payload (4 version bytes, 4 file-length bytes, 2
		// file-CRC bytes) and the frame CRC; the length field is 22 minus 4, which is 18.
		final byte[] mTX = new byte[22];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 18;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x02;

		/** 09 子系统指令 *****/
		mTX[9] = 0x01;

		String softWareStr = version.getFirmVersion();
		softWareStr = softWareStr.replace("V", "");

		String[] softWareArray = softWareStr.split("\\.");

		// Fewer than four parts is only logged; the frame is still built and queued.
		if (softWareArray.length < 4) {
			Log.i("as", "========softWareArray.length < 4：" + softWareStr);
		}

		/** 10-13 版本号V1-V4 *****/
		mTX[10] = version.getV1();
		// Bytes 10-13 are taken directly from getV1 to getV4.
		mTX[11] = version.getV2();
		mTX[12] = version.getV3();
		mTX[13] = version.getV4();

		/** 14-17 文件长度 (4byte）*****/
		mTX[14] = (byte) (dataLen >> 24);
		// The file length is big-endian across indices 14-17: for dataLen 0x00012345 they get 00
		// 01 23 45.
		mTX[15] = (byte) (dataLen >> 16);
		mTX[16] = (byte) (dataLen >> 8);
		mTX[17] = (byte) (dataLen);

		/** 18-19 crc16校验值 *****/
		mTX[18] = (byte) (crc16 >> 8);
		// The caller's file CRC fills indices 18-19 high byte first; only its low 16 bits are
		// kept.
		mTX[19] = (byte) crc16;

		// The frame CRC spans indices 4..19, so it also covers the file length and file CRC.
		byte[] buffer = Arrays.copyOfRange(mTX, 4, 20);

		int crc = CRC16.GetCRC16(buffer);

		/** 20-21 CRC16 校验值 *****/
		mTX[20] = (byte) (crc >> 8);
		mTX[21] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 发送升级数据
	 * 
	 * @param data
	 * @param start 包编号
	 */
	public static void sendUpgradingData(byte[] data, int start) {
		// data must not be null; its length is read here first.
		Log.i("as", "sendUpgradingData，length:" + data.length);

		// Frame size is 2 header bytes, 10 fixed bytes (length through the 2-byte block number),
		// the payload and 2 CRC bytes; for 256 data bytes that is 270.
		int packLength = 2 + 10 + data.length + 2;
		final byte[] mTX = new byte[packLength];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = (byte) ((packLength - 4) >> 8);
		// The length field is packLength minus 4, big-endian: 270 minus 4 is 266, or 0x010A, so
		// index 2 gets 0x01 and index 3 gets 0x0A; only 16 bits fit.
		mTX[3] = (byte) (packLength - 4);

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x02;

		/** 09 子系统指令 *****/
		mTX[9] = 0x02;

		/** 10-11 包编号 *****/
		mTX[10] = (byte) (start >> 8);
		// start is the block number, stored big-endian in indices 10-11; values above 65535 lose
		// their high bits.
		mTX[11] = (byte) start;

		// The payload is copied from index 12 onward and fills exactly up to the two CRC bytes.
		for (int i = 0, j = 12; i < data.length; i++, j++) {
			mTX[j] = data[i];
		}

		// The CRC covers index 4 through packLength minus 3: identifier, sequence, units,
		// commands, block number and payload.
		byte[] buffer = Arrays.copyOfRange(mTX, 4, packLength - 2);
		int crc = CRC16.GetCRC16(buffer);

		/** CRC16 校验值 *****/
		mTX[packLength - 2] = (byte) (crc >> 8);
		mTX[packLength - 1] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		// Data packets use DataPacketSendTimer rather than SendTimer, so their timeout handling is kept
		// separate from command packets.
		DataPacketSendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 升级传输完成
	 */
	public static void sendUpgradingComplete() {
		final byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x02;

		/** 09 子系统指令 *****/
		mTX[9] = 0x03;

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 获取整机版本号
	 */
	public static void getVersion() {
		final byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x00;

		/** 09 子系统指令 *****/
		mTX[9] = 0x00;

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 获取系统配置信息
	 */
	public static void getSystemConfig() {
		Log.i("as", "Protocol: getSystemConfig");

		final byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x00;

		/** 09 子系统指令 *****/
		mTX[9] = 0x01;

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 设置系统配置
	 * 
	 * @param systemConfig
	 */
	public static void setSystemConfig(SystemConfig systemConfig) {
		// 32 bytes: 10 fixed, a 20-byte payload at indices 10-29, and 2 CRC; the length field is
		// 28.
		final byte[] mTX = new byte[32];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 28;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x01;

		/** 09 子系统指令 *****/
		mTX[9] = 0x00;

		/** 10-11 起始位置 *****/
		mTX[10] = (byte) (systemConfig.getStartPosition() >> 8);
		// Start position and run total are sent as 16-bit big-endian values; the casts drop any
		// higher bits.
		mTX[11] = (byte) systemConfig.getStartPosition();

		/** 12-13 运行总数 *****/
		mTX[12] = (byte) (systemConfig.getRunTotal() >> 8);
		mTX[13] = (byte) systemConfig.getRunTotal();

		/** 14-15 AD最大值1、2 *****/
		mTX[14] = (byte) systemConfig.getMaxAD();
		// Each max AD value and the scan time get a single byte, so only their low 8 bits are
		// sent.
		mTX[15] = (byte) systemConfig.getMaxAD2();

		/** 16 AD最大值3，17 扫描时间 *****/
		mTX[16] = (byte) systemConfig.getMaxAD3();
		mTX[17] = (byte) systemConfig.getScanTime();

		/** 18-19 温度加热 *****/
		mTX[18] = (byte) (systemConfig.getTemp() >> 8);
		mTX[19] = (byte) systemConfig.getTemp();

		/** 20 温度加热开关 *****/
		mTX[20] = (byte) systemConfig.getTempSwitch();

		/** 21 设备debug模式 *****/
		mTX[21] = (byte) systemConfig.getDebugSwitch();

		/** 22-29 备用 *****/
		for (int i = 0, j = 22; i < 8; i++, j++) {
			// A new byte array is already zero-filled, so the reserved bytes 22-29 stay zero
			// either way.
			mTX[j] = (byte) 0x00;
		}

		// The CRC covers indices 4..29, reserved zeros included.
		byte[] buffer = Arrays.copyOfRange(mTX, 4, 30);
		int crc = CRC16.GetCRC16(buffer);

		/** 30-31 CRC16校验 *****/
		mTX[30] = (byte) (crc >> 8);
		mTX[31] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 重置系统配置
	 */
	public static void resetSystemConfig() {
		final byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x01;

		/** 09 子系统指令 *****/
		mTX[9] = 0x02;

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 发送ACK包
	 * 
	 * @param descUnit
	 * @param sysCmd
	 * @param subCmd
	 * @param packNum
	 * @param result
	 */
	public static void sendACK(byte descUnit, byte sysCmd, byte subCmd, byte packNum, byte result) {
		// ACK
		final byte[] mTX = new byte[13];
		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		// Length 9 is 13 minus 4, for the one result byte at index 10. The identifier is 0x02
		// rather than the 0x01 of requests, and the sequence byte echoes packNum without advancing
		// PackageNumber. The destination is the caller's descUnit.
		mTX[3] = 9;

		/** 04 包标识 *****/
		mTX[4] = 0x02;

		/** 05 包序号 *****/
		mTX[5] = packNum;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = descUnit;

		/** 08 系统指令 *****/
		mTX[8] = sysCmd;

		/** 09 子系统指令 *****/
		mTX[9] = subCmd;

		/** 10 ACK、NACK结果 *****/
		mTX[10] = result;

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 11);

		int crc = CRC16.GetCRC16(buffer);

		/** 11-12 CRC16 校验值 *****/
		mTX[11] = (byte) (crc >> 8);
		mTX[12] = (byte) crc;
		// Written straight to the port with no timer and without stopping the battery timer, so
		// each call sends the ACK once.
		SerialPortManager.sendData(mTX);
		Log.i("TA", "........Send ACK.");
	}


	/**
	 * 获取耗材状态
	 */
	public static void getReagentStatus() {
		final byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x11;

		/** 09 子系统指令 *****/
		mTX[9] = 0x00;

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		// Like setPCControlMode, this queues without stopping the battery timer.
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


	/**
	 * 获取电池状态
	 */
	public static void getBatteryStatus() {
		// Not final: nothing captures it, because the frame goes straight to SerialPortManager
		// below.
		byte[] mTX = new byte[12];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 8;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x00;

		/** 09 子系统指令 *****/
		mTX[9] = 0x03;

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 10);

		int crc = CRC16.GetCRC16(buffer);

		/** 10-11 CRC16 校验值 *****/
		mTX[10] = (byte) (crc >> 8);
		mTX[11] = (byte) crc;
		// Sent directly, bypassing SendTimer and leaving the battery timer alone, though it still
		// uses up a sequence number.
		SerialPortManager.sendData(mTX);
	}


	/**
	 * 设置ID开关
	 * 
	 * @param isOpen true 开启，false 关闭
	 */
	public static void setIDSwitch(boolean isOpen) {
		final byte[] mTX = new byte[13];

		/** 00-01包头 **/
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;

		/** 02-03包长度 *****/
		mTX[2] = 0;
		mTX[3] = 9;

		/** 04 包标识 *****/
		mTX[4] = 0x01;

		/** 05 包序号 *****/
		mTX[5] = PackageNumber++;

		/** 06 源单元 *****/
		mTX[6] = SourceUnit;

		/** 07 目的单元 *****/
		mTX[7] = DescUnit;

		/** 08 系统指令 *****/
		mTX[8] = 0x12;

		/** 09 子系统指令 *****/
		mTX[9] = 0x09;

		// Same one-byte on/off payload layout as setLightSwitch, under its own subcommand.
		if (isOpen) {
			mTX[10] = 0x01;
		} else {
			mTX[10] = 0x00;
		}

		byte[] buffer = Arrays.copyOfRange(mTX, 4, 11);

		int crc = CRC16.GetCRC16(buffer);

		/** 11-12 CRC16 校验值 *****/
		mTX[11] = (byte) (crc >> 8);
		mTX[12] = (byte) crc;
		BatteryTimer.getInstance().stopBatteryTimer();
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				SerialPortManager.sendData(mTX);
			}
		});
	}


}
