/*
 * Sends a firmware image to the MCU in fixed-size packets. Callers set the data and version, then
 * the packet length, and call prepareUpgrade once to announce the size and CRC16 and to count
 * packets. After that, each startUpgrade call sends the next packet, and one more call sends the
 * completion command. index is the shared cursor between these calls.
 */
package com.obtarix.chf300.util;

import com.dalvevel.fluorescence.util.CRC16;

import com.obtarix.chf300.bean.Version;
import com.obtarix.chf300.serialport.Protocol;

import java.util.Arrays;

public class MCUUpgradeUtil {
    private int index=0;
    private byte[] fileData;
    private int lenTotal;
    private Version version;
    private static MCUUpgradeUtil instance;
    private int packageLen;

    public static MCUUpgradeUtil getInstance(){
        if (instance==null)
            instance=new MCUUpgradeUtil();
        return instance;
    }
    public void setFileData(byte[] data,Version version){
        fileData=data;
        this.version=version;
    }
    public void setPackageLen(int len){
        packageLen=len;
    }
    public int getProgress(){
        // Maps sent packets onto 20–100 percent; for example, 5 of 10 sent gives 20 + 0.5*80 = 60.
        return (int)(20+index*1.0/lenTotal*80);
    }

    public void prepareUpgrade(){
        Protocol.sendUpgradingCMDInfo(version,fileData.length, CRC16.GetCRC16(fileData));
        index=0;
        // Ceiling division: 1000 bytes at 256 per packet gives 3 remainder 232, so 4 packets. A
        // packageLen of 0 throws ArithmeticException. Empty data gives 0, which is raised to 1 so
        // getProgress divides by a nonzero count.
        lenTotal = fileData.length / packageLen;
        if (fileData.length % packageLen != 0)
            lenTotal += 1;
        if (lenTotal == 0)
            lenTotal = 1;
    }
    public void startUpgrade(){
        // With 1000 bytes at 256, indexes 0–2 send 256 bytes each and index 3 sends bytes 768 to
        // 999. At index 4, 1024 ≥ 1000, so completion is sent; it is sent again on each later call
        // until prepareUpgrade resets index.
        if (index*packageLen<fileData.length) {
            byte[] temp;
            if ((index + 1) * packageLen < fileData.length)
                temp = Arrays.copyOfRange(fileData, index * packageLen, index * packageLen + packageLen);
            else
                temp = Arrays.copyOfRange(fileData, index * packageLen, fileData.length);
            Protocol.sendUpgradingData(temp, index++);
        }else{
            Protocol.sendUpgradingComplete();
        }
    }
}
