/*
 * Builds printer command buffers for test reports and sends them line by line over the serial
 * port. Every Print* method first resets the shared 100-byte OneBufferData with ClearBufferData,
 * writes control bytes and the text bytes from PublicFuction.StrToByteS at fixed offsets through
 * OneTmpBuffers, and then calls print. The report methods (printReport, printe, printPet,
 * printFood, printerQC) only chain these line printers with strings from resources, the database
 * and SharedPreferences. initContext must run before any report, because PrintHeaders reads the
 * mContext field and not the Context argument the report methods take. All line printers share
 * OneBufferData and byteArray, so two lines must not be built at the same time.
 */
package com.obtarix.chf300.printer;

import android.content.Context;
import android.text.TextUtils;

import com.obtarix.chf300.R;
import com.obtarix.chf300.bean.SaveLanguageInfo;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.database.ItemPara;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.serialport.SerialPortManager;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.ItemParaUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.List;

/**
 * One instance holds one shared buffer, so a report is a series of separate print calls, each of
 * which sends one line.
 */
public class Printer {
    /**
     * Set only by initContext. PrintHeaders reads it for the language lookup, even when a report
     * method was given its own Context.
     */
    private Context mContext;

    /**
     * Rebuilt for every line. Each write offset, including the text bytes copied in by
     * OneTmpBuffers, must stay below 100, or the write throws ArrayIndexOutOfBoundsException.
     */
    public  byte[] OneBufferData;//标准模式下一行数据
    /**
     * Holds the encoded text of the most recent message line. The message printers reuse it to
     * place their line-end byte right after the text.
     */
    public  byte[] byteArray;
    /**
     * Set back to 0 at the start of PrintHeaders and PrintOrganization, and set to 1 when the
     * encoded title is longer than 14 bytes.
     */
    public int mode =0;
    //初始化上下文
    public void initContext(Context context) {
        // Must be called before any report that reaches PrintHeaders; until then mContext is null.
        this.mContext = context;
    }

    public void ClearBufferData()//清空缓存
    {
        // Replaces the buffer with a new zero-filled array instead of zeroing the old one. Every
        // byte a method does not set is therefore 0, and the array handed to an earlier print call
        // is left as it was.
        OneBufferData = new byte[100];
    }

    public void print() {
        // Passes the whole 100-byte array, zero padding included, with no length. The printer sees
        // the text followed by the unused bytes.
        SerialPortManager.sendPrintData(OneBufferData);
    }
    //拼接数组
    public   byte[] OneTmpBuffers(int Start,byte[] HexByte) {
        // j walks the source while i walks the target. For example, Start 8 with 4 source bytes
        // fills indexes 8 to 11.
        int j =0;
        // The bounds are not checked: Start plus the source length must not go past 100.
        for (int i =Start; i < HexByte.length+Start; i++){
            OneBufferData[i] = HexByte[j++];
        }
        // Returns the same shared array, so the callers' "OneBufferData = OneTmpBuffers(...)"
        // assigns the field to itself.
        return OneBufferData;
    }
    //标准模式 输出数据名称+结果
    public void PrintItemInfo(String ProName,String Result)
    {
        int len;
        int resultLen;
        // Lays out one row of two columns: control bytes at 0 to 7, then the name bytes at 8, then
        // spacing commands and the result, and finally the 0x0d line end. Where each part goes
        // depends on the byte lengths of the name and the result.
        ClearBufferData();
        OneBufferData[0] = 0x1b;
        OneBufferData[1] = 0x57;
        OneBufferData[2] = 0x01;  //倍高倍宽
        OneBufferData[3] = 0x1b;
        OneBufferData[4] = 0x2b;
        OneBufferData[5] = 0x00; //0-12 1-16 2-24 3-32
        OneBufferData[6] = 0x1c;//中文模式
        OneBufferData[7] = 0x26;
        // len counts bytes as StrToByteS produces them, not characters, so all spacing below is
        // worked out in bytes.
        byte []ProNames = PublicFuction.StrToByteS(ProName);
        len = ProNames.length;
        OneBufferData=OneTmpBuffers(8, ProNames);
        // A name of up to 12 bytes gets a spacing command at 8+len to 11+len, and the result
        // starts at 12+len.
        if (len <= 12)
        {
            // Pads the name column toward 10 bytes. For example, a 4-byte name gives (10-4)/2 = 3.
            // Names of 11 or 12 bytes give a negative value, which is cast to a byte.
            int Interval = (10 - len) / 2;
            OneBufferData[8+len] = 0x1b;//字体-1/2
            OneBufferData[9+len] = 0x66;
            OneBufferData[10+len] = 0x00;
            OneBufferData[11+len] = (byte) Interval;
            byte []Results = PublicFuction.StrToByteS(Result);
            resultLen = Results.length;
            OneBufferData=OneTmpBuffers(12+len, Results);
            // Results of up to 6 bytes get a centring gap, then a fixed gap of 1, and then the
            // line end.
            if (resultLen <= 6)
            {
                // For example, with a 4-byte name and a 6-byte result, Interval = (8-6)/2 = 1. The
                // result fills 16 to 21, the two spacing commands fill 22 to 29, and 0x0d lands at
                // 30.
                Interval = (8 - resultLen) / 2;
                OneBufferData[12+len+resultLen] = 0x1b;//字体-1/2
                OneBufferData[13+len+resultLen] = 0x66;
                OneBufferData[14+len+resultLen] = 0x00;
                OneBufferData[15+len+resultLen] = (byte) Interval;
                OneBufferData[16+len+resultLen] = 0x1b;//字体-1/2
                OneBufferData[17+len+resultLen] = 0x66;
                OneBufferData[18+len+resultLen] = 0x00;
                OneBufferData[19+len+resultLen] = 0x01;
                // This line end is what ends the row. It comes after the last spacing command.
                OneBufferData[20+len+resultLen] = 0x0d;
            }
            else
            {
                // Results longer than 6 bytes skip the centring gap. The commands start one byte
                // after the result (at 13+len+resultLen), and index 12+len+resultLen stays 0 from
                // ClearBufferData.
                OneBufferData[13+len+resultLen] = 0x1b;//字体-1/2
                OneBufferData[14+len+resultLen] = 0x66;
                OneBufferData[15+len+resultLen] = 0x00;
                OneBufferData[16+len+resultLen] = 0x01;
                OneBufferData[17+len+resultLen] = 0x0d;
            }

        }
        else
        {
            // Names longer than 12 bytes get no spacing command after them. The result starts at
            // 9+len, so the zero byte at 8+len is the only gap.
            byte []Results = PublicFuction.StrToByteS(Result);
            resultLen = Results.length;
            OneBufferData=OneTmpBuffers(9+len, Results);
            if (resultLen <= 6)
            {
                // The padding here comes from the name length, not the result length. For example,
                // a 14-byte name gives (4-14)/2 = -5.
                int Interval = (4 - len) / 2;
                OneBufferData[9+len+resultLen] = 0x1b;//字体-1/2
                OneBufferData[10+len+resultLen] = 0x66;
                OneBufferData[11+len+resultLen] = 0x00;
                OneBufferData[12+len+resultLen] = (byte) Interval;
                OneBufferData[13+len+resultLen] = 0x1b;//字体-1/2
                OneBufferData[14+len+resultLen] = 0x66;
                OneBufferData[15+len+resultLen] = 0x00;
                OneBufferData[16+len+resultLen] = 0x01;
                OneBufferData[17+len+resultLen] = 0x0d;
            }
            else
            {
                OneBufferData[10+len+resultLen] = 0x1b;//字体-1/2
                OneBufferData[11+len+resultLen] = 0x66;
                OneBufferData[12+len+resultLen] = 0x00;
                OneBufferData[13+len+resultLen] = 0x01;
                OneBufferData[14+len+resultLen] = 0x0d;
            }
        }
        // The whole row goes out in one print call.
        print();
    }

