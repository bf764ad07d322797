/*
 * Holds device run settings: start light position, run count, AD range, scan time, temperature,
 * and the temperature and debug switches. Each is a plain int with a getter and setter.
 */
package com.dalvevel.fluorescence.bean;

/**
 * Setters store values without range checks, and every field reads 0 until it is set.
 */
public class SystemConfig {
	private int startPosition;// 起始亮灯位置
	private int runTotal;// 跑的次数
	private int maxAD;// 灯芯的跳动的范围
	private int scanTime;// 扫描一次的时间
	private int temp;// 温度
	private int tempSwitch;// 温度开关
	private int debugSwitch;// 调试开关

	public int getStartPosition() {
		return startPosition;
	}
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}
	public int getRunTotal() {
		return runTotal;
	}
	public void setRunTotal(int runTotal) {
		this.runTotal = runTotal;
	}
	public int getMaxAD() {
		return maxAD;
	}
	public void setMaxAD(int maxAD) {
		this.maxAD = maxAD;
	}
	public int getScanTime() {
		return scanTime;
	}
	public void setScanTime(int scanTime) {
		this.scanTime = scanTime;
	}

	public int getTemp() {
		return temp;
	}
	public void setTemp(int temp) {
		this.temp = temp;
	}
	public int getTempSwitch() {
		return tempSwitch;
	}
	public void setTempSwitch(int tempSwitch) {
		this.tempSwitch = tempSwitch;
	}
	public int getDebugSwitch() {
		return debugSwitch;
	}
	public void setDebugSwitch(int debugSwitch) {
		this.debugSwitch = debugSwitch;
	}

	
}
