/*
 * Converts between bytes and text or numbers: uppercase two-digit hex strings, big-endian 4-byte
 * ints and 8-byte doubles, 2-byte unsigned values, and GB2312-encoded strings. Each function
 * stands alone and keeps no state. The hex encoders mask every byte with 0xFF, so negative bytes
 * print as their unsigned value.
 */
package com.obtarix.network.utils

import java.util.Locale

object ByteUtil {

    fun byteToHexString(b: Byte): String {
        val sb = StringBuilder()
        // Masking with 0xFF first maps the byte into 0..255, so -1 gives ff rather than ffffffff;
        // values below 16 give one digit, hence the padding.
        val stmp = Integer.toHexString(b.toInt() and 0xFF)
        if (stmp.length < 2) {
            sb.append('0')  // 确保每个十六进制数占两个字符
        }
        sb.append(stmp.uppercase())
        return sb.toString()
    }

    fun byteToHexString(bArray: ByteArray, size: Int): String {
        val sb = StringBuffer(size / 2 + size)
        // Encodes only the first size bytes, with no separators, so the result has 2*size
        // characters; a size larger than the array throws an index error.
        for (i in 0 until size) {
            val sTemp = Integer.toHexString(0xFF and bArray[i].toInt())
            if (sTemp.length < 2) {
                sb.append(0)
            }
            sb.append(sTemp.uppercase(Locale.getDefault()))
        }
        return sb.toString()
    }

    fun bytes8ToDouble(arr: ByteArray): Double {
        var value = 0L
        // 高位在前，低位在后
        for (i in 0..7) {
            val shift = i * 8
            // arr[0] is the most significant byte: step i takes byte 7-i and shifts it by i*8, so
            // arr[7] fills the lowest 8 bits. The 64 bits are then read as an IEEE 754 double, and
            // at least 8 bytes are needed.
            value = value or ((arr[7 - i].toInt() and 0xFF).toLong() shl shift)
        }
        return java.lang.Double.longBitsToDouble(value)
    }

    fun byte4ToInt(b: ByteArray): Int {
        // Big-endian, with b[0] as the top byte. Kotlin infix calls group left to right, so each
        // byte is masked before its shift; {0,0,1,2} gives 258.
        return (b[3].toInt() and 0xff) or (b[2].toInt() and 0xff shl 8) or (b[1].toInt() and 0xff shl 16) or (b[0].toInt() and 0xff shl 24)
    }

    fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder("")
        // Null or empty input returns null rather than an empty string. Otherwise every byte is
        // followed by one space, including the last, so {1,-1} gives "01 FF ".
        if (src == null || src.isEmpty()) {
            return null
        }
        for (b in src) {
            val v = b.toInt() and 0xFF
            val hv = Integer.toHexString(v)
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv.uppercase(Locale.getDefault()))
            stringBuilder.append(" ")
        }
        return stringBuilder.toString()
    }

    fun stringToByte(str: String): ByteArray {
        // Integer division drops a trailing odd character, so "ABC" yields the single byte 0xAB; a
        // pair that is not hex throws NumberFormatException.
        val m = str.length / 2
        // 每两个字符表示一个字节
        val b = ByteArray(m)
        for (i in 0 until m) {
            val value = str.substring(i * 2, i * 2 + 2)
            b[i] = value.toInt(16).toByte()
        }
        return b
    }

    fun strToBytes(str: String?): ByteArray {
        var bytes: ByteArray? = null
        try {
            bytes = str?.toByteArray(charset("GB2312"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null str, or a failure caught above, leaves bytes null, and the !! then throws
        // NullPointerException.
        return bytes!!
    }

    fun intArrayToString(array: IntArray?): String {
        // A null array prints as the text null; otherwise the elements are joined with ", " inside
        // braces, as in {1, 2}.
        return array?.joinToString(prefix = "{", postfix = "}") ?: "null"
    }

    fun byteToInt(byte1: Byte, byte2: Byte): Int {
        // Combines two bytes big-endian into an unsigned 16-bit value, so 0x01 and 0xFF give 511.
        return (byte1.toInt() and 0xFF shl 8) or (byte2.toInt() and 0xFF)
    }
}
