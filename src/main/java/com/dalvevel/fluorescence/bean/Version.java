/*
 * Holds version data for a device upgrade: four version bytes, the upgrade package length, and the
 * firmware and hardware version strings, each with a plain getter and setter.
 */
package com.dalvevel.fluorescence.bean;

public class Version {
	
	/**
	 * The four parts are Java bytes and therefore signed, so a part above 127 reads back negative
	 * unless it is masked with & 0xFF. Both version strings are null until set.
	 */
	private byte v4;//高位
	private byte v3;
	private byte v2;
	private byte v1;
	private int packageLen;//升级包总长度
	private String firmVersion;//软件版本号
	private String hardVersion;//硬件版本号

	public String getHardVersion() {
		return hardVersion;
	}
	public void setHardVersion(String hardVersion) {
		this.hardVersion = hardVersion;
	}
	public String getFirmVersion() {
		return firmVersion;
	}
	public void setFirmVersion(String firmVersion) {
		this.firmVersion = firmVersion;
	}
	public int getPackageLen() {
		return packageLen;
	}
	public void setPackageLen(int packageLen) {
		this.packageLen = packageLen;
	}
	public byte getV1() {
		return v1;
	}
	public void setV1(byte v1) {
		this.v1 = v1;
	}
	public byte getV2() {
		return v2;
	}
	public void setV2(byte v2) {
		this.v2 = v2;
	}
	public byte getV3() {
		return v3;
	}
	public void setV3(byte v3) {
		this.v3 = v3;
	}
	public byte getV4() {
		return v4;
	}
	public void setV4(byte v4) {
		this.v4 = v4;
	}

	

}