    public void PrintNewLine()//增加一个空行
    {
        ClearBufferData();
        // The only byte set is 0x0a, at index 0. The other 99 bytes stay zero.
        OneBufferData[0] = 0x0a;
        print();
    }

    public void PrintHeaders(String TestProNamePrintHead)//打印标题
    {
        ClearBufferData();
        mode =0;
        // Reads the saved language code, which defaults to 27262977 when nothing is stored. It
        // uses the field mContext, so initContext must have been called first.
        int language = SaveLanguageInfo.getLanguage(mContext,27262977);
        String languageName = " Report";
        // Code 27262977 appends 报告单, codes 27262978 and 27262979 keep the default " Report", and
        // any other code appends nothing.
        switch (language){
            case 27262977:
                languageName ="报告单";
                break;
            case 27262978:
            case 27262979:
                break;
            default:
                languageName ="";
                break;
        }
        // The title is measured in encoded bytes after the suffix is added, so the suffix counts
        // toward the 14-byte limit.
        byte[] Header = PublicFuction.StrToByteS(TestProNamePrintHead+languageName);
        int len = Header.length;
        int Interval;
        // A title over 14 bytes is centred on a 32-byte line and sets mode to 1. For example, 20
        // bytes gives (32-20)/2 = 6, while 10 bytes gives (16-10)/2 = 3.
        if(len>14) {
            Interval = (32 - len) / 2;
            mode =1;
        } else {
            Interval=(16-len)/2;
        }
        // Allocates a fresh buffer again, so the earlier ClearBufferData call has no effect on
        // what is sent.
        ClearBufferData();
        OneBufferData[0] = 0x1b;//居中
        OneBufferData[1] = 0x61;
        OneBufferData[2] = 0x01;
        OneBufferData[3] = 0x1b;//字体-1/2
        OneBufferData[4] = 0x7b;
        OneBufferData[5] = 0x00;
        OneBufferData[6] = 0x1b;//倍宽倍高
        OneBufferData[7] = 0x57;
        OneBufferData[8] = 0x01;
        OneBufferData[9] = 0x1c;//汉字模式
        OneBufferData[10] = 0x26;
        // The padding count sits in the byte just before the title text, which OneTmpBuffers
        // starts at index 12.
        OneBufferData[11] = (byte)Interval;//空格
        OneBufferData=OneTmpBuffers(12,Header);
        // Writes the line end at len+13, leaving index len+12 as a zero byte. A title longer than
        // 86 bytes would run past the 100-byte buffer.
        OneBufferData[len+13]=0x0d;
        print();
    }
    //打印组织名称
    public void PrintOrganization(String TestProNamePrintHead){
        ClearBufferData();
        // Same centring rule as PrintHeaders (over 14 bytes: (32-len)/2 and mode = 1; otherwise
        // (16-len)/2). No language suffix is added, and the size byte at index 8 is 0x02 instead
        // of 0x01.
        mode =0;
        byte[] header = PublicFuction.StrToByteS(TestProNamePrintHead);
        int len = header.length;
        int Interval;
        if(len>14) {
            Interval = (32 - len) / 2;
            mode =1;
        } else {
            Interval=(16-len)/2;
        }
        ClearBufferData();
        OneBufferData[0] = 0x1b;//半角
        OneBufferData[1] = 0x7b;
        OneBufferData[2] = 0x00;
        OneBufferData[3] = 0x1b;//居中
        OneBufferData[4] = 0x61;
        OneBufferData[5] = 0x01;
        OneBufferData[6] = 0x1b;//倍宽倍高
        OneBufferData[7] = 0x57;
        // This size byte is the only difference between the organization line and the title line.
        // The two methods also send their first two commands in the opposite order.
        OneBufferData[8] = 0x02;
        OneBufferData[9] = 0x1c;//汉字模式
        OneBufferData[10] = 0x26;
        OneBufferData[11] = (byte)Interval;
        OneBufferData=OneTmpBuffers(12,header);
        OneBufferData[len+13]=0x0d;
        print();
    }

