/*
 * Builds one binary result packet for a test record in a fixed 1024-byte buffer. encode writes a
 * 16-byte header, then the record's fields as GBK text separated by '#' and closed by a newline.
 * After that come the prefix in reverse and a one-byte sum checksum. The header length fields are
 * filled in after the body, because they depend on its size. For CRP and hsCRP items, extra values
 * are looked up through DBManager and added after the item name and after the result. The same
 * buffer is returned on every call.
 */
package com.dalvevel.fluorescence.lis;

import android.content.Context;

import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;

public class UdpDataGram {
    private int BUF_SIZE = 1024;
    /**
     * Every encode call reuses this buffer and returns it whole, so two encodes on one instance
     * overwrite each other. Bytes past the checksum may be left over from an earlier, longer
     * packet.
     */
    private byte[] m_txbuf = new byte[BUF_SIZE];
    private byte[] PRECODE = {0x57, 0x50, 0x45, 0x3A};//协议前缀 HEXSTRING[0x57, 0x50, 0x45, 0x3A]
    private char splite = '#';

    /**
     * There is no bounds check: a record whose encoded body does not fit in the 1024 bytes fails
     * with ArrayIndexOutOfBoundsException.
     */
    public byte[] encode(Context context, TestResult data) throws Exception {
        //包头
        m_txbuf[0] = PRECODE[0];//WPE:
        m_txbuf[1] = PRECODE[1];
        m_txbuf[2] = PRECODE[2];
        m_txbuf[3] = PRECODE[3];

        //报文体从第16个byte开始，字段以 # 分隔
        //样本标识是否为空
        int index = 16;

        // An empty field writes nothing, but the '#' after it is always written, so each field
        // keeps its place by separator count.
        if (!data.getSampleNumber().equals("")) {
            byte[] buffer = data.getSampleNumber().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        {
            // Unlike the other text fields, the serial number has no empty check and is always
            // encoded.
            byte[] buffer = data.getSerialNumber().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;
        if (!data.getSimpleType().equals("")) {
            byte[] buffer = data.getSimpleType().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;
        if (!data.getName().equals("")) {
            byte[] buffer = data.getName().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;
        // Sex is sent as one raw byte, the low 8 bits of its int value, not as text; 0 leaves the
        // field empty.
        if (data.getSex() != 0) {
            m_txbuf[index++] = (byte) data.getSex();
        }
        m_txbuf[index++] = (byte) splite;

        // Age is sent as decimal text, so 45 becomes the bytes '4','5'; 0 leaves the field empty.
        if (data.getAge() != 0) {
            byte[] buffer = (String.valueOf(data.getAge())).getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        //病人ID
        if (!data.getPatientNumber().equals("")) {
            byte[] buffer = data.getPatientNumber().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        //送检医生
        if (!data.getDoctorNumber().equals("")) {
            byte[] buffer = data.getDoctorNumber().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        //床号
        if (!data.getBedNumber().equals("")) {
            byte[] buffer = data.getBedNumber().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        //送检科室
        if (!data.getSubmittingDivision().equals("")) {
            byte[] buffer = data.getSubmittingDivision().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        //送检人
        if (!data.getSubmittingDoctor().equals("")) {
            byte[] buffer = data.getSubmittingDoctor().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        //送检时间
        if (!data.getSubmittingTime().equals("")) {
            byte[] buffer = data.getSubmittingTime().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        //检验人
        if (!data.getInspectingDoctor().equals("")) {
            byte[] buffer = data.getInspectingDoctor().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        //检验时间
        if (!data.getTestTime().equals("")) {
            byte[] buffer = data.getTestTime().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        //审核人

        if (!data.getReviewer().equals("")) {
            byte[] buffer = data.getReviewer().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;

        //备注信息

        if (!data.getNote().equals("")) {
            byte[] buffer = data.getNote().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        m_txbuf[index++] = (byte) splite;
        //项目总数
        Integer.parseInt(data.getItemcount());

        //项目文本信息
        String ss[] = null;
        if (!data.getItem().equals("")) {
            byte[] buffer = data.getItem().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
            // Example: item "CRP" with a lookup string "a#b" writes "CRP:a" here and "<result>:b"
            // after the result. A lookup string with no '#' adds nothing.
            if (data.getItem().equalsIgnoreCase("CRP") || data.getItem().equalsIgnoreCase("hsCRP")) {
                ss = DBManager.getInstance(context).queryCRPorHSCRP(data.getSerialNumber(), data.getItem()).split("#");
                if (ss.length > 1) {
                    m_txbuf[index++] = ':';
                    byte[] buf = ss[0].getBytes("GBK");
                    for (byte val : buf) {
                        m_txbuf[index++] = val;
                    }

                }
            }
        }

        m_txbuf[index++] = (byte) splite;
        //检测结果
        {
            byte[] buffer = data.getResult().getBytes("GBK");
            for (byte val : buffer) {
                m_txbuf[index++] = val;
            }
        }
        // The item test comes first and short-circuits, so ss, still null for other items, is not
        // read.
        if ((data.getItem().equalsIgnoreCase("CRP") ||
                data.getItem().equalsIgnoreCase("hsCRP")) && ss.length > 1) {
            m_txbuf[index++] = ':';
            byte[] buf = ss[1].getBytes("GBK");
            for (byte val : buf) {
                m_txbuf[index++] = val;
            }
        }

        m_txbuf[index++] = (byte) splite;
        m_txbuf[index++] = '\n';

        // ll is the body length (from byte 16 through the newline) plus 8, stored big-endian in
        // bytes 8-9, with ll-4 stored in bytes 12-13. Example: a 20-byte body leaves index at 36,
        // so ll is 28 (0x001C) and bytes 12-13 hold 24 (0x0018).
        int ll = index - 16 + 8;
        m_txbuf[8] = (byte) (ll >> 8);
        m_txbuf[9] = (byte) (ll);
        m_txbuf[10] = 0;
        m_txbuf[11] = 1;

        m_txbuf[12] = (byte) ((ll - 4) >> 8);
        m_txbuf[13] = (byte) (ll - 4);
        m_txbuf[14] = 0;
        m_txbuf[15] = 1;

        // Adding 13 makes the total equal to the bytes in the packet: 16 header + body + 4 trailer
        // + 1 checksum. For a 20-byte body that is 41, stored big-endian in bytes 4-7.
        ll += 5 + 8;
        //总长度
        m_txbuf[4] = (byte) (ll >> 24);
        m_txbuf[5] = (byte) (ll >> 16);
        m_txbuf[6] = (byte) (ll >> 8);
        m_txbuf[7] = (byte) (ll);
        //包尾为倒序前缀，最后一个byte为之前所有byte的累加校验
        m_txbuf[index++] = PRECODE[3];
        m_txbuf[index++] = PRECODE[2];
        m_txbuf[index++] = PRECODE[1];
        m_txbuf[index++] = PRECODE[0];
        // The checksum starts at zero and adds every earlier byte; byte arithmetic makes it wrap
        // modulo 256.
        m_txbuf[index] = 0;

        for (int i = 0; i < index; i++) {
            m_txbuf[index] += m_txbuf[i];
        }
        // Only the first total-length bytes (from bytes 4-7) belong to this packet.
        return m_txbuf;
    }

}
