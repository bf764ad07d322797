/*
 * Plain data holder for the device's system settings: each of the nine int fields is read and
 * written only through its own getter and setter. Nothing validates a value, defaults anything
 * other than zero or links one field to another, so whatever code fills the bean decides units and
 * allowed ranges.
 */
package com.obtarix.chf300.bean;

/**
 * 设备系统配置信息Bean
 */

public class SystemConfig
{

    /**
     * 开机指针放置位置
     */
    private int startPosition;
    /**
     * 检卡限次数
     */
    private int runTotal;
    /**
     * 最大AD
     */
    private int maxAD;
    /**
     * 扫描时间
     */
    private int scanTime;

    /**
     * 温度
     */
    private int temp;

    /**
     * 限制温度开关
     */
    private int tempSwitch;

    /**
     * 调试开关
     */
    private int debugSwitch;

    /**
     * maxAD2 and maxAD3 sit beside maxAD with no comment of their own; like every field here they
     * start at 0 and accept any int.
     */
    private int maxAD2;

    private int maxAD3;


    public int getStartPosition()
    {
        return startPosition;
    }

    public void setStartPosition(int startPosition)
    {
        this.startPosition = startPosition;
    }

    public int getRunTotal()
    {
        return runTotal;
    }

    public void setRunTotal(int runTotal)
    {
        this.runTotal = runTotal;
    }

    public int getMaxAD()
    {
        return maxAD;
    }

    public void setMaxAD(int maxAD)
    {
        this.maxAD = maxAD;
    }

    public int getScanTime()
    {
        return scanTime;
    }

    public void setScanTime(int scanTime)
    {
        this.scanTime = scanTime;
    }

    public int getTemp()
    {
        return temp;
    }

    public void setTemp(int temp)
    {
        this.temp = temp;
    }

    public int getTempSwitch()
    {
        // The switches are ints, not booleans, so any value a caller stores is kept as is; nothing
        // here maps it to on or off.
        return tempSwitch;
    }

    public void setTempSwitch(int tempSwitch)
    {
        this.tempSwitch = tempSwitch;
    }

    public int getDebugSwitch()
    {
        return debugSwitch;
    }

    public void setDebugSwitch(int debugSwitch)
    {
        this.debugSwitch = debugSwitch;
    }

    public int getMaxAD2()
    {
        return maxAD2;
    }

    public void setMaxAD2(int maxAD2)
    {
        this.maxAD2 = maxAD2;
    }

    public int getMaxAD3()
    {
        return maxAD3;
    }

    public void setMaxAD3(int maxAD3)
    {
        this.maxAD3 = maxAD3;
    }
}