    /**
     * Builds a plain text line. The reset and font commands take indexes 0 to 14, and the text is
     * copied in starting at index 9.
     */
    public void PrintMessage(String message)// 标准模式 打印一行信息  自动换行
    {
        ClearBufferData();
        OneBufferData[0] = 0x1b;//恢复复位
        OneBufferData[1] = 0x40;
        OneBufferData[2] = 0x00;
        OneBufferData[3] = 0x1b;//汉字半角
        OneBufferData[4] = 0x7b;
        OneBufferData[5] = 0x00;
        OneBufferData[6] = 0x1b;//字体一倍高
        OneBufferData[7] = 0x57;
        OneBufferData[8] = 0x01;
        OneBufferData[9] = 0x1c;//设置汉字字符
        OneBufferData[10] = 0x26;
        OneBufferData[11] = 0x1b;
        OneBufferData[12] = 0x66;
        OneBufferData[13] = 0x00;
        OneBufferData[14] = 0x10;
        // The text is encoded once and kept in byteArray, so that its length can also place the
        // line end below.
        byteArray =  PublicFuction.StrToByteS(message);

        // Because the text starts at 9, any byte of it that overlaps indexes 9 to 14 replaces the
        // command byte set there.
        OneBufferData=OneTmpBuffers(9,byteArray);

        // The line end goes at length+15, so a message can be at most 84 bytes before the index
        // reaches 100.
        OneBufferData[byteArray.length + 15] = 0x0d;
        print();
    }

    public void printerTest(){
        // Eight blank lines, five fixed lines of sample text, and eight more blank lines. Together
        // they show how line feeds and wrapped text look.
        for (int i=0 ; i<8; i++){
            PrintNewLine();
        }
        PrintMessage("β这几天心里α颇不宁静β。今晚在院子α里坐着乘凉，");
        PrintMessage("忽然想起日日走过的荷塘，在这满月的月光里，");
        PrintMessage("总该另有一番样子吧。月亮渐渐地升高了，墙外马路");
        PrintMessage("上孩子们的欢笑，已经听不见了；妻在屋里拍着闰儿，");
        PrintMessage("迷迷糊糊地哼着眠歌。我悄悄地披了大衫，带上门出去。\n");
        for (int i=0 ; i<8; i++){
            PrintNewLine();
        }
    }

    /**
     * Same frame of eight blank lines on each side, around six copies of one fixed message.
     */
    public void printerZero(){
        for (int i=0 ; i<8; i++){
            PrintNewLine();
        }
        PrintMessage("曲线全为0......");
        PrintMessage("曲线全为0......");
        PrintMessage("曲线全为0......");
        PrintMessage("曲线全为0......");
        PrintMessage("曲线全为0......");
        PrintMessage("曲线全为0......");
        for (int i=0 ; i<8; i++){
            PrintNewLine();
        }
    }
    /**
     * Same layout as printerZero, with a different fixed message.
     */
    public void printerMax(){
        for (int i=0 ; i<8; i++){
            PrintNewLine();
        }
        PrintMessage("曲线全为65535...");
        PrintMessage("曲线全为65535...");
        PrintMessage("曲线全为65535...");
        PrintMessage("曲线全为65535...");
        PrintMessage("曲线全为65535...");
        PrintMessage("曲线全为65535...");
        for (int i=0 ; i<8; i++){
            PrintNewLine();
        }
    }

    /**
     * Font commands take indexes 0 to 7 and 18 to 21, and the text is copied in starting at index
     * 13. A message of 5 or more bytes overlaps indexes 18 to 21 and replaces those bytes.
     */
    public void PrintMessage(String message,boolean isEnter)// 标准模式 打印一行信息  自动换行
    {
        ClearBufferData();
        OneBufferData[0] = 0x1b;//汉字半角
        OneBufferData[1] = 0x7b;
        OneBufferData[2] = 0x00;
        OneBufferData[3] = 0x1b;//字体一倍高
        OneBufferData[4] = 0x57;
        OneBufferData[5] = 0x01;
        OneBufferData[6] = 0x1c;//设置汉字字符
        OneBufferData[7] = 0x26;
        // Written before the text is copied, so the text wins wherever the two overlap.
        OneBufferData[18] = 0x1b;
        OneBufferData[19] = 0x66;
        OneBufferData[20] = 0x00;
        OneBufferData[21] = 0x10;
        byteArray =  PublicFuction.StrToByteS(message);
        // The text must leave room for the line end at length+22, so a message can be at most 77
        // bytes.
        OneBufferData=OneTmpBuffers(13,byteArray);
        // When isEnter is false, no 0x0d is written, and the bytes after the text stay zero.
        if(isEnter){//是否需要换行
            OneBufferData[byteArray.length + 22] = 0x0d;
        }
        print();
    }

    /**
     * Same idea as PrintMessage(String, boolean), but the size byte is 0x02. The second command
     * sits at 12 to 15 and the text starts at 13, and the line end is always written at length+16.
     */
    public void PrintBoldMessage(String message)// 标准模式 打印一行信息  自动换行
    {
        ClearBufferData();
        OneBufferData[0] = 0x1b;//汉字半角
        OneBufferData[1] = 0x7b;
        OneBufferData[2] = 0x00;
        OneBufferData[3] = 0x1b;//字体倍高
        OneBufferData[4] = 0x57;
        OneBufferData[5] = 0x02;
        OneBufferData[6] = 0x1c;//设置汉字字符
        OneBufferData[7] = 0x26;
        OneBufferData[12] = 0x1b;
        OneBufferData[13] = 0x66;
        OneBufferData[14] = 0x00;
        OneBufferData[15] = 0x10;
        byteArray =  PublicFuction.StrToByteS(message);
        // The text starts at 13, so it overwrites the command bytes at 13 to 15 before the line
        // end is placed after it.
        OneBufferData=OneTmpBuffers(13,byteArray);
        OneBufferData[byteArray.length + 16] = 0x0d;
        print();
    }


