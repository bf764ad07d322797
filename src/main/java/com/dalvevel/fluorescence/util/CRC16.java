package com.dalvevel.fluorescence.util;

/**
 * CRC-16/MODBUS (polynomial 0x8005 reflected as 0xA001, initial value 0xFFFF, no final XOR), as
 * used on the serial frames and on the firmware file. Callers send it high byte first.
 */
public class CRC16 {

	public static int GetCRC16(byte[] data) {
		int crc = 0xFFFF;
		for (byte b : data) {
			// Masking with 0xFF stops a negative byte from sign-extending into the upper bits.
			crc ^= b & 0xFF;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
			}
		}
		return crc;
	}
}
