/*
 * Opens a serial device, runs a background reader thread, and turns incoming bytes into hex text.
 * In PC mode that text goes straight to the event bus; otherwise it is added to `result` and
 * parsed as frames. A frame starts with 55AA and has a two-byte length, then command, option,
 * source, destination, main and sub ID bytes, a payload, and a CRC16 over everything from the
 * command byte up to the CRC. Valid frames are acknowledged through Protocol.sendACK and published
 * as SerialPortPackage events. MyReceiveTimer discards a partial frame after delayTime ms, and its
 * callback clears the same `result` and `isStartGet` state that the parser uses.
 */
package com.obtarix.chf300.serialport;

import com.dalvevel.fluorescence.serialport.SerialPort;

import android.util.Log;

import com.obtarix.chf300.Thread.BatteryTimer;
import com.obtarix.chf300.Thread.MyReceiveTimer;
import com.obtarix.chf300.Thread.SendTimer;
import com.obtarix.chf300.bean.BatteryBean;
import com.obtarix.chf300.bean.SerialPortPackage;
import com.obtarix.chf300.bean.SystemConfig;
import com.obtarix.chf300.bean.Version;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.util.ByteTransformUtil;
import com.dalvevel.fluorescence.util.CRC16;
import com.obtarix.chf300.util.Global;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.obtarix.chf300.event.EventCode;

public class SerialPortClass {

    private static final String TAG = "SerialPortClass";

    private SerialPort serialPort = null;

    private InputStream mInputStream;
    private OutputStream mOutputStream;

    private ReadThread mReadThread;

    private String ls_Port = "";
    private int li_Buad = 0;
    /**
     * Loop condition of ReadThread; ClosePort sets it to true to end the read loop.
     */
    private boolean lb_StopThread = false;

    /**
     * Hex text (two characters per byte) received but not yet consumed as frames, so byte offsets
     * are doubled when cutting it.
     */
    private String result = "";
    /**
     * True once a 55AA header has been found and the receive timer armed; it is reset on timeout,
     * on errors and after each handled frame.
     */
    private boolean isStartGet = false;
    /**
     * When true, raw hex is posted as SERIAL_PC events and frame parsing is skipped entirely.
     */
    private boolean isPC = false;

    /**
     * Timeout in milliseconds handed to MyReceiveTimer when a header is found.
     */
    private int delayTime=6000;

