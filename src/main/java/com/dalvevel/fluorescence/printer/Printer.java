/*
 * Builds printer command buffers, sends them one line at a time through
 * CommActivity.SendPrintData, and uses those line builders to lay out patient, cow and
 * quality-control reports. Each line builder swaps in a fresh zeroed 100-byte OneBufferData,
 * writes fixed command bytes, copies text encoded by PublicFuction.StrToByteS through
 * OneTmpBuffers, usually ends the line with 0x0D, and calls print. The report methods only
 * assemble strings and call the builders in page order, taking reference ranges from DBManager,
 * ItemParaUtil, PublicFuction and Global settings. OneBufferData and byteArray are instance fields
 * shared by every builder, so one Printer should drive only one print job at a time; the
 * synchronized report methods serialize only against each other.
 */
package com.dalvevel.fluorescence.printer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.ItemPara;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.serialport.CommActivity;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.ItemParaUtil;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.List;

/**
 * Keeps one working buffer per instance and rebuilds it for every printed line, so the order of
 * calls on one instance is the order in which the lines come out.
 */
public class Printer {

    /**
     * Scratch command buffer sent by print. It stays null until ClearBufferData first runs, and
     * every write offset must stay below 100. The whole array goes out on each send, including the
     * zero bytes after the last written byte.
     */
    public byte[] OneBufferData;
    /**
     * Holds the encoded text of the last message built by either PrintMessage overload or by
     * PrintBoldMessage, and is overwritten by the next such call.
     */
    public byte[] byteArray;
    /**
     * Set by PrintHeaders and PrintOrganization: 1 when the encoded text was longer than 14 bytes,
     * otherwise 0.
     */
    public int mode = 0;

    /**
     * 多语言打印开关
     */
    public void openMutilLanguage() {
        // Sends nine command bytes in two groups, each starting with 0x1D 0x61, as a single
        // buffer; the remaining 91 bytes stay zero. It uses the shared buffer like any other line,
        // so it must not be interleaved with another line being built.
        ClearBufferData();
        OneBufferData[0] = (byte) 0x1D;
        OneBufferData[1] = (byte) 0x61;
        OneBufferData[2] = (byte) 0x10;
        OneBufferData[3] = (byte) 0xef;
        OneBufferData[4] = (byte) 0x01;
        OneBufferData[5] = (byte) 0x1D;
        OneBufferData[6] = (byte) 0x61;
        OneBufferData[7] = (byte) 0xfe;
        OneBufferData[8] = (byte) 0x01;
        print();
    }

    /**
     * Allocates a new zero-filled array rather than clearing the old one. Every builder calls it
     * before writing, so bytes from the previous line are never resent, and any array reference
     * returned earlier by OneTmpBuffers keeps its old contents.
     */
    public void ClearBufferData() {
        OneBufferData = new byte[100];
    }

    /**
     * Sends the current buffer as it is, without clearing it. Calling it twice resends the same
     * line, and calling it before any ClearBufferData passes null.
     */
    public void print() {
        CommActivity.SendPrintData(OneBufferData);
    }

    /**
     * Copies HexByte into OneBufferData starting at index Start and returns the same buffer, which
     * callers here ignore. It needs Start + HexByte.length <= 100. Otherwise the bytes that fit
     * are written and then an ArrayIndexOutOfBoundsException is thrown. A null HexByte throws
     * NullPointerException when its length is read.
     */
    public byte[] OneTmpBuffers(int Start, byte[] HexByte) {
        int j;
        j = 0;
        for (int i = Start; i < HexByte.length + Start; i++) {
            OneBufferData[i] = HexByte[j];
            j++;
        }
        return OneBufferData;
    }