    /**
     * Text strings come from the Context argument, but PrintHeaders still uses the field set by
     * initContext, so both must be valid.
     */
    public void printReport(Context mContext, TestResult testResult) {

        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        // Prints the title with the language suffix added, centred as PrintHeaders decides.
        PrintHeaders(mContext.getString(R.string.hareReport));
        PrintBoldMessage("------------------");
        // Sample number and sample type share one line. trim() removes spaces around the sample
        // number, so a null sample number would throw NullPointerException here.
        PrintMessage(mContext.getString(R.string.samplenumber) + ":" + testResult.getSampleNumber().trim() + "     "
                + mContext.getString(R.string.sampletype) + ":" + testResult.getSimpleType(), true);//样本类型
        PrintMessage(mContext.getString(R.string.name) + ":" + testResult.getName(), true);
        PrintMessage(mContext.getString(R.string.identity_card_number) + testResult.getPatientNumber(), true);

        PrintMessage(mContext.getString(R.string.proName) + ":" + testResult.getItem(), true);
        PrintMessage(mContext.getString(R.string.detectorResult) + testResult.getResult() + " " + testResult.getUnit(), true);

        PrintMessage(mContext.getString(R.string.test_conclusion) + testResult.getQualitativeVerdict(), true);

        PrintBoldMessage("------");
        PrintMessage(mContext.getString(R.string.detectorUnit) + testResult.getDoctorNumber(), true);
        PrintMessage(mContext.getString(R.string.TestTime) + testResult.getTestTime(), true);
        PrintMessage(mContext.getString(R.string.detectorPerson), true);

        // Five blank lines at the end feed the paper past the last text line.
        for (int i = 0; i < 5; i++) {
            PrintNewLine();
        }
    }

    /**
     * 医院打印方法
     */
    public synchronized void printe(Context mContext, DBManager dbManager, TestResult testResult, List<TestResult> items) {

        // Marked synchronized, so two printe or printerQC calls on the same instance take turns;
        // printPet and printFood do not take the lock. Two blank lines start the report.
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }

        //添加打印组织
        String organizationName = SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment", "");
        // The organization line is printed only when the stored value is not empty. Otherwise the
        // report goes straight to the blank line and the title.
        if(!TextUtils.isEmpty(organizationName)){
            //打印当前选中的组织
            PrintOrganization(organizationName);
        }
        // This blank line is printed whether or not an organization line came before it.
        PrintNewLine();

        // The title comes from the result's item title, and PrintHeaders adds the language suffix.
        PrintHeaders(testResult.getItemTitle());
        //主要身份信息
        PrintMessage(mContext.getString(R.string.name) + "："  + (TextUtils.isEmpty(testResult.getName()) ? "-": testResult.getName()));

