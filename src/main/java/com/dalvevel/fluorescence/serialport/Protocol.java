/*
 * Builds binary command frames for the serial link to the lower board and hands each one to
 * CommActivity.SendData. Every frame uses the same layout: the 0x55 0xAA header, a two-byte
 * big-endian length, a type byte (0x01 for a request that needs a reply, 0x02 for an ACK), a
 * package number, the source and destination units, a command and sub-code, an optional payload,
 * and a CRC16 in big-endian order. Most builders first call TempTimer.stopTempTimer() and then
 * pass the frame to SendTimer inside a MyCallBack, so SendTimer decides when the bytes go out.
 * setCardIn, setCardOut, getMachineTemp and sendACK call SendData directly instead, and
 * getMachineTemp and sendACK do not stop TempTimer. All methods share the static PackageNumber
 * counter.
 */
package com.dalvevel.fluorescence.serialport;

import android.util.Log;

import com.dalvevel.fluorescence.Thread.SendTimer;
import com.dalvevel.fluorescence.Thread.TempTimer;
import com.dalvevel.fluorescence.bean.SystemConfig;
import com.dalvevel.fluorescence.bean.Version;
import com.dalvevel.fluorescence.util.CRC16;
import com.dalvevel.fluorescence.util.MyCallBack;

import java.util.Arrays;

public class Protocol {

	/**
	 * Every request builder stamps this counter into byte 5 and then increments it. Because it is
	 * a byte, it wraps from 127 to -128, so on the wire it runs 0x7F, 0x80 and on up to 0xFF
	 * before returning to 0x00. sendACK does not advance it.
	 */
	private static byte PackageNumber = 0;
	private static final byte Package_Header_1 = (byte) 0x55; // 包头
	private static final byte Package_Header_2 = (byte) 0xAA; // 包头
	/**
	 * Every frame built here, ACKs included, carries this fixed source and destination pair in
	 * bytes 6 and 7.
	 */
	private static final byte SourceUnit = (byte) 0x11; // 源单元
	private static final byte DescUnit = (byte) 0x21; // 目标单元

