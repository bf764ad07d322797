/*
 * Turns raw bytes into uppercase two-digit hex text, and decodes big-endian byte arrays into
 * double and int values.
 */
package com.obtarix.chf300.util;

public class ByteTransformUtil {
    /**
     * byte转换为hex16
     */
    public static String byteToHexString(byte date) {
        StringBuffer stringBuffer = new StringBuffer();
        // The & 0xff maps a negative byte into 0..255 first: -1 becomes 255, giving "ff" and then
        // "FF". 0x0A gives "a", which is padded to "0A".
        String strHex = Integer.toHexString(date & 0xff);
        if (strHex.length() < 2) {
            stringBuffer.append(0);
        }
        stringBuffer.append(strHex.toUpperCase());

        return stringBuffer.toString();
    }

    /**
     * 将byte[]转换成String
     */
    public static String byteToHexString(byte[] buffer, final int bufferlen) {
        StringBuffer stringBuffer = new StringBuffer((bufferlen / 2) + bufferlen);

        // Reads only the first bufferlen bytes; a bufferlen larger than the array throws. Each
        // byte adds exactly two characters.
        for (int i = 0; i < bufferlen; i++) {
            String strHex = Integer.toHexString(buffer[i] & 0xff);
            if (strHex.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(strHex.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * byte[]转double
     */
    public static double bytes8ToDouble(byte[] arr){
        long value=0;
        for (int i = 0; i < 8; i++) {
            // arr[0] is the most significant byte: when i is 0, arr[7] lands in the lowest 8 bits.
            // The array needs at least 8 bytes.
            value |= ((long) (arr[7-i] & 0xff)) << (8 * i);
        }
        return Double.longBitsToDouble(value);
    }

    /**
     * Big-endian: b[0] is the high byte, so {0,0,1,0} gives 256. The array needs at least 4 bytes.
     */
    public static int byte4ToInt(byte[] b) {
        int value=0;
        value |= (b[3] & 0xFF);
        value |= ((b[2] & 0xFF)<<8);
        value |= ((b[1] & 0xFF)<<16);
        value |= ((b[0] & 0xFF)<<24);
        return value;
    }
}
