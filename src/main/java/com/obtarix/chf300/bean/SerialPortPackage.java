/*
 * Carries one serial-port message: main and sub command bytes, source and destination connection
 * codes, a result byte and an untyped payload. Accessors store and return values without
 * validation, and the class is not Serializable, unlike the other beans.
 */
package com.obtarix.chf300.bean;

public class SerialPortPackage  {
	
	private  byte cmd;   			//主命令
	private  byte cmdSub;			//子命令
	private  byte sourceUnit;		//源连接码
	private  byte descUnit;			//目的连接码
	private  byte result;			//是否成功
	/**
	 * Declared as Object and null by default, so readers must cast it to the type the command
	 * carries.
	 */
	private Object data;
	
	public byte getCmd() {
		return cmd;
	}
	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}
	public byte getCmdSub() {
		return cmdSub;
	}
	public void setCmdSub(byte cmdSub) {
		this.cmdSub = cmdSub;
	}
	public byte getSourceUnit() {
		return sourceUnit;
	}
	public void setSourceUnit(byte sourceUnit) {
		this.sourceUnit = sourceUnit;
	}
	public byte getDescUnit() {
		return descUnit;
	}
	public void setDescUnit(byte descUnit) {
		this.descUnit = descUnit;
	}
	public byte getResult() {
		return result;
	}
	public void setResult(byte result) {
		this.result = result;
	}
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}

}