    /**
     * Prints one two-column row: an 8-byte fixed prefix, the encoded name at index 8, spacing
     * sequences of the form 0x1B 0x66 0x00 n, the encoded result, and a closing 0x0D. The name
     * length decides whether a spacing sequence follows the name. The result length decides
     * whether the result is followed by a computed spacing sequence plus a fixed one, or by the
     * fixed one alone.
     */
    public void PrintItemInfo(String ProName, String Result) {
        byte[] ProByte;
        byte[] ProBytes;
        int ProSize;
        int ProByteBytesLength;
        int ResultSize;
        int ResultInt;
        int ResultBytesLength;
        int ProSepByteInt;
        ClearBufferData();

        OneBufferData[0] = (byte) 0x1b;
        OneBufferData[1] = (byte) 0x57;
        OneBufferData[2] = (byte) 0x01;
        OneBufferData[3] = (byte) 0x1b;
        OneBufferData[4] = (byte) 0x2b;
        OneBufferData[5] = (byte) 0x00;
        OneBufferData[6] = (byte) 0x1C;
        OneBufferData[7] = (byte) 0x26;

        // ProByteBytesLength keeps the name length from here on, because ProSize is reused below
        // for the result length.
        ProByte = PublicFuction.StrToByteS(ProName);
        ProSize = ProByte.length;
        ProByteBytesLength = ProSize;
        ProBytes = ProByte;

        OneTmpBuffers(8, ProBytes);

        // Short names of up to 12 bytes get a four-byte spacing sequence right after the name. The
        // result then starts after that sequence.
        if (ProSize <= 12) {
            // Half the shortfall from 10 bytes, using Java integer division. For example, a 4-byte
            // name gives (10 - 4) / 2 = 3, and an 11-byte name gives (10 - 11) / 2 = 0, because
            // the division truncates toward zero.
            ProSepByteInt = (10 - ProSize) / 2;
            OneBufferData[8 + ProByteBytesLength] = (byte) 0x1b;
            OneBufferData[9 + ProByteBytesLength] = (byte) 0x66;
            OneBufferData[10 + ProByteBytesLength] = (byte) 0x00;
            OneBufferData[11 + ProByteBytesLength] = (byte) ProSepByteInt;

            ProByte = PublicFuction.StrToByteS(Result);
            ProSize = ProByte.length;
            // Adds the four spacing bytes to the name length, so every offset below lands after
            // them and not on them.
            ProByteBytesLength = ProByteBytesLength + 4;
            ResultBytesLength = ProSize;

            OneTmpBuffers(8 + ProByteBytesLength, ProByte);
            // Worked trace for a 2-byte name and a 3-byte result. The name spacing is 4, written
            // at indexes 10 to 13. The result sits at 14 to 16, its spacing (8 - 3) / 2 = 2 is
            // written at 17 to 20, the fixed 0x1B 0x66 0x00 0x01 sits at 21 to 24, and 0x0D is at
            // 25.
            if (ProSize <= 6) {
                ResultSize = (8 - ProSize) / 2;
                OneBufferData[8 + ProByteBytesLength + ResultBytesLength] = (byte) 0x1b;
                OneBufferData[9 + ProByteBytesLength + ResultBytesLength] = (byte) 0x66;
                OneBufferData[10 + ProByteBytesLength + ResultBytesLength] = (byte) 0x00;
                OneBufferData[11 + ProByteBytesLength + ResultBytesLength] = (byte) ResultSize;

                OneBufferData[12 + ProByteBytesLength + ResultBytesLength] = (byte) 0x1b;
                OneBufferData[13 + ProByteBytesLength + ResultBytesLength] = (byte) 0x66;
                OneBufferData[14 + ProByteBytesLength + ResultBytesLength] = (byte) 0x00;
                OneBufferData[15 + ProByteBytesLength + ResultBytesLength] = (byte) 0x01;
                OneBufferData[16 + ProByteBytesLength + ResultBytesLength] = (byte) 0x0D;
            } else {
                OneBufferData[8 + ProByteBytesLength + ResultBytesLength + 1] = (byte) 0x1b;
                OneBufferData[9 + ProByteBytesLength + ResultBytesLength + 1] = (byte) 0x66;
                OneBufferData[10 + ProByteBytesLength + ResultBytesLength + 1] = (byte) 0x00;
                OneBufferData[11 + ProByteBytesLength + ResultBytesLength + 1] = (byte) 0x01;
                OneBufferData[12 + ProByteBytesLength + ResultBytesLength + 1] = (byte) 0x0D;
            }
        } else {
            ProByte = PublicFuction.StrToByteS(Result);
            ProSize = ProByte.length;
            ResultBytesLength = ProSize;
            OneTmpBuffers(8 + 1 + ProByteBytesLength, ProByte);
            // Uses the same two trailing sequences as the short-name branch, with every offset
            // moved by one for the zero byte after the name.
            if (ProSize <= 6) {
                ResultInt = (4 - ProByteBytesLength) / 2;
                OneBufferData[8 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x1b;
                OneBufferData[9 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x66;
                OneBufferData[10 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x00;
                OneBufferData[11 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) ResultInt;

                OneBufferData[12 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x1b;
                OneBufferData[13 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x66;
                OneBufferData[14 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x00;
                OneBufferData[15 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x01;
                OneBufferData[16 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x0D;
            } else {
                // As in the short-name branch, the fixed sequence starts one byte past the result,
                // leaving a zero byte before it.
                OneBufferData[9 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x1b;
                OneBufferData[10 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x66;
                OneBufferData[11 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x00;
                OneBufferData[12 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x01;
                OneBufferData[13 + 1 + ProByteBytesLength + ResultBytesLength] = (byte) 0x0D;

            }
        }
        print();
    }


    /**
     * Sends 0x0A followed by 99 zero bytes. The report methods call it in loops to feed blank
     * lines before and after their content.
     */
    public void PrintNewLine() {
        ClearBufferData();
        OneBufferData[0] = 0x0A;
        print();
    }

    /**
     * Prints a title line whose padding byte depends on the encoded length. Texts over 14 bytes
     * use a basis of 32 and 0x01 at byte 8. Shorter texts use a basis of 16 and 0x02 at byte 8.
     * The text follows at index 12 and 0x0D comes directly after it.
     */
    public void PrintHeaders(String TestProNamePrintHead) {
        ClearBufferData();
        mode = 0;
        byte[] ProByte;
        int TestProInt;
        ProByte = PublicFuction.StrToByteS(TestProNamePrintHead);
        // Example: a 20-byte title gives (32 - 20) / 2 = 6 and sets mode to 1. A 6-byte title
        // gives (16 - 6) / 2 = 5 and leaves mode at 0.
        if (ProByte.length > 14) {
            TestProInt = (32 - ProByte.length) / 2;
            mode = 1;
        } else {
            TestProInt = (16 - ProByte.length) / 2;
        }
        ClearBufferData();

        OneBufferData[0] = 0x1b;
        OneBufferData[1] = 0x61;
        OneBufferData[2] = 0x01;
        OneBufferData[3] = 0x1b;
        OneBufferData[4] = 0x7b;
        OneBufferData[5] = 0x00;
        OneBufferData[6] = 0x1b;
        OneBufferData[7] = 0x57;
        // This byte is tied to the same 14-byte threshold as the padding basis above, so the two
        // must be changed together.
        if (ProByte.length > 14)
            OneBufferData[8] = 0x01;
        else
            OneBufferData[8] = 0x02;
        OneBufferData[9] = (byte) 0x1C;
        OneBufferData[10] = (byte) 0x26;
        // The padding value is written as a single byte just before the text. A title longer than
        // 32 bytes gives a negative value, which the cast wraps, for example -2 becomes 0xFE.
        OneBufferData[11] = (byte) TestProInt;

        OneTmpBuffers(12, ProByte);
        // 0x0D goes right after the text. This allows titles of up to 87 bytes, because 12 +
        // length + 1 must not exceed 100.
        OneBufferData[12 + ProByte.length] = 0x0D;
        print();

    }

    /**
     * Uses the same length test, padding math and mode update as PrintHeaders. It writes the same
     * command groups in a different order and always puts 0x02 at byte 8, whatever the length.
     */
    public void PrintOrganization(String TestProNamePrintHead) {
        ClearBufferData();
        mode = 0;
        byte[] ProByte;
        int TestProInt;
        ProByte = PublicFuction.StrToByteS(TestProNamePrintHead);
        if (ProByte.length > 14) {
            TestProInt = (32 - ProByte.length) / 2;
            mode = 1;
        } else {
            TestProInt = (16 - ProByte.length) / 2;
        }
        ClearBufferData();

        OneBufferData[0] = 0x1b;
        OneBufferData[1] = 0x7b;
        OneBufferData[2] = 0x00;

        OneBufferData[3] = 0x1b;
        OneBufferData[4] = 0x61;
        OneBufferData[5] = 0x01;

        OneBufferData[6] = 0x1b;
        OneBufferData[7] = 0x57;
        OneBufferData[8] = 0x02;

        OneBufferData[9] = (byte) 0x1C;
        OneBufferData[10] = (byte) 0x26;
        OneBufferData[11] = (byte) TestProInt;

        OneTmpBuffers(12, ProByte);
        // The 0x0D is written at 13 + length, so one zero byte sits between the text and the 0x0D.
        // Texts of up to 86 bytes fit.
        OneBufferData[12 + 1 + ProByte.length] = 0x0D;
        print();

    }


    /**
     * Builds an 11-byte prefix that includes 0x1B 0x61 0x00, the same bytes PrintLeft sends, so
     * each line of this kind carries its own alignment. The text starts at index 11 and 0x0D
     * follows it, which allows at most 88 encoded bytes (11 + 88 + 1 = 100).
     */
    public void PrintMessage(String message) {
        ClearBufferData();

        OneBufferData[0] = 0x1b;
        OneBufferData[1] = 0x61;
        OneBufferData[2] = 0x00;

        OneBufferData[3] = 0x1b;
        OneBufferData[4] = 0x7b;
        OneBufferData[5] = 0x00;

        OneBufferData[6] = 0x1b;
        OneBufferData[7] = 0x57;
        OneBufferData[8] = 0x01;

        OneBufferData[9] = (byte) 0x1C;
        OneBufferData[10] = (byte) 0x26;

        byteArray = PublicFuction.StrToByteS(message);
        OneTmpBuffers(11, byteArray);
        OneBufferData[11 + byteArray.length] = 0x0D;
        print();

    }

    /**
     * 设置左对齐
     */
    public void PrintLeft() {
        // Sends only the three bytes that the method's comment names as left alignment.
        // printReport relies on it because the two-argument PrintMessage does not send these
        // bytes.
        ClearBufferData();
        OneBufferData[0] = 0x1b;
        OneBufferData[1] = 0x61;
        OneBufferData[2] = 0x00;
        print();
    }

    /**
     * Works like the one-argument PrintMessage but with an 8-byte prefix that leaves out the 0x1B
     * 0x61 0x00 alignment bytes. The alignment used is whatever an earlier line left in effect.
     * Text may be up to 91 bytes with addEnter and 92 without. With addEnter false, no 0x0D is
     * written after the text.
     */
    public void PrintMessage(String message, boolean addEnter) {
        ClearBufferData();

        OneBufferData[0] = 0x1b;
        OneBufferData[1] = 0x7b;
        OneBufferData[2] = 0x00;

        OneBufferData[3] = 0x1b;
        OneBufferData[4] = 0x57;
        OneBufferData[5] = 0x01;

        OneBufferData[6] = (byte) 0x1C;
        OneBufferData[7] = (byte) 0x26;

        byteArray = PublicFuction.StrToByteS(message);
        OneTmpBuffers(8, byteArray);

        if (addEnter)
            OneBufferData[8 + byteArray.length] = 0x0D;
        print();
    }

    /**
     * Prints fixed sample text between two runs of eight blank lines. It uses the one-argument
     * PrintMessage, so each line resends the alignment bytes, and each string must encode to 88
     * bytes or fewer.
     */
    public void printerTest() {
        for (int i = 0; i < 8; i++) {
            PrintNewLine();
        }
        PrintMessage("β这几天心里α颇不宁静β。今晚在院子α里坐着乘凉，");
        PrintMessage("忽然想起日日走过的荷塘，在这满月的月光里，");
        PrintMessage("总该另有一番样子吧。月亮渐渐地升高了，墙外马路");
        PrintMessage("上孩子们的欢笑，已经听不见了；妻在屋里拍着闰儿，");
        PrintMessage("迷迷糊糊地哼着眠歌。我悄悄地披了大衫，带上门出去。\n");
        for (int i = 0; i < 8; i++) {
            PrintNewLine();
        }
    }

    /**
     * Prints one fixed notice six times between two runs of eight blank lines, using the same
     * pattern as printerTest.
     */
    public void printerZero() {
        for (int i = 0; i < 8; i++) {
            PrintNewLine();
        }
        PrintMessage("曲线全为0......");
        PrintMessage("曲线全为0......");
        PrintMessage("曲线全为0......");
        PrintMessage("曲线全为0......");
        PrintMessage("曲线全为0......");
        PrintMessage("曲线全为0......");

        for (int i = 0; i < 8; i++) {
            PrintNewLine();
        }
    }

    /**
     * Same layout as printerZero with a different fixed notice.
     */
    public void printerMax() {
        for (int i = 0; i < 8; i++) {
            PrintNewLine();
        }
        PrintMessage("曲线全为65535...");
        PrintMessage("曲线全为65535...");
        PrintMessage("曲线全为65535...");
        PrintMessage("曲线全为65535...");
        PrintMessage("曲线全为65535...");
        PrintMessage("曲线全为65535...");

        for (int i = 0; i < 8; i++) {
            PrintNewLine();
        }
    }

    /**
     * Writes the same first eight bytes as the two-argument PrintMessage, except that byte 5 is
     * 0x02 instead of 0x01. Bytes 8 to 11 stay zero from ClearBufferData.
     */
    public void PrintBoldMessage(String message) {
        ClearBufferData();

        OneBufferData[0] = 0x1b;
        OneBufferData[1] = 0x7b;
        OneBufferData[2] = 0x00;

        OneBufferData[3] = (byte) 0x1b;
        OneBufferData[4] = (byte) 0x57;
        OneBufferData[5] = (byte) 0x02;

        OneBufferData[6] = (byte) 0x1C;
        OneBufferData[7] = (byte) 0x26;

        // A spacing sequence with value 0x10 sits between the zero gap and the text, so the text
        // starts at index 16 and can be at most 83 bytes long before the closing 0x0D.
        OneBufferData[12] = (byte) 0x1b;
        OneBufferData[13] = (byte) 0x66;
        OneBufferData[14] = (byte) 0x00;
        OneBufferData[15] = (byte) 0x10;


        byteArray = PublicFuction.StrToByteS(message);

        // 文本放在缩进指令之后
        OneTmpBuffers(16, byteArray);
        OneBufferData[16 + byteArray.length] = 0x0D;

        print();
    }

    /**
     * 获取报告单打印数据
     */
    public synchronized void printReport(Context mContext, TestResult resultList, List<TestResult> testResultArrayList) {

        // Report layout: two blank lines, a title and a rule, left-aligned detail lines for
        // resultList, numbered lines for related results, then the organization, test time and a
        // signature label, followed by five blank lines.
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }

        PrintHeaders(mContext.getString(R.string.hareReport));
        PrintBoldMessage("------------------");

        // PrintHeaders sent 0x1B 0x61 0x01, and the following two-argument PrintMessage calls do
        // not reset alignment, so PrintLeft must come between them.
        PrintLeft();//左对齐
        // Only the sample number is trimmed. The other values are concatenated as they are, and a
        // null value prints as the text "null" through Java string concatenation.
        PrintMessage(mContext.getString(R.string.samplenumber) + ":" + resultList.getSampleNumber().trim(), true);
        PrintMessage(mContext.getString(R.string.sampletype) + ":" + resultList.getSimpleType(), true);
        PrintMessage(mContext.getString(R.string.name) + ":" + resultList.getName(), true);
        // Unlike the neighbouring lines, no ":" is inserted between this label and the value.
        PrintMessage(mContext.getString(R.string.identity_card_number) + resultList.getPatientNumber(), true);
        PrintMessage(mContext.getString(R.string.proName) + ":" + resultList.getItem(), true);

        // Result and unit are joined by one space, for example "5.2" and "mmol/L" give "5.2
        // mmol/L".
        String resultUnit = resultList.getResult()
                + " " + resultList.getUnit();
        PrintMessage(mContext.getString(R.string.detectorResult2) + ":" + resultUnit, true);
        PrintMessage(mContext.getString(R.string.detectorVeridct2) + ":" + resultList.getQualitativeVerdict(), true);


        // Starts at index 1 and prints only entries with the same serial number as resultList. The
        // label number is i + 1, so if only indexes 1 and 3 match, the lines are numbered 2 and 4.
        for (int i = 1; i < testResultArrayList.size(); i++) {
            if (resultList.getSerialNumber().equals(testResultArrayList.get(i).getSerialNumber())) {

                PrintMessage(mContext.getString(R.string.proName) + String.valueOf(i + 1) + ":" + testResultArrayList.get(i).getItem(), true);

                String resultUnit1 = testResultArrayList.get(i).getResult()
                        + " " + testResultArrayList.get(i).getUnit();
                PrintMessage(mContext.getString(R.string.detectorResult2) + String.valueOf(i + 1) + ":" + resultUnit1, true);
                PrintMessage(mContext.getString(R.string.detectorVeridct2) + String.valueOf(i + 1) + ":" + testResultArrayList.get(i).getQualitativeVerdict(), true);

            }
        }

        PrintBoldMessage("------");
        // Reads the organization saved under the "OrganizationFragment" key, with an empty
        // default, so when nothing is stored the label prints alone.
        PrintMessage(
                mContext.getString(R.string.detectorUnit) +
                        SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment", ""), true);
        PrintMessage(mContext.getString(R.string.TestTime) + resultList.getTestTime(), true);
        // The label is printed with no value after it.
        PrintMessage(mContext.getString(R.string.detectorPerson), true);


        for (int i = 0; i < 5; i++) {
            PrintNewLine();
        }
    }


    /**
     * Builds the full patient report in order: blank lines, an optional organization line, the
     * title, patient and sample details, numbered results for resultList and for list entries with
     * its serial number, reference ranges chosen by guest type and item kind, and a footer with
     * the doctor, reviewer and a declaration. testResultArrayList must hold at least one entry,
     * because the range section reads index 0.
     */
    public synchronized void printe(Context mContext, DBManager dbm, TestResult resultList, List<TestResult> testResultArrayList) {
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        // Uses the same preference key as printReport. An empty value skips the organization line
        // completely instead of printing a blank title.
        String organization = SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment", "");
        if (!TextUtils.isEmpty(organization)) {
            PrintOrganization(organization);
        }
        PrintNewLine();
        PrintHeaders(mContext.getString(R.string.Report));

        PrintMessage(mContext.getString(R.string.name) + "：" + (TextUtils.isEmpty(resultList.getName()) ? "-" : resultList.getName()));

        // Sex codes 1 and 2 select the two gender labels, and any other code prints "-". An age of
        // 0 also prints "-", so a real age of zero cannot be shown.
        if (resultList.getSex() == 1) {
            PrintMessage(mContext.getString(R.string.gender) + "：" + mContext.getString(R.string.Male) + "          " + mContext.getString(R.string.age) + "：" + (resultList.getAge() == 0 ? "-" : resultList.getAge()));
        } else if (resultList.getSex() == 2) {
            PrintMessage(mContext.getString(R.string.gender) + "：" + mContext.getString(R.string.feMale) + "          " + mContext.getString(R.string.age) + "：" + (resultList.getAge() == 0 ? "-" : resultList.getAge()));
        } else {
            PrintMessage(mContext.getString(R.string.gender) + "：-         " + mContext.getString(R.string.age) + "：" + (resultList.getAge() == 0 ? "-" : resultList.getAge()));
        }

        PrintMessage(mContext.getResources().getString(R.string.patientnumber) + ":" + resultList.getPatientNumber());
        PrintMessage(mContext.getResources().getString(R.string.samplenumber) + ":" + resultList.getSampleNumber());
        PrintMessage(mContext.getResources().getString(R.string.serialnumber) + ":" + resultList.getSerialNumber());
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":" + resultList.getSimpleType());
        // Only guest type 7 adds the sample tube line, which shows getAppId.
        if (Global.getInstance().getGuestType() == 7) {
            PrintMessage(mContext.getResources().getString(R.string.sampleTubeNo) + ":" + resultList.getAppId());
        }
        PrintMessage(mContext.getResources().getString(R.string.TestTime) + resultList.getTestTime());
        PrintMessage("-------------------------------");

        // mEdContent and mConten2 hold the main item's lower and upper range texts. The reference
        // section further down reuses them, so they must be computed before the results are
        // printed.
        String mEdContent = "";
        String mConten2 = "";
        // For these items only the minimum query is used and the maximum stays empty.
        // rangeValueText then becomes the minimum text alone, which may hold several lines that
        // the range section splits on "\n".
        if (PublicFuction.isDcSpecificItem(resultList.getItem())) {
            mEdContent = dbm.queryRangeMin(resultList.getItem());
            mConten2 = "";
        } else {

            // This path takes sex- and age-specific values from ItemParaUtil. The call with true
            // fills mConten2, and the call with false fills mEdContent.
            if (PublicFuction.isYRRY()) {
                ItemPara queryItemPara = dbm.queryItemParaForName(resultList.getItem());
                mConten2 = ItemParaUtil.getItemParaMinOrMaxValue(queryItemPara, resultList.getSex(), resultList.getAge(),
                        true);
                mEdContent = ItemParaUtil.getItemParaMinOrMaxValue(queryItemPara, resultList.getSex(), resultList.getAge(),
                        false);
            } else {
                mEdContent = dbm.queryRangeMin(resultList.getItem());
                mConten2 = dbm.queryRangeMax(
                        resultList.getItem());
            }
        }
        // Example: "0.5" and "3.0" give "0.5 - 3.0", while "0.5" with an empty upper value gives
        // just "0.5".
        String rangeValueText = TextUtils.isEmpty(mConten2) ? mEdContent : mEdContent + " - " + mConten2;

        PrintMessage(mContext.getResources().getString(R.string.item) + " " + String.valueOf(1) + ": " + resultList.getItem());
        // A qualitative flag of 0 prints the raw result, and adds the unit only when getiValid
        // returns 0.
        if (resultList.getQualitativeFlag() == 0) {
            String resultUnit = mContext.getResources().getString(R.string.result) + " "
                    + String.valueOf(1) + ": " + resultList.getResult();
            if (resultList.getiValid() == 0) {
                resultUnit = resultUnit + " " + resultList.getUnit();
            }
            PrintMessage(resultUnit);

            // Extra unit lines are printed only when reItem is non-empty and differs from the item
            // after trimming. Tokens are split on exactly two spaces and the first token is
            // skipped. For example, "CRP  hsCRP" gives one extra pair built from index 1.
            if (!TextUtils.isEmpty(resultList.getReItem()) && !resultList.getItem().equals(resultList.getReItem().trim())) {

                // reResult must split into at least as many tokens as reItem. Otherwise
                // reResults[i] throws ArrayIndexOutOfBoundsException.
                String[] reItems = resultList.getReItem().split("  ");
                String[] reResults = resultList.getReResult().split("  ");

                for (int i = 1; i < reItems.length; i++) {

                    String resultUnit1 = mContext.getResources().getString(R.string.item) + "  : " + reItems[i];

                    PrintMessage(resultUnit1);
                    String resultUnit2 = mContext.getResources().getString(R.string.result) + "  : " + reResults[i];
                    PrintMessage(resultUnit2);
                }
            }
        } else {
            // Guest types 3 to 6 print the result and the verdict separately, each controlled by
            // its own show flag, so either line or both may be left out. Other guest types print
            // the single text from PublicFuction.getShowResult.
            if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                if (resultList.getIsShowResult() == 1) {
                    String resultUnit = mContext.getResources().getString(R.string.result) + " "
                            + String.valueOf(1) + ": " + resultList.getResult();
                    if (resultList.getiValid() == 0) {
                        resultUnit = resultUnit + " " + resultList.getUnit();
                    }
                    PrintMessage(resultUnit);
                }

                if (resultList.getIsShowConclusion() == 1) {
                    PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " + String.valueOf(1) + ": " + resultList.getQualitativeVerdict());

                }
            } else {
                PrintMessage(mContext.getResources().getString(R.string.result) + " " + String.valueOf(1) + ": " + PublicFuction.getShowResult(resultList));

            }
            if (!TextUtils.isEmpty(resultList.getReItem()) && !resultList.getItem().equals(resultList.getReItem().trim())) {

                String[] reItems = resultList.getReItem().split("  ");
                String[] reResults = resultList.getReResult().split("  ");

                for (int i = 1; i < reItems.length; i++) {

                    String resultUnit1 = mContext.getResources().getString(R.string.item) + "  : " + reItems[i];

                    PrintMessage(resultUnit1);
                    String resultUnit2 = mContext.getResources().getString(R.string.result) + "  : " + reResults[i];
                    PrintMessage(resultUnit2);

                }
            }
        }

        // Repeats the result block for list entries from index 1 that share resultList's serial
        // number, numbering them i + 1 as printReport does.
        for (int i = 1; i < testResultArrayList.size(); i++) {
            if (resultList.getSerialNumber().equals(testResultArrayList.get(i).getSerialNumber())) {
                PrintMessage(mContext.getResources().getString(R.string.item) + " " + String.valueOf(i + 1) + ": " + testResultArrayList.get(i).getItem());
                if (testResultArrayList.get(i).getQualitativeFlag() == 0) {
                    String resultUnit = mContext.getResources().getString(R.string.result) + " "
                            + String.valueOf(i + 1) + ": " + testResultArrayList.get(i).getResult();
                    if (testResultArrayList.get(i).getiValid() == 0) {
                        resultUnit = resultUnit + " " + testResultArrayList.get(i).getUnit();
                    }
                    PrintMessage(resultUnit);


                    if (!TextUtils.isEmpty(testResultArrayList.get(i).getReItem()) && !testResultArrayList.get(i).getItem().equals(testResultArrayList.get(i).getReItem().trim())) {
                        String[] reItems = testResultArrayList.get(i).getReItem().split("  ");
                        String[] reResults = testResultArrayList.get(i).getReResult().split("  ");

                        for (int j = 1; j < reItems.length; j++) {

                            String resultUnit1 = mContext.getResources().getString(R.string.item) + "  : " + reItems[j];

                            PrintMessage(resultUnit1);
                            String resultUnit2 = mContext.getResources().getString(R.string.result) + "  : " + reResults[j];
                            PrintMessage(resultUnit2);
                        }
                    }
                } else {
                    if (Global.getInstance().getGuestType() > 2 && Global.getInstance().getGuestType() < 7) {
                        if (testResultArrayList.get(i).getIsShowResult() == 1) {
                            String resultUnit = mContext.getResources().getString(R.string.result) + " "
                                    + String.valueOf(i + 1) + ": " + testResultArrayList.get(i).getResult();
                            if (testResultArrayList.get(i).getiValid() == 0) {
                                resultUnit = resultUnit + " " + testResultArrayList.get(i).getUnit();
                            }
                            PrintMessage(resultUnit);
                        }

                        if (testResultArrayList.get(i).getIsShowConclusion() == 1) {
                            PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " + String.valueOf(i + 1) + ": " + testResultArrayList.get(i).getQualitativeVerdict());

                        }
                    } else {
                        PrintMessage(mContext.getResources().getString(R.string.result) + " " + String.valueOf(i + 1) + ": " + PublicFuction.getShowResult(testResultArrayList.get(i)));
                    }
                    if (!TextUtils.isEmpty(testResultArrayList.get(i).getReItem()) && !testResultArrayList.get(i).getItem().equals(testResultArrayList.get(i).getReItem().trim())) {
                        String[] reItems = testResultArrayList.get(i).getReItem().split("  ");
                        String[] reResults = testResultArrayList.get(i).getReResult().split("  ");

                        for (int j = 1; j < reItems.length; j++) {

                            String resultUnit1 = mContext.getResources().getString(R.string.item) + "  : " + reItems[j];

                            PrintMessage(resultUnit1);
                            String resultUnit2 = mContext.getResources().getString(R.string.result) + "  : " + reResults[j];
                            PrintMessage(resultUnit2);

                        }
                    }

                }

            }
        }

        // Reference ranges are chosen from the qualitative flag of list index 0, not from
        // resultList. Flag 0 prints ranges for every item. A non-zero flag prints ranges only for
        // guest type 5 with isTuErQi. Guest types below 0 use the branch at the end, which accepts
        // flags of 0 and 1.
        if (Global.getInstance().getGuestType() > -1) {
            if (testResultArrayList.get(0).getQualitativeFlag() == 0) {

                // LH and Prog ranges are printed only when the formatted range spans several
                // lines. A single-line range prints nothing for the main item.
                if ("LH".equalsIgnoreCase(resultList.getItem()) || "Prog".equalsIgnoreCase(resultList.getItem())) {
                    ItemPara itemPara = dbm.queryItemParaForName(resultList.getItem());
                    String rangeLHOrProg = ItemParaUtil.getItemParaRangeLHOrProg(mContext, itemPara, resultList.getUnit());
                    if (rangeLHOrProg.contains("\n")) {
                        PrintMessage(resultList.getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] split = rangeLHOrProg.split("\n");
                        for (String s : split) {
                            PrintMessage(s);
                        }
                    }
                } else if (Global.getInstance().isGS()) {
                    ItemPara itemPara = dbm.queryItemParaForName(resultList.getItem());
                    String itemParaRange = ItemParaUtil.getItemParaRange(mContext, itemPara,
                            resultList.getUnit());
                    if (itemParaRange.contains("\n")) {
                        PrintMessage(testResultArrayList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] split5 = itemParaRange.split("\n");
                        for (String s : split5) {
                            PrintMessage(s);
                        }
                    } else {
                        String resultUnit = testResultArrayList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemParaRange;
                        PrintMessage(resultUnit);
                    }
                } else if ("PRL".equalsIgnoreCase(resultList.getItem()) && PublicFuction.isDcOEM()) {
                    ItemPara queryItemPara = dbm.queryItemParaForName(resultList.getItem());
                    String result = mContext.getResources().getString(R.string.male) + queryItemPara.getMin()
                            + resultList.getUnit() + "\n" + mContext.getResources().getString(R.string.female2)
                            + queryItemPara.getMax() + resultList.getUnit();


                    PrintMessage(testResultArrayList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                    String[] split6 = result.split("\n");
                    for (String s : split6) {
                        PrintMessage(s);
                    }

                } else if (PublicFuction.isDcSpecificItem(resultList.getItem()) || PublicFuction.isTuErQiSpecificItem(resultList.getItem())) {
                    String resultUnit = resultList.getItem() + mContext.getResources().getString(R.string.ref_print) + ":";
                    PrintMessage(resultUnit);
                    String[] split7 = mEdContent.split("\n");
                    for (String s : split7) {
                        PrintMessage(s);
                    }
                } else {
                    String resultUnit = testResultArrayList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + rangeValueText + " " + resultList.getUnit();
                    PrintMessage(resultUnit);
                }
                // Extra-unit ranges reuse the main item's mEdContent and mConten2 through
                // PublicFuction.getUnitRange. Units that yield null or an empty string are
                // skipped.
                if (!TextUtils.isEmpty(resultList.getReItem()) && !resultList.getItem().equals(resultList.getReItem().trim())) {
                    String[] reItems = resultList.getReItem().split("  ");

                    for (int i = 1; i < reItems.length; i++) {
                        String unitRange = PublicFuction.getUnitRange(mContext, mEdContent, mConten2, testResultArrayList.get(0).getItem(), reItems[i]);
                        if (unitRange == null || "".equals(unitRange)) {
                            continue;
                        }

                        String resultUnit = reItems[i] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRange;
                        PrintMessage(resultUnit);
                    }
                }

                // Both range texts are reset to "" on every pass. Entries handled by the LH/Prog,
                // GS or PRL branches keep those empty strings when the extra-unit ranges are
                // computed at the end of the pass.
                for (int i = 1; i < testResultArrayList.size(); i++) {
                    mEdContent = "";
                    mConten2 = "";

                    // These three branches print ranges for every entry from index 1, whatever its
                    // serial number. Only the final branch checks the serial number against
                    // resultList.
                    if ("LH".equalsIgnoreCase(testResultArrayList.get(i).getItem()) || "Prog".equalsIgnoreCase(testResultArrayList.get(i).getItem())) {
                        ItemPara itemPara = dbm.queryItemParaForName(testResultArrayList.get(i).getItem());
                        String rangeLHOrProg = ItemParaUtil.getItemParaRangeLHOrProg(mContext, itemPara, testResultArrayList.get(i).getUnit());
                        if (rangeLHOrProg.contains("\n")) {
                            PrintMessage(testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] split1 = rangeLHOrProg.split("\n");
                            for (String s : split1) {
                                PrintMessage(s);
                            }
                        }
                    } else if (Global.getInstance().isGS()) {
                        ItemPara itemPara = dbm.queryItemParaForName(testResultArrayList.get(i).getItem());
                        String itemParaRange = ItemParaUtil.getItemParaRange(mContext, itemPara,
                                testResultArrayList.get(i).getUnit());
                        if (itemParaRange.contains("\n")) {
                            PrintMessage(testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] split2 = itemParaRange.split("\n");
                            for (String s : split2) {
                                PrintMessage(s);
                            }
                        } else {
                            String resultUnit = testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + itemParaRange;
                            PrintMessage(resultUnit);
                        }
                    } else if ("PRL".equalsIgnoreCase(testResultArrayList.get(i).getItem()) && PublicFuction.isDcOEM()) {
                        ItemPara queryItemPara = dbm.queryItemParaForName(testResultArrayList.get(i).getItem());
                        String result = mContext.getResources().getString(R.string.male) + queryItemPara.getMin() + testResultArrayList.get(i).getUnit()
                                + "\n" + mContext.getResources().getString(R.string.female2) + queryItemPara.getMax() + testResultArrayList.get(i).getUnit();


                        PrintMessage(testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":");
                        String[] split4 = result.split("\n");
                        for (String s : split4) {
                            PrintMessage(s);
                        }

                    } else {
                        // Recomputes the range texts for this entry using the same three-way
                        // choice made for the main item above.
                        if (PublicFuction.isDcSpecificItem(testResultArrayList.get(i).getItem()) || PublicFuction.isTuErQiSpecificItem(testResultArrayList.get(i).getItem())) {
                            mEdContent = dbm.queryRangeMin(testResultArrayList.get(i).getItem());
                            mConten2 = "";
                        } else {
                            if (PublicFuction.isYRRY()) {
                                ItemPara queryItemPara = dbm.queryItemParaForName(testResultArrayList.get(i).getItem());
                                mConten2 = ItemParaUtil.getItemParaMinOrMaxValue(queryItemPara, testResultArrayList.get(i).getSex(), testResultArrayList.get(i).getAge(),
                                        true);
                                mEdContent = ItemParaUtil.getItemParaMinOrMaxValue(queryItemPara, testResultArrayList.get(i).getSex(), testResultArrayList.get(i).getAge(),
                                        false);
                            } else {
                                mEdContent = dbm.queryRangeMin(testResultArrayList.get(i).getItem());
                                mConten2 = dbm.queryRangeMax(
                                        testResultArrayList.get(i).getItem());
                            }
                        }

                        if (resultList.getSerialNumber().equals(testResultArrayList.get(i).getSerialNumber())) {
                            String rangeValueText1 = TextUtils.isEmpty(mConten2) ? mEdContent : mEdContent + " - " + mConten2;
                            if (PublicFuction.isDcSpecificItem(testResultArrayList.get(i).getItem()) || PublicFuction.isTuErQiSpecificItem(testResultArrayList.get(i).getItem())) {
                                String resultUnit = testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":";
                                PrintMessage(resultUnit);
                                String[] split3 = mEdContent.split("\n");
                                for (String s : split3) {
                                    PrintMessage(s);
                                }
                            } else {
                                String resultUnit = testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + rangeValueText1 + " " + testResultArrayList.get(i).getUnit();
                                PrintMessage(resultUnit);

                            }
                        }
                    }

                    // Extra-unit ranges run for every entry from index 1, including entries with a
                    // different serial number, each time using the range texts of the current
                    // pass.
                    if (!TextUtils.isEmpty(testResultArrayList.get(i).getReItem()) && !testResultArrayList.get(i).getItem().equals(testResultArrayList.get(i).getReItem().trim())) {
                        String[] reItems = testResultArrayList.get(i).getReItem().split("  ");

                        for (int j = 1; j < reItems.length; j++) {
                            String unitRange = PublicFuction.getUnitRange(mContext, mEdContent, mConten2, testResultArrayList.get(i).getItem(), reItems[j]);

                            Log.e("F200", "多单位范围：" + unitRange);
                            if (unitRange == null || "".equals(unitRange)) {
                                continue;
                            }

                            String resultUnit = reItems[j] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRange;
                            PrintMessage(resultUnit);

                        }
                    }
                }
            } else if (Global.getInstance().getGuestType() == 5 && Global.getInstance().isTuErQi()) {
                for (int i = 0; i < testResultArrayList.size(); i++) {
                    mEdContent = dbm.queryRangeMin(testResultArrayList.get(i).getItem());
                    mConten2 = dbm.queryRangeMax(testResultArrayList.get(i).getItem());
                    if (PublicFuction.isTuErQiSpecificItem(testResultArrayList.get(i).getItem())) {
                        String resultUnit = testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":";
                        PrintMessage(resultUnit);
                        String[] split = mEdContent.split("\n");
                        for (String s : split) {
                            PrintMessage(s);
                        }
                    } else {
                        // Two "-" values collapse into a single "-". Any other pair is joined as
                        // "min - max", for example "-" and "5" give "- - 5".
                        String contentRange = "-".equals(mEdContent) && "-".equals(mConten2) ? "-" : mEdContent + " - " + mConten2;
                        String resultUnit = testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + contentRange + " " + testResultArrayList.get(i).getUnit();
                        PrintMessage(resultUnit);
                    }
                }
            }

        } else {
            // For guest types below 0, ranges print when the first entry's flag is 0 or 1. Only
            // isDcSpecificItem gets the split multi-line form, and there are no LH, GS or PRL
            // cases.
            if (testResultArrayList.get(0).getQualitativeFlag() <= 1) {
                if (PublicFuction.isDcSpecificItem(testResultArrayList.get(0).getItem())) {
                    String resultUnit = testResultArrayList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":";
                    PrintMessage(resultUnit);
                    String[] split8 = mEdContent.split("\n");
                    for (String s : split8) {
                        PrintMessage(s);
                    }
                } else {
                    String resultUnit = testResultArrayList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + rangeValueText + " " + resultList.getUnit();
                    PrintMessage(resultUnit);
                }

                if (!TextUtils.isEmpty(resultList.getReItem()) && !resultList.getItem().equals(resultList.getReItem().trim())) {
                    String[] reItems = resultList.getReItem().split("  ");

                    for (int i = 1; i < reItems.length; i++) {
                        String unitRange = PublicFuction.getUnitRange(mContext, mEdContent, mConten2, testResultArrayList.get(0).getItem(), reItems[i]);
                        Log.e("F200", "多单位范围：" + unitRange);
                        if (unitRange == null || "".equals(unitRange)) {
                            continue;
                        }

                        String resultUnit = reItems[i] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRange;
                        PrintMessage(resultUnit);
                    }
                }


                // Uses the same per-entry recomputation as the guest type branch above. Here the
                // printed range is limited to matching serial numbers, while the extra-unit ranges
                // are not.
                for (int i = 1; i < testResultArrayList.size(); i++) {
                    mEdContent = "";
                    mConten2 = "";
                    if (PublicFuction.isDcSpecificItem(testResultArrayList.get(i).getItem())) {
                        mEdContent = dbm.queryRangeMin(testResultArrayList.get(i).getItem());
                        mConten2 = "";
                    } else {
                        if (PublicFuction.isYRRY()) {
                            ItemPara queryItemPara = dbm.queryItemParaForName(testResultArrayList.get(i).getItem());
                            mConten2 = ItemParaUtil.getItemParaMinOrMaxValue(queryItemPara, testResultArrayList.get(i).getSex(), testResultArrayList.get(i).getAge(),
                                    true);
                            mEdContent = ItemParaUtil.getItemParaMinOrMaxValue(queryItemPara, testResultArrayList.get(i).getSex(), testResultArrayList.get(i).getAge(),
                                    false);
                        } else {
                            mEdContent = dbm.queryRangeMin(testResultArrayList.get(i).getItem());
                            mConten2 = dbm.queryRangeMax(
                                    testResultArrayList.get(i).getItem());
                        }
                    }

                    if (resultList.getSerialNumber().equals(testResultArrayList.get(i).getSerialNumber())) {
                        String rangeValueText1 = TextUtils.isEmpty(mConten2) ? mEdContent : mEdContent + " - " + mConten2;
                        if (PublicFuction.isDcSpecificItem(testResultArrayList.get(i).getItem())) {

                            String resultUnit = testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":";
                            PrintMessage(resultUnit);
                            String[] split5 = mEdContent.split("\n");
                            for (String s : split5) {
                                PrintMessage(s);
                            }
                        } else {
                            String resultUnit = testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + rangeValueText1 + " " + testResultArrayList.get(i).getUnit();
                            PrintMessage(resultUnit);
                        }
                    }

                    if (!TextUtils.isEmpty(testResultArrayList.get(i).getReItem()) && !testResultArrayList.get(i).getItem().equals(testResultArrayList.get(i).getReItem().trim())) {
                        String[] reItems = testResultArrayList.get(i).getReItem().split("  ");

                        for (int j = 1; j < reItems.length; j++) {
                            String unitRange = PublicFuction.getUnitRange(mContext, mEdContent, mConten2, testResultArrayList.get(i).getItem(), reItems[j]);
                            Log.e("F200", "多单位范围：" + unitRange);
                            if (unitRange == null || "".equals(unitRange)) {
                                continue;
                            }

                            String resultUnit = reItems[j] + mContext.getResources().getString(R.string.ref_print) + ":" + unitRange;
                            PrintMessage(resultUnit);

                        }
                    }
                }
            }
        }

        // The footer is always printed, whichever range branch ran, and is followed by six blank
        // lines.
        PrintMessage("-------------------------------");

        PrintMessage(mContext.getResources().getString(R.string.inspecting_doctor) + ":" + resultList.getInspectingDoctor());
        PrintMessage(mContext.getResources().getString(R.string.reviewer) + ":" + resultList.getReviewer());
        PrintMessage("-------------------------------");
        PrintMessage(mContext.getResources().getString(R.string.TestDeclaration));
        for (int i = 0; i < 6; i++) {
            PrintNewLine();
        }
    }

    /**
     * 打印奶牛检测单据
     */
    public synchronized void printeCow(Context mContext, DBManager dbm, TestResult resultList, List<TestResult> testResultArrayList) {
        // Cow report: header details, a table of item and result rows with an "↑" mark, reference
        // ranges, then the operator, note and declaration. testResultArrayList must be non-empty,
        // because the first row and the range check read index 0.
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        String organization = SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment", "");
        if (!TextUtils.isEmpty(organization)) {
            PrintOrganization(organization);
        }
        PrintNewLine();
        PrintHeaders(mContext.getString(R.string.Report));

        PrintMessage(mContext.getResources().getString(R.string.samplenumber) + ":" + resultList.getSampleNumber());
        PrintMessage(mContext.getResources().getString(R.string.cowCompany) + ":" + resultList.getSubmittingDivision());
        PrintMessage(mContext.getResources().getString(R.string.serialnumber) + ":" + resultList.getSerialNumber());
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":" + resultList.getSimpleType());
        // A null or empty status falls back to the localized normal text.
        String holder5 = resultList.getHolder5();
        if (holder5 == null || holder5.length() == 0) {
            holder5 = mContext.getString(R.string.normal);
        }
        PrintMessage(mContext.getResources().getString(R.string.cowSampleStatus) + ":" + holder5);
        PrintMessage(mContext.getResources().getString(R.string.cowBloodTime) + ":" + resultList.getInspectingTime());
        PrintMessage(mContext.getResources().getString(R.string.submitting_time) + ":" + resultList.getSubmittingTime());
        PrintMessage(mContext.getResources().getString(R.string.TestTime) + resultList.getTestTime());

        PrintMessage("-------------------------------");

        // The main range is always joined as "min - max" with no check for empty values, so an
        // empty max gives "3.0 - ".
        String mEdContent = dbm.queryRangeMin(resultList.getItem());
        String mConten2 = dbm.queryRangeMax(
                resultList.getItem());
        String range = mEdContent + " - " + mConten2;

        // Marks the result with "↑" when it is numerically above the maximum, for example "12.5"
        // against "10". If either value fails to parse, a result containing ">" such as ">20" is
        // still marked.
        String symbol = "";
        try {
            if (Double.valueOf(resultList.getResult()) > Double.valueOf(mConten2)) {
                symbol = "↑";
            }
        } catch (Exception e) {
            if (resultList.getResult().contains(">")) {
                symbol = "↑";
            }
        }

        String item = resultList.getItem();
        String str = mContext.getResources().getString(R.string.item);
        int padding = (str.getBytes().length - item.getBytes().length) / 2;//item 空位
        if (padding > 0) {
            for (int j = 0; j < padding; j++) {
                item += " ";
            }
        }
        //打印检测项目	结果值
        PrintItemInfo(mContext.getResources().getString(R.string.item), "       " + mContext.getResources().getString(R.string.result));

        // The row name comes from resultList, but the displayed value comes from list index 0
        // through PublicFuction.getShowResult.
        PrintItemInfo(resultList.getItem(), "     " + PublicFuction.getShowResult(testResultArrayList.get(0)) + " " + symbol);


        // Adds one row for each entry from index 1 that shares resultList's serial number.
        for (int i1 = 1; i1 < testResultArrayList.size(); i1++) {
            if (resultList.getSerialNumber().equals(testResultArrayList.get(i1).getSerialNumber())) {
                String itemN = testResultArrayList.get(i1).getItem();
                String str1 = mContext.getResources().getString(R.string.item);
                // Pads the name with spaces up to half the difference in default-charset byte
                // length from the item label. For example, a 6-byte label and a 2-byte name give 2
                // spaces, a 3-byte name gives 1, and a name longer than the label gets none.
                padding = (str1.getBytes().length - itemN.getBytes().length) / 2;//item 空位
                if (padding > 0) {
                    for (int j = 0; j < padding; j++) {
                        itemN += " ";
                    }
                }
                // The symbol is worked out for each row from its own result and max.
                String rowSymbol = "";
                try {
                    if (Double.valueOf(testResultArrayList.get(i1).getResult()) > Double.valueOf(dbm.queryRangeMax(testResultArrayList.get(i1).getItem()))) {
                        rowSymbol = "↑";
                    }
                } catch (Exception e) {
                    if (testResultArrayList.get(i1).getResult().contains(">")) {
                        rowSymbol = "↑";
                    }
                }
                PrintItemInfo(itemN, "     " + PublicFuction.getShowResult(testResultArrayList.get(i1)) + " " + rowSymbol);
            }
        }
        // A blank line separates the table from the range section.
        PrintNewLine();


        // Ranges are printed only when the first entry's flag is 0 or 1. Each matching entry
        // queries its own min and max, with the same unchecked "min - max" join as the main item.
        if (testResultArrayList.get(0).getQualitativeFlag() <= 1) {
            String resultUnit = testResultArrayList.get(0).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + range + " " + resultList.getUnit();
            PrintMessage(resultUnit);
            for (int i = 1; i < testResultArrayList.size(); i++) {
                if (resultList.getSerialNumber().equals(testResultArrayList.get(i).getSerialNumber())) {
                    String mEdContent1 = dbm.queryRangeMin(testResultArrayList.get(i).getItem());
                    String mConten3 = dbm.queryRangeMax(testResultArrayList.get(i).getItem());
                    String range2 = mEdContent1 + " - " + mConten3;
                    resultUnit = testResultArrayList.get(i).getItem() + mContext.getResources().getString(R.string.ref_print) + ":" + range2 + " " + testResultArrayList.get(i).getUnit();
                    PrintMessage(resultUnit);
                }
            }
        }
        PrintMessage("-------------------------------");

        // An empty operator name prints "-". The note is printed as it is, so a null note prints
        // the text "null".
        PrintMessage(mContext.getString(R.string.cowOperator) + "：" + (TextUtils.isEmpty(resultList.getName()) ? "-" : resultList.getName()));
        PrintMessage(mContext.getResources().getString(R.string.note) + ":" + resultList.getNote());

        PrintMessage("-------------------------------");
        PrintMessage(mContext.getResources().getString(R.string.TestDeclaration));
        for (int i = 0; i < 6; i++) {
            PrintNewLine();
        }
    }

    /**
     * 打印质控单据
     */
    public synchronized void printerQC(Context mContext, boolean M0, boolean M1, boolean M2, boolean M3) {

        // Quality-control sheet: a title, the current date, a header row, four module rows, the
        // print date and time, and four blank lines. Each boolean prints the normal text when true
        // and the abnormal text when false.
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        String qcText = mContext.getResources().getString(R.string.sTitle);
        String normal = mContext.getResources().getString(R.string.normal);
        String abnormal = mContext.getResources().getString(R.string.abnormal);

        PrintHeaders(qcText);
        PrintNewLine();
        // The date comes from DateUtils.getSysemDate with the pattern "yyyy-MM-dd".
        PrintMessage(mContext.getString(R.string.qc_resulttime) + DateUtils.getSysemDate("yyyy-MM-dd"));
        PrintMessage("-------------------------------");
        PrintItemInfo(mContext.getString(R.string.item), "       " + mContext.getString(R.string.result));

        String qc_result1 = mContext.getResources().getString(R.string.qc_result1);
        String qc_result2 = mContext.getResources().getString(R.string.qc_result2);
        String qc_result3 = mContext.getResources().getString(R.string.qc_result3);

        // Both branches print the rows in the order M2, M0, M1, M3. When getLanguage() returns
        // 27262977, the rows use the plain labels with five-space result prefixes. Otherwise
        // qc_result2 gets two trailing spaces and the scan row's result gets only two leading
        // spaces, which changes how PrintItemInfo's length tests space them.
        if (Global.getInstance().getLanguage() == 27262977) {
            PrintItemInfo(qc_result2, "     " + (M2 ? normal : abnormal));
            PrintItemInfo(mContext.getResources().getString(R.string.scanModle), "     " + (M0 ? normal : abnormal));
            PrintItemInfo(qc_result1, "     " + (M1 ? normal : abnormal));
            PrintItemInfo(qc_result3, "     " + (M3 ? normal : abnormal));

        } else {
            PrintItemInfo(qc_result2 + "  ", "     " + (M2 ? normal : abnormal));
            PrintItemInfo(mContext.getResources().getString(R.string.scanModle), "  " + (M0 ? normal : abnormal));
            PrintItemInfo(qc_result1, "     " + (M1 ? normal : abnormal));
            PrintItemInfo(qc_result3, "     " + (M3 ? normal : abnormal));
        }

        PrintMessage("-------------------------------");
        // Reuses qcText for the closing line, which combines the print-date label with the current
        // date and time.
        qcText = mContext.getResources().getString(R.string.PrintDate) + DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss");
        PrintMessage(qcText);
        for (int i = 0; i < 4; i++) {
            PrintNewLine();
        }
    }


}
