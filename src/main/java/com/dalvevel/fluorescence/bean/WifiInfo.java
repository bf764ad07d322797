/*
 * Describes one Wi-Fi network by its serial number, MAC, SSID and connected flag, with the signal
 * strength kept as text. getSignalStrengthLevel turns that text into a level from 1 to 3.
 */
package com.dalvevel.fluorescence.bean;

public class WifiInfo{

	private String SerialNumber="";
	private String Mac="";
	private String SignalStrength="";//signal strength
	private String Name="";//ssid
	
	private boolean connected=false;
	
	public WifiInfo(){
		
	}
	
	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	public String getMac() {
		return Mac;
	}

	public void setMac(String mac) {
		Mac = mac;
	}

	public String getSignalStrength() {
		return SignalStrength;
	}
	
	/**
	 * Parses the trimmed text and takes its absolute value, so -70 and 70 both give 70 and level
	 * 3, while -100 gives 2 and -130 gives 1. Text that is not an integer, or a null strength,
	 * prints the stack trace and yields level 1.
	 */
	public int getSignalStrengthLevel(){
		int ss=1;
		try{
			ss=Math.abs(Integer.parseInt(SignalStrength.trim()));
		}catch(Exception e){
			e.printStackTrace();
			return 1;
		}
		if(ss<95){
			return 3;
		}else if(ss<120){
			return 2;
		}
		return 1;
	}

	public void setSignalStrength(String signalStrength) {
		SignalStrength = signalStrength;
	}

	public boolean isConnected()
	{
		return connected;
	}
	
	public void setConnected(boolean connected)
	{
		this.connected=connected;
	}
}
