/*
 * Splits firmware bytes into fixed-size packages and sends them through Protocol, one package per
 * startUpgrade call. Call setFileData and setPackageLen, then prepareUpgrade, then startUpgrade
 * repeatedly; index is shared by sending and getProgress.
 */
package com.dalvevel.fluorescence.util;

import com.dalvevel.fluorescence.bean.Version;
import com.dalvevel.fluorescence.serialport.Protocol;

import java.util.Arrays;

public class MCUUpgradeUtil {

    private int index=0;

    private int packageLen;

    private int lenTotal;

    private byte[] fileData;

    private Version version;
    private static MCUUpgradeUtil util;

    public static MCUUpgradeUtil getInstance() {
        if (util == null) {
            util = new MCUUpgradeUtil();
        }
        return util;
    }

    public void setFileData(byte[] fileData, Version version) {
        this.fileData = fileData;
        this.version = version;
    }

    public void setPackageLen(int packageLen) {
        this.packageLen = packageLen;
    }

    public int getProgress() {
        // Maps sent packages onto the range 20 to 100; with lenTotal 10 and index 5 it gives 60.
        return (int) ((index * 1.0 / lenTotal) * 80 + 20);
    }

    public void prepareUpgrade() {
        Protocol.sendUpgradingCMDInfo(version, fileData.length, CRC16.GetCRC16(fileData));
        index = 0;
        // Ceiling division: 1000 bytes at 256 per package gives 3, plus 1 for the 232-byte
        // remainder, so 4. A packageLen of zero throws ArithmeticException here.
        lenTotal = fileData.length / packageLen;
        if (fileData.length % packageLen != 0) {
            lenTotal = lenTotal + 1;
        }

        // An empty file gives 0, and forcing 1 keeps getProgress from dividing by zero.
        if (lenTotal == 0) {
            lenTotal = 1;
        }
    }

    public void startUpgrade() {
        if (index * packageLen < fileData.length) {
            byte[] bytes = null;
            // The last package is cut at the file end; in the 1000-byte example, index 3 sends
            // bytes 768 to 999.
            if ((index + 1) * packageLen < fileData.length) {
                bytes = Arrays.copyOfRange(fileData, index * packageLen, index * packageLen + packageLen);
            } else {
                bytes = Arrays.copyOfRange(fileData, index * packageLen, fileData.length);
            }
            Protocol.sendUpgradingData(bytes, index++);
        } else {
            Protocol.sendUpgradingComplete();
        }
    }
}