	// 上位机请求进仓
	public static void setCardIn() {
		// Bytes 2-3 hold the frame size minus the four header and length bytes. Here that is 13 -
		// 4 = 9, with a one-byte payload at index 10.
		Log.e("F100", "=== Protocol:setCardIn===");
		byte[] mTX = new byte[13];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x09;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x11; // 命令
		mTX[9] = 0x10; // 命令子码
		mTX[10] = 0x00; // 设置进仓

		// The copy's end index is exclusive, so the CRC covers bytes 4 through 10. That is
		// everything after the length field up to the payload; the header and length bytes are not
		// included.
		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 11);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		// The shift and the byte casts keep 8 bits each, so the CRC's high byte goes first and its
		// low byte last.
		mTX[11] = (byte) (crc16 >> 8);
		mTX[12] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		// This frame is written at once rather than through SendTimer.
		CommActivity.SendData(mTX);
	}

	// 上位机请求出仓
	public static void setCardOut() {
		// This frame is identical to setCardIn except for payload byte 10, which is 0x01 instead
		// of 0x00.
		Log.e("F100", "=== Protocol:setCardOut===");
		byte[] mTX = new byte[13];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x09;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x11; // 命令
		mTX[9] = 0x10; // 命令子码
		mTX[10] = 0x01; // 设置出仓

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 11);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[11] = (byte) (crc16 >> 8);
		mTX[12] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		CommActivity.SendData(mTX);
	}

	// 读试剂信息
	public static void getReagentInfo() {
		// The frame has no payload, so it is 12 bytes with a length field of 8, and the CRC covers
		// bytes 4 through 9.
		final byte[] mTX = new byte[12];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x08;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x11; // 功能
		mTX[9] = 0x02; // 功能子码

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 10);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[10] = (byte) (crc16 >> 8);
		mTX[11] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		// The frame is sent only when SendTimer invokes this callback. mTX is final so the
		// anonymous class can capture it.
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}

	// 读发光器模块灯强度信息
	public static void getLightData() {
		// This frame has the same payload-free layout as getReagentInfo, with sub-code 0x03 in
		// group 0x11.
		Log.e("F100","=== Protocol:getLightData===");
		final byte[] mTX = new byte[12];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x08;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x11; // 功能
		mTX[9] = 0x03; // 功能子码

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 10);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[10] = (byte) (crc16 >> 8);
		mTX[11] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}

	// 发光器开关
	public static void setLightSwitch(boolean value) {
		final byte[] mTX = new byte[13];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x09;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x12; // 功能
		mTX[9] = 0x04; // 功能子码

		// The boolean becomes the single payload byte: true gives 0x01 and false gives 0x00.
		if (value) {
			mTX[10] = 0x01;
		} else {
			mTX[10] = 0x00;
		}

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 11);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[11] = (byte) (crc16 >> 8);
		mTX[12] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}
	// 风扇软件调试开关
	public static void setFanSwitch(boolean value) {
		// This uses the same 13-byte switch layout as setLightSwitch, with command 0x12 and
		// sub-code 0x09.
		final byte[] mTX = new byte[13];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x09;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x12; // 功能
		mTX[9] = 0x09; // 功能子码

		if (value) {
			mTX[10] = 0x01;
		} else {
			mTX[10] = 0x00;
		}

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 11);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[11] = (byte) (crc16 >> 8);
		mTX[12] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}

	// 仪器内部温度值读取
	public static void getMachineTemp() {
		// This request skips stopTempTimer and SendTimer and writes the frame immediately.
		final byte[] mTX = new byte[12];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x08;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x12; // 功能
		mTX[9] = 0x08; // 功能子码

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 10);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[10] = (byte) (crc16 >> 8);
		mTX[11] = (byte) crc16;

		CommActivity.SendData(mTX);
	}

	// 温控板加热开关
	public static void setHeadSwitch(boolean value) {
		// This uses the same 13-byte switch layout as the light and fan switches, with sub-code
		// 0x05.
		Log.i("Tag","Protocol:setHeadSwitch:"+value);
		byte[] mTX = new byte[13];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x09;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x12; // 功能
		mTX[9] = 0x05; // 功能子码

		if (value) {
			mTX[10] = 0x01;
		} else {
			mTX[10] = 0x00;
		}

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 11);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[11] = (byte) (crc16 >> 8);
		mTX[12] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}

	// 温控板目标温度设置
	public static void setHead(int temp) {
		Log.i("Tag","Protocol:setHead:"+temp);
		// The two payload bytes make the frame 14 bytes, with a length field of 0x0A = 10.
		byte[] mTX = new byte[14];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x0A;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x12; // 功能
		mTX[9] = 0x06; // 功能子码
		// Only the low 16 bits of temp are sent, high byte first. For example, 370 = 0x0172 gives
		// 0x01, 0x72. Negative values or values above 65535 lose their upper bits.
		mTX[10] = (byte) (temp >> 8);
		mTX[11] = (byte) temp;

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 12);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[12] = (byte) (crc16 >> 8);
		mTX[13] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}

	// 设置PC控制模式
	public static void setPCControlMode() {
		// This sends a payload-free request with command 0x12 and sub-code 0x07.
		final byte[] mTX = new byte[12];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x08;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x12; // 功能
		mTX[9] = 0x07; // 功能子码

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 10);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[10] = (byte) (crc16 >> 8);
		mTX[11] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}

	// 读取下位单板信息
	public static void getBoradInfo() {
		// This uses the 0x02 command group, which the later upgrade steps share.
		final byte[] mTX = new byte[12];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x08;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x02; // 软件升级命令
		mTX[9] = 0x00; // 请求读取下位机信息

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 10);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[10] = (byte) (crc16 >> 8);
		mTX[11] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});

	}

	/**
	 * 升级命令（步骤2）
	 * 
	 * @param version
	 * @param fileLen
	 * @param fileCrc16
	 */
	public static void sendUpgradingCMDInfo(Version version, int fileLen, int fileCrc16) {
		// The 10-byte payload (four version bytes, a four-byte file length and a two-byte file
		// CRC) gives 22 bytes in total, with a length field of 0x12 = 18.
		final byte[] mTX = new byte[22];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x12;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x02; // 软件升级命令
		mTX[9] = 0x01; // 升级命令信息
		// version and its firm version string must be non-null, or replace throws a
		// NullPointerException. The parsed parts are only checked to log a warning when there are
		// fewer than four; for example, "V1.2.3" becomes "1.2.3", which has three parts. The
		// frame's version bytes come from getV1 through getV4.
		String firmVersion = version.getFirmVersion();
		firmVersion = firmVersion.replace("V", "");
		String[] softWareArray = firmVersion.split("\\.");
		if (softWareArray.length < 4) {
			Log.i("as", "========softWareArray.length < 4：" + firmVersion);
		}
		mTX[10] = version.getV1();
		mTX[11] = version.getV2();
		mTX[12] = version.getV3();
		mTX[13] = version.getV4();

		// fileLen is written big-endian in four bytes. For example, 70000 = 0x00011170 gives 00 01
		// 11 70.
		mTX[14] = (byte) (fileLen >> 24);
		mTX[15] = (byte) (fileLen >> 16);
		mTX[16] = (byte) (fileLen >> 8);
		mTX[17] = (byte) fileLen;

		// Only the low 16 bits of fileCrc16 are sent, high byte first.
		mTX[18] = (byte) (fileCrc16 >> 8);
		mTX[19] = (byte) fileCrc16;

		// The frame CRC covers bytes 4 through 19 and is written to bytes 20 and 21.
		final byte[] mZhongzhi = Arrays.copyOfRange(mTX, 4, 20);
		int crc16 = CRC16.GetCRC16(mZhongzhi);
		mTX[20] = (byte) (crc16 >> 8);
		mTX[21] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}

	/**
	 * 升级文件发送（步骤3）
	 * 
	 * @param content
	 * @param CRC_Number
	 */
	public static void sendUpgradingData(byte[] content, int CRC_Number) {
		// content must be non-null, because its length sizes the frame.
		Log.i("as", "sendUpgradingData，length:" + content.length);
		// 12=4(包头+包长度)+1(according)+1(pk num)+6
		final byte[] mTX = new byte[content.length + 12 + 2];

		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		// The length field is content.length + 10. For a 128-byte chunk, the frame is 142 bytes
		// and the field is 138 = 0x00 0x8A. Two bytes can hold this only while content is at most
		// 65525 bytes.
		int mLength = content.length + 12 + 2 - 4;
		mTX[2] = (byte) (mLength >> 8);
		mTX[3] = (byte) mLength;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x02; // 软件升级命令
		mTX[9] = 0x02; // 升级文件数据
		// The caller's CRC_Number is written to bytes 10 and 11, high byte first, ahead of the
		// data.
		mTX[10] = (byte) (CRC_Number >> 8);
		mTX[11] = (byte) CRC_Number;

		// The copy starts at index 12 and ends with i = 12 + content.length, which is exactly
		// where the CRC high byte goes.
		int i = 12;
		for (int j = 0; j < content.length; i++, j++) {
			mTX[i] = content[j];
		}

		// The end index mLength + 2 equals content.length + 12, so the CRC covers byte 4 through
		// the last content byte. For 128 bytes that is bytes 4 to 139, with the CRC in bytes 140
		// and 141.
		final byte[] mZhongzhi = Arrays.copyOfRange(mTX, 4, mLength + 2);
		int crc16 = CRC16.GetCRC16(mZhongzhi);
		mTX[i] = (byte) (crc16 >> 8);
		// Pre-incrementing i puts the low CRC byte in the frame's final slot.
		mTX[++i] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}

	// 文件发送完成
	public static void sendUpgradingComplete() {
		// This payload-free frame uses sub-code 0x03 in the 0x02 group, which follows the info
		// (0x01) and data (0x02) frames.
		final byte[] mTX = new byte[12];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x08;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x02; // 软件升级命令
		mTX[9] = 0x03; // 文件发送完成

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 10);
		int crc16 = CRC16.GetCRC16(mZhongZhi);

		mTX[10] = (byte) (crc16 >> 8);
		mTX[11] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}

	// 特定命令,获取下位机版本号
	public static void getVersion() {
		// This sends command 0x00 with sub-code 0x00 and no payload, so the frame is 12 bytes.
		final byte[] mTX = new byte[12];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x08;
		mTX[4] = 0x01; // 0x01表示包需要回复
		mTX[5] = PackageNumber++; // 每包有唯一的包编号

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x00; // 特定命令
		mTX[9] = 0x00; // 获取下位机版本号

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 10);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[10] = (byte) (crc16 >> 8);
		mTX[11] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}

		});
	}

	/**
	 * This builds the same 12-byte payload-free request as getVersion, except for sub-code 0x01.
	 */
	public static void getSystemConfig() {
		Log.i("as", "Protocol: getSystemConfig");
		final byte[] mTx = new byte[12];
		mTx[0] = Package_Header_1;
		mTx[1] = Package_Header_2;
		mTx[2] = 0x00;
		mTx[3] = 0x08;
		mTx[4] = 0x01;
		mTx[5] = PackageNumber++;
		mTx[6] = SourceUnit;
		mTx[7] = DescUnit;
		mTx[8] = 0x00; // 特定命令
		mTx[9] = 0x01; // 获取系统配置

		final byte[] mZhongZhi = Arrays.copyOfRange(mTx, 4, 10);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTx[10] = (byte) (crc16 >> 8);
		mTx[11] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTx);
			}
		});
	}

	public static void setSystemConfig(SystemConfig config) {
		// The 20-byte payload gives a 30-byte frame, with a length field of 0x1A = 26.
		final byte[] mTx = new byte[30];
		mTx[0] = Package_Header_1;
		mTx[1] = Package_Header_2;
		mTx[2] = 0x00;
		mTx[3] = 0x1A;
		mTx[4] = 0x01;
		mTx[5] = PackageNumber++;

		mTx[6] = SourceUnit;
		mTx[7] = DescUnit;
		mTx[8] = 0x01;
		mTx[9] = 0x00;

		// Two-byte fields are written high byte first; for example, a start position of 300 gives
		// 0x01 0x2C. MaxAD, scan time and the two switches each keep only their low 8 bits.
		mTx[10] = (byte) (config.getStartPosition() >> 8);
		mTx[11] = (byte) config.getStartPosition();
		mTx[12] = (byte) (config.getRunTotal() >> 8);
		mTx[13] = (byte) config.getRunTotal();
		mTx[14] = (byte) config.getMaxAD();
		mTx[15] = (byte) config.getScanTime();
		mTx[16] = (byte) (config.getTemp() >> 8);
		mTx[17] = (byte) config.getTemp();
		mTx[18] = (byte) config.getTempSwitch();
		mTx[19] = (byte) config.getDebugSwitch();
		
		// Bytes 20 through 27 are padded with zeros, and the loop leaves i at 28 for the CRC.
		int i = 20;
		for (int j = 0; j < 8; i++, j++) {
			mTx[i] = 0x00;
		}

		// The CRC covers bytes 4 through 27 and is written to bytes 28 and 29.
		final byte[] mZhongZhi = Arrays.copyOfRange(mTx, 4, 28);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTx[i] = (byte) (crc16 >> 8);
		mTx[++i] = (byte) crc16;


		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
					@Override
					public void sendCallBack() {
						CommActivity.SendData(mTx);
					}
		});
	}
	/**
	 * This sends a payload-free request with command 0x01 and sub-code 0x02, sharing a command
	 * byte with setSystemConfig.
	 */
	public static void resetSystemConfig() {
		final byte[] mTx = new byte[12];
		mTx[0] = Package_Header_1;
		mTx[1] = Package_Header_2;
		mTx[2] = 0x00;
		mTx[3] = 0x08;
		mTx[4] = 0x01;
		mTx[5] = PackageNumber++;

		mTx[6] = SourceUnit;
		mTx[7] = DescUnit;
		mTx[8] = 0x01;
		mTx[9] = 0x02;
		
		final byte[] mZhongZhi = Arrays.copyOfRange(mTx, 4, 10);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTx[10] = (byte) (crc16 >> 8);
		mTx[11] = (byte) crc16;
		
		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();
		
		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTx);
			}
		});
	}

	// 返回ACK
	public static void sendACK(byte funCode, byte funCode1, byte packageNumber, byte result) {
		// An ACK reuses the package number of the frame it answers instead of taking one from the
		// shared counter. The function codes and the result byte come from the caller. The frame
		// is written at once and does not touch TempTimer.
		byte[] mTX = new byte[13];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x09;
		mTX[4] = 0x02; // 0x02表示ACK
		mTX[5] = packageNumber; // 编号与回复数字一致

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = funCode; // 功能
		mTX[9] = funCode1; // 功能子码
		mTX[10] = result;

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 11);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[11] = (byte) (crc16 >> 8);
		mTX[12] = (byte) crc16;

		CommActivity.SendData(mTX);
		Log.i("TA", "........Send ACK.");
	}

	// 读取PC末次运行后的试剂情况
	public static void getReagentStatus() {
		// This sends a payload-free request with sub-code 0x00 in the 0x11 group, the same group
		// as the reagent and light reads.
		final byte[] mTX = new byte[12];
		mTX[0] = Package_Header_1;
		mTX[1] = Package_Header_2;
		mTX[2] = 0x00;
		mTX[3] = 0x08;
		mTX[4] = 0x01;
		mTX[5] = PackageNumber++;

		mTX[6] = SourceUnit;
		mTX[7] = DescUnit;
		mTX[8] = 0x11;
		mTX[9] = 0x00;

		final byte[] mZhongZhi = Arrays.copyOfRange(mTX, 4, 10);
		int crc16 = CRC16.GetCRC16(mZhongZhi);
		mTX[10] = (byte) (crc16 >> 8);
		mTX[11] = (byte) crc16;

		// 中止发送温控板信息
		TempTimer.getInstance().stopTempTimer();

		SendTimer.getInstance().setSendTimeOutStart(new MyCallBack() {
			@Override
			public void sendCallBack() {
				CommActivity.SendData(mTX);
			}
		});
	}

}
