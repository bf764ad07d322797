/*
 * Describes one Wi-Fi host as text fields plus a connected flag, and turns the stored signal
 * strength string into a level from 1 to 3.
 */
package com.obtarix.chf300.bean;

public class WifiInfo
{
    /**
     * 主机SN
     */
    private String SerialNumber = "";
    /**
     * 主机MAC地址
     */
    private String Mac = "";

    /**
     * 信号强度
     */
    private String SignalStrength = "";

    /**
     * 设备名称
     */
    private String Name = "";

    /**
     * 是否连接
     */
    private boolean connected = false;

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getSerialNumber()
    {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        SerialNumber = serialNumber;
    }

    public String getMac()
    {
        return Mac;
    }

    public void setMac(String mac)
    {
        Mac = mac;
    }

    public String getSignalStrength()
    {
        return SignalStrength;
    }

    /**
     * 级别，范围为1-3
     *
     * @return 信号级别，无法解析时为1
     */
    public int getSignalStrengthLevel()
    {
        // Level 1 is both the weakest band and the fallback: the default "", a null passed to the
        // setter, or any non-integer text throws inside the try, so the trace is printed and 1 is
        // returned.
        int level = 1;
        int levr = 0;
        try
        {
            levr = Math.abs(Integer.parseInt(SignalStrength.trim()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return level;
        }

        // A smaller magnitude gives a higher level: "-80" gives 80 and level 3, "-100" gives 100
        // and level 2, "-130" gives 130 and stays at 1.
        if (levr < 95)
        {
            level = 3;
        }
        else if (levr < 120)
        {
            level = 2;
        }

        return level;
    }

    public void setSignalStrength(String signalStrength)
    {
        SignalStrength = signalStrength;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }
}
