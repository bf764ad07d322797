/*
 * Holds version data for the device: hardware and firmware version strings, a package length and
 * four raw bytes, each only stored and returned through getters and setters.
 */
package com.obtarix.chf300.bean;

public class Version
{
    // 硬件版本和固件版本
    private String hardVersion;
    private String firmVersion;

    // 数据包长度
    public int getPackageLen()
    {
        return packageLen;
    }

    public void setPackageLen(int packageLen)
    {
        this.packageLen = packageLen;
    }

    // 数据包
    private int packageLen;
    /**
     * These are Java bytes, which are signed, so a raw value above 127 reads back negative;
     * callers wanting 0 to 255 must mask with 0xFF.
     */
    private byte v1;
    private byte v2;
    private byte v3;
    private byte v4;

    public String getHardVersion()
    {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion)
    {
        this.hardVersion = hardVersion;
    }

    public String getFirmVersion()
    {
        return firmVersion;
    }

    public void setFirmVersion(String firmVersion)
    {
        this.firmVersion = firmVersion;
    }

    public byte getV1()
    {
        return v1;
    }

    public void setV1(byte v1)
    {
        this.v1 = v1;
    }

    public byte getV2()
    {
        return v2;
    }

    public void setV2(byte v2)
    {
        this.v2 = v2;
    }

    public byte getV3()
    {
        return v3;
    }

    public void setV3(byte v3)
    {
        this.v3 = v3;
    }

    public byte getV4()
    {
        return v4;
    }

    public void setV4(byte v4)
    {
        this.v4 = v4;
    }
}