    public void setPC(boolean PC) {
        isPC = PC;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * The port is opened and the reader started during construction. If opening fails, the
     * exception is only printed and the streams stay null, so later sends fail inside their own
     * catch blocks.
     */
    public SerialPortClass(String port, int baudrate, int flag) {
        lb_StopThread = false;
        ls_Port = port;
        li_Buad = baudrate;
        Log.e("F300", "串口 = " + ls_Port );
        OpenSerialPort(flag);
    }

    private void OpenSerialPort(int flag) {
        try {
            File fport = new File(ls_Port);
            // Baud rate, 0 and the caller's flag are passed to SerialPort unchanged.
            serialPort = new SerialPort(fport, li_Buad, 0, flag);

            mInputStream = serialPort.getInputStream();
            mOutputStream = serialPort.getOutputStream();

            // The reader is started only after both streams are assigned.
            mReadThread = new ReadThread();
            mReadThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads up to 256 bytes per call until lb_StopThread is set. It returns on an IOException or a
     * null input stream.
     */
    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (!lb_StopThread) {
                // An interrupt does not end the thread; it only skips reading on each pass while
                // lb_StopThread stays false.
                if (this.isInterrupted()) {
                    continue;
                }

                byte[] lbyte_Received = null;
                int li_Size;
                try {
                    if (null == mInputStream) {
                        return;
                    }

                    // Only the first li_Size bytes are converted, so one chunk may hold part of a
                    // frame or several frames; handleSerialData reassembles them.
                    lbyte_Received = new byte[256];
                    li_Size = mInputStream.read(lbyte_Received);

                    if (li_Size > 0) {
                        String commandStr = ByteTransformUtil.byteToHexString(lbyte_Received, li_Size);
                        if (isPC) {
                            Log.e("pc串口返回-->", commandStr);
                            EventBus.getDefault().post(new CommonEvent<>(EventCode.SERIAL_PC, commandStr));
                        } else {
                            Log.e("串口返回-->", commandStr);
                            handleSerialData(commandStr);
                        }
                    }

                    try {
                        // Short pause between reads; an interruption of the sleep is printed and
                        // the loop goes on.
                        Thread.sleep(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Sets the stop flag before closing so the reader leaves its loop at the next check. A second
     * call only sets the flag again.
     */
    public void ClosePort() {
        lb_StopThread = true;
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
    }

    /**
     * Logs the bytes as hex, then writes them. Exceptions are printed and not rethrown, so callers
     * cannot detect a failed write.
     */
    public void sendBuffer(final byte[] buffer) {
        try {
            Log.i(TAG, "SerialPortSend:" + ByteTransformUtil.byteToHexString(buffer, buffer.length));
            mOutputStream.write(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text is encoded as GBK before writing.
     */
    public void sendBuffer(String mTx) {
        try {
            Log.i(TAG, "SerialPortSend:" + mTx);
            byte[] buffer = mTx.getBytes("GBK");
            mOutputStream.write(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as the String overload but encoded as UTF-8.
     */
    public void sendBufferForWifi(String mTx) {
        try {
            Log.i(TAG, "SerialPortSend:" + mTx);
            byte[] buffer = mTx.getBytes("UTF-8");
            mOutputStream.write(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one byte; OutputStream.write(int) keeps only the low eight bits.
     */
    public void sendBuffer(final byte cmd) {
        try {
            mOutputStream.write(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接受总体串口数据
     *
     * @param commandStr
     */
    public void handleSerialData(String commandStr) {
        // Appends the new chunk so that frames split across several reads are completed here.
        result += commandStr;
        // Header search needs at least 4 hex characters, the two header bytes.
        if (!isStartGet) {
            if (result.length() < 4)
                return;
            // Drops one byte (two characters) at a time until the text starts with 55AA, so
            // "0155AA0C..." becomes "55AA0C...". Matching therefore happens only on byte
            // boundaries.
            while (result.length() >= 4 && !result.startsWith("55AA")) {
                result = result.substring(2, result.length());
            }
            if (result.length() < 4)
                return;

            // Arms the timeout; if the rest of the frame does not arrive within delayTime ms, the
            // callback clears the buffer and header search restarts.
            isStartGet = true;
            MyReceiveTimer.getInstance().setTimerStart(new MyReceiveTimer.TimerOutCallBack() {
                @Override
                public void timerOver() {
                    Log.i("My", "=========MyReceiveTimer. isOVER:" + result);
                    result = "";
                    isStartGet = false;
                }
            }, delayTime);

        }
        // 24 hex characters are the 12 bytes of a frame with no payload: 2 header, 2 length, 6
        // field bytes and 2 CRC bytes.
        if (result.length() < 24)
            return;
        while (result.length() > 24) {
            // The whole buffer is decoded on each pass, and fields are read from its start.
            final byte[] SerialCommands = stringToByte(result);
            // Big-endian count of the bytes after the length field, from the command byte through
            // the CRC. For example, 00 0C gives 12, so the frame is 4 + 12 = 16 bytes.
            int li_AppDataLen = ((SerialCommands[2] & (0xff)) << 8) | (SerialCommands[3] & (0xff));

            //如果数据不够。直接跳出

            if (SerialCommands.length < 4 + li_AppDataLen)
                break;
            // The whole frame is buffered, so the pending timeout is cancelled.
            MyReceiveTimer.getInstance().setTimerCancel();
            // Fewer than 8 bytes cannot hold the six field bytes plus the CRC, so the buffer is
            // discarded and header search restarts.
            if (li_AppDataLen < 8) {
                Log.i("DO", ".......Length...Error....");
                result = "";
                isStartGet = false;
                break;
            }
            //根据数据包长度，截取串口的数据出来
            final byte lb_Command = SerialCommands[4];
            final byte lb_Option = SerialCommands[5];
            final byte lb_SourceUnitID = SerialCommands[6];
            final byte lb_DestUnitID = SerialCommands[7];
            final byte lb_MainID = SerialCommands[8];
            final byte lb_SubID = SerialCommands[9];
            // The CRC occupies the last two bytes of the frame, high byte first.
            final byte lb_CRCh = SerialCommands[4 + li_AppDataLen - 2];
            final byte lb_CRCl = SerialCommands[4 + li_AppDataLen - 1];


            // The CRC covers the bytes from index 4 up to just before the CRC. With length 12 that
            // is bytes 4 through 13.
            int li_CRC = CRC16.GetCRC16(Arrays.copyOfRange(SerialCommands, 4, 4 + li_AppDataLen - 2));


            // Compares the high and low bytes of the computed 16-bit value with the received pair.
            if (lb_CRCh == (byte) (li_CRC >> 8) && (lb_CRCl == (byte) li_CRC))
            {
                // Main ID, sub ID and both unit IDs are set for every event type posted below.
                SerialPortPackage spp = new SerialPortPackage();
                spp.setCmd(lb_MainID);
                spp.setCmdSub(lb_SubID);
                spp.setSourceUnit(lb_SourceUnitID);
                spp.setDescUnit(lb_DestUnitID);
                Log.i("DO", ".......CRC16...OK....");

                //如果是应答帧, 取消发送超时
                if (lb_Command == 2) {
                    // Command 2 is an acknowledgement: it only cancels the SendTimer send timeout
                    // and posts nothing.
                    SendTimer.getInstance().setSendTimeOutCancel();
                    Log.i("DO", ".......Get ACK Package." + SerialCommands[10]);
                }


                //结果帧处理
                if (lb_Command == 3) {
                    // Command 3 is a result frame; it is acknowledged before being published.
                    Log.i("DO", ".......Get Result Package.");

                    //发送确认帧
                    Protocol.sendACK(lb_SourceUnitID, lb_MainID, lb_SubID, lb_Option, (byte) 0);
                    // Byte 10 is the first payload byte. This local hides the `result` field for
                    // the rest of this block.
                    final byte result = SerialCommands[10];
                    spp.setResult(result);
                    EventBus.getDefault().post(new CommonEvent<>(EventCode.SERIAL_PORT_RESULT_PACKAGE, spp));
                    // The battery query result (main 0x00, sub 0x03) is additionally logged as
                    // success when it is 0.
                    if (lb_MainID == 0x00 && lb_SubID == (byte) 0x03) {
                        Log.e("DO", "电池:" + (result == 0 ? "成功" : "失败"));
                    }

                    // For any other result, the battery timer restarts when no test is running,
                    // the result is not for main 0x02 sub 0x02, and a battery reading has already
                    // been stored.
                    if (lb_MainID != 0x00 || lb_SubID != (byte) 0x03) {
                        if (!Global.getInstance().getTestStatus() && (lb_MainID != 0x02 || lb_SubID != (byte) 0x02)) {
                            if (Global.getInstance().getBatteryBean()!=null){
                                BatteryTimer.getInstance().startBatteryTimer();
                            }
                        }
                    }
                }

                //报告帧处理
                else if (lb_Command == 5) {
                    // Command 5 is a report; after the ACK, byte 10 is posted as the report flag.
                    Log.i("DO", ".......Get Report Package.");

                    //发送确认帧
                    Protocol.sendACK(lb_SourceUnitID, lb_MainID, lb_SubID, lb_Option, (byte) 0);

                    final byte ln_ReprotFlag = SerialCommands[10];
                    spp.setResult(ln_ReprotFlag);
                    EventBus.getDefault().post(new CommonEvent<>(EventCode.SERIAL_PORT_REPORT_PACKAGE, spp));
                }

                //数据帧处理
                else if (lb_Command == 4) {
                    // Command 4 is a data frame. The ACK goes out before parsing, so it is sent
                    // even when the main/sub pair is not handled or the payload is too short.
                    Log.i("DO", ".......Get Data Package.");

                    //第一步先发送ACK帧
                    Protocol.sendACK(lb_SourceUnitID, lb_MainID, lb_SubID, lb_Option, (byte) 0);

                    //其次再根据命令号做相关应答处理.
                    switch (lb_MainID)
                    {
                        case (byte) 0x00:
                            switch (lb_SubID)
                            {
                                //查询版本
                                case (byte) 0x00:
                                    if (SerialCommands.length < 16)
                                        break;
                                    String lst_HardVersion = "V" + Integer.toString(SerialCommands[10] & 0xFF) + ".";
                                    lst_HardVersion += Integer.toString(SerialCommands[11] & 0xFF);
                                    //固件版本
                                    String lst_FirmVersion = "V" + Integer.toString(SerialCommands[12] & 0xFF) + ".";
                                    lst_FirmVersion += Integer.toString(SerialCommands[13] & 0xFF) + ".";
                                    lst_FirmVersion += Integer.toString(SerialCommands[14] & 0xFF) + ".";
                                    lst_FirmVersion += Integer.toString(SerialCommands[15] & 0xFF);

                                    Version version = new Version();
                                    version.setHardVersion(lst_HardVersion);
                                    version.setFirmVersion(lst_FirmVersion);
                                    Log.i("as", "===============查询版本=============");
                                    spp.setData(version);
                                    EventBus.getDefault().post(new CommonEvent<>(EventCode.SERIAL_PORT_DATA_PACKAGE, spp));
                                    break;

                                //查询系统参数应答
                                case (byte) 0x01:
                                    // Needs bytes 10–21: 16-bit start position and run total,
                                    // three one-byte max AD values, scan time, 16-bit temperature,
                                    // then the temperature and debug switch bytes. All values are
                                    // big-endian and unsigned.
                                    if (SerialCommands.length < 22)
                                        break;
                                    SystemConfig systemConfig = new SystemConfig();
                                    int ln_StartTime = ((SerialCommands[10] & 0xFF) << 8) | (SerialCommands[11] & 0xFF);
                                    systemConfig.setStartPosition(ln_StartTime);
                                    int ln_RunTime = ((SerialCommands[12] & 0xFF) << 8) | (SerialCommands[13] & 0xFF);
                                    systemConfig.setRunTotal(ln_RunTime);
                                    int ln_MaxADTime = ((SerialCommands[14] & 0xFF));
                                    systemConfig.setMaxAD(ln_MaxADTime);
                                    ln_MaxADTime = ((SerialCommands[15] & 0xFF));
                                    systemConfig.setMaxAD2(ln_MaxADTime);
                                    ln_MaxADTime = ((SerialCommands[16] & 0xFF));
                                    systemConfig.setMaxAD3(ln_MaxADTime);
                                    int scanTime = ((SerialCommands[17] & 0xFF));
                                    systemConfig.setScanTime(scanTime);
                                    int temp = ((SerialCommands[18] & 0xFF) << 8) | (SerialCommands[19] & 0xFF);
                                    systemConfig.setTemp(temp);
                                    int tempSwitch=((SerialCommands[20] & 0xFF));
                                    systemConfig.setTempSwitch(tempSwitch);
                                    int debugSwitch=((SerialCommands[21] & 0xFF));
                                    systemConfig.setDebugSwitch(debugSwitch);
                                    // Stored globally before the event is posted, so listeners can
                                    // read it back from Global.
                                    Global.getInstance().setConfig(systemConfig);
                                    Log.i("as", "Protocol:查询系统参数的用户配置:" + systemConfig.getTemp());
                                    Log.i("as", "Protocol:查询系统参数的用户配置温度开关:" + (systemConfig.getTempSwitch() == 0 ? "关" : "开"));
                                    spp.setData(systemConfig);
                                    EventBus.getDefault().post(new CommonEvent<>(EventCode.SERIAL_PORT_DATA_PACKAGE, spp));
                                    break;

                                //电池状态
                                case (byte) 0x03:
                                    // Status and power come from bytes 10 and 11 without a length
                                    // check. The bean is stored globally and posted under
                                    // FLAG_BATTERY instead of the data-package code.
                                    BatteryBean batteryBean = new BatteryBean();
                                    batteryBean.setStatus(SerialCommands[10]&0xFF);
                                    batteryBean.setPower(SerialCommands[11]&0xFF);
                                    Log.i("as", "状态:" + batteryBean.getStatus());
                                    Log.i("as", "电池电量:" + batteryBean.getPower());
                                    Global.getInstance().setBatteryBean(batteryBean);
                                    EventBus.getDefault().post(new CommonEvent<>(EventCode.FLAG_BATTERY, batteryBean));
                                    break;
                                default:
                                    break;
                            }
                            break;

                        case (byte) 0x02:
                            switch (lb_SubID)
                            {
                                //进入升级命令
                                case (byte) 0x00:
                                    // Same version layout as the version query, plus byte 16 as an
                                    // unsigned package length, so 17 bytes are required.
                                    if (SerialCommands.length < 17)
                                        break;
                                    String hardv = "V" + Integer.toString(SerialCommands[10] & 0xFF) + ".";
                                    hardv += Integer.toString(SerialCommands[11] & 0xFF);
                                    String firmv = "V" + Integer.toString(SerialCommands[12] & 0xFF) + ".";
                                    firmv += Integer.toString(SerialCommands[13] & 0xFF) + ".";
                                    firmv += Integer.toString(SerialCommands[14] & 0xFF) + ".";
                                    firmv += Integer.toString(SerialCommands[15] & 0xFF);
                                    int packagelen = SerialCommands[16] & 0xff;
                                    Version version = new Version();
                                    version.setHardVersion(hardv);
                                    version.setFirmVersion(firmv);
                                    version.setPackageLen(packagelen);
                                    Log.i("as", "===============升级命令=============");
                                    spp.setData(version);
                                    EventBus.getDefault().post(new CommonEvent<>(EventCode.SERIAL_PORT_DATA_PACKAGE, spp));
                                    break;
                                default:
                                    break;
                            }
                            break;

                        case (byte) 0x11:
                            switch (lb_SubID)
                            {
                                // Reagent card status: byte 10 is posted as the package result,
                                // not as data.
                                case (byte) 0x00:
                                    //查询试剂卡状态
                                    spp.setResult(SerialCommands[10]);
                                    Log.i("as", "==============查询试剂卡状态================");
                                    EventBus.getDefault().post(new CommonEvent<>(EventCode.SERIAL_PORT_DATA_PACKAGE, spp));
                                    break;
                                case (byte) 0x02:
                                    //二维码内容
                                    byte[] qrBytes = Arrays.copyOfRange(SerialCommands, 10, 4 + li_AppDataLen - 2);
                                    // The payload from byte 10 up to the CRC is decoded as GBK and
                                    // trimmed; if decoding throws, an empty string is posted.
                                    String qrCode = "";
                                    try {
                                        qrCode = new String(qrBytes, "GBK").trim();
                                        Log.e("哈哈", "二维码 =====" + qrCode);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    spp.setData(qrCode);
                                    EventBus.getDefault().post(new CommonEvent<>(EventCode.SERIAL_PORT_DATA_PACKAGE, spp));
                                    break;
                                case (byte) 0x03:
                                    //数量后跟随的16位数值
                                    int li_Count = ((SerialCommands[10] & 0xFF) << 8) | (SerialCommands[11] & 0xFF);
                                    // A big-endian count at bytes 10–11 is followed by that many
                                    // 16-bit big-endian values from byte 12. A count of 3 needs 18
                                    // bytes in the decoded buffer, otherwise nothing is posted.
                                    if (12 + 2 * li_Count > SerialCommands.length)
                                        break;
                                    int[] values = new int[li_Count];
                                    int index = 12;
                                    for (int i = 0; i < li_Count; i++) {
                                        values[i] = ((SerialCommands[index] & 0xFF) << 8) | (SerialCommands[index + 1] & 0xFF);
                                        index += 2;
                                    }
                                    spp.setData(values);
                                    EventBus.getDefault().post(new CommonEvent<>(EventCode.SERIAL_PORT_DATA_PACKAGE, spp));
                                    break;
                                default:
                                    break;
                            }
                            break;

                        case (byte) 0x12:
                            switch (lb_SubID)
                            {
                                case (byte) 0x08:
                                    // Two big-endian 16-bit values at bytes 10–11 and 12–13 are
                                    // posted as a list in that order.
                                    if (SerialCommands.length < 14)
                                        break;
                                    int li_CurADValue = ((SerialCommands[10] & 0xFF) << 8) | (SerialCommands[11] & 0xFF);
                                    int ND_SlaveVoltage = ((SerialCommands[12] & 0xFF) << 8) | (SerialCommands[13] & 0xFF);

                                    List<Integer> list = new ArrayList<>();
                                    list.add(li_CurADValue);
                                    list.add(ND_SlaveVoltage);
                                    spp.setData(list);
                                    EventBus.getDefault().post(new CommonEvent<>(EventCode.SERIAL_PORT_DATA_PACKAGE, spp));

                                    break;
                                default:
                                    break;
                            }
                            break;

                        default:
                            break;
                    }
                }
            } else {
                // On a CRC mismatch the whole buffer is discarded and header search starts over.
                Log.i("DO", ".......CRC16...Error....");
                result = "";
                isStartGet = false;
                break;
            }
            // After a handled frame, header state is reset and the frame's 2 × (4 + len) hex
            // characters are cut off; with len 12, that removes 32 characters.
            isStartGet = false;
            try {
                result = result.substring((4 + li_AppDataLen) * 2, result.length());
            } catch (Exception e) {
                // A failed cut stops the loop and leaves the buffer as it was.
                Log.e("DO", ".......出现异常=======" + e.getMessage());
                break;
            }
        }
    }

    /**
     * Parses each pair of hex characters base 16 and narrows to a byte, so "55AA" gives {0x55,
     * -86}. A trailing odd character is ignored, and a non-hex pair throws NumberFormatException.
     */
    public byte[] stringToByte(String in) {
        byte[] s = new byte[in.length() / 2];
        for (int i = 0; i < in.length() / 2; i++) {
            String s1 = in.substring(2 * i, 2 * i + 2);
            byte s2 = (byte) Integer.parseInt(s1, 16);
            s[i] = s2;
        }
        return s;
    }
}