        // Sex code 0 prints the male label, 1 prints the female label, and any other value prints
        // "-". In every case an age of 0 is shown as "-".
        if (testResult.getSex() == 0) {
            PrintMessage(mContext.getString(R.string.gender)  + "：" +
                    mContext.getString(R.string.Male) + "        " + mContext.getString(R.string.age) + "：" +
                    (testResult.getAge() == 0 ? "-" : testResult.getAge()));
        } else if (testResult.getSex() == 1) {
            PrintMessage(mContext.getString(R.string.gender)  + "：" +
                    mContext.getString(R.string.feMale) + "        " + mContext.getString(R.string.age) + "：" +
                    (testResult.getAge() == 0 ? "-" : testResult.getAge()));
        } else {
            PrintMessage(mContext.getString(R.string.gender)  + "：-       " + mContext.getString(R.string.age)  + "：" +
                    (testResult.getAge() == 0 ? "-" : testResult.getAge()));
        }
        //主要检测信息
        PrintMessage(mContext.getResources().getString(R.string.SwatchA) + testResult.getSampleNumber());
        // Serial number and sample type each take their own line. Unlike the name, empty values
        // are not replaced with "-".
        PrintMessage(mContext.getResources().getString(R.string.serialnumber) + ":" + testResult.getSerialNumber());
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":" + testResult.getSimpleType() );
        PrintMessage(mContext.getResources().getString(R.string.TestTime) + testResult.getTestTime());
        PrintMessage("-------------------------------");


        // If no ItemPara matches the item name, min and max stay empty and the reference text
        // becomes " - ".
        String min = "";
        String max = "";
        ItemPara itemPara = dbManager.queryItemParaForName(testResult.getItem());
        if (itemPara != null) {
            min = itemPara.getMin();
            max = itemPara.getMax();
        }
        String refValue = min + " - " + max;
        // The main result is always numbered 1. Entries from the list are numbered from 2 onward.
        PrintMessage(mContext.getResources().getString(R.string.item) + " " + "1" + ": " + testResult.getItem());
        // Quantitative flag 0 always prints the result. Other flags print the result and the
        // conclusion only when their show flags are 1.
        if (testResult.getQualitativeFlag() == 0) {
            //定量
            String value = mContext.getResources().getString(R.string.result) + " " + "1" + ": " + testResult.getResult();

            // The unit is added only when getiValid() is 0. For example, a result of "12.5" with
            // unit "mg/L" prints as "12.5 mg/L" when valid, and just "12.5" otherwise.
            PrintMessage(testResult.getiValid() == 0 ? (value + " " + testResult.getUnit()) : value, true);
        } else {
            //定性
            if (testResult.getIsShowResult() == 1) {
                //check是否需要出结果
                String value = mContext.getResources().getString(R.string.result) + " " + "1" + ": " + testResult.getResult();
                PrintMessage(testResult.getiValid() == 0 ? (value + " " + testResult.getUnit()) : value, true);
            }
            if (testResult.getIsShowConclusion() == 1) {
                //check是否需要出结论
                PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " + "1" + ": " + testResult.getQualitativeVerdict(), true);
            }

        }

        // Skips index 0 and prints only entries whose serial number equals the main result's. The
        // label is i+1, so index 1 prints as item 2.
        for (int i = 1; i < items.size(); i++) {  //判断是否是同一批次
            // The main result's serial number must not be null, because equals is called on it.
            if (testResult.getSerialNumber().equals(items.get(i).getSerialNumber())) {
                PrintMessage(mContext.getResources().getString(R.string.item)  + " " + (i + 1) + ": " + items.get(i).getItem(), true);
                if (items.get(i).getQualitativeFlag() == 0) {
                    String value = mContext.getResources().getString(R.string.result)  + " " + (i + 1) + ": " + items.get(i).getResult();
                    if(items.get(i).getiValid() == 0){
                        value = value + " " + items.get(i).getUnit();
                    }
                    PrintMessage(value, true);

                } else {
                    //check是否需要出结果
                    if (items.get(i).getIsShowResult() == 1) {
                        String value = mContext.getResources().getString(R.string.result)  + " " + (i + 1) + ": " + items.get(i).getResult();
                        if(items.get(i).getiValid() == 0){
                            value = value + " " + items.get(i).getUnit();
                        }
                        PrintMessage(value, true);
                    }
                    //check是否需要出结论
                    if (items.get(i).getIsShowConclusion() == 1) {
                        PrintMessage(mContext.getResources().getString(R.string.verdict2) + " " + (i + 1) + ": " +
                                items.get(i).getQualitativeVerdict(), true);
                    }
                }
            }
        }

        // items must not be empty, since index 0 is read here. The whole reference-range section
        // is printed only when the first entry is quantitative.
        if(items.get(0).getQualitativeFlag() == 0){
            //说明是定量  增加ref
            if (ItemParaUtil.isSpecificItemPara240315(testResult.getItem())) {
                // Items picked out by isSpecificItemPara240315 take their reference text from
                // ItemParaUtil instead of the plain min - max pair.
                String itemRef = ItemParaUtil.showItemParaRef240315(itemPara);

                // Text containing a newline is split on it no matter how long it is. Only text
                // without newlines falls through to the 36-character slicing.
                if (itemRef.contains("\n")) {
                    //说明是需要多行显示
                    PrintMessage(items.get(0).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");

                    // The label goes on its own line, and each piece of the text then becomes a
                    // separate PrintMessage line.
                    String[] split = itemRef.split("\n");
                    for (String item : split) {
                        PrintMessage(item);
                    }
                }  else if (itemRef.length() > 36 && itemRef.length() <= 72) {
                    //需要两行打印
                    PrintMessage(items.get(0).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");

                    // Text of 37 to 72 characters is cut at character 36. For example, 50
                    // characters print as 36 and then 14.
                    String first = itemRef.substring(0, 36);

                    String second = itemRef.substring(36);

                    PrintMessage(first);//将第一段打印出来

                    PrintMessage(second);//将第二段打印出来
                } else if(itemRef.length() > 72){
                    //需要三行打印
                    PrintMessage(items.get(0).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");
                    // Text over 72 characters is cut at 36 and at 72, and everything after 72 goes
                    // on the third line. For example, 80 characters print as 36, 36 and 8.
                    // Anything past 108 characters stays on that third line.
                    String first = itemRef.substring(0, 36);

                    String second = itemRef.substring(36, 72);

                    String third = itemRef.substring(72);

                    PrintMessage(first);//将第一段打印出来

                    PrintMessage(second);//将第二段打印出来
                    PrintMessage(third);//将第三段打印出来

                } else {
                    //直接打印一行
                    PrintMessage(items.get(0).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":" +  itemRef);
                }
            } else {
                //常规打印
                PrintMessage(items.get(0).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":" + refValue+ " " + testResult.getUnit(), true);
            }


            // Prints a reference line for every entry from index 1 with the same serial number.
            // These entries are not checked for being quantitative; only the first entry's flag
            // was checked.
            for (int i = 1; i < items.size(); i++) {

                if (testResult.getSerialNumber().equals(items.get(i).getSerialNumber())) {

                    String min2 = "";
                    String max2 = "";

                    // Each entry looks up its own ItemPara. If none is found, the range prints as
                    // " - ".
                    ItemPara itemPara2 = dbManager.queryItemParaForName(items.get(i).getItem());
                    if (itemPara2 != null) {
                        min2 = itemPara2.getMin();
                        max2 = itemPara2.getMax();
                    }
                    String value = min2 + " - " + max2;
                    if (ItemParaUtil.isSpecificItemPara240315(items.get(i).getItem())) {
                        String itemRef = ItemParaUtil.showItemParaRef240315(itemPara2);
                        if (itemRef.contains("\n")) {
                            //说明是需要多行显示
                            PrintMessage(items.get(i).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");

                            String[] split = itemRef.split("\n");
                            for (String item : split) {
                                PrintMessage(item);
                            }
                        } else if (itemRef.length() > 36 && itemRef.length() <= 72) {
                            //需要两行打印
                            PrintMessage(items.get(i).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");
                            String first = itemRef.substring(0, 36);

                            String second = itemRef.substring(36);

                            PrintMessage(first);//将第一段打印出来

                            PrintMessage(second);//将第二段打印出来
                        } else if(itemRef.length() > 72){
                            //需要三行打印
                            PrintMessage(items.get(i).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");
                            String first = itemRef.substring(0, 36);

                            String second = itemRef.substring(36, 72);

                            String third = itemRef.substring(72);

                            PrintMessage(first);//将第一段打印出来

                            PrintMessage(second);//将第二段打印出来
                            PrintMessage(third);//将第三段打印出来

                        } else {
                            //直接打印一行
                            PrintMessage(items.get(i).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":" +  itemRef);
                        }
                    } else {
                        // Plain range line: min - max followed by the entry's own unit.
                        PrintMessage(items.get(i).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":" + value + " " + items.get(i).getUnit(), true);
                    }
                }
            }
        }

        // The doctor and reviewer names come from the result itself, not from preferences.
        PrintMessage("-------------------------------");
        PrintMessage(mContext.getResources().getString(R.string.inspecting_doctor) + ":" + testResult.getInspectingDoctor());
        PrintMessage(mContext.getResources().getString(R.string.reviewer) + ":" + testResult.getReviewer());
        PrintMessage("-------------------------------");
        PrintMessage(mContext.getResources().getString(R.string.TestDeclaration));
        // Four blank lines feed the last text out of the printer.
        for(int i = 0; i<4;i++){
            PrintNewLine();
        }
    }

    /**
     * 宠物打印方法
     */
    public void printPet(Context mContext, DBManager dbManager, TestResult testResult, List<TestResult> items) {
        // Set when the main result is above the stored maximum, or, when the numbers cannot be
        // parsed, when the result text contains ">". It decides whether "↑" is added to the result
        // lines.
        boolean isLarge = false;
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }

        // When no organization is stored, PrintHeaders("") prints only the language suffix as the
        // title.
        String organizationName = SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment",
                "");
        if(TextUtils.isEmpty(organizationName)){
            PrintHeaders("");
        }else{
            //打印当前选中的组织
            PrintHeaders(SharedPreferencesUtils.getInstance(mContext).getStringData("OrganizationFragment",
                    ""));
        }
       // A blank line always follows the title.
       PrintNewLine();

        //主要身份信息
        PrintMessage(mContext.getString(R.string.name) + "："  + (TextUtils.isEmpty(testResult.getName()) ? "-": testResult.getName()));
        // This report uses different sex codes: 1 prints Male1 and 2 prints feMale1. Any other
        // value prints no sex line at all.
        if (testResult.getSex() == 1) {
            PrintMessage(mContext.getString(R.string.gender)  + "：" + mContext.getString(R.string.Male1));
        } else if (testResult.getSex() == 2) {
            PrintMessage(mContext.getString(R.string.gender) + "：" + mContext.getString(R.string.feMale1));
        }

        // A weight of 0 or less prints as "-", and the "Kg" suffix is added in both cases.
        PrintMessage(mContext.getResources().getString(R.string.test_weight) + "：" + (testResult.getWeight() > 0 ? (testResult.getWeight()) : "-") + "Kg");
        // For example, year 2 and month 3 print both parts. Year 2 with month 0 prints only the
        // year, year 0 with month 5 prints only the month, and zero in both prints "-".
        if (testResult.getYear() >0) {
            PrintMessage(mContext.getString(R.string.age) + "：" +
                    (testResult.getMonth() > 0 ?
                            (testResult.getYear() + mContext.getString(R.string.year1) + testResult.getMonth() + mContext.getString(R.string.month)) :
                            (testResult.getYear() + mContext.getString(R.string.year1))));
        } else if (testResult.getMonth() > 0) {
            PrintMessage(mContext.getString(R.string.age) + "："  + (testResult.getMonth() + mContext.getString(R.string.month)));
        } else {
            PrintMessage(mContext.getString(R.string.age)   + "：" + "-");
        }
        //主要检测信息
        PrintMessage(mContext.getResources().getString(R.string.SwatchA) + testResult.getSampleNumber());
        PrintMessage(mContext.getResources().getString(R.string.sampletype) + ":" + testResult.getSimpleType());
        PrintMessage(mContext.getResources().getString(R.string.TestTime)+ testResult.getTestTime());

        // The lot number comes from getLogNo().
        PrintMessage(mContext.getResources().getString(R.string.lotNum) + ":" + testResult.getLogNo());
        PrintMessage("-------------------------------");


        dbManager.queryRangeMin(testResult.getItem());
        // The maximum is read as a string and parsed below.
        String max = dbManager.queryRangeMax(testResult.getItem());
        // A maximum or a result that is not numeric makes Double.valueOf throw. The catch then
        // falls back to checking the result text for ">".
        try {
            Double value = Double.valueOf(testResult.getResult());
            if (value > Double.valueOf(max)) {
                isLarge = true;
            }
        } catch (Exception e) {
            if (testResult.getResult().contains(">")) {
                isLarge = true;
            }
        }
        // A quantitative main result prints an item line and a result line for every entry in
        // items, with no serial-number check here, unlike printe.
        if (testResult.getQualitativeFlag() == 0) {
            for (int i2 = 0; i2 < items.size(); i2++) {
                PrintMessage(mContext.getString(R.string.item2) + items.get(i2).getItem(), true);
                PrintMessage(mContext.getString(R.string.result2) + PublicFuction.showTestResult(items.get(i2)) + " " + (isLarge ? "↑" : ""));
            }
        } else {
            // Otherwise only the main result is printed. Conclusion flag 1 prints the verdict,
            // together with the result if the result flag is also 1. Conclusion flag 0 prints only
            // the result.
            PrintMessage(mContext.getString(R.string.item2) + testResult.getItem(), true);
            if (testResult.getIsShowConclusion() == 1) {
                //check是否需要出结论
                if (testResult.getIsShowResult() == 1) {

                    //check是否需要出结果
                    PrintMessage(mContext.getString(R.string.result2) + testResult.getResult() + " " + (isLarge ? "↑" : ""));
                    PrintMessage(mContext.getString(R.string.verdict) + testResult.getQualitativeVerdict());

                } else {
                    PrintMessage(mContext.getString(R.string.verdict) + testResult.getQualitativeVerdict());
                }

            } else {
                PrintMessage(mContext.getString(R.string.result2) + testResult.getResult() + " " + (isLarge ? "↑" : ""));
            }
        }
        PrintMessage("-------------------------------");
        // The inspector and auditor names are read from preferences, not from the result. They are
        // empty when nothing is stored.
        PrintMessage(mContext.getResources().getString(R.string.inspector) + ":" + SharedPreferencesUtils.getInstance(mContext).getStringData("INSPECTOR",
                ""));
        PrintMessage(mContext.getResources().getString(R.string.auditor) + ":" +
                SharedPreferencesUtils.getInstance(mContext).getStringData("AUDITOR",
                        ""));

        PrintMessage("-------------------------------");
        PrintMessage(mContext.getResources().getString(R.string.TestDeclaration));
        for(int i3 = 0; i3<4;i3++){
            PrintNewLine();
        }
    }

    /**
     * 食品打印
     */
    public void printFood(Context mContext, DBManager dbManager, TestResult testResult, List<TestResult> items) {
        boolean isLarge = false;
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }

        // The organization line for food reports is read from the INSPECTION_UNIT key, not the
        // OrganizationFragment key used by printe and printPet.
        String organizationName = SharedPreferencesUtils.getInstance(mContext).getStringData("INSPECTION_UNIT", "");
        if(!TextUtils.isEmpty(organizationName)){
            //打印当前选中的组织
            PrintOrganization(organizationName);
        }
        PrintNewLine();

        // The title is followed by an extra blank line, which the hospital report does not print.
        PrintHeaders(testResult.getItemTitle());
        PrintNewLine();
        PrintMessage(mContext.getString(R.string.sampleNumber) + ":" + testResult.getSampleNumber());
        // An empty sample type or reagent batch is printed as "-".
        PrintMessage(mContext.getString(R.string.sampletype) + ":" + (TextUtils.isEmpty(testResult.getSimpleType()) ? "-" : testResult.getSimpleType()));
        PrintMessage(mContext.getString(R.string.reagentBatches) + ":" + (TextUtils.isEmpty(testResult.getLogNo()) ? "-" : testResult.getLogNo()));
        PrintMessage(mContext.getString(R.string.TestTime)+ testResult.getTestTime());
        PrintMessage("-------------------------------");
        String min = "";
        String max = "";
        // The same ItemPara supplies both the plain range text and the maximum used to set
        // isLarge.
        ItemPara itemPara = dbManager.queryItemParaForName(testResult.getItem());
        if (itemPara != null) {
            min = itemPara.getMin();
            max = itemPara.getMax();
        }
        // If no ItemPara is found, value is " - " and max is empty. Parsing the empty max then
        // fails, so isLarge depends only on the result text containing ">".
        String value = min + " - " + max;
        try {
            Double value2 = Double.valueOf(testResult.getResult());
            if (value2 > Double.valueOf(max)) {
                isLarge = true;
            }
        } catch (Exception e) {
            if (testResult.getResult().contains(">")) {
                isLarge = true;
            }
        }
        //主要检测信息
        if (testResult.getQualitativeFlag() == 0) {
            // Quantitative: item, result from showTestResult, then a reference range built by the
            // same newline, 36-character and 72-character rules as printe.
            PrintMessage(mContext.getString(R.string.item2) + testResult.getItem(), true);
            PrintMessage(mContext.getString(R.string.result2) + PublicFuction.showTestResult(testResult) + " " + (isLarge ? "↑" : ""));
            if (ItemParaUtil.isSpecificItemPara240315(testResult.getItem())) {
                String itemRef = ItemParaUtil.showItemParaRef240315(itemPara);

                if (itemRef.contains("\n")) {
                    //说明是需要多行显示
                    PrintMessage(testResult.getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");
                    String[] split = itemRef.split("\n");
                    for (String item : split) {
                        PrintMessage(item);
                    }
                } else if (itemRef.length() > 36 && itemRef.length() <= 72) {
                    //需要两行打印
                    PrintMessage(testResult.getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");
                    String first = itemRef.substring(0, 36);
                    String second = itemRef.substring(36);
                    PrintMessage(first);//将第一段打印出来
                    PrintMessage(second);//将第二段打印出来
                } else if (itemRef.length() > 72) {
                    //需要三行打印
                    PrintMessage(testResult.getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");
                    String first = itemRef.substring(0, 36);
                    String second = itemRef.substring(36, 72);
                    String third = itemRef.substring(72);
                    PrintMessage(first);//将第一段打印出来
                    PrintMessage(second);//将第二段打印出来
                    PrintMessage(third);//将第三段打印出来
                } else {
                    //直接打印一行
                    PrintMessage(testResult.getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":" + itemRef);
                }
            } else {
                // Plain range line for items without the special reference text.
                PrintMessage(testResult.getItem() + " " + mContext.getResources().getString(R.string.ref_print)  + ":" + value + " " + testResult.getUnit());
            }

        } else {
            // Qualitative: the same conclusion and result choice as printPet, except that the
            // result line also shows the unit.
            PrintMessage(mContext.getString(R.string.item2) + testResult.getItem(), true);
            if (testResult.getIsShowConclusion() == 1) {
                //check是否需要出结论
                if (testResult.getIsShowResult() == 1) {
                    //check是否需要出结果
                    PrintMessage(mContext.getString(R.string.result2) + testResult.getResult() + " " + testResult.getUnit() + " " + (isLarge ? "↑" : ""));
                    PrintMessage(mContext.getString(R.string.verdict) + testResult.getQualitativeVerdict());
                } else {
                    PrintMessage(mContext.getString(R.string.verdict) + testResult.getQualitativeVerdict());
                }
            } else {
                PrintMessage(mContext.getString(R.string.result2) + testResult.getResult() + " " + testResult.getUnit() + " " + (isLarge ? "↑" : ""));
            }
        }

        // Entries from index 1 that share the main result's serial number are printed. Each gets
        // its own ItemPara lookup and its own quantitative or qualitative layout.
        for (int i2 = 1; i2 < items.size(); i2++) {  //判断是否是同一批次
            if (testResult.getSerialNumber().equals(items.get(i2).getSerialNumber())) {
                if (items.get(i2).getQualitativeFlag() == 0) {

                    String min2 = "";
                    String max2 = "";
                    ItemPara itemPara2 = dbManager.queryItemParaForName(items.get(i2).getItem());
                    if (itemPara2 != null) {
                        min2 = itemPara2.getMin();
                        max2 = itemPara2.getMax();
                    }
                    String value3 = min2 + " - " + max2;
                    PrintMessage(mContext.getString(R.string.item2) + items.get(i2).getItem(), true);
                    PrintMessage(mContext.getString(R.string.result2) + PublicFuction.showTestResult(items.get(i2)) + " " + (isLarge ? "↑" : ""));
                    if (ItemParaUtil.isSpecificItemPara240315(items.get(i2).getItem())) {
                        String itemRef = ItemParaUtil.showItemParaRef240315(itemPara2);
                        if (itemRef.contains("\n")) {
                            //说明是需要多行显示
                            PrintMessage(items.get(i2).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");
                            String[] split = itemRef.split("\n");
                            for (String item : split) {
                                PrintMessage(item);
                            }
                        } else if (itemRef.length() > 36 && itemRef.length() <= 72) {
                            //需要两行打印
                            PrintMessage(items.get(i2).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");
                            String first = itemRef.substring(0, 36);
                            String second = itemRef.substring(36);
                            PrintMessage(first);//将第一段打印出来
                            PrintMessage(second);//将第二段打印出来
                        } else if (itemRef.length() > 72) {
                            //需要三行打印
                            PrintMessage(items.get(i2).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":");
                            String first = itemRef.substring(0, 36);
                            String second = itemRef.substring(36, 72);
                            String third = itemRef.substring(72);
                            PrintMessage(first);//将第一段打印出来
                            PrintMessage(second);//将第二段打印出来
                            PrintMessage(third);//将第三段打印出来

                        } else {
                            //直接打印一行
                            PrintMessage(items.get(i2).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":" + itemRef);
                        }
                    } else {
                        // Range line for an extra entry, built from that entry's own min, max and
                        // unit.
                        PrintMessage(items.get(i2).getItem() + " " + mContext.getResources().getString(R.string.ref_print) + ":" + value3 + " " + items.get(i2).getUnit());
                    }
                } else {
                    PrintMessage(mContext.getString(R.string.item2) + items.get(i2).getItem(), true);
                    if (items.get(i2).getIsShowConclusion() == 1) {
                        //check是否需要出结论
                        if (items.get(i2).getIsShowResult() == 1) {
                            //check是否需要出结果
                            PrintMessage(mContext.getString(R.string.result2) + items.get(i2).getResult() + " " + items.get(i2).getUnit() + " " + (isLarge ? "↑" : ""));
                            PrintMessage(mContext.getString(R.string.verdict) + items.get(i2).getQualitativeVerdict());
                        } else {
                            PrintMessage(mContext.getString(R.string.verdict) + items.get(i2).getQualitativeVerdict());
                        }
                    } else {
                        PrintMessage(mContext.getString(R.string.result2) + items.get(i2).getResult() + " " + items.get(i2).getUnit() + " " + (isLarge ? "↑" : ""));
                    }
                }
            }
        }
        // The closing block prints the inspector from preferences and the note from the result,
        // then the declaration text.
        PrintMessage("-------------------------------");

        PrintMessage(mContext.getResources().getString(R.string.inspector) + ":" +
                SharedPreferencesUtils.getInstance(mContext).getStringData("INSPECTOR",
                        ""));
        PrintMessage(mContext.getResources().getString(R.string.note) + ":" + testResult.getNote());
        PrintMessage("-------------------------------");
        PrintMessage(mContext.getResources().getString(R.string.TestDeclaration));
        for(int i3 = 0; i3<4;i3++){
            PrintNewLine();
        }
    }

    /**
     * 质控结果打印
     */
    public synchronized void printerQC(Context mContext, boolean isSuccessQC2, boolean isSuccessQC10, boolean isSuccessQC12, boolean isSuccessQC8Line) {
        // Synchronized like printe. Two blank lines, a title without a result lookup, and the
        // current date start the report.
        for (int i = 0; i < 2; i++) {
            PrintNewLine();
        }
        String qtTitle = mContext.getResources().getString(R.string.sTitle);
        String normal = mContext.getResources().getString(R.string.normal);
        String abNormal = mContext.getResources().getString(R.string.abnormal);
        PrintHeaders(qtTitle);
        PrintNewLine();
        PrintMessage(mContext.getString(R.string.qc_resulttime) + DateUtils.getSysemDate(
                "yyyy-MM-dd"));
        PrintMessage("-------------------------------");

        // A header row using the same two-column layout as the result rows. The leading spaces in
        // the text become part of the result bytes that PrintItemInfo measures.
        PrintItemInfo(mContext.getString(R.string.item),  "      "+mContext.getString(R.string.result));
        if(Global.getInstance().getLanguage() == 27262977){
            // Parameter to row mapping: isSuccessQC12 is shown under qc_result2, isSuccessQC2
            // under scanModle, isSuccessQC10 under qc_result1, and isSuccessQC8Line under
            // qc_result3. Each row shows normal when its flag is true.
            PrintItemInfo(mContext.getString(R.string.qc_result2), "    " + (isSuccessQC12 ? normal : abNormal));
            PrintItemInfo(mContext.getString(R.string.scanModle),  "    " + (isSuccessQC2 ? normal : abNormal));
            PrintItemInfo(mContext.getString(R.string.qc_result1), "    " + (isSuccessQC10 ? normal : abNormal));
            PrintItemInfo(mContext.getString(R.string.qc_result3), "    " + ((isSuccessQC8Line) ? normal : abNormal));
        }else{
            PrintItemInfo(mContext.getString(R.string.qc_result2), "    " + (isSuccessQC12 ? normal : abNormal));
            PrintItemInfo(mContext.getString(R.string.scanModle),  "    " + (isSuccessQC2 ? normal : abNormal));
            PrintItemInfo(mContext.getString(R.string.qc_result1), "    " + (isSuccessQC10 ? normal : abNormal));
            PrintItemInfo(mContext.getString(R.string.qc_result3), "    " + ((isSuccessQC8Line)? normal : abNormal));
        }

        PrintMessage("-------------------------------");
        // The print time is taken when this line is built, so it can be later than the date at the
        // top.
        PrintMessage(mContext.getString(R.string.PrintDate)  + DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        for (int i = 0; i < 4; i++) {
            PrintNewLine();
        }
    }


    /**
     * 打印信息是否换行
     */
    public void PrinteMessageAppend(String message, boolean isEnter) {
        // Only the font and character-mode commands at 0 to 4 are set. The text goes at index 9,
        // leaving 5 to 8 as zero.
        ClearBufferData();
        OneBufferData[0] = 0x1b;//倍宽倍高
        OneBufferData[1] = 0x57;
        OneBufferData[2] = 0x01;  //倍高倍宽
        OneBufferData[3] = 0x1c;//中文模式
        OneBufferData[4] = 0x26;
        byteArray =  PublicFuction.StrToByteS(message);
        // The encoded text is kept in byteArray so that its length can place the line end.
        OneBufferData=OneTmpBuffers(9,byteArray);
        if(isEnter){//是否需要换行
            // The line end at length+15 leaves zero bytes between the text and 0x0d. When isEnter
            // is false, no line end is written at all.
            OneBufferData[byteArray.length+15] = 0x0d;
        }
        print();
    }




}
