/*
 * Wraps one SQLite database behind a lazily created shared instance and performs the app's reads
 * and writes on item parameters (ItemParas, ItemParasEXT), test output (TestResult, OriResult,
 * RawData), chip data (IDChipInfoN, IDChipInfoExN, Equation) and User accounts. Every method uses
 * the db handle opened in the constructor, and many bind values through toArgs, which turns each
 * value into text. Item parameters are seeded and amended by insert-if-absent, guarded and upsert
 * steps. reSetItemParas replays these steps in a fixed order inside one transaction and picks
 * among them using Global flags. Readers map rows to beans by column name and mostly catch errors,
 * returning null, empty or partial results.
 */
package com.dalvevel.fluorescence.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevel.fluorescence.bean.Equation;
import com.dalvevel.fluorescence.bean.IDChipInfoExN;
import com.dalvevel.fluorescence.bean.IDChipInfoN;
import com.dalvevel.fluorescence.bean.User;
import com.dalvevel.fluorescence.util.CommonUtil;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no per-call state besides the db handle, so every public method can be called in any order
 * once getInstance() has returned; the helper is kept only to open and close that handle.
 */
public class DBManager {

    //管理类
    private DBHelper helper;
    /**
     * Shared by every query and statement below; assigned by openDB() in the constructor and
     * replaceable through setDb().
     */
    private SQLiteDatabase db;

    //保持唯一实例
    private static DBManager dbm;

    /**
     * Builds the shared instance on the first call only, so the Context passed then is the one
     * handed to DBHelper and later arguments are ignored. After closeDB() clears dbm, the next
     * call builds a fresh manager and opens the database again.
     */
    public static DBManager getInstance(Context con) {
        if (dbm == null) dbm = new DBManager(con);
        return dbm;
    }

    /**
     * Private so that instances come only from getInstance(); the database is opened eagerly, so
     * the first getInstance() call pays for opening it through DBHelper.
     */
    private DBManager(Context con) {
        if (helper == null) helper = new DBHelper(con);
        openDB();//开启数据库
    }

    /**
     * 开启数据库
     */
    private SQLiteDatabase openDB() {
        // A writable handle is used for reads as well, so one handle serves the whole class; the
        // result is both stored in db and returned.
        return db = helper.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Closes through the helper and drops both the helper and the static instance, so a later
        // getInstance() returns a new manager. The db field of this object is not reset, so this
        // object is not meant to be used after the call.
        if (helper != null) helper.close();
        helper = null;
        dbm = null;
    }

    //==============================Getter and Setter==============================

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Replaces the handle used by every method in this class; nothing checks that the new handle
     * is open.
     */
    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    // ========================ItemParas表管理函数

    /**
     * 插入默认项目参数（Type 0：中文，1：英文）
     */
    public void initYRItemParas() {
        // Seeds 17 item names twice, once per Type value, giving 34 rows. Arguments follow
        // addItemParas order (name, code, Type, mMin, mMax, unit), so the fourth value is the
        // lower limit. Because addItemParas skips any name and Type pair already present, calling
        // this again leaves edited rows untouched.
        addItemParas("CRP", "I4", "0", "0.0", "1.0", "mg/L");
        addItemParas("PCT", "I2", "0", "0.0", "0.5", "ng/mL");
        addItemParas("cTnI", "C2", "0", "0.0", "0.3", "ng/mL");
        addItemParas("NT-proBNP", "C3", "0", "0.0", "300.0", "pg/mL");
        addItemParas("D-Dimer", "C6", "0", "0.0", "0.5", "mg/L");
        addItemParas("Myo", "C1", "0", "0.0", "80.0", "ng/mL");
        addItemParas("CK-MB", "C7", "0", "0.0", "5.0", "mg/L");
        addItemParas("β-HCG", "H1", "0", "0.0", "5.0", "mIU/mL");
        addItemParas("HbA1c", "G1", "0", "4.0", "6.0", "%");
        addItemParas("TSH", "H2", "0", "0.3", "4.2", "mIU/L");
        addItemParas("T3", "H3", "0", "1.23", "3.07", "nmol/L");
        addItemParas("T4", "H4", "0", "66", "181", "nmol/L");
        addItemParas("IL-6", "-", "0", "0", "10", "pg/mL");
        addItemParas("SAA", "-", "0", "0", "10", "mg/L");
        addItemParas("PCT/IL-6", "I1", "0", "", "", "-");
        addItemParas("CRP/SAA", "I3", "0", "", "", "-");
        addItemParas("cTnI/CK-MB/Myo", "C8", "0", "", "", "-");


        // The Type 1 block repeats the Type 0 values one for one; a new item needs a line in both
        // blocks, or lookups for one Type in queryRangeMin() and its siblings return "-".
        addItemParas("CRP", "I4", "1", "0.0", "1.0", "mg/L");
        addItemParas("PCT", "I2", "1", "0.0", "0.5", "ng/mL");
        addItemParas("cTnI", "C2", "1", "0.0", "0.3", "ng/mL");
        addItemParas("NT-proBNP", "C3", "1", "0.0", "300.0", "pg/mL");
        addItemParas("D-Dimer", "C6", "1", "0.0", "0.5", "mg/L");
        addItemParas("Myo", "C1", "1", "0.0", "80.0", "ng/mL");
        addItemParas("CK-MB", "C7", "1", "0.0", "5.0", "mg/L");
        addItemParas("β-HCG", "H1", "1", "0.0", "5.0", "mIU/mL");
        addItemParas("HbA1c", "G1", "1", "4.0", "6.0", "%");
        addItemParas("TSH", "H2", "1", "0.3", "4.2", "mIU/L");
        addItemParas("T3", "H3", "1", "1.23", "3.07", "nmol/L");
        addItemParas("T4", "H4", "1", "66", "181", "nmol/L");
        addItemParas("IL-6", "-", "1", "0", "10", "pg/mL");
        addItemParas("SAA", "-", "1", "0", "10", "mg/L");
        addItemParas("PCT/IL-6", "I1", "1", "", "", "-");
        addItemParas("CRP/SAA", "I3", "1", "", "", "-");
        addItemParas("cTnI/CK-MB/Myo", "C8", "1", "", "", "-");
    }

    /**
     * Adds a second batch of items and sets CRP limits. The whole method returns early once an
     * hsCRP row exists, and it inserts hsCRP itself, so after one run it becomes a no-op.
     */
    public void updateItemParas17() {

        // queryItemParasExits ignores Type and letter case, so any hsCRP row of either Type stops
        // the whole batch.
        if (queryItemParasExits("hsCRP")) {
            return;
        }

        // updateItemParas takes mMax before mMin, the reverse of addItemParas, so this sets CRP
        // with code I4 and Type 0 to mMin 0 and mMax 10. CRP rows whose code is not I4 are left
        // alone.
        updateItemParas("CRP", "10", "0", "I4", "0", "mg/L");
        // hsCRP shares code I4 with CRP, so the code alone does not tell these two rows apart;
        // lookups by name do.
        addItemParas("hsCRP", "I4", "0", "0", "1", "mg/L");
        addItemParas("FT3", "H5", "0", "2.8", "7.1", "pmol/L");
        addItemParas("FT4", "H6", "0", "12", "22", "pmol/L");
        addItemParas("PSA", "T1", "0", "0", "4", "ng/mL");
        addItemParas("AMH", "H7", "0", "2", "7", "ng/mL");
        addItemParas("Vitamin D", "V4", "0", "30", "100", "ng/mL");
        addItemParas("BNP", "C0", "0", "0", "100", "ng/mL");
        addItemParas("CEA", "T2", "0", "0", "30", "ng/mL");
        addItemParas("AFP", "T3", "0", "0", "5", "ng/mL");

        // The Type must be repeated for the second language row because updateItemParas matches
        // name, code and Type together.
        updateItemParas("CRP", "10", "0", "I4", "1", "mg/L");
        addItemParas("hsCRP", "I4", "1", "0", "1", "mg/L");
        addItemParas("FT3", "H5", "1", "2.8", "7.1", "pmol/L");
        addItemParas("FT4", "H6", "1", "12", "22", "pmol/L");
        addItemParas("PSA", "T1", "1", "0", "4", "ng/mL");
        addItemParas("AMH", "H7", "1", "2", "7", "ng/mL");
        addItemParas("Vitamin D", "V4", "1", "30", "100", "ng/mL");
        addItemParas("BNP", "C0", "1", "0", "100", "ng/mL");
        addItemParas("CEA", "T2", "1", "0", "30", "ng/mL");
        addItemParas("AFP", "T3", "1", "0", "5", "ng/mL");
    }

    /**
     * Returns true as soon as one row matches and closes the cursor on both paths. The migration
     * methods use it as their run-once guard.
     */
    public boolean queryItemParasExits(String itemName) {
        // COLLATE NOCASE makes the name match ignore ASCII letter case, so "hscrp" finds "hsCRP".
        // The existence check inside addItemParas uses a plain case-sensitive comparison instead.
        String sql = "SELECT * FROM ItemParas WHERE name = ? COLLATE NOCASE";
        Cursor c = db.rawQuery(sql, toArgs(itemName));
        if (c.moveToNext()) {
            c.close();
            return true;
        }

        c.close();
        return false;
    }

    /**
     * Amends existing items and adds a third batch. A PRL row of any Type shows that this already
     * ran, and the PRL rows added below create that row.
     */
    public void updateItemParamsYR221028() {
        Log.e("F200", "=== updateItemParamsYR221028 ===");
        // Inside reSetItemParas this guard passes, because the table was emptied first and no
        // earlier step there inserts PRL.
        if (queryItemParasExits("PRL")) {
            return;
        }

        // The five-argument updateItemParasForName has no Type filter, so each line rewrites the
        // limits, unit and code of every row with that name. As with updateItemParas, the maximum
        // comes before the minimum.
        updateItemParasForName("FT4", "22.0", "12.0", "H6", "pmol/L");
        updateItemParasForName("CK-MB", "5.0", "0.0", "C7", "ng/mL");
        updateItemParasForName("IL-6", "10", "0", "I9", "pg/mL");
        updateItemParasForName("SAA", "10", "0", "I0", "mg/mL");
        updateItemParasForName("BNP", "100", "0", "C0", "pg/mL");
        updateItemParasForName("CEA", "5", "0", "T2", "ng/mL");
        updateItemParasForName("AFP", "20", "0", "T3", "ng/mL");
        // For AMH the stored mMax is a list of ranges separated by semicolons and mMin is a single
        // range text, so readers of these columns cannot assume one number per field.
        updateItemParasForName("AMH", "1.19-11.56;0.88-9.79;0.58-8.08;0.15-7.46;0.1-5.38;0.1-2.65", "0.78-14.46",
                "H7", "ng/mL");
        // PRL gets code 450 and range texts in both limit fields. Inserting it here also makes the
        // guard at the top of this method return early on every later call.
        addItemParas("PRL", "450", "0", "3.45-17.42", "4.60-25.07", "ng/mL");
        addItemParas("PRL", "450", "1", "3.45-17.42", "4.60-25.07", "ng/mL");
        addItemParas("HBP", "9T", "0", "0.0", "11.4", "ng/mL");
        addItemParas("HBP", "9T", "1", "0.0", "11.4", "ng/mL");
        addItemParas("25-OH-VD", "V4", "0", "30", "100", "ng/mL");
        addItemParas("25-OH-VD", "V4", "1", "30", "100", "ng/mL");
        addItemParas("hs-cTnI", "MN", "0", "0.0", "0.04", "ng/mL");
        addItemParas("hs-cTnI", "MN", "1", "0.0", "0.04", "ng/mL");
        addItemParas("H-FABP", "LV", "0", "0.0", "5.0", "ng/mL");
        addItemParas("H-FABP", "LV", "1", "0.0", "5.0", "ng/mL");
        addItemParas("FERR", "AA", "0", "30.0-400.0", "13.0-150.0", "ng/mL");
        addItemParas("FERR", "AA", "1", "30.0-400.0", "13.0-150.0", "ng/mL");
        addItemParas("FA", "9X", "0", "3.5", "20.0", "ng/mL");
        addItemParas("FA", "9X", "1", "3.5", "20.0", "ng/mL");
        addItemParas("ST2", "CA", "0", "0.0", "35.0", "ng/mL");
        addItemParas("ST2", "CA", "1", "0.0", "35.0", "ng/mL");
        addItemParas("VB12", "9Y", "0", "200.0", "900.0", "pg/mL");
        addItemParas("VB12", "9Y", "1", "200.0", "900.0", "pg/mL");
        addItemParas("ASO", "MC", "0", "0.0-200.0", "0.0-150.0", "IU/mL");
        addItemParas("ASO", "MC", "1", "0.0-200.0", "0.0-150.0", "IU/mL");
        // Combined panels follow the initYRItemParas pattern of empty limits and "-" as unit.
        addItemParas("cTnI/NT-proBNP/D-Dimer", "C5", "0", "", "", "-");
        addItemParas("cTnI/NT-proBNP/D-Dimer", "C5", "1", "", "", "-");

        addItemParas("KL-6", "MD", "0", "0.0", "500.0", "U/mL");
        addItemParas("KL-6", "MD", "1", "0.0", "500.0", "U/mL");
        addItemParas("S100β", "A1", "0", "0.0", "0.2", "ng/mL");
        addItemParas("S100β", "A1", "1", "0.0", "0.2", "ng/mL");
        addItemParas("GFAP", "ME", "0", "0.0", "50.0", "pg/mL");
        addItemParas("GFAP", "ME", "1", "0.0", "50.0", "pg/mL");
        addItemParas("Lp-PLA2", "A2", "0", "0.0", "175.0", "ng/mL");
        addItemParas("Lp-PLA2", "A2", "1", "0.0", "175.0", "ng/mL");
        // GDF-15 keeps two ranges in its mMax text, separated by a semicolon.
        addItemParas("GDF-15", "LW", "0", "0.0-900.0", "0.0-1500.0;0.0-2200.0", "pg/mL");
        addItemParas("GDF-15", "LW", "1", "0.0-900.0", "0.0-1500.0;0.0-2200.0", "pg/mL");
        addItemParas("Galectin-3", "LX", "0", "0.0", "18.0", "ng/mL");
        addItemParas("Galectin-3", "LX", "1", "0.0", "18.0", "ng/mL");
        addItemParas("Uch-L1", "MA", "0", "0.0", "360.0", "pg/mL");
        addItemParas("Uch-L1", "MA", "1", "0.0", "360.0", "pg/mL");
        addItemParas("PSP", "MB", "0", "0.0", "60.0", "ng/mL");
        addItemParas("PSP", "MB", "1", "0.0", "60.0", "ng/mL");
    }

    /**
     * Seeds the item table for builds where Global reports isGS(). Codes here are digit strings
     * such as "080" instead of the letter codes of the other seed set. Each name is written for
     * Type 0 and Type 1, and existing name and Type pairs are skipped by addItemParas.
     */
    public void initItemParasGS231218() {
        this.addItemParas("25-OH-VD", "1220", "0", "30", "100", "ng/mL");
        this.addItemParas("25-OH-VD", "1220", "1", "30", "100", "ng/mL");
        this.addItemParas("AMH", "300", "0", "2", "7", "ng/mL");
        this.addItemParas("AMH", "300", "1", "2", "7", "ng/mL");
        this.addItemParas("cTnI", "130", "0", "0", "0.3", "ng/mL");
        this.addItemParas("cTnI", "130", "1", "0", "0.3", "ng/mL");
        this.addItemParas("D-Dimer", "150", "0", "0", "0.5", "mg/L");
        this.addItemParas("D-Dimer", "150", "1", "0", "0.5", "mg/L");
        this.addItemParas("FERR", "860", "0", "30-400", "13-150", "ng/mL");
        this.addItemParas("FERR", "860", "1", "30-400", "13-150", "ng/mL");
        this.addItemParas("Free PSA", "330", "0", "0", "1", "ng/mL");
        this.addItemParas("Free PSA", "330", "1", "0", "1", "ng/mL");
        this.addItemParas("FT3", "280", "0", "3.1", "6.8", "pmol/L");
        this.addItemParas("FT3", "280", "1", "3.1", "6.8", "pmol/L");
        this.addItemParas("FT4", "290", "0", "12", "22", "pmol/L");
        this.addItemParas("FT4", "290", "1", "12", "22", "pmol/L");
        // FSH limits are texts: mMin holds one range and mMax holds four ranges separated by
        // semicolons, one of them an open bound written with ">".
        this.addItemParas("FSH", "460", "0", "1.50-12.40", "4.46-12.43;4.86-20.96;1.96-7.70;>22.70", "mIU/mL");
        this.addItemParas("FSH", "460", "1", "1.50-12.40", "4.46-12.43;4.86-20.96;1.96-7.70;>22.70", "mIU/mL");
        this.addItemParas("HbA1c", "240", "0", "4", "6", "%");
        this.addItemParas("HbA1c", "240", "1", "4", "6", "%");
        // hsCRP and CRP both get code 080 with different limits, so they are told apart by name
        // only.
        this.addItemParas("hsCRP", "080", "0", "0", "1", "mg/L");
        this.addItemParas("hsCRP", "080", "1", "0", "1", "mg/L");
        this.addItemParas("CRP", "080", "0", "0", "10", "mg/L");
        this.addItemParas("CRP", "080", "1", "0", "10", "mg/L");
        this.addItemParas("LH", "350", "0", "1.70-8.60", "2.95-13.65;13.65-95.75;1.25-11.00;8.24-55.23", "mIU/mL");
        this.addItemParas("LH", "350", "1", "1.70-8.60", "2.95-13.65;13.65-95.75;1.25-11.00;8.24-55.23", "mIU/mL");
        this.addItemParas("Myo", "090", "0", "0", "80", "ng/mL");
        this.addItemParas("Myo", "090", "1", "0", "80", "ng/mL");
        this.addItemParas("NT-proBNP", "140", "0", "0-300", "0-450", "pg/mL");
        this.addItemParas("NT-proBNP", "140", "1", "0-300", "0-450", "pg/mL");
        this.addItemParas("PCT", "070", "0", "0", "0.5", "ng/mL");
        this.addItemParas("PCT", "070", "1", "0", "0.5", "ng/mL");
        this.addItemParas("PRL", "450", "0", "3.45-17.42", "4.60-25.07", "ng/mL");
        this.addItemParas("PRL", "450", "1", "3.45-17.42", "4.60-25.07", "ng/mL");
        this.addItemParas("SAA", "390", "0", "0", "10", "mg/L");
        this.addItemParas("SAA", "390", "1", "0", "10", "mg/L");
        this.addItemParas("T3", "220", "0", "1.3", "3.1", "nmol/L");
        this.addItemParas("T3", "220", "1", "1.3", "3.1", "nmol/L");
        this.addItemParas("T4", "230", "0", "66", "181", "nmol/L");
        this.addItemParas("T4", "230", "1", "66", "181", "nmol/L");
        this.addItemParas("VB12", "850", "0", "200", "900", "pg/mL");
        this.addItemParas("VB12", "850", "1", "200", "900", "pg/mL");
        this.addItemParas("β-HCG", "200", "0", "0", "5", "mIU/mL");
        this.addItemParas("β-HCG", "200", "1", "0", "5", "mIU/mL");
        this.addItemParas("CK-MB", "190", "0", "0", "5", "ng/mL");
        this.addItemParas("CK-MB", "190", "1", "0", "5", "ng/mL");
        // PROG stores seven semicolon-separated ranges in mMax.
        this.addItemParas("PROG", "1230", "0", "0.2-1.5",
                "0.2-1.5;0.8-3.0;1.7-27;0.1-0.8;9.0-47.0;17.0-146.0;55.0-255.0", "ng/mL");
        this.addItemParas("PROG", "1230", "1", "0.2-1.5",
                "0.2-1.5;0.8-3.0;1.7-27;0.1-0.8;9.0-47.0;17.0-146.0;55.0-255.0", "ng/mL");
        this.addItemParas("PSA", "320", "0", "0", "4", "ng/mL");
        this.addItemParas("PSA", "320", "1", "0", "4", "ng/mL");
        this.addItemParas("TES", "470", "0", "4.03-7.35", "1.66-8.11;<2.54;<0.2", "ng/mL");
        this.addItemParas("TES", "470", "1", "4.03-7.35", "1.66-8.11;<2.54;<0.2", "ng/mL");
        this.addItemParas("TSH", "210", "0", "0.3", "4.2", "mIU/L");
        this.addItemParas("TSH", "210", "1", "0.3", "4.2", "mIU/L");
        this.addItemParas("IL-6", "850", "0", "0", "10", "pg/mL");
        this.addItemParas("IL-6", "850", "1", "0", "10", "pg/mL");

    }

    /**
     * Rewrites the AMH and Vitamin D reference texts per Type, adds FSH, E2 and Testo, and resets
     * CEA and AFP. It has no guard, so a second call repeats the updates while addItemParas skips
     * the three inserts.
     */
    public void updateItemParasDC240521() {
        Log.e("F200", "=== 执行updateItemParasDC240521 ===");
        // mMax is set to "" and the whole multi-line reference text goes into mMin. Only the AMH
        // row of the given Type is touched, and its code is rewritten to H7.
        updateItemParasForName("AMH", "", "男性：20-60岁，0.9-13.89ng/mL\n女性：\n20-29岁，0.88-10.35ng/mL\n30-39岁，0.31-7.86ng/mL\n40-50岁，≤5.07ng/mL",
                "H7", "ng/mL", "0");
        updateItemParasForName("AMH", "", "Male: 20-60years old, 0.9-13.89ng/mL\nFemale: \n" +
                        "20-29years old, 0.88-10.35ng/mL \n" +
                        "30-39years old, 0.31-7.86ng/mL\n" +
                        "40-50years old, ≤5.07ng/mL",
                "H7", "ng/mL", "1");
        // Vitamin D keeps code V4; Type 0 receives the Chinese text and Type 1 the English one.
        updateItemParasForName("Vitamin D", "", "≤ 20ng/mL 缺乏\n20-30ng/mL 不足\n30-100ng/mL 足够\n>100ng/mL 有毒",
                "V4", "ng/mL", "0");
        updateItemParasForName("Vitamin D", "", "≤ 20ng/mL Deficient\n20-30ng/mL Insufficient\n30-100ng/mL Sufficient\n>100ng/mL Toxic",
                "V4", "ng/mL", "1");
        // 添加： FSH、E2、Testo
        addItemParas("FSH", "CH4", "0", "男性：1.50-12.40mIU/mL\n女性：\n卵泡期：4.46-12.43mIU/mL \n排卵期：4.88-20.96mIU/mL \n黄体期：1.96-7.70mIU/mL\n更年期：22.70-130.00mIU/mL",
                "",
                "mIU/mL");
        // The new items put their full reference text into mMin and leave mMax empty. Since the
        // insert is skipped when the name and Type already exist, a database that already has FSH
        // keeps its old FSH limits.
        addItemParas("FSH", "CH4", "1", "Male: 1.50-12.40mIU/mL\nFemale:\nFollicular phase : 4.46-12.43mIU/mL \nOvulation phase: 4.88-20.96mIU/mL \nLuteal phase: 1.96-7.70mIU/mL\nMenopause phase: 22.70-130.00mIU/mL",
                "",
                "mIU/mL");
        addItemParas("E2", "CH5", "0", "男性：<85pg/mL\n女性：\n卵泡期：12-262pg/mL\n排卵期：40-396pg/mL\n黄体期：21-381pg/mL\n更年期：<190pg/mL\n妊娠期：>145pg/mL",
                "",
                "pg/mL");
        addItemParas("E2", "CH5", "1", "Male: <85pg/mL\nFemale:\nFollicular Phase: 12-262pg/mL \nOvulation: 40-396pg/mL\nLuteal Phase: 21-381pg/mL\nMenopause: <190pg/mL\nPregnancy: >145pg/mL",
                "",
                "pg/mL");
        addItemParas("Testo", "CH6", "0", "男性：\n20-49岁，1.61-8.41ng/mL\n≥50岁，<0.61ng/mL\n女性：\n20-49岁，≤0.80ng/mL\n≥50岁，<0.71ng/mL",
                "",
                "ng/mL");
        addItemParas("Testo", "CH6", "1", "Male:\n20-49years old，1.61-8.41ng/mL\n≥50years old，<0.61ng/mL\nFemale: \n20-49years old，≤0.80ng/mL\n≥50years old，<0.71ng/mL",
                "",
                "ng/mL");
        // CEA、AFP 单位设为 ng/mL
        updateItemParas("CEA", "5", "0", "T2", "0", "ng/mL");
        // This line and the one above differ only in Type. With mMax "5" and mMin "0", the update
        // matches name, code T2 and Type, so a CEA row with another code is not changed.
        updateItemParas("CEA", "5", "0", "T2", "1", "ng/mL");
        updateItemParas("AFP", "20", "0", "T3", "0", "ng/mL");
        updateItemParas("AFP", "20", "0", "T3", "1", "ng/mL");
        //VB12
        addItemParasForQuery("VB12", "9Y", "0", "200", "900", "pg/mL");
        // addItemParasForQuery is an upsert, so VB12 rows are created when missing and overwritten
        // with limits 200 and 900 when present.
        addItemParasForQuery("VB12", "9Y", "1", "200", "900", "pg/mL");
    }

    /**
     * Upserts 33 items with codes AK1 to AK33 for both Types, each with an empty mMax and a
     * multi-line reference text in mMin. Rows that already exist with the same name and Type, such
     * as cTnI, AMH or TES, have their code, limits and unit replaced.
     */
    public void updateItemParaTuErQi241010() {
        // Arguments follow updateItemParasForQuery order (name, mMax, mMin, code, unit, type), so
        // the empty string is the maximum and the text is the minimum.
        updateItemParasForQuery("cCRP", "", "<20mg/L= 正常\n20-30mg/L= 可疑\n>30mg/L= 异常", "AK1", "mg/L", "0");
        updateItemParasForQuery("cPROG", "", "请参阅使用说明(IFU)以获得详细的指导。", "AK2", "-", "0");
        updateItemParasForQuery("cTSH", "", "2-6μg/dL= 正常", "AK3", "μg/dL", "0");
        updateItemParasForQuery("Cortisol", "", "请参阅使用说明(IFU)以获得详细的指导。", "AK4", "-", "0");
        updateItemParasForQuery("cPL", "", "0-200ng/mL= 正常\n201-399ng/mL= 可疑\n>400ng/mL= 异常", "AK5", "ng/mL", "0");
        updateItemParasForQuery("cNT-proBNP", "", "<900pmol/L= 正常\n900-1800pmol/L= 可疑\n>1800pmol/L= 异常", "AK6", "pmol/L", "0");
        updateItemParasForQuery("fSAA", "", "<5μg/mL= 正常\n5-10μg/mL= 可疑\n>10μg/mL= 异常", "AK7", "μg/mL", "0");
        updateItemParasForQuery("fPL", "", "<3.5ng/mL= 正常\n3.6-5.3ng/mL= 可疑\n>5.4ng/mL= 异常", "AK8", "ng/mL", "0");
        updateItemParasForQuery("fNT-proBNP", "", "<100pmol/L= 正常\n>100pmol/L= 异常", "AK9", "pmol/L", "0");
        updateItemParasForQuery("Feline T4", "", "<1.0μg/dL= 低\n1.0-4.0μg/dL= 正常\n>4.0μg/dL= 高", "AK10", "μg/dL", "0");
        updateItemParasForQuery("Canine T4", "", "<0.8μg/dL= 低\n0.8-4.7μg/dL= 正常\n>4.7μg/dL= 高", "AK11", "μg/dL", "0");
        updateItemParasForQuery("cTnI", "", "<0.03ng/mL= 正常\n0.03-0.12ng/mL= 可疑\n>0.12ng/mL= 异常", "AK12", "ng/mL", "0");
        updateItemParasForQuery("fTnI", "", "<0.18ng/mL= 正常\n0.18-0.28ng/mL= 可疑\n>0.28ng/mL= 异常", "AK13", "ng/mL", "0");
        updateItemParasForQuery("Canine fT4", "", "<0.6ng/dL= 低\n0.6-3.0ng/dL= 正常\n>3.0ng/dL= 高", "AK14", "ng/dL", "0");
        updateItemParasForQuery("Feline fT4", "", "<0.7ng/dL= 低\n0.7-2.6ng/dL= 正常\n>2.6ng/dL= 高", "AK15", "ng/dL", "0");
        updateItemParasForQuery("cSDMA", "", "≤14μg/dL= 正常\n14,1-19,9 μg/dL= 可疑\n≥20μg/dL= 异常", "AK16", "μg/dL", "0");
        updateItemParasForQuery("fSDMA", "", "≤14μg/dL= 正常\n14,1-19,9 μg/dL= 可疑\n≥20μg/dL= 异常", "AK17", "μg/dL", "0");
        updateItemParasForQuery("Canine D-Dimer", "", "<0.1μg/mL= 低\n0.1-10μg/mL= 正常\n>10μg/mL= 高", "AK18", "μg/mL", "0");
        updateItemParasForQuery("Canine HbA1c", "", "<2.2%= 低\n2.2-3.8%= 正常\n>3.8%= 高", "AK19", "%", "0");
        updateItemParasForQuery("Feline HbA1c", "", "<1.8%= 低\n1.8-3.0%= 正常\n>3.0%= 高", "AK20", "%", "0");
        updateItemParasForQuery("Feline T3", "", "<33ng/mL= 低\n33-167ng/mL= 正常\n>167ng/mL= 高", "AK21", "ng/mL", "0");
        updateItemParasForQuery("Canine T3", "", "<20ng/mL= 低\n20-206ng/mL= 正常\n>206ng/mL= 高", "AK22", "ng/mL", "0");
        updateItemParasForQuery("TES", "", "请参阅使用说明(IFU)以获得详细的指导。", "AK23", "-", "0");
        updateItemParasForQuery("AMH", "", "请参阅使用说明(IFU)以获得详细的指导。", "AK24", "-", "0");
        updateItemParasForQuery("Insulin", "", "请参阅使用说明(IFU)以获得详细的指导。", "AK25", "-", "0");
        updateItemParasForQuery("Cystatin C", "", "请参阅使用说明(IFU)以获得详细的指导。", "AK26", "-", "0");
        updateItemParasForQuery("CDV Ag", "", "<1= 阴性\n>1= 阳性", "AK27", "-", "0");
        updateItemParasForQuery("CPV Ag", "", "<1= 阴性\n>1= 阳性", "AK28", "-", "0");
        updateItemParasForQuery("CCV Ag", "", "<1= 阴性\n>1= 阳性", "AK29", "-", "0");
        updateItemParasForQuery("FPV Ag", "", "<1= 阴性\n>1= 阳性", "AK30", "-", "0");
        updateItemParasForQuery("FCoV Ag", "", "<1= 阴性\n>1= 阳性", "AK31", "-", "0");
        updateItemParasForQuery("FeLV Ag", "", "<1= 阴性\n>1= 阳性", "AK32", "-", "0");
        updateItemParasForQuery("Giardia Ag", "", "<1= 阴性\n>1= 阳性", "AK33", "-", "0");

        // The Type 1 block mirrors the block above line for line with the same codes and English
        // texts.
        updateItemParasForQuery("cCRP", "", "<20mg/L= Normal\n20-30mg/L= Suspicious\n>30mg/L= Abnormal", "AK1", "mg/L", "1");
        updateItemParasForQuery("cPROG", "", "Please refer to the Instructions for Use (IFU) for detailed guidance.", "AK2", "-", "1");
        updateItemParasForQuery("cTSH", "", "2-6μg/dL= Normal", "AK3", "μg/dL", "1");
        updateItemParasForQuery("Cortisol", "", "Please refer to the Instructions for Use (IFU) for detailed guidance.", "AK4", "-", "1");
        updateItemParasForQuery("cPL", "", "0-200ng/mL= Normal\n201-399ng/mL= Suspicious\n>400ng/mL= Abnormal", "AK5", "ng/mL", "1");
        updateItemParasForQuery("cNT-proBNP", "", "<900pmol/L= Normal\n900-1800pmol/L= Suspicious\n>1800pmol/L= Abnormal", "AK6", "pmol/L", "1");
        updateItemParasForQuery("fSAA", "", "<5μg/mL= Normal\n5-10μg/mL= Suspicious\n>10μg/mL= Abnormal", "AK7", "μg/mL", "1");
        updateItemParasForQuery("fPL", "", "<3.5ng/mL= Normal\n3.6-5.3ng/mL= Suspicious\n>5.4ng/mL= Abnormal", "AK8", "ng/mL", "1");
        updateItemParasForQuery("fNT-proBNP", "", "<100pmol/L= Normal\n>100pmol/L= Abnormal", "AK9", "pmol/L", "1");
        updateItemParasForQuery("Feline T4", "", "<1.0μg/dL= Low\n1.0-4.0μg/dL= Normal\n>4.0μg/dL= High", "AK10", "μg/dL", "1");
        updateItemParasForQuery("Canine T4", "", "<0.8μg/dL= Low\n0.8-4.7μg/dL= Normal\n>4.7μg/dL= High", "AK11", "μg/dL", "1");
        updateItemParasForQuery("cTnI", "", "<0.03ng/mL= Normal\n0.03-0.12ng/mL= Suspicious\n>0.12ng/mL= Abnormal", "AK12", "ng/mL", "1");
        updateItemParasForQuery("fTnI", "", "<0.18ng/mL= Normal\n0.18-0.28ng/mL= Suspicious\n>0.28ng/mL= Abnormal", "AK13", "ng/mL", "1");
        updateItemParasForQuery("Canine fT4", "", "<0.6ng/dL= Low\n0.6-3.0ng/dL= Normal\n>3.0ng/dL= High", "AK14", "ng/dL", "1");
        updateItemParasForQuery("Feline fT4", "", "<0.7ng/dL= Low\n0.7-2.6ng/dL= Normal\n>2.6ng/dL= High", "AK15", "ng/dL", "1");
        updateItemParasForQuery("cSDMA", "", "≤14μg/dL= Normal\n14,1-19,9 μg/dL= Suspicious\n≥20μg/dL= Abnormal", "AK16", "μg/dL", "1");
        updateItemParasForQuery("fSDMA", "", "≤14μg/dL= Normal\n14,1-19,9 μg/dL= Suspicious\n≥20μg/dL= Abnormal", "AK17", "μg/dL", "1");
        updateItemParasForQuery("Canine D-Dimer", "", "<0.1μg/mL= Low\n0.1-10μg/mL= Normal\n>10μg/mL= High", "AK18", "μg/mL", "1");
        updateItemParasForQuery("Canine HbA1c", "", "<2.2%= Low\n2.2-3.8%= Normal\n>3.8%= High", "AK19", "%", "1");
        updateItemParasForQuery("Feline HbA1c", "", "<1.8%= Low\n1.8-3.0%= Normal\n>3.0%= High", "AK20", "%", "1");
        updateItemParasForQuery("Feline T3", "", "<33ng/mL= Low\n33-167ng/mL= Normal\n>167ng/mL= High", "AK21", "ng/mL", "1");
        updateItemParasForQuery("Canine T3", "", "<20ng/mL= Low\n20-206ng/mL= Normal\n>206ng/mL= High", "AK22", "ng/mL", "1");
        updateItemParasForQuery("TES", "", "Please refer to the Instructions for Use (IFU) for detailed guidance.", "AK23", "-", "1");
        updateItemParasForQuery("AMH", "", "Please refer to the Instructions for Use (IFU) for detailed guidance.", "AK24", "-", "1");
        updateItemParasForQuery("Insulin", "", "Please refer to the Instructions for Use (IFU) for detailed guidance.", "AK25", "-", "1");
        updateItemParasForQuery("Cystatin C", "", "Please refer to the Instructions for Use (IFU) for detailed guidance.", "AK26", "-", "1");
        updateItemParasForQuery("CDV Ag", "", "<1= Negative\n>1= Positive", "AK27", "-", "1");
        updateItemParasForQuery("CPV Ag", "", "<1= Negative\n>1= Positive", "AK28", "-", "1");
        updateItemParasForQuery("CCV Ag", "", "<1= Negative\n>1= Positive", "AK29", "-", "1");
        updateItemParasForQuery("FPV Ag", "", "<1= Negative\n>1= Positive", "AK30", "-", "1");
        updateItemParasForQuery("FCoV Ag", "", "<1= Negative\n>1= Positive", "AK31", "-", "1");
        updateItemParasForQuery("FeLV Ag", "", "<1= Negative\n>1= Positive", "AK32", "-", "1");
        updateItemParasForQuery("Giardia Ag", "", "<1= Negative\n>1= Positive", "AK33", "-", "1");


    }

    /**
     * Rebuilds the PRL rows with text-only limits and then sets their first conversion target
     * through updateItemParasFirst.
     */
    public void updateItemPara240604() {
        // Deleting every PRL row first means the upserts below always insert, so PRL ends up with
        // exactly the values given here.
        deleteItemParaForName("PRL");
        // The reference text goes into mMin and mMax is empty.
        addItemParasForQuery("PRL", "450", "0", "男性：3.45-17.42ng/mL\n女性（未怀孕）：4.60-25.07ng/mL", "", "ng/mL");
        addItemParasForQuery("PRL", "450", "1", "Male: 3.45-17.42ng/mL\n" +
                "Female (not pregnant): 4.60-25.07ng/mL", "", "ng/mL");
        // Sets oriPrintMode to 1, tarUnit1 to mIU/L, tarK1 to 21.27 and tarB1 to 0, and clears the
        // second target group. It matches name PRL and code 450 across both Types.
        updateItemParasFirst("PRL", "450", 1, "mIU/L", "21.27", "0", "", "", "", "", "");
    }

    /**
     * Upserts PRL, PROG and LH for both Types, then sets the PRL conversion fields. Because
     * addItemParasForQuery overwrites, running this after updateItemPara240604 puts the numeric
     * range texts back into the PRL limits.
     */
    public void addItemPara240524() {
        addItemParasForQuery("PRL", "450", "0", "3.45-17.42", "4.60-25.07", "ng/mL");
        addItemParasForQuery("PRL", "450", "1", "3.45-17.42", "4.60-25.07", "ng/mL");
        // The item is named "PROG" when isGS() is true and "Prog" otherwise. The upsert's
        // existence check is case-sensitive, so a row stored under the other spelling is not
        // touched and a second row is inserted.
        if (Global.getInstance().isGS()) {
            addItemParasForQuery("PROG", "1230", "0", "0.2-1.5", "0.2-1.5;0.8-3.0;1.7-27;0.1-0.8;9.0-47.0;17.0-146.0;55.0-255.0",
                    "ng/mL");
            addItemParasForQuery("PROG", "1230", "1", "0.2-1.5", "0.2-1.5;0.8-3.0;1.7-27;0.1-0.8;9.0-47.0;17.0-146.0;55.0-255.0",
                    "ng/mL");
        } else {
            addItemParasForQuery("Prog", "1230", "0", "0.2-1.5", "0.2-1.5;0.8-3.0;1.7-27;0.1-0.8;9.0-47.0;17.0-146.0;55.0-255.0",
                    "ng/mL");
            addItemParasForQuery("Prog", "1230", "1", "0.2-1.5", "0.2-1.5;0.8-3.0;1.7-27;0.1-0.8;9.0-47.0;17.0-146.0;55.0-255.0",
                    "ng/mL");
        }
        // LH gets one range in mMin and four semicolon-separated ranges in mMax.
        addItemParasForQuery("LH", "350", "0", "1.70-8.60", "2.95-13.65;13.65-95.75;1.25-11.00;8.24-55.23", "mIU/mL");
        addItemParasForQuery("LH", "350", "1", "1.70-8.60", "2.95-13.65;13.65-95.75;1.25-11.00;8.24-55.23", "mIU/mL");
        // 修改该 PRL 单位
        updateItemParasFirst("PRL", "450", 1, "mIU/L", "21.27", "0",
                "", "", "", "", "");
    }

    /**
     * Inserts one ItemParasEXT row holding a minimum and a maximum for each column pair; the
     * WJJtMax argument fills the WJJMax column. It does not check for an existing row, and SQL
     * errors reach the caller.
     */
    public void addItemParasEXT(String name, String Code, String Type, String ManMin, String ManMax, String WLPMin,
                                String WLPMax, String WPLMin, String WPLMax, String WHTMin, String WHTMax,
                                String WJJMin, String WJJtMax, String WEXT1Min, String WEXT1Max, String WEXT2Min,
                                String WEXT2Max) {
        // The 17 column names and 17 placeholders must stay in the same order as the array below.
        String sql = "insert into ItemParasEXT" +
                "(name,code,Type,ManMin,ManMax,WLPMin,WLPMax,WPLMin,WPLMax,WHTMin,WHTMax,WJJMin,WJJMax," +
                "WEXT1Min, WEXT1Max,WEXT2Min, WEXT2Max) " + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        db.execSQL(sql, new String[]{name, Code, Type, ManMin, ManMax, WLPMin,
                WLPMax, WPLMin, WPLMax, WHTMin, WHTMax, WJJMin, WJJtMax, WEXT1Min, WEXT1Max, WEXT2Min, WEXT2Max});
    }

    /**
     * Insert-if-absent keyed by exact name and Type: when a row exists the method returns without
     * changing it. Errors are printed and swallowed, so callers cannot tell whether a row was
     * written. Example: two calls with ("CRP", "I4", "0", ...) leave one CRP row of Type 0.
     */
    public void addItemParas(String name, String Code, String Type, String mMin, String mMax, String unit) {
        String sql = "SELECT * FROM ItemParas WHERE name = ? AND Type = ?";

        Cursor c = null;
        try {
            c = db.rawQuery(sql, toArgs(name, Type));
            // The early return still runs the finally block, so the cursor is closed on this path
            // as well.
            if (c.moveToNext()) {
                return;
            }

            String sql0 = "INSERT INTO ItemParas (name,code,Type,mMin,mMax,unit)" +
                    " VALUES (?,?,?,?,?,?)";
            // Values go through toArgs, so a null argument is stored as the text "null" rather
            // than SQL NULL.
            db.execSQL(sql0, toArgs(name, Code, Type,
                    mMin, mMax, unit));

        } catch (Exception e) {
            // Swallowing the error lets the seed methods carry on with their next row when one
            // insert fails.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Same as the six-argument form but also fills k and b on insert. An existing row is left
     * untouched, including its k and b.
     */
    public void addItemParas(String name, String Code, String Type, String mMin, String mMax,
                             String unit, String k, String b) {
        String sql = "SELECT * FROM ItemParas WHERE name = ? AND Type = ?";

        Cursor c = null;
        try {
            c = db.rawQuery(sql, toArgs(name, Type));
            if (c.moveToNext()) {
                return;
            }

            String sql0 = "INSERT INTO ItemParas (name,code,Type,mMin,mMax,unit,k, b)" +
                    " VALUES (?,?,?,?,?,?,?,?)";
            db.execSQL(sql0, toArgs(name, Code, Type,
                    mMin, mMax, unit, k, b));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Sets mMin, mMax and unit on rows matching name, code and Type; mMax is the second parameter
     * and mMin the third. Returns false only when execSQL throws. Matching no rows still returns
     * true, because execSQL reports no row count.
     */
    public boolean updateItemParas(String name, String mMax, String mMin, String Code, String Type, String unit) {
        boolean ret = true;
        try {
            String sql = "update ItemParas set  mMin=?, mMax= ?,unit= ? where name=?" +
                    " and code = ? and Type =?";
            db.execSQL(sql, toArgs(mMin, mMax, unit, name, Code, Type));
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Updates every row with this name regardless of Type and also overwrites its code, so it can
     * move an item to a new code. The parameter order and the result rule are the same as in
     * updateItemParas.
     */
    public boolean updateItemParasForName(String name, String mMax, String mMin, String Code, String unit) {
        boolean ret = true;
        try {
            String sql = "update ItemParas set  mMin=?, mMax= ?,unit= ?, " +
                    "code = ? where name=?";
            db.execSQL(sql, toArgs(mMin, mMax, unit, Code, name));
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Same as the five-argument form but limited to one Type, so the two language rows of an item
     * can hold different texts.
     */
    public boolean updateItemParasForName(String name, String mMax, String mMin, String Code,
                                          String unit, String type) {
        boolean ret = true;
        try {
            String sql = "update ItemParas set  mMin=?, mMax= ?,unit= ?, " +
                    "code = ? where name=? and type = ?";
            db.execSQL(sql, toArgs(mMin, mMax, unit, Code, name, type));
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Upsert keyed by name and Type: it updates limits, unit and code when a row exists and
     * inserts one otherwise. Parameter order is (name, mMax, mMin, code, unit, type), while
     * addItemParasForQuery takes (name, code, type, min, max, unit) for the same work.
     */
    public void updateItemParasForQuery(String name, String mMax, String mMin, String Code,
                                        String unit, String type) {
        String sql = "SELECT * FROM ItemParas WHERE name = ? AND Type = ?";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, toArgs(name, type));
            // When several rows share this name and Type, the update changes all of them; the
            // insert path runs only when none exists.
            if (c.moveToNext()) {
                Log.e("F200", "===更新 updateItemParasForQuery ===");
                String sql0 = "update ItemParas set  mMin=?, mMax= ?,unit= ?, " +
                        "code = ? where name=? and type = ?";
                db.execSQL(sql0, toArgs(mMin, mMax, unit, Code, name, type));
            } else {
                Log.e("F200", "===插入 updateItemParasForQuery ===");
                String sql0 = "INSERT INTO ItemParas (name,code,Type,mMin,mMax,unit)" +
                        " VALUES (?,?,?,?,?,?)";
                db.execSQL(sql0, toArgs(name, Code, type,
                        mMin, mMax, unit));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Same upsert as updateItemParasForQuery, but with parameters in addItemParas order; switching
     * a call between the two needs its arguments reordered.
     */
    public void addItemParasForQuery(String name, String code, String type, String min, String max, String unit) {
        String sql = "SELECT * FROM ItemParas WHERE name = ? AND Type = ?";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, toArgs(name, type));
            if (c.moveToNext()) {
                String sql0 = "update ItemParas set  mMin=?, mMax= ?,unit= ?, " +
                        "code = ? where name=? and type = ?";
                db.execSQL(sql0, toArgs(min, max, unit, code, name, type));
            } else {
                String sql0 = "INSERT INTO ItemParas (name,code,Type,mMin,mMax,unit)" +
                        " VALUES (?,?,?,?,?,?)";
                db.execSQL(sql0, toArgs(name, code, type,
                        min, max, unit));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Writes an item's editable fields back to the row matched by name, code and Type.
     * oriPrintMode and holder2 are not written. Returns false only when execSQL throws.
     */
    public boolean updateItemParas(ItemPara item) {
        boolean ret = true;
        try {
            String sql = "update ItemParas set mMin=?, mMax= ?,unit= ?,k= ?," +
                    "b= ?,tarUnit1= ?,tarK1= ?,tarB1= ?,tarTemplate1= ?," +
                    "tarPrintMode1= ?,tarUnit2= ?,tarK2= ?,tarB2= ?," +
                    "tarTemplate2= ?,tarPrintMode2= ?,oriTemplate= ?,holder1= ? " +
                    "where name=? and code = ? and Type =?";
            // The 17 SET values come first and the three WHERE keys last, matching the placeholder
            // order.
            db.execSQL(sql, toArgs(item.getMin(), item.getMax(),
                    item.getUnit(), item.getK(), item.getB(),
                    item.getTarUnit1(), item.getTarK1(), item.getTarB1(), item.getTarTemplate1(),
                    item.getTarPrintMode1(),
                    item.getTarUnit2(), item.getTarK2(), item.getTarB2(), item.getTarTemplate2(),
                    item.getTarPrintMode2(),
                    item.getOriTemplate(), item.getHolder1(),
                    item.getName(), item.getCode(), item.getType()));
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Overwrites all 14 range columns of the ItemParasEXT row with this name and Type. The code is
     * neither matched nor changed, and SQL errors reach the caller.
     */
    public void updateItemParasEXT(ItemParaEXT item) {
        String sql = "update ItemParasEXT set ManMin = ?,ManMax = ?,WLPMin= ?,WLPMax= ?,WPLMin= ?," +
                "WPLMax= ?,WHTMin= ?,WHTMax= ?,WJJMin= ?,WJJMax= ?,WEXT1Min= ?, " +
                "WEXT1Max= ?,WEXT2Min= ?, WEXT2Max= ? where name=? and Type =?;";
        db.execSQL(sql, new String[]{item.getManMin(), item.getManMax(), item.getWLPMin(), item.getWLPMax(),
                item.getWPLMin(), item.getWPLMax(), item.getWHTMin(), item.getWHTMax(),
                item.getWJJMin(), item.getWJJMax(), item.getWEXT1Min(), item.getWEXT1Max(),
                item.getWEXT2Min(), item.getWEXT2Max(), item.getName(), item.getType()});
    }


    /**
     * Lists the items of one Type in table order, except that each hsCRP row is moved to the
     * front. If reading a column throws, the loop stops and the items read so far are returned.
     */
    public List<ItemPara> queryItemPara(String Type) {
        List<ItemPara> itemParas = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Type is bound as given, so callers pass "0" or "1".
            cursor = db.rawQuery("SELECT * FROM ItemParas WHERE Type = ?", new String[]{Type});
            while (cursor.moveToNext()) {
                ItemPara ip = new ItemPara();

                ip.setName(cursor.getString(cursor
                        .getColumnIndex("name")));
                ip.setCode(cursor.getString(cursor
                        .getColumnIndex("code")));
                ip.setType(cursor.getString(cursor
                        .getColumnIndex("Type")));
                ip.setMin(cursor.getString(cursor.getColumnIndex("mMin")));
                ip.setMax(cursor.getString(cursor.getColumnIndex("mMax")));
                ip.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                ip.setK(cursor.getString(cursor.getColumnIndex("k")));
                ip.setB(cursor.getString(cursor.getColumnIndex("b")));

                ip.setOriTemplate(cursor.getString(cursor
                        .getColumnIndex("oriTemplate")));
                ip.setOriPrintMode(cursor.getInt(cursor
                        .getColumnIndex("oriPrintMode")));

                ip.setTarUnit1(cursor.getString(cursor
                        .getColumnIndex("tarUnit1")));
                ip.setTarK1(cursor.getString(cursor
                        .getColumnIndex("tarK1")));
                ip.setTarB1(cursor.getString(cursor
                        .getColumnIndex("tarB1")));
                ip.setTarTemplate1(cursor.getString(cursor
                        .getColumnIndex("tarTemplate1")));
                ip.setTarPrintMode1(cursor.getInt(cursor
                        .getColumnIndex("tarPrintMode1")));
                ip.setTarUnit2(cursor.getString(cursor
                        .getColumnIndex("tarUnit2")));
                ip.setTarK2(cursor.getString(cursor
                        .getColumnIndex("tarK2")));
                ip.setTarB2(cursor.getString(cursor
                        .getColumnIndex("tarB2")));
                ip.setTarTemplate2(cursor.getString(cursor
                        .getColumnIndex("tarTemplate2")));
                ip.setTarPrintMode2(cursor.getInt(cursor
                        .getColumnIndex("tarPrintMode2")));
                ip.setHolder1(cursor.getString(cursor.getColumnIndex("holder1")));
                ip.setHolder2(cursor.getString(cursor.getColumnIndex("holder2")));

                // add(0, ip) pins hsCRP at index 0: rows CRP, hsCRP, PCT come back as hsCRP, CRP,
                // PCT. A null name makes equals() throw here, which ends the list early.
                if (ip.getName().equals("hsCRP")) {
                    itemParas.add(0, ip);
                } else {
                    itemParas.add(ip);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemParas;
    }

    //查询单个项目
    public ItemParaEXT queryItemParaEXT(String name, String type) {
        // Returns null when no row matches. When several rows match, each one replaces ip, so the
        // last row read wins.
        ItemParaEXT ip = null;

        String sql = "SELECT * FROM ItemParasEXT WHERE name = ? and Type = ?";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, new String[]{name, type});

            while (c.moveToNext()) {
                ip = new ItemParaEXT();
                ip.setName(c.getString(c.getColumnIndex("name")));
                ip.setCode(c.getString(c.getColumnIndex("code")));
                ip.setType(c.getString(c.getColumnIndex("Type")));

                ip.setManMin(c.getString(c.getColumnIndex("ManMin")));
                ip.setManMax(c.getString(c.getColumnIndex("ManMax")));

                ip.setWLPMin(c.getString(c.getColumnIndex("WLPMin")));
                ip.setWLPMax(c.getString(c.getColumnIndex("WLPMax")));

                ip.setWPLMin(c.getString(c.getColumnIndex("WPLMin")));
                ip.setWPLMax(c.getString(c.getColumnIndex("WPLMax")));

                ip.setWHTMin(c.getString(c.getColumnIndex("WHTMin")));
                ip.setWHTMax(c.getString(c.getColumnIndex("WHTMax")));

                ip.setWJJMin(c.getString(c.getColumnIndex("WJJMin")));
                ip.setWJJMax(c.getString(c.getColumnIndex("WJJMax")));

                ip.setWEXT1Min(c.getString(c.getColumnIndex("WEXT1Min")));
                ip.setWEXT1Max(c.getString(c.getColumnIndex("WEXT1Max")));

                ip.setWEXT2Min(c.getString(c.getColumnIndex("WEXT2Min")));
                ip.setWEXT2Max(c.getString(c.getColumnIndex("WEXT2Max")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return ip;
    }

    //删除所有项目定义
    public void deleteItemParas() {
        // The delete is committed only once setTransactionSuccessful() is reached; an exception
        // ends the transaction without committing, so the table keeps its rows.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM ItemParas");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    //删除单个项目定义
    public void deleteItemParaForName(String Name) {
        // Removes the name for every Type; errors are logged and swallowed.
        String sql = "DELETE FROM ItemParas WHERE name = ?";
        try {
            db.execSQL(sql, toArgs(Name));
        } catch (Exception e) {
            Log.e("F200", "删除动作异常 = " + e.getMessage());
        }
    }

    //恢复出厂设置
    public void reSetItemParas() {
        // Empties ItemParas and replays the seed and migration steps in one transaction, so
        // readers never see a half-built table after a commit. The steps catch their own SQL
        // errors, so a failing statement inside one of them does not roll the reset back.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM ItemParas");
            // isGS() builds get only the digit-code seed set; no later migration step runs for
            // them.
            if (Global.getInstance().isGS()) {
                initItemParasGS231218();
            } else {
                // Order matters here. updateItemParas17 needs the CRP rows inserted by
                // initYRItemParas. updateItemParamsYR221028 must run before addItemPara240524,
                // because the latter inserts PRL and a PRL row makes the former return early.
                initYRItemParas();
                updateItemParas17();
                // Fills the default conversion targets when the HbA1c Type 0 row still has
                // oriPrintMode below 1, which is the case right after seeding.
                updateItemForPreSet();
                // The third batch runs when the guest type is below 3 or above 6 and the soft type
                // is 0. For example, guest type 5 skips it, and guest type 7 with soft type 0 runs
                // it.
                if ((Global.getInstance().getGuestType() < 3 ||
                        Global.getInstance().getGuestType() > 6) &&
                        Global.getInstance().getSoftType() == 0) {
                    this.updateItemParamsYR221028();
                }
                // Guest types 3, 10 and 11, or a true CommonUtil.isEasy1LOrange(), get the
                // reference texts and the FSH, E2 and Testo rows.
                if (Global.getInstance().getGuestType() == 3 ||
                        Global.getInstance().getGuestType() == 10 ||
                        Global.getInstance().getGuestType() == 11 ||
                        CommonUtil.isEasy1LOrange()) {
                    this.updateItemParasDC240521();
                }
                // Runs for every build that is not isGS(), after the conditional steps above.
                addItemPara240524();
                // Only guest type 11 gets the AK-coded items, which overwrite earlier rows that
                // have the same name and Type.
                if (Global.getInstance().getGuestType() == 11) {
                    updateItemParaTuErQi241010();
                }
            }

            // Reached even when an inner step swallowed its own error, so the reset commits
            // whatever the steps managed to write.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Sets conversion targets for HbA1c, D-Dimer and the thyroid items. It reads oriPrintMode from
     * the HbA1c Type 0 row, and when that is below 1 the seven updates run. Since the first update
     * sets HbA1c oriPrintMode to 1, a later call does nothing, and with no HbA1c Type 0 row the
     * loop never runs.
     */
    public void updateItemForPreSet() {
        // Name and Type are written into the SQL text here, not bound.
        String sql = "SELECT * FROM ItemParas WHERE name = 'HbA1c' and Type = '0'";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                int oriPrintMode = c.getInt(c.getColumnIndex("oriPrintMode"));
                Log.e("F200", "oriPrintMode = " + oriPrintMode);
                // Each update below matches name and code across both Types, so a D-Dimer row
                // whose code is not C6 keeps its old targets.
                if (oriPrintMode < 1) {
                    updateItemParasFirst("HbA1c", "G1", 1,
                            "mg/dL", "28.7", "-46.7", "eAG", "mmol/mol",
                            "10.929", "-23.49735", "IFCC");
                    updateItemParasFirst("D-Dimer", "C6", 1,
                            "ng/mL", "1000", "0", "", "", "", "", "");
                    updateItemParasFirst("TSH", "H2", 1,
                            "μIU/mL", "1", "0", "", "", "", "", "");
                    updateItemParasFirst("T3", "H3", 1,
                            "ng/mL", "0.651", "0", "", "", "", "", "");
                    updateItemParasFirst("T4", "H4", 1,
                            "μg/dL", "0.0777", "0", "", "", "", "", "");
                    updateItemParasFirst("FT3", "H5", 1,
                            "pg/mL", "0.651", "0", "", "", "", "", "");
                    updateItemParasFirst("FT4", "H6", 1,
                            "ng/dL", "0.0777", "0", "", "", "", "", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Sets oriPrintMode and both target groups (unit, K, B and template) on every row with this
     * name and code, across both Types; the tarPrintMode fields are not touched. Passing "" clears
     * a group's fields as empty text. Returns false only if execSQL throws.
     */
    public boolean updateItemParasFirst(String name, String Code, int oriPrintMode, String tarUnit1,
                                        String tarK1, String tarB1, String tarTemplate1,
                                        String tarUnit2, String tarK2, String tarB2, String tarTemplate2) {
        boolean ret = true;
        try {
            String sql = "update ItemParas set  oriPrintMode=?, tarUnit1= ?," +
                    "tarK1= ?, tarB1= ?,tarTemplate1= ?, tarUnit2= ?," +
                    "tarK2= ?, tarB2= ?,tarTemplate2= ? where name=?" +
                    " and code = ?";
            Log.e("F200", "sql = " + sql);
            db.execSQL(sql, toArgs(oriPrintMode, tarUnit1, tarK1, tarB1, tarTemplate1,
                    tarUnit2, tarK2, tarB2, tarTemplate2, name, Code));
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Collects the barcodes of item rows whose stored m_projectName text contains the item name in
     * double quotes, in table order, keeping any repeats.
     */
    public List<String> getBarCodeForItemName(String itemName) {
        String sql = "Select m_barCode, m_projectName from IDChipInfoExN Where m_projectName Like ?";
        Log.e("F200", "sql = " + sql);
        List<String> barCodeList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The quotes make the pattern need a whole quoted entry: searching CRP matches a
            // stored text containing "CRP" but not one holding only "hsCRP". SQLite LIKE ignores
            // ASCII case, and a % or _ inside itemName acts as a wildcard.
            cursor = db.rawQuery(sql, toArgs("%\"" + itemName + "\"%"));

            while (cursor.moveToNext()) {
                // Columns are taken by position, 0 for m_barCode and 1 for m_projectName; the name
                // lookup resolves back to the same index.
                String barCode = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
                String projectName = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));
                Log.e("F200", "barCode = " + barCode + "; projectName = " + projectName);
                barCodeList.add(barCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return barCodeList;
    }

    /**
     * Returns the new_logNo of the first header row whose new_barCode equals barCode, or "" when
     * none does.
     */
    public String getLotNoForBarcode(String barCode) {
        String lotNo = "";
        String sql = "select new_logNo from IDChipInfoN where new_barCode = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{barCode});

        try {
            if (cursor.moveToNext()) {
                lotNo = cursor.getString(cursor.getColumnIndex("new_logNo"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lotNo;
    }

    //===============TestResult表管理函数=====================

    private TestResult parseTestResultFromCursor(Cursor c) {
        // Maps the cursor's current row to a TestResult, so the caller must position the cursor
        // first. A missing or unparsable column throws out of this method into the caller's catch.
        TestResult tr = new TestResult();

        tr.setID(c.getInt(c.getColumnIndex("id")));
        tr.setSerialNumber(c.getString(c.getColumnIndex("serialNumber")));
        tr.setName(c.getString(c.getColumnIndex("name")));
        tr.setSampleNumber(c.getString(c.getColumnIndex("sampleNumber")));
        tr.setLogNo(c.getString(c.getColumnIndex("logNO")));
        tr.setBedNumber(c.getString(c.getColumnIndex("bedNumber")));
        tr.setPatientNumber(c.getString(c.getColumnIndex("patientNumber")));
        tr.setDoctorNumber(c.getString(c.getColumnIndex("doctorNumber")));
        tr.setItemTitle(c.getString(c.getColumnIndex("itemTitle")));
        tr.setSimpleType(c.getString(c.getColumnIndex("simpleType")));
        tr.setSubmittingDivision(c.getString(c.getColumnIndex("submittingDivision")));
        tr.setSubmittingDoctor(c.getString(c.getColumnIndex("submittingDoctor")));
        tr.setSubmittingTime(c.getString(c.getColumnIndex("submittingTime")));
        tr.setInspectingDoctor(c.getString(c.getColumnIndex("inspectingDoctor")));
        tr.setInspectingTime(c.getString(c.getColumnIndex("inspectingTime")));
        tr.setReviewer(c.getString(c.getColumnIndex("reviewer")));
        tr.setNote(c.getString(c.getColumnIndex("note")));
        tr.setSex(c.getInt(c.getColumnIndex("sex")));
        tr.setAge(c.getInt(c.getColumnIndex("age")));
        tr.setTestTime(c.getString(c.getColumnIndex("testtime")));
        tr.setResult(c.getString(c.getColumnIndex("result")));
        tr.setItem(c.getString(c.getColumnIndex("item")));
        tr.setUnit(c.getString(c.getColumnIndex("unit")));
        // testTemp is read as text and parsed; a null or non-numeric value throws, which ends the
        // caller's loop.
        tr.setTestTemp(Double.parseDouble(c.getString(c.getColumnIndex("testTemp"))));
        tr.setTestMode(c.getInt(c.getColumnIndex("testMode")));
        tr.setQualitativeFlag(c.getInt(c.getColumnIndex("qualitativeFlag")));
        tr.setQualitativeVerdict(c.getString(c.getColumnIndex("qualitativeVerdict")));
        tr.setItemcount(c.getString(c.getColumnIndex("itemcount")));
        tr.setLevel(c.getInt(c.getColumnIndex("level")));
        // holder1 is parsed on its own and a failure is ignored, so holder1 keeps the value a new
        // TestResult starts with.
        try {
            String temperature = c.getString(c.getColumnIndex("holder1"));
            double temp = Double.parseDouble(temperature);
            tr.setHolder1(temp);
        } catch (Exception e) {
        }
        tr.setHolder2(c.getString(c.getColumnIndex("holder2")));
        tr.setHolder3(c.getString(c.getColumnIndex("holder3")));
        tr.setHolder4(c.getString(c.getColumnIndex("holder4")));
        tr.setHolder5(c.getString(c.getColumnIndex("holder5")));
        tr.setUser(c.getString(c.getColumnIndex("user")));
        tr.setAppId(c.getString(c.getColumnIndex("appId")));
        tr.setUploadStatus(c.getInt(c.getColumnIndex("uploadStatus")));
        tr.setReItem(c.getString(c.getColumnIndex("reItem")));
        tr.setReResult(c.getString(c.getColumnIndex("reResult")));
        tr.setHolder6(c.getString(c.getColumnIndex("holder6")));
        return tr;
    }

    //根据检测项目和样本编号查询检测结果
    public TestResult queryTestResultByItemAndSerialNumber(String item, String serialNumber) {
        // Returns the first row for this item and serial number, or null when none exists or
        // reading fails.
        TestResult tr = null;

        Cursor c = null;
        String sql = "SELECT * FROM TestResult WHERE item = ? AND serialNumber = ?";
        try {
            c = db.rawQuery(sql, toArgs(item, serialNumber));
            if (c.moveToNext()) {
                tr = parseTestResultFromCursor(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tr;
    }

    //插入TestResult
    public void addTestResult(TestResult tr) {
        // The 39 column names must stay in the same order and number as the placeholders and the
        // Object array below.
        String sql = new StringBuilder()
                .append("INSERT INTO TestResult(")
                .append("serialNumber,")
                .append("name,")
                .append("sampleNumber,")
                .append("logNO,")
                .append("bedNumber,")
                .append("patientNumber,")
                .append("doctorNumber,")
                .append("itemTitle,")
                .append("simpleType,")
                .append("submittingDivision,")
                .append("submittingDoctor,")
                .append("submittingTime,")
                .append("inspectingDoctor,")
                .append("inspectingTime,")
                .append("reviewer,")
                .append("note,")
                .append("sex,")
                .append("age,")
                .append("testtime,")
                .append("result,")
                .append("item,")
                .append("unit,")
                .append("testTemp,")
                .append("testMode,")
                .append("qualitativeFlag,")
                .append("qualitativeVerdict,")
                .append("itemcount,")
                .append("level,")
                .append("holder1,")
                .append("holder2,")
                .append("holder3,")
                .append("holder4,")
                .append("holder5,")
                .append("user,")
                .append("appId,")
                .append("uploadStatus,")
                .append(" reItem,")
                .append(" reResult,")
                .append(" holder6")
                .append(
                        ")VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
                                ",?,?)")
                .toString();

        // An Object array is used here instead of toArgs, so numeric getters such as sex, age and
        // testTemp are bound as numbers. Errors are not caught and reach the caller.
        db.execSQL(
                sql,
                new Object[]{tr.getSerialNumber(),
                        tr.getName(),
                        tr.getSampleNumber(),
                        tr.getLogNo(),
                        tr.getBedNumber(),
                        tr.getPatientNumber(),
                        tr.getDoctorNumber(),
                        tr.getItemTitle(),
                        tr.getSimpleType(),
                        tr.getSubmittingDivision(),
                        tr.getSubmittingDoctor(),
                        tr.getSubmittingTime(),
                        tr.getInspectingDoctor(),
                        tr.getInspectingTime(),
                        tr.getReviewer(),
                        tr.getNote(),
                        tr.getSex(),
                        tr.getAge(),
                        tr.getTestTime(),
                        tr.getResult(),
                        tr.getItem(),
                        tr.getUnit(),
                        tr.getTestTemp(),
                        tr.getTestMode(),
                        tr.getQualitativeFlag(),
                        tr.getQualitativeVerdict(),
                        tr.getItemcount(),
                        tr.getLevel(),
                        tr.getHolder1(),
                        tr.getHolder2(),
                        tr.getHolder3(),
                        tr.getHolder4(),
                        tr.getHolder5(),
                        tr.getUser(),
                        tr.getAppId(),
                        tr.getUploadStatus(),
                        tr.getReItem(),
                        tr.getReResult(),
                        tr.getHolder6()
                });
    }

    //查询同一个序列号的项目数量
    public int getItemCount(String serialNumber) {
        // Counts the TestResult rows that share one serial number; returns 0 when the query yields
        // no row.
        Cursor cursor = db.rawQuery(
                "select count(id) from  TestResult where serialNumber = ?",
                new String[]{serialNumber});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor
                        .getColumnIndex(cursor.getColumnName(0)));
            }
        }
        return 0;
    }

    //查询相同序列号编号的所有检测结果
    public List<TestResult> queryTestResults(String serialNumber) {
        // Returns every row of one serial number in table order, or an empty list when none match
        // or reading fails.
        List<TestResult> listData = new ArrayList<>();
        String sql = "SELECT * FROM TestResult WHERE serialNumber = ?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{serialNumber});
            while (cursor.moveToNext()) {
                listData.add((parseTestResultFromCursor(cursor)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    //===============OriResult表管理函数=====================

    //插入OriResult数据
    public void addOriResult(OriResult origResult) {
        // The 23 column names and placeholders must match the order of the args array below.
        String sql = "INSERT INTO OriResult(T1, T2, T3, C, TC1, TC2, TC3, value1, value2, value3," +
                "barCode,time,number,item,serialNumber,calTemp,startTemp,endTemp,ID_Type," +
                "testMode,conclusion1, conclusion2, conclusion3" +
                ") VALUES(?,?,?,?,?," +
                "?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?," +
                "?,?,?,?)";
        // Temperatures are doubles turned into text with String.valueOf, which the readers parse
        // back with Double.parseDouble; for example 36.5 is stored as "36.5".
        String[] args = toArgs(
                        origResult.getT1(), origResult.getT2(),
                        origResult.getT3(), origResult.getC(),
                        origResult.getTC1(), origResult.getTC2(),
                        origResult.getTC3(), origResult.getValue1(),
                        origResult.getValue2(), origResult.getValue3(),
                        origResult.getBarCode(), origResult.getTime(), origResult.getNumber(),
                        origResult.getItem(), origResult.getSerialNumber(),
                        String.valueOf(origResult.getCalTemp()), String.valueOf(origResult.getStartTemp()),
                        String.valueOf(origResult.getEndTemp()),
                        origResult.getID_Type(),
                        origResult.getTestMode(),
                        origResult.getConclusion1(),
                        origResult.getConclusion2(),
                        origResult.getConclusion3());
        Log.d("TAG_TEST", "execSQL" + sql);
        db.execSQL(sql, args);
    }

    //查询OriResult表
    public List<OriResult> queryOriResult() {

        // Reads every OriResult row with no filter and no order. A null temperature text makes
        // parseDouble throw, ending the loop with the rows read so far.
        List<OriResult> orList = new ArrayList<>();
        String sql = "SELECT * FROM OriResult";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                OriResult or = new OriResult();

                or.setT1(cursor.getString(cursor.getColumnIndex("T1")));
                or.setT2(cursor.getString(cursor.getColumnIndex("T2")));
                or.setT3(cursor.getString(cursor.getColumnIndex("T3")));
                or.setC(cursor.getString(cursor.getColumnIndex("C")));
                or.setTC1(cursor.getString(cursor.getColumnIndex("TC1")));
                or.setTC2(cursor.getString(cursor.getColumnIndex("TC2")));
                or.setTC3(cursor.getString(cursor.getColumnIndex("TC3")));
                or.setValue1(cursor.getString(cursor.getColumnIndex("value1")));
                or.setValue2(cursor.getString(cursor.getColumnIndex("value2")));
                or.setValue3(cursor.getString(cursor.getColumnIndex("value3")));

                or.setBarCode(cursor.getString(cursor.getColumnIndex("barCode")));
                or.setTime(cursor.getString(cursor.getColumnIndex("time")));
                or.setItem(cursor.getString(cursor.getColumnIndex("item")));
                or.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                or.setSerialNumber(cursor.getString(cursor
                        .getColumnIndex("serialNumber")));
                // The three temperatures are parsed from text, mirroring how addOriResult writes
                // them.
                or.setCalTemp(Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("calTemp"))));
                or.setStartTemp((Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("startTemp")))));
                or.setEndTemp((Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("endTemp")))));
                or.setID_Type(cursor.getInt(cursor
                        .getColumnIndex("ID_Type")));
                or.setTestMode(cursor.getInt(cursor
                        .getColumnIndex("testMode")));
                or.setConclusion1(cursor.getString(cursor
                        .getColumnIndex("conclusion1")));
                or.setConclusion2(cursor.getString(cursor
                        .getColumnIndex("conclusion2")));
                or.setConclusion3(cursor.getString(cursor
                        .getColumnIndex("conclusion3")));

                orList.add(or);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orList;
    }

    //================================TestResult相关操作函数===============================

    //查询指定时间段内所有TestResult数据
    public List<TestResult> queryTestResult(String startTime, String endTime) {
        List<TestResult> listData = new ArrayList<>();
        // Both bounds are exclusive and compared as text, so startTime and endTime must use the
        // same layout as the stored testtime values. Rows come newest id first.
        String sql = "SELECT * FROM TestResult WHERE testtime < ? AND testtime > ? ORDER BY id DESC";

        Cursor cursor = null;
        try {
            // endTime is bound first because the first placeholder is the "<" bound.
            cursor = db.rawQuery(sql, toArgs(endTime, startTime));
            while (cursor.moveToNext()) {
                listData.add(parseTestResultFromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    //按照ID号查询TestResults
    public TestResult queryTestResultByID(int ID) {
        TestResult tr = null;
        // The id is formatted into a quoted literal rather than bound. Returns null when no row
        // matches.
        String sql = String.format("SELECT * FROM TestResult WHERE id = '%s'",
                String.valueOf(ID));

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                tr = parseTestResultFromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tr;
    }

    //获取用户历史记录数量
    public int getTestResultCountHistoryUser(String startTime, String endTime, String user) {
        int count = 0;
        // Counts rows strictly between the two times, across all users when user is empty.
        // format() gets no arguments here and returns the text unchanged.
        String sql = String
                .format("select count(id) from  TestResult where testtime < ? and testtime > ?");

        // The clause and the argument array are chosen by the same test, so placeholders and
        // arguments always line up.
        if (!TextUtils.isEmpty(user))
            sql = sql + " and user = ?";

        Cursor cursor = null;
        try {
            if (!TextUtils.isEmpty(user))
                cursor = db.rawQuery(sql, new String[]{endTime, startTime,
                        user});
            else
                cursor = db.rawQuery(sql, new String[]{endTime, startTime});

            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor
                        .getColumnIndex(cursor.getColumnName(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("db->", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }


    //获取指定样本类型的历史记录数量
    public int getTestResultCountHistory(String startTime, String endTime,
                                         String simpleType) {
        int count = 0;
        // Counts rows of one sample type strictly between the times; there is no try block, so SQL
        // errors reach the caller.
        Cursor cursor = db.rawQuery("select count(id) from  TestResult where testtime < ? and testtime > ? and simpleType = ?",
                new String[]{endTime, startTime, simpleType});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor
                        .getColumnIndex(cursor.getColumnName(0)));
            }
        }
        return count;
    }

    //获取指定时间内的ORIData数量
    public int getOriResultCount(String startTime, String endTime) {
        int count = 0;
        // Bounds are exclusive. Unlike the TestResult counters, the start time is bound first
        // here, because "time > ?" comes first.
        Cursor cursor = db.rawQuery("select count(id) from OriResult WHERE time > ? AND time < ?", new String[]{startTime, endTime});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor
                        .getColumnIndex(cursor.getColumnName(0)));
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return count;
    }

    // 分页查询历史数据
    public List<OriResult> queryOriResultByLimit(String startTime, String endTime, int limit, int offset) {
        List<OriResult> listData = new ArrayList<>();
        // Returns one page of OriResult rows strictly between the times. Without ORDER BY, the
        // page follows the table's scan order. LIMIT and OFFSET are bound as text, so limit 20
        // with offset 40 returns the 41st to 60th rows of that order.
        Cursor cursor = db.rawQuery("SELECT * from OriResult " +
                " WHERE time > ? AND time < ? LIMIT ? OFFSET ?;", new String[]{startTime, endTime,
                String.valueOf(limit), String.valueOf(offset)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                OriResult or = new OriResult();

                or.setT1(cursor.getString(cursor.getColumnIndex("T1")));
                or.setT2(cursor.getString(cursor.getColumnIndex("T2")));
                or.setT3(cursor.getString(cursor.getColumnIndex("T3")));
                or.setC(cursor.getString(cursor.getColumnIndex("C")));
                or.setTC1(cursor.getString(cursor.getColumnIndex("TC1")));
                or.setTC2(cursor.getString(cursor.getColumnIndex("TC2")));
                or.setTC3(cursor.getString(cursor.getColumnIndex("TC3")));
                or.setValue1(cursor.getString(cursor.getColumnIndex("value1")));
                or.setValue2(cursor.getString(cursor.getColumnIndex("value2")));
                or.setValue3(cursor.getString(cursor.getColumnIndex("value3")));

                or.setBarCode(cursor.getString(cursor.getColumnIndex("barCode")));
                or.setTime(cursor.getString(cursor.getColumnIndex("time")));
                or.setItem(cursor.getString(cursor.getColumnIndex("item")));
                or.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                or.setSerialNumber(cursor.getString(cursor
                        .getColumnIndex("serialNumber")));
                or.setCalTemp(Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("calTemp"))));
                or.setStartTemp((Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("startTemp")))));
                or.setEndTemp((Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("endTemp")))));
                or.setID_Type(cursor.getInt(cursor
                        .getColumnIndex("ID_Type")));
                or.setTestMode(cursor.getInt(cursor
                        .getColumnIndex("testMode")));
                // The conclusion columns are not read in this method, so those fields keep their
                // initial values on the returned objects.
                listData.add(or);
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return listData;
    }

    /**
     * Returns the OriResult for a serial number, or null. When several rows share it, each
     * overwrites or, so the last one read is returned.
     */
    public OriResult queryOriResultBySerial(String serialNumber) {
        String sql = "SELECT * FROM OriResult WHERE serialNumber = ?";
        OriResult or = null;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, toArgs(serialNumber));
            while (cursor.moveToNext()) {
                or = new OriResult();

                or.setT1(cursor.getString(cursor.getColumnIndex("T1")));
                or.setT2(cursor.getString(cursor.getColumnIndex("T2")));
                or.setT3(cursor.getString(cursor.getColumnIndex("T3")));
                or.setC(cursor.getString(cursor.getColumnIndex("C")));
                or.setTC1(cursor.getString(cursor.getColumnIndex("TC1")));
                or.setTC2(cursor.getString(cursor.getColumnIndex("TC2")));
                or.setTC3(cursor.getString(cursor.getColumnIndex("TC3")));
                or.setValue1(cursor.getString(cursor.getColumnIndex("value1")));
                or.setValue2(cursor.getString(cursor.getColumnIndex("value2")));
                or.setValue3(cursor.getString(cursor.getColumnIndex("value3")));

                or.setBarCode(cursor.getString(cursor.getColumnIndex("barCode")));
                or.setTime(cursor.getString(cursor.getColumnIndex("time")));
                or.setItem(cursor.getString(cursor.getColumnIndex("item")));
                or.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                or.setSerialNumber(cursor.getString(cursor
                        .getColumnIndex("serialNumber")));
                or.setCalTemp(Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("calTemp"))));
                or.setStartTemp((Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("startTemp")))));
                or.setEndTemp((Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("endTemp")))));
                or.setID_Type(cursor.getInt(cursor
                        .getColumnIndex("ID_Type")));
                or.setTestMode(cursor.getInt(cursor
                        .getColumnIndex("testMode")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return or;
    }

    //查询指定时间段内所有的OriResult数据
    public List<OriResult> queryOriResult(String startTime, String endTime) {
        List<OriResult> listData = new ArrayList<>();
        // Same filter as queryTestResult: exclusive bounds, endTime bound first, newest id first.
        // Conclusions are not read here either.
        String sql = "SELECT * FROM OriResult WHERE time < ? AND time > ? ORDER BY id DESC";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, toArgs(endTime, startTime));
            while (cursor.moveToNext()) {
                OriResult or = new OriResult();

                or.setT1(cursor.getString(cursor.getColumnIndex("T1")));
                or.setT2(cursor.getString(cursor.getColumnIndex("T2")));
                or.setT3(cursor.getString(cursor.getColumnIndex("T3")));
                or.setC(cursor.getString(cursor.getColumnIndex("C")));
                or.setTC1(cursor.getString(cursor.getColumnIndex("TC1")));
                or.setTC2(cursor.getString(cursor.getColumnIndex("TC2")));
                or.setTC3(cursor.getString(cursor.getColumnIndex("TC3")));
                or.setValue1(cursor.getString(cursor.getColumnIndex("value1")));
                or.setValue2(cursor.getString(cursor.getColumnIndex("value2")));
                or.setValue3(cursor.getString(cursor.getColumnIndex("value3")));

                or.setBarCode(cursor.getString(cursor.getColumnIndex("barCode")));
                or.setTime(cursor.getString(cursor.getColumnIndex("time")));
                or.setItem(cursor.getString(cursor.getColumnIndex("item")));
                or.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                or.setSerialNumber(cursor.getString(cursor
                        .getColumnIndex("serialNumber")));
                or.setCalTemp(Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("calTemp"))));
                or.setStartTemp((Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("startTemp")))));
                or.setEndTemp((Double.parseDouble(cursor.getString(cursor
                        .getColumnIndex("endTemp")))));
                or.setID_Type(cursor.getInt(cursor
                        .getColumnIndex("ID_Type")));
                or.setTestMode(cursor.getInt(cursor
                        .getColumnIndex("testMode")));

                listData.add(or);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    //插入检测原始数据
    public void addRawData(RawData rawData) {
        // Errors are printed and swallowed, so a failed insert goes unreported.
        String sql = "INSERT INTO RawData(serialNumber,data,time) VALUES(?,?,?)";
        try {
            db.execSQL(sql, toArgs(rawData.getSerialNumber(), rawData.getData(),
                    rawData.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询单个原始数据
    public RawData queryRawData(String serialNumber) {
        // Never returns null. When no row matches, the empty RawData created here is returned;
        // when several match, the last row read fills it.
        RawData rd = new RawData();
        String sql = "SELECT * FROM RawData WHERE serialNumber = ?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, toArgs(serialNumber));
            while (cursor.moveToNext()) {
                rd.setData(cursor.getString(cursor.getColumnIndex("data")));
                rd.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialNumber")));
                rd.setTime(cursor.getString(cursor.getColumnIndex("time")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rd;
    }

    //根据时间段查询原始数据
    public List<RawData> queryRawData(String startTime, String endTime) {
        List<RawData> listData = new ArrayList<>();
        // Exclusive bounds, endTime bound first, newest id first, as in queryTestResult.
        String sql = "SELECT * FROM RawData WHERE time < ? AND time > ? ORDER BY id DESC";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, toArgs(endTime, startTime));
            while (cursor.moveToNext()) {
                RawData rd = new RawData();
                rd.setData(cursor.getString(cursor.getColumnIndex("data")));
                rd.setSerialNumber(cursor.getString(cursor
                        .getColumnIndex("serialNumber")));
                rd.setTime(cursor.getString(cursor.getColumnIndex("time")));

                listData.add(rd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    //===============================条件查询函数===========================

    //根据指定的查询条件查询TestResults数量
    public int getTestResultCountByCondition(TestResultCondition trc, String user) {
        int count = 0;
        List<String> args = new ArrayList<>();
        // Builds a WHERE clause from the non-empty filters, each followed by " and ", and returns
        // the count, or 0 on failure. Every getter of trc must return a non-null value, since
        // equals() is called on it.
        String sql = "SELECT count(id) FROM TestResult WHERE";

        // The sample number branch replaces the whole statement instead of appending to it, so it
        // must stay first; moved later, it would discard the filters added before it.
        if (!trc.getSampleNumber().equals("")) {
            sql = "SELECT count(id) FROM TestResult WHERE sampleNumber LIKE ? and ";
            args.add("%" + trc.getSampleNumber() + "%");
        }
        if (!trc.getName().equals("")) {
            sql = sql + " name LIKE ? and ";
            args.add("%" + trc.getName() + "%");
        }
        if (!trc.getPatientNo().equals("")) {
            sql = sql + " patientNumber = ? and ";
            args.add(trc.getPatientNo());
        }
        if (!trc.getOperator().equals("")) {
            sql = sql + " inspectingDoctor = ? and ";
            args.add(trc.getOperator());
        }
        if (!trc.getStartTime().equals("")) {
            sql = sql + " testtime >= ? and ";
            args.add(trc.getStartTime());
        }
        if (!trc.getEndTime().equals("")) {
            sql = sql + " testtime <= ? and ";
            args.add(trc.getEndTime());
        }

        // Role rules: "factory" sees every row, "super" every row except factory's, "admin" every
        // row except factory's and super's, and any other name only its own rows. An empty user
        // adds no filter.
        if (!TextUtils.isEmpty(user)) {
            if ("factory".equals(user)) {
                // factory 不限制用户
            } else if ("super".equals(user)) {
                // The role names are written into the SQL text; only the plain-user value below is
                // bound.
                sql = sql + " not user = " + "'"
                        + "factory" + "'" + " and ";
            } else if ("admin".equals(user)) {
                sql = sql + " not user = " + "'"
                        + "factory" + "'"
                        + " and not user = " + "'"
                        + "super" + "'" + " and ";
            } else {
                sql = sql + " user = ? and ";
                args.add(user);
            }
        }

        // Every clause ends with " and ", so dropping the last four characters removes "and " and
        // leaves a valid condition; with no filter the text holds no "and", and WHERE is removed
        // instead. Example: with only name set, the statement ends "WHERE  name LIKE ?  ORDER BY
        // testtime DESC". Filter values are bound, so an "and" inside them cannot affect this
        // test.
        if (!sql.contains("and"))
            sql = sql.replace("WHERE", "") + "ORDER BY testtime DESC";
        else
            sql = sql.substring(0, sql.length() - 4) + "ORDER BY testtime DESC ";
        Log.i("asd", "listData:" + sql);
        Cursor cursor = null;
        try {
            // Arguments were collected in the same order as their clauses, which keeps them
            // aligned with the placeholders.
            cursor = db.rawQuery(sql, args.toArray(new String[0]));
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(cursor
                        .getColumnIndex(cursor.getColumnName(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    //根据时间查询数据
    public List<TestResult> queryTestResultByDate(String startTime, String endTime, String user) {
        List<TestResult> listData = new ArrayList<>();

        List<String> args = new ArrayList<>();
        // Both bounds are inclusive here, unlike queryTestResult. String.valueOf turns a null
        // bound into the text "null".
        String sql = "SELECT * FROM TestResult WHERE"
                + " testtime >= ? and ";
        args.add(String.valueOf(startTime));
        sql = sql + " testtime <= ?";
        args.add(String.valueOf(endTime));

        // An empty user returns rows of all users; otherwise only exact matches.
        if (!TextUtils.isEmpty(user)) {
            sql = sql + " and user = ?";
            args.add(user);
        }

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                listData.add(parseTestResultFromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listData;
    }

    //根据指定的查询条件查询TestResult
    public List<TestResult> queryTestResultByCondition(TestResultCondition trc, String user) {
        List<TestResult> listData = new ArrayList<>();
        List<String> args = new ArrayList<>();

        // Uses the same clause builder as getTestResultCountByCondition, so the two must change
        // together or the total count and the pages will disagree.
        String sql = "SELECT * FROM TestResult WHERE";

        // As in the count method, this branch resets the statement and must stay first.
        if (!trc.getSampleNumber().equals("")) {
            sql = "SELECT * FROM TestResult WHERE sampleNumber LIKE ? and ";
            args.add("%" + trc.getSampleNumber() + "%");
        }
        if (!trc.getName().equals("")) {
            sql = sql + " name LIKE ? and ";
            args.add("%" + trc.getName() + "%");
        }
        if (!trc.getPatientNo().equals("")) {
            sql = sql + " patientNumber = ? and ";
            args.add(trc.getPatientNo());
        }
        if (!trc.getOperator().equals("")) {
            sql = sql + " inspectingDoctor = ? and ";
            args.add(trc.getOperator());
        }
        if (!trc.getStartTime().equals("")) {
            sql = sql + " testtime >= ? and ";
            args.add(trc.getStartTime());
        }
        if (!trc.getEndTime().equals("")) {
            sql = sql + " testtime <= ? and ";
            args.add(trc.getEndTime());
        }

        if (!TextUtils.isEmpty(user)) {
            if ("factory".equals(user)) {
                // factory 不限制用户
            } else if ("super".equals(user)) {
                sql = sql + " not user = " + "'"
                        + "factory" + "'" + " and ";
            } else if ("admin".equals(user)) {
                sql = sql + " not user = " + "'"
                        + "factory" + "'"
                        + " and not user = " + "'"
                        + "super" + "'" + " and ";
            } else {
                sql = sql + " user = ? and ";
                args.add(user);
            }
        }

        // The trailing " and " is trimmed as in the count method, then the page clause is
        // appended.
        if (!sql.contains("and"))
            sql = sql.replace("WHERE", "") + " ORDER BY testtime DESC LIMIT ? OFFSET ?";
        else
            sql = sql.substring(0, sql.length() - 4) + " ORDER BY testtime DESC LIMIT ? OFFSET ?";


        Log.i("SQ", "sql:" + sql);

        // The page arguments go last because LIMIT and OFFSET are the last placeholders. For
        // example, limit 10 with offset 30 returns the fourth page of rows, newest testtime first.
        args.add(String.valueOf(trc.getLimit()));
        args.add(String.valueOf(trc.getOffset()));

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                listData.add(parseTestResultFromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listData;
    }

    //获取QC的历史记录数量
    public int getTestResultCountForQCHistory(TestResultCondition trc) {
        int count = 0;
        // "(? = '' or logNO = ?)" lets one statement serve both cases: with an empty lot number
        // the first test is true and every lot counts, otherwise only that lot counts. That is why
        // the lot number is bound twice. Bounds are exclusive and only QC rows count.
        Cursor cursor = db.rawQuery(
                "select count(id) from  TestResult where testtime < ? and testtime > ? and (? = '' or logNO = ?) and simpleType = ?",
                toArgs(trc.getEndTime(), trc.getStartTime(), trc.getLogNO(), trc.getLogNO(), "QC"));
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor
                        .getColumnIndex(cursor.getColumnName(0)));
            }
        }
        return count;
    }

    //根据指定的查询条件查询QC的检测结果
    public List<TestResult> queryQCTestResultByCondition(TestResultCondition trc, String simpleType) {
        List<TestResult> listData = new ArrayList<>();

        // Uses the same optional-lot test as getTestResultCountForQCHistory, but with inclusive
        // time bounds and the sample type passed in; results are newest first and paged.
        String sql = "SELECT * FROM TestResult WHERE "
                + " simpleType = ? and";
        sql = sql + " (? = '' or logNO = ?) and";
        sql = sql + " testtime >= ? and";
        sql = sql + " testtime <= ? ORDER BY testtime DESC  LIMIT ? OFFSET ?";
        // Argument order follows the placeholders: type, the lot twice, start, end, limit, offset.
        // toArgs turns limit and offset into text.
        String[] args = toArgs(simpleType, trc.getLogNO(), trc.getLogNO(), trc.getStartTime(), trc.getEndTime(), trc.getLimit(), trc.getOffset());

        Log.i("SQL", "sql:" + sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                listData.add(parseTestResultFromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listData;
    }

    //根据指定的查询条件查询QC检测结果
    public List<TestResult> queryQCTestResultByCondition(
            TestResultCondition trc, String simpleType, String item, int level) {
        // Returns every row of one item, lot and level within the time window, oldest first. The
        // lot must match exactly, with no empty-lot shortcut.
        List<TestResult> listData = new ArrayList<>();

        // level is compared against the text from String.valueOf(level).
        String sql = "SELECT * FROM TestResult WHERE "
                + " simpleType = ? and item = ? and logNO = ? and";

        sql = sql + " level = ? and";

        sql = sql + " testtime >= ? and";

        sql = sql + " testtime <= ? ORDER BY testtime";
        String[] args = toArgs(simpleType, item, trc.getLogNO(), String.valueOf(level), trc.getStartTime(),
                trc.getEndTime());

        Log.i("SQL", "sql:" + sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                listData.add(parseTestResultFromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listData;
    }

    //查询同一序列号下除指定项目外的其他项目结果，格式 item#result
    public String queryCRPorHSCRP(String serialNumber, String item) {
        // Builds item#result pairs for every other item of the same run, with no separator between
        // pairs. For a run with CRP=12 and hsCRP=3.2, asking with item "CRP" gives "hsCRP#3.2";
        // with two other items the result reads like "A#1B#2". An empty string means no other
        // item.
        StringBuffer sb = new StringBuffer();

        String sql = "SELECT item,result FROM TestResult WHERE serialNumber = ?";
        Cursor cursor = db.rawQuery(sql, toArgs(serialNumber));
        while (cursor.moveToNext()) {
            // Comparison is case-sensitive, and a null item value in the table makes this equals()
            // call throw.
            if (!cursor.getString(cursor.getColumnIndex("item")).equals(item)) {
                sb.append(cursor.getString(cursor.getColumnIndex("item")))
                        .append("#")
                        .append(cursor.getString(cursor.getColumnIndex("result")));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return sb.toString();
    }

    //根据序列号删除一组检测结果
    public void deleteTestResultBySerialNumber(String serialNumber) {
        // Removes a run from all three result tables by serial number. The three deletes are
        // separate statements with no transaction here, so if a later one throws, the earlier
        // deletions stay.
        String sql = "DELETE FROM TestResult WHERE serialNumber = ?";
        db.execSQL(sql, toArgs(serialNumber));
        // 同时删除检测的数据
        deleteOriResult(serialNumber);
        deleteRawData(serialNumber);
    }

    //删除试验曲线数据
    public void deleteOriResult(String serialNumber) {
        // Removes every OriResult row of the serial number; errors reach the caller.
        String sql = "DELETE FROM OriResult WHERE serialNumber = ?";
        db.execSQL(sql, toArgs(serialNumber));
    }

    //删除原始数据
    public void deleteRawData(String serialNumber) {
        // Removes every RawData row of the serial number; errors reach the caller.
        String sql = "DELETE FROM RawData WHERE serialNumber = ?";
        db.execSQL(sql, toArgs(serialNumber));
    }

    //读取当日最大的流水号TestResult——serialNumber
    public int getMaxSerialNumber() {
        // Finds today's highest run counter. A serial number is read as eight yyyyMMdd digits
        // followed by the counter, so eight date digits then "0007" yields 7. Returns 0 when today
        // has no rows.
        DateUtils du = new DateUtils();
        // The window runs from today 00:00:00 to tomorrow 00:00:00, both exclusive, compared as
        // text.
        String pdStartTimeStr = DateUtils.getSysemDate("yyyy-MM-dd") + " 00:00:00";
        String pdEndTimeStr;
        try {
            // The start string still carries its time part while being parsed with a date-only
            // pattern; if that throws, the catch rebuilds the start without the time part and
            // retries.
            pdEndTimeStr = DateUtils.date2String(DateUtils.addDateSelf(
                    DateUtils.string2Date(pdStartTimeStr, "yyyy-MM-dd"), 1),
                    "yyyy-MM-dd");
        } catch (Exception e1) {
            e1.printStackTrace();
            pdStartTimeStr = DateUtils.getSysemDate("yyyy-MM-dd");
            pdEndTimeStr = DateUtils.date2String(DateUtils.addDateSelf(
                    DateUtils.string2Date(pdStartTimeStr, "yyyy-MM-dd"), 1),
                    "yyyy-MM-dd");
        }

        // The time part is appended after the date arithmetic so that both bounds share the
        // "yyyy-MM-dd HH:mm:ss" layout.
        pdEndTimeStr = pdEndTimeStr + " 00:00:00";

        // max() over text compares character by character, so it picks the highest counter only
        // while today's serials all have the same length.
        String sql = String.format("SELECT max(serialNumber) FROM TestResult WHERE testtime < '%s' AND testtime > '%s'",
                pdEndTimeStr, pdStartTimeStr);

        Cursor c = db.rawQuery(sql, null);
        if (c.moveToNext()) {
            String serialNumber = c.getString(c.getColumnIndex(c.getColumnName(0)));
            c.close();
            if (TextUtils.isEmpty(serialNumber)) {
                return 0;
            } else {
                // If the serial's first eight digits are lower than today's yyyyMMdd value, the
                // counter starts again from 0.
                int date = Integer.parseInt(du.getSysemDate("yyyyMMdd"));
                int maxSampleDate = Integer.parseInt(serialNumber
                        .substring(0, 8));
                if (maxSampleDate < date) {
                    return 0;
                }
                // Everything after the first eight characters is parsed as the counter; non-digit
                // text there throws NumberFormatException to the caller.
                return Integer.parseInt(serialNumber.substring(8,
                        serialNumber.length()));
            }
        }
        return 0;
    }

    //读取最大的样本编号TestResult——sampleNumber
    public int getMaxSampleNumber() {
        // Returns the highest sample number of today's rows that parses as an int, or 0 when there
        // is none.
        List<String> listData = new ArrayList<>();

        DateUtils du = new DateUtils();
        String pdStartTimeStr = du.getSysemDate("yyyy-MM-dd") + " 00:00:00";
        String pdEndTimeStr;
        try {
            pdEndTimeStr = du.date2String(du.addDateSelf(
                    du.string2Date(pdStartTimeStr, "yyyy-MM-dd"), 1), "yyyy-MM-dd");
        } catch (Exception e1) {
            e1.printStackTrace();
            pdStartTimeStr = du.getSysemDate("yyyy-MM-dd");
            pdEndTimeStr = du.date2String(du.addDateSelf(
                    du.string2Date(pdStartTimeStr, "yyyy-MM-dd"), 1), "yyyy-MM-dd");
        }

        pdEndTimeStr = pdEndTimeStr + " 00:00:00";

        // Uses the same exclusive today-to-tomorrow window as getMaxSerialNumber.
        String sql = String.format("SELECT sampleNumber FROM TestResult WHERE testtime < '%s' AND testtime > '%s'",
                pdEndTimeStr, pdStartTimeStr);

        Cursor c = null;
        int max = 0;
        try {
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                String value = c.getString(c.getColumnIndex(c.getColumnName(0)));
                try {
                    // Values that are not plain integers, such as "A12", are skipped: for 3, "A12"
                    // and 15 the result is 15.
                    int s = Integer.parseInt(value);
                    max = max > s ? max : s;
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // If the query fails, the largest value found so far is returned after the finally
            // block closes the cursor.
            return max;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return max;
    }

    //获取检测结果中某字段的不同值（跳过空值，最多约10个）
    public List<String> queryGivenFieldDistinceInResult(String field) {
        // Returns the distinct non-empty values of one TestResult column, in the order SQLite
        // gives them.
        List<String> result = new ArrayList<>();

        // quoteIdentifier wraps the field in double quotes and doubles any inner quote, so the
        // argument is treated as a column identifier and not as SQL text.
        String sql = String.format("SELECT DISTINCT %s FROM TestResult", quoteIdentifier(field));

        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Null and empty values are skipped and do not count toward the size limit.
            if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(field))))
                continue;
            result.add(cursor.getString(cursor.getColumnIndex(field)));
            // The size check runs after each add, so the list stops at 11 entries.
            if (result.size() > 10)
                break;
        }

        if (cursor != null)
            cursor.close();
        return result;
    }

    //查询一段时间内的所有检测项目的名称
    public List<String> queryTestItems(String startTime, String endTime, String username) {
        // Returns the distinct item names of one user strictly between the times. Empty names are
        // dropped, and the contains() check keeps repeats out. The user must match exactly.
        Cursor c = db
                .rawQuery(
                        "select distinct item from TestResult  where testtime < ? and testtime > ? and user = ?",
                        new String[]{endTime, startTime, username});
        List<String> items = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                String value = c.getString(c.getColumnIndex("item"));
                if (!TextUtils.isEmpty(value)) {
                    if (!items.contains(value))
                        items.add(value);
                }
            }
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return items;
    }

    /**
     * Returns every distinct item title in the table, a null title included if one exists.
     */
    public List<String> queryTestItemTitle() {
        Cursor c = db
                .rawQuery(
                        "select distinct itemTitle from TestResult",
                        null);
        List<String> items = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                items.add(c.getString(c.getColumnIndex("itemTitle")));
            }
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return items;
    }

    //查询一段时间内的所有样本类型
    public List<String> queryTestSimpleType(String startTime, String endTime, String username) {
        // Returns the distinct sample types of one user strictly between the times; unlike
        // queryTestItems, null and empty values are kept.
        Cursor c = db.rawQuery(
                "select distinct simpleType from TestResult  where testtime < ? and testtime > ? and user = ?",
                new String[]{endTime, startTime, username});
        List<String> items = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                items.add(c.getString(c.getColumnIndex("simpleType")));
            }
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return items;
    }


    //分页统计
    public List<HashMap<String, Integer>> accountTestLimit(String startTime, String endTime, int Condition,
                                                           int limit, int offset) {
        // Counts the current user's results per item when Condition is 0, or per sample type when
        // it is 1, paging over the distinct values; any other Condition returns an empty list.
        // Each entry is a one-key map from value to count.
        List<HashMap<String, Integer>> listData = new ArrayList<>();
        List<String> listItem;
        // Example: with 25 items, limit 10 and offset 20 give subList(20, 25), so 5 items are
        // counted; offset 25 returns the empty list at once.
        if (Condition == 0) {
            listItem = queryTestItems(startTime, endTime, Global.getInstance().getUser());

            //如果集合的数量比分页的起点还小 直接返回一个空数组
            if (listItem.size() <= offset) {
                return listData;
            }
            //如果到了最后一页，则使用截取数组
            //arrayList.subList(fromIndex, toIndex) 包含 fromIndex，不包含 toIndex
            listItem = listItem.subList(offset, Math.min(offset + limit, listItem.size()));

            // Each value gets its own COUNT query with inclusive bounds; a COUNT query always
            // returns one row.
            for (String item : listItem) {
                String sql = "SELECT COUNT(result) FROM TestResult WHERE item = ? AND testtime >= ? AND testtime <= ? AND user = ?";
                Log.i("Log", "SQL:" + sql);
                Cursor c = db.rawQuery(sql, toArgs(item, startTime, endTime, Global.getInstance().getUser()));
                while (c.moveToNext()) {
                    int num = c.getInt(c.getColumnIndex(c.getColumnName(0)));
                    // A zero count adds no entry, so a page can hold fewer entries than limit.
                    if (num == 0)
                        continue;
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put(item, num);
                    listData.add(map);
                }
                c.close();
            }

        } else if (Condition == 1) {
            // Same paging as the item branch, applied to sample types.
            listItem = queryTestSimpleType(startTime, endTime, Global.getInstance().getUser());

            //如果集合的数量比分页的起点还小 直接返回一个空数组
            if (listItem.size() <= offset) {
                return listData;
            }
            //如果到了最后一页，则使用截取数组
            //arrayList.subList(fromIndex, toIndex) 包含 fromIndex，不包含 toIndex
            listItem = listItem.subList(offset, Math.min(offset + limit, listItem.size()));

            for (String item : listItem) {
                String sql = "SELECT COUNT(result) FROM TestResult WHERE simpleType = ? AND testtime >= ? AND testtime <= ? AND user = ?";
                Cursor c = db.rawQuery(sql, toArgs(item, startTime, endTime, Global.getInstance().getUser()));
                while (c.moveToNext()) {
                    int num = c.getInt(c.getColumnIndex(c.getColumnName(0)));
                    if (num == 0)
                        continue;
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put(item, num);
                    listData.add(map);
                }
                c.close();
            }
        }

        return listData;
    }

    //查询项目的参数下限（按当前语言取 Type）
    public String queryRangeMin(String item) {
        // Returns "-" when no row matches; the name is matched without ASCII case.
        String sql = "SELECT mMin FROM ItemParas WHERE Type  =? and name =? COLLATE NOCASE";
        // Type comes from the language setting: a value of 27262977 selects Type 0 and any other
        // value Type 1; toArgs binds it as "0" or "1".
        Cursor c = db.rawQuery(sql, toArgs(
                (Global.getInstance().getLanguage() == 27262977 ? 0 : 1), item));
        if (c.moveToNext()) {
            String Mins = c.getString(c
                    .getColumnIndex("mMin"));
            c.close();
            return Mins;
        }

        return "-";
    }

    //查询项目的参数单位
    public String queryRangeUnit(String item) {
        // Same language-to-Type rule and "-" default as queryRangeMin.
        String sql = "SELECT unit FROM ItemParas WHERE Type  =? and name =? COLLATE NOCASE";

        Cursor c = db.rawQuery(sql, toArgs(
                (Global.getInstance().getLanguage() == 27262977 ? 0 : 1), item));
        if (c.moveToNext()) {
            String Unit = c.getString(c
                    .getColumnIndex("unit"));
            c.close();
            return Unit;
        }

        // "-" is also the unit the seed data stores for combined panels, so this value alone does
        // not show that the item is missing.
        return "-";
    }

    //查询项目的参数上限
    public String queryRangeMax(String item) {
        // Same lookup as queryRangeMin on the mMax column; for items seeded with text ranges, the
        // whole text is returned.
        String sql = "SELECT mMax FROM ItemParas WHERE Type  =? and name =? COLLATE NOCASE";
        Cursor c = db.rawQuery(sql, toArgs(
                (Global.getInstance().getLanguage() == 27262977 ? 0 : 1), item));
        if (c.moveToNext()) {
            String Maxs = c.getString(c
                    .getColumnIndex("mMax"));
            c.close();
            return Maxs;
        }

        return "-";
    }

    //查询项目参数
    public ItemPara queryItemParaForName(String item) {

        // Returns the full parameter row for the current language's Type, matching the name
        // without case; null when none, and the last row read when several match.
        ItemPara ip = null;

        String sql = "SELECT * FROM ItemParas WHERE Type  =? and name =? COLLATE NOCASE";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, toArgs(
                    (Global.getInstance().getLanguage() == 27262977 ? 0 : 1), item));

            while (c.moveToNext()) {
                ip = new ItemPara();

                ip.setName(c.getString(c
                        .getColumnIndex("name")));
                ip.setCode(c.getString(c
                        .getColumnIndex("code")));
                ip.setType(c.getString(c
                        .getColumnIndex("Type")));
                ip.setMin(c.getString(c.getColumnIndex("mMin")));
                ip.setMax(c.getString(c.getColumnIndex("mMax")));
                ip.setUnit(c.getString(c.getColumnIndex("unit")));
                ip.setK(c.getString(c.getColumnIndex("k")));
                ip.setB(c.getString(c.getColumnIndex("b")));
                ip.setOriTemplate(c.getString(c
                        .getColumnIndex("oriTemplate")));
                ip.setOriPrintMode(c.getInt(c
                        .getColumnIndex("oriPrintMode")));
                ip.setTarUnit1(c.getString(c
                        .getColumnIndex("tarUnit1")));
                ip.setTarK1(c.getString(c
                        .getColumnIndex("tarK1")));
                ip.setTarB1(c.getString(c
                        .getColumnIndex("tarB1")));
                ip.setTarTemplate1(c.getString(c
                        .getColumnIndex("tarTemplate1")));
                ip.setTarPrintMode1(c.getInt(c
                        .getColumnIndex("tarPrintMode1")));
                ip.setTarUnit2(c.getString(c
                        .getColumnIndex("tarUnit2")));
                ip.setTarK2(c.getString(c
                        .getColumnIndex("tarK2")));
                ip.setTarB2(c.getString(c
                        .getColumnIndex("tarB2")));
                ip.setTarTemplate2(c.getString(c
                        .getColumnIndex("tarTemplate2")));
                ip.setTarPrintMode2(c.getInt(c
                        .getColumnIndex("tarPrintMode2")));
                ip.setHolder1(c.getString(c.getColumnIndex("holder1")));
                ip.setHolder2(c.getString(c.getColumnIndex("holder2")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return ip;
    }

    //工作量统计
    public WorkLoad accountWorkLoad(String startTime, String endTime, String submittingDoctor,
                                    String submittingDivision, String inspectingDoctor) {
        WorkLoad workload;
        // Counts the current user's results in an inclusive window and adds an exact-match clause
        // for each non-empty filter. The returned WorkLoad carries the filters and the count.
        String sql = "SELECT COUNT(result) FROM TestResult WHERE testtime >= ? AND testtime <= ? AND user = ?";
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(startTime));
        args.add(String.valueOf(endTime));
        args.add(String.valueOf(Global.getInstance().getUser()));


        if (!TextUtils.isEmpty(submittingDoctor)) {
            sql = sql + " AND submittingDoctor = ?";
            args.add(submittingDoctor);
        }

        if (!TextUtils.isEmpty(submittingDivision)) {
            sql = sql + " AND submittingDivision = ?";
            args.add(submittingDivision);
        }
        if (!TextUtils.isEmpty(inspectingDoctor)) {
            sql = sql + " AND inspectingDoctor = ?";
            args.add(inspectingDoctor);
        }
        Log.i("ta", "sql:" + sql);
        Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
        // A new WorkLoad is returned even when the query gives no row; its fields then keep their
        // initial values.
        workload = new WorkLoad();
        if (c.moveToNext()) {
            workload.setSubmittingdoctor(submittingDoctor);
            workload.setDivision(submittingDivision);
            workload.setInspectingDoctor(inspectingDoctor);
            workload.setSample(c.getInt(c
                    .getColumnIndex(c.getColumnName(0))));
        }
        c.close();

        return workload;
    }

    /**
     * Counts every TestResult row with no filter.
     */
    public int getTestResultCount() {
        int count = 0;
        Cursor cursor = db.rawQuery("select count(id) from TestResult", null);
        if (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
        }
        return count;
    }

    /**
     * Deletes up to count runs, taking serial numbers from the first count rows the unordered
     * query returns.
     */
    public void deleteMinTestResult(int count) {
        // Several rows can share one serial number, so the list may hold repeats and fewer
        // distinct runs are removed; a repeated delete simply finds nothing.
        Cursor cursor = db.rawQuery("select serialNumber from TestResult limit ? offset 0", new String[]{String.valueOf(count)});
        List<String> listData = new ArrayList<>();
        long nowT = System.currentTimeMillis();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                listData.add(cursor.getString(cursor.getColumnIndex("serialNumber")));
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Each serial number removes its TestResult, OriResult and RawData rows through
        // deleteTestResultBySerialNumber.
        for (int i = 0; i < listData.size(); i++) {
            Log.i("TAG", "Delete:" + i);
            deleteTestResultBySerialNumber(listData.get(i));
        }
        Log.i("TAG", "DeleteSuccess:" + (System.currentTimeMillis() - nowT));
    }

    /**
     * 标记为已上传
     */
    public void updateTestResult(String appId, String serialNumber) {
        // Sets uploadStatus to 1 only on rows matching both the appId and the serial number.
        String sql = "update TestResult set uploadStatus = 1 where appId = ? and serialNumber = ?";
        db.execSQL(sql, toArgs(appId, serialNumber));
    }

    /**
     * Sets uploadStatus to 1 on every row of the serial number, whatever its appId.
     */
    public void updateTestResultBySerial(String serialNumber) {
        String sql = "update TestResult set uploadStatus = 1 where serialNumber = ?";
        db.execSQL(sql, toArgs(serialNumber));
    }

    //查询未上传的数据条数
    public int getNoUploadForTestResult(String username) {

        // Counts rows with uploadStatus 0: for one user when username is non-empty, for all users
        // otherwise.
        int count = 0;
        String sql = "select count(id) from  TestResult where uploadStatus = 0";
        String[] args = new String[0];
        if (!TextUtils.isEmpty(username)) {
            sql = sql + " and user = ?";
            args = new String[]{username};
        }
        Log.e("TAG", "sql: " + sql);
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor
                        .getColumnIndex(cursor.getColumnName(0)));
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return count;
    }

    //未上传数据
    public List<TestResult> getNoUploadTestResultData(String username) {
        // Returns at most five rows still marked 0, newest testtime first, optionally for one
        // user.
        List<TestResult> listData = new ArrayList<>();

        String sql = "select * from  TestResult where uploadStatus = 0";
        String[] args = new String[0];
        if (!TextUtils.isEmpty(username)) {
            sql = sql + " and user = ?";
            args = new String[]{username};
        }
        // The limit of 5 caps each call, so the count from getNoUploadForTestResult can be larger
        // than the list returned.
        sql = sql + " order by testtime desc limit 5";
        Log.e("TAG", "sql: " + sql);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                listData.add(parseTestResultFromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listData;
    }

    // QC条件检索
    public List<String> queryQCItemResult() {
        // Returns the distinct item names among rows whose simpleType is "QC".
        List<String> items = new ArrayList<>();
        Cursor c = db
                .rawQuery(
                        "select DISTINCT item from TestResult where simpleType = ?;",
                        new String[]{"QC"});
        while (c.moveToNext()) {
            items.add(c.getString(c.getColumnIndex("item")));
        }
        c.close();
        return items;
    }

    // QC条件检索
    public List<String> queryQCItemBatNo(String item) {
        // Returns the distinct logNO values of QC rows for one item.
        List<String> logNO = new ArrayList<>();
        Cursor c = db
                .rawQuery(
                        "select DISTINCT logNO from TestResult where simpleType = ? and item = ?;"
                        , new String[]{"QC", item});
        while (c.moveToNext()) {
            logNO.add(c.getString(c.getColumnIndex("logNO")));
        }
        c.close();
        return logNO;
    }

    //============================【IDChipInfoN】=========================
    public void addIDChipInfoN(IDChipInfoN chipInfo) {
        // Inserts one chip header row with 52 columns that must stay in step with the placeholders
        // and the array. FileFlag and FileVersion are masked with 0xff, so a byte of -1 is stored
        // as 255; queryIDChipInfoN casts it back to byte, which restores -1.
        db.execSQL("insert into IDChipInfoN(FileFlag,FileVersion,m_barCode,new_barCode,new_logNo,m_ItemCount," +
                "m_countdowntime,s_countdowntime,m_title,isVisibleResult," +
                "isVisibleConclusion,lastYear,lastMonth,lastDay,T1_start,T2_start," +
                "C_start,T1_end,T2_end,C_end,X1_start," +
                "X2_start,X3_start,X4_start,X1_end,X2_end,X3_end," +
                "X4_end,m_T1Pos,m_T2Pos,m_CPos,m_X1Pos,m_X2Pos,m_X3Pos,m_X4Pos,m_NumberT1,m_NumberT2,m_NumberC,m_NumberX1,m_NumberX2," +
                "m_NumberX3,m_NumberX4,isRushTop,isAddSample,RushTopName,AddSampleName," +
                "addSample,rushTop,qualitativeFlag,cutBackgroundFlag," +
                "cardsCounts,toCalcApex" +
                ") " +
                "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{chipInfo.FileFlag & 0xff, chipInfo.FileVersion & 0xff,
                chipInfo.m_barCode, chipInfo.new_barCode, chipInfo.new_logNo,
                chipInfo.m_ItemCount,
                chipInfo.m_countdowntime, chipInfo.s_countdowntime,
                chipInfo.m_title, chipInfo.isVisibleResult,
                chipInfo.isVisibleConclusion, chipInfo.lastYear, chipInfo.lastMonth,
                chipInfo.lastDay, chipInfo.T1_start, chipInfo.T2_start,
                chipInfo.C_start, chipInfo.T1_end,
                chipInfo.T2_end, chipInfo.C_end, chipInfo.X1_start,
                chipInfo.X2_start, chipInfo.X3_start, chipInfo.X4_start,
                chipInfo.X1_end, chipInfo.X2_end,
                chipInfo.X3_end, chipInfo.X4_end, chipInfo.m_T1Pos,
                chipInfo.m_T2Pos, chipInfo.m_CPos, chipInfo.m_X1Pos,
                chipInfo.m_X2Pos, chipInfo.m_X3Pos,
                chipInfo.m_X4Pos, chipInfo.m_NumberT1, chipInfo.m_NumberT2,
                chipInfo.m_NumberC, chipInfo.m_NumberX1, chipInfo.m_NumberX2,
                chipInfo.m_NumberX3, chipInfo.m_NumberX4, chipInfo.isRushTop,
                chipInfo.isAddSample, chipInfo.RushTopName,
                chipInfo.AddSampleName, chipInfo.addSample, chipInfo.rushTop,
                chipInfo.qualitativeFlag, chipInfo.cutBackgroundFlag,
                chipInfo.cardsCounts, chipInfo.toCalcApex
        });
    }

    //============================【IDChipInfoExN】=========================
    public void addIDChipInfoExNWithTmp(IDChipInfoExN chipInfoExN, int index) {
        // Logs the tc array, then stores one item row of a chip for the given tempIndex. Array
        // fields are written as JSON text through JsonUtil.
        Log.e("f200", "TC = " + chipInfoExN.tc.toString());
        // The 32 columns end with tempIndex, which receives index, and tempThreshold, which holds
        // the JSON of tmpThresholdVal, or "" when that array is null or empty. Unlike
        // addIDChipInfoN, FileFlag and FileVersion are bound without masking.
        db.execSQL("insert into IDChipInfoExN(ItemIndex,m_projectName,FileFlag,FileVersion,AlgorithmType," +
                        "m_barCode,m_calcMethod,m_t,m_c,m_projectCount," +
                        "m_unit,m_decimalDigits,sampleCoefficientArrays,m_projectStart,m_printData," +
                        "m_testBound,thresholdValue,thresholdValueResult,conclusionCounts,intervalDensity," +
                        "resultOfDensity,cc,tc,l_count,m_unlog,x_isOtherAlglog,y_isOtherAlglog" +
                        ",m_dimension,m_divisionIndex,m_dimen,tempIndex,tempThreshold) " +
                        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{chipInfoExN.ItemIndex, JsonUtil.arrayToJson(chipInfoExN.m_projectName),
                        chipInfoExN.FileFlag, chipInfoExN.FileVersion,
                        chipInfoExN.AlgorithmType,
                        chipInfoExN.m_barCode, chipInfoExN.m_calcMethod,
                        chipInfoExN.m_t, chipInfoExN.m_c,
                        chipInfoExN.m_projectCount, chipInfoExN.m_unit,
                        chipInfoExN.m_decimalDigits, JsonUtil.SampleCoefficientToJson(chipInfoExN.sampleCoefficientArrays),
                        chipInfoExN.m_projectStart,
                        JsonUtil.arrayToJson(chipInfoExN.m_printData),
                        JsonUtil.arrayToJson(chipInfoExN.m_testBound),
                        chipInfoExN.thresholdValue,
                        JsonUtil.arrayToJson(chipInfoExN.thresholdValueResult),
                        chipInfoExN.conclusionCounts,
                        JsonUtil.arrayToJson(chipInfoExN.intervalDensity),
                        JsonUtil.arrayToJson(chipInfoExN.resultOfDensity),
                        JsonUtil.arrayToJson(chipInfoExN.cc),
                        JsonUtil.arrayToJson(chipInfoExN.tc), chipInfoExN.l_count,
                        chipInfoExN.m_unlog,
                        chipInfoExN.x_isOtherAlglog,
                        chipInfoExN.y_isOtherAlglog,
                        chipInfoExN.m_dimension, chipInfoExN.m_divisionIndex,
                        JsonUtil.arrayToJson(chipInfoExN.m_dimen),
                        index,
                        chipInfoExN.tmpThresholdVal != null &&
                                chipInfoExN.tmpThresholdVal.length > 0 ?
                                JsonUtil.arrayToJson(chipInfoExN.tmpThresholdVal) : ""
                });
    }

    /**
     * Same insert without tempIndex and tempThreshold, so those columns take whatever the table
     * declares for them; queryIDChipInfoExNWithBarCodeAndTemp finds these rows only when that
     * value equals the index asked for.
     */
    public void addIDChipInfoExN(IDChipInfoExN chipInfoExN) {
        db.execSQL("insert into IDChipInfoExN(ItemIndex,m_projectName,FileFlag,FileVersion,AlgorithmType," +
                        "m_barCode,m_calcMethod,m_t,m_c,m_projectCount," +
                        "m_unit,m_decimalDigits,sampleCoefficientArrays,m_projectStart,m_printData," +
                        "m_testBound,thresholdValue,thresholdValueResult,conclusionCounts,intervalDensity," +
                        "resultOfDensity,cc,tc,l_count,m_unlog,x_isOtherAlglog,y_isOtherAlglog" +
                        ",m_dimension,m_divisionIndex,m_dimen) " +
                        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{chipInfoExN.ItemIndex, JsonUtil.arrayToJson(chipInfoExN.m_projectName),
                        chipInfoExN.FileFlag, chipInfoExN.FileVersion,
                        chipInfoExN.AlgorithmType,
                        chipInfoExN.m_barCode, chipInfoExN.m_calcMethod,
                        chipInfoExN.m_t, chipInfoExN.m_c,
                        chipInfoExN.m_projectCount, chipInfoExN.m_unit,
                        chipInfoExN.m_decimalDigits, JsonUtil.SampleCoefficientToJson(chipInfoExN.sampleCoefficientArrays),
                        chipInfoExN.m_projectStart,
                        JsonUtil.arrayToJson(chipInfoExN.m_printData),
                        JsonUtil.arrayToJson(chipInfoExN.m_testBound),
                        chipInfoExN.thresholdValue,
                        JsonUtil.arrayToJson(chipInfoExN.thresholdValueResult),
                        chipInfoExN.conclusionCounts,
                        JsonUtil.arrayToJson(chipInfoExN.intervalDensity),
                        JsonUtil.arrayToJson(chipInfoExN.resultOfDensity),
                        JsonUtil.arrayToJson(chipInfoExN.cc),
                        JsonUtil.arrayToJson(chipInfoExN.tc), chipInfoExN.l_count,
                        chipInfoExN.m_unlog,
                        chipInfoExN.x_isOtherAlglog,
                        chipInfoExN.y_isOtherAlglog,
                        chipInfoExN.m_dimension, chipInfoExN.m_divisionIndex,
                        JsonUtil.arrayToJson(chipInfoExN.m_dimen)
                });
    }


    //============================【Equation】=========================
    public void addEquationWithTemp(Equation equation, int temp) {
        // Stores one Equation row with its tempIndex, so each index can hold its own E1_1 to E2_6
        // values for the same barcode.
        db.execSQL("insert into Equation(ItemIndex,flag,m_barCode," +
                        "customerCode,childCustomerCode,E1_1,E1_2,E1_3,E1_4,E1_5,E1_6," +
                        "E2_1,E2_2,E2_3,E2_4,E2_5,E2_6,tempIndex" +
                        ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{equation.ItemIndex, equation.flag, equation.m_barCode,
                        equation.customerCode, equation.childCustomerCode,
                        equation.E1_1, equation.E1_2, equation.E1_3, equation.E1_4,
                        equation.E1_5, equation.E1_6,
                        equation.E2_1, equation.E2_2, equation.E2_3, equation.E2_4,
                        equation.E2_5, equation.E2_6, temp
                });
    }

    //============================【Equation】=========================
    public void addEquation(Equation equation) {
        // Same insert without tempIndex, leaving that column to the table's declaration.
        db.execSQL("insert into Equation(ItemIndex,flag,m_barCode," +
                        "customerCode,childCustomerCode,E1_1,E1_2,E1_3,E1_4,E1_5,E1_6," +
                        "E2_1,E2_2,E2_3,E2_4,E2_5,E2_6" +
                        ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{equation.ItemIndex, equation.flag, equation.m_barCode,
                        equation.customerCode, equation.childCustomerCode,
                        equation.E1_1, equation.E1_2, equation.E1_3, equation.E1_4,
                        equation.E1_5, equation.E1_6,
                        equation.E2_1, equation.E2_2, equation.E2_3, equation.E2_4,
                        equation.E2_5, equation.E2_6
                });
    }

    /**
     * Matches the header on new_barCode, whereas the two deletes below match m_barCode; removing a
     * whole chip needs all three calls.
     */
    public void deleteIDChipInfoN(String barCode) {
        db.execSQL("delete from IDChipInfoN where new_barCode = ? ", new Object[]{barCode});
    }

    public void deleteIDChipInfoExN(String barCode) {
        db.execSQL("delete from IDChipInfoExN where m_barCode = ? ", new Object[]{barCode});
    }

    public void deleteEquation(String barCode) {
        db.execSQL("delete from Equation where m_barCode = ? ", new Object[]{barCode});
    }

    //根据批号得到条形码
    public String lotNumToBarcode(String lotnumber) {
        String barcode = "";
        // The lot number is compared without ASCII case. Returns the barcode of the first matching
        // header, or "" when none matches.
        Cursor cursor = db.rawQuery("select new_barCode from IDChipInfoN where new_logNo = ?  COLLATE NOCASE;", new String[]{String.valueOf(lotnumber)});
        try {
            if (cursor.moveToNext()) {
                barcode = cursor.getString(cursor.getColumnIndex("new_barCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return barcode;
    }

    //查询IDChipInfoN数据库
    public IDChipInfoN queryIDChipInfoNForBarCode(String barCode) {
        // Returns the header row for the barcode, or null when none exists or mapping throws.
        IDChipInfoN idChipInfoN = null;
        Cursor cursor = db.rawQuery(
                "select * from IDChipInfoN where new_barCode = ?;",
                new String[]{String.valueOf(barCode)});
        try {
            if (cursor.moveToNext()) {
                idChipInfoN = queryIDChipInfoN(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return idChipInfoN;
    }

    /**
     * Returns the item rows of one barcode restricted to one tempIndex; the list is empty when
     * none match.
     */
    public List<IDChipInfoExN> queryIDChipInfoExNWithBarCodeAndTemp(String barCode, int temIndex) {
        List<IDChipInfoExN> idChipInfoExNS = new ArrayList<>();
        Cursor cursor = db.rawQuery(
                "select * from IDChipInfoExN where m_barCode = ? and tempIndex = ?;",
                new String[]{String.valueOf(barCode), String.valueOf(temIndex)});
        try {
            while (cursor.moveToNext()) {
                idChipInfoExNS.add(queryIDChipInfoEXN(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return idChipInfoExNS;
    }

    /**
     * Returns the item rows of the barcode for every tempIndex.
     */
    public List<IDChipInfoExN> queryIDChipInfoExNForBarCode(String barCode) {
        List<IDChipInfoExN> idChipInfoExNS = new ArrayList<>();
        Cursor cursor = db.rawQuery(
                "select * from IDChipInfoExN where m_barCode = ?;",
                new String[]{String.valueOf(barCode)});
        try {
            while (cursor.moveToNext()) {
                idChipInfoExNS.add(queryIDChipInfoEXN(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return idChipInfoExNS;
    }

    /**
     * Returns the Equation rows of the barcode for one tempIndex.
     */
    public List<Equation> queryEquationWithBarCodeAndTmp(String barCode, int index) {
        List<Equation> equationList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from Equation where m_barCode = ? and tempIndex = ?;",
                new String[]{String.valueOf(barCode), String.valueOf(index)});
        try {
            while (cursor.moveToNext()) {
                equationList.add(queryEquation(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return equationList;
    }

    /**
     * Returns every Equation row of the barcode, whatever its tempIndex.
     */
    public List<Equation> queryEquationForBarCode(String barCode) {
        List<Equation> equationList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from Equation where m_barCode = ?;",
                new String[]{String.valueOf(barCode)});
        try {
            while (cursor.moveToNext()) {
                equationList.add(queryEquation(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return equationList;
    }

    /**
     * Returns every header in table order; a mapping error stops the list early.
     */
    public List<IDChipInfoN> queryAllIDChipInfoN() {
        List<IDChipInfoN> idChipInfoNS = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from IDChipInfoN;", null);
            while (cursor.moveToNext()) {
                idChipInfoNS.add(queryIDChipInfoN(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return idChipInfoNS;
    }

    /**
     * Same as queryAllIDChipInfoN but ordered by id descending.
     */
    public List<IDChipInfoN> queryAllIDChipInfoNDesc() {
        List<IDChipInfoN> idChipInfoNS = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from IDChipInfoN order by id desc;", null);
            while (cursor.moveToNext()) {
                idChipInfoNS.add(queryIDChipInfoN(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return idChipInfoNS;
    }

    //查询IDChipInfoN数据库
    public IDChipInfoN queryIDChipInfoN(Cursor cursor) {
        // Maps the cursor's current row to an IDChipInfoN; the caller positions the cursor.
        IDChipInfoN idChipInfoN = new IDChipInfoN();
        // The (byte) cast undoes the 0xff mask applied by addIDChipInfoN, turning 255 back into
        // -1.
        idChipInfoN.FileFlag = (byte) cursor.getInt(cursor.getColumnIndex("FileFlag"));
        idChipInfoN.FileVersion = (byte) cursor.getInt(cursor.getColumnIndex("FileVersion"));
        idChipInfoN.m_barCode = cursor.getString(cursor
                .getColumnIndex("m_barCode"));
        idChipInfoN.new_barCode = cursor.getString(cursor.getColumnIndex("new_barCode"));
        idChipInfoN.new_logNo = cursor.getString(cursor.getColumnIndex("new_logNo"));
        idChipInfoN.m_ItemCount = cursor.getInt(cursor
                .getColumnIndex("m_ItemCount"));
        idChipInfoN.m_countdowntime = cursor.getInt(cursor
                .getColumnIndex("m_countdowntime"));
        idChipInfoN.s_countdowntime = cursor.getInt(cursor
                .getColumnIndex("s_countdowntime"));
        idChipInfoN.m_title = cursor.getString(cursor
                .getColumnIndex("m_title"));
        idChipInfoN.isVisibleResult = cursor.getInt(cursor
                .getColumnIndex("isVisibleResult"));
        idChipInfoN.isVisibleConclusion = cursor
                .getInt(cursor
                        .getColumnIndex("isVisibleConclusion"));
        idChipInfoN.lastYear = cursor.getInt(cursor
                .getColumnIndex("lastYear"));
        idChipInfoN.lastMonth = cursor.getInt(cursor
                .getColumnIndex("lastMonth"));
        idChipInfoN.lastDay = cursor.getInt(cursor
                .getColumnIndex("lastDay"));
        idChipInfoN.T1_start = cursor.getInt(cursor
                .getColumnIndex("T1_start"));
        idChipInfoN.T2_start = cursor.getInt(cursor
                .getColumnIndex("T2_start"));
        idChipInfoN.C_start = cursor.getInt(cursor
                .getColumnIndex("C_start"));
        idChipInfoN.T1_end = cursor.getInt(cursor
                .getColumnIndex("T1_end"));
        idChipInfoN.T2_end = cursor.getInt(cursor
                .getColumnIndex("T2_end"));
        idChipInfoN.C_end = cursor.getInt(cursor
                .getColumnIndex("C_end"));
        idChipInfoN.X1_start = cursor.getInt(cursor
                .getColumnIndex("X1_start"));
        idChipInfoN.X2_start = cursor.getInt(cursor
                .getColumnIndex("X2_start"));
        idChipInfoN.X3_start = cursor.getInt(cursor
                .getColumnIndex("X3_start"));
        idChipInfoN.X4_start = cursor.getInt(cursor
                .getColumnIndex("X4_start"));
        idChipInfoN.X1_end = cursor.getInt(cursor
                .getColumnIndex("X1_end"));
        idChipInfoN.X2_end = cursor.getInt(cursor
                .getColumnIndex("X2_end"));
        idChipInfoN.X3_end = cursor.getInt(cursor
                .getColumnIndex("X3_end"));
        idChipInfoN.X4_end = cursor.getInt(cursor
                .getColumnIndex("X4_end"));
        idChipInfoN.m_T1Pos = cursor.getInt(cursor
                .getColumnIndex("m_T1Pos"));
        idChipInfoN.m_T2Pos = cursor.getInt(cursor
                .getColumnIndex("m_T2Pos"));
        idChipInfoN.m_CPos = cursor.getInt(cursor
                .getColumnIndex("m_CPos"));
        idChipInfoN.m_X1Pos = cursor.getInt(cursor
                .getColumnIndex("m_X1Pos"));
        idChipInfoN.m_X2Pos = cursor.getInt(cursor
                .getColumnIndex("m_X2Pos"));
        idChipInfoN.m_X3Pos = cursor.getInt(cursor
                .getColumnIndex("m_X3Pos"));
        idChipInfoN.m_X4Pos = cursor.getInt(cursor
                .getColumnIndex("m_X4Pos"));
        idChipInfoN.m_NumberT1 = cursor.getInt(cursor
                .getColumnIndex("m_NumberT1"));
        idChipInfoN.m_NumberT2 = cursor.getInt(cursor
                .getColumnIndex("m_NumberT2"));
        idChipInfoN.m_NumberC = cursor.getInt(cursor
                .getColumnIndex("m_NumberC"));
        idChipInfoN.m_NumberX1 = cursor.getInt(cursor
                .getColumnIndex("m_NumberX1"));
        idChipInfoN.m_NumberX2 = cursor.getInt(cursor
                .getColumnIndex("m_NumberX2"));
        idChipInfoN.m_NumberX3 = cursor.getInt(cursor
                .getColumnIndex("m_NumberX3"));
        idChipInfoN.m_NumberX4 = cursor.getInt(cursor
                .getColumnIndex("m_NumberX4"));
        idChipInfoN.isRushTop = cursor.getInt(cursor
                .getColumnIndex("isRushTop"));
        idChipInfoN.isAddSample = cursor.getInt(cursor
                .getColumnIndex("isAddSample"));
        idChipInfoN.RushTopName = cursor.getInt(cursor
                .getColumnIndex("RushTopName"));
        idChipInfoN.AddSampleName = cursor.getInt(cursor
                .getColumnIndex("AddSampleName"));
        idChipInfoN.addSample = cursor.getInt(cursor
                .getColumnIndex("addSample"));
        idChipInfoN.rushTop = cursor.getInt(cursor
                .getColumnIndex("rushTop"));
        idChipInfoN.qualitativeFlag = cursor.getInt(cursor
                .getColumnIndex("qualitativeFlag"));
        idChipInfoN.cutBackgroundFlag = cursor.getInt(cursor
                .getColumnIndex("cutBackgroundFlag"));
        idChipInfoN.cardsCounts = cursor.getInt(cursor
                .getColumnIndex("cardsCounts"));
        idChipInfoN.toCalcApex = cursor.getInt(cursor
                .getColumnIndex("toCalcApex"));

        return idChipInfoN;
    }

    //查询IDChipInfoExN数据库
    public IDChipInfoExN queryIDChipInfoEXN(Cursor cursor) {
        // Maps the current row to an IDChipInfoExN, decoding each JSON text column back into its
        // array with the JsonUtil reader that matches how it was written.
        IDChipInfoExN infoExN = new IDChipInfoExN();
        // ItemIndex is narrowed to byte, so a stored 200 comes back as -56.
        infoExN.ItemIndex = (byte) cursor.getInt(cursor.getColumnIndex("ItemIndex"));
        infoExN.m_projectName = JsonUtil.jsonToStrArray(cursor.getString(cursor.getColumnIndex("m_projectName")));
        infoExN.FileFlag = (byte) cursor.getInt(cursor.getColumnIndex("FileFlag"));
        infoExN.FileVersion = (byte) cursor.getInt(cursor.getColumnIndex("FileVersion"));
        infoExN.AlgorithmType = cursor.getInt(cursor.getColumnIndex("AlgorithmType"));
        infoExN.m_barCode = cursor.getString(cursor.getColumnIndex("m_barCode"));
        infoExN.m_calcMethod = cursor.getInt(cursor.getColumnIndex("m_calcMethod"));
        infoExN.m_t = cursor.getInt(cursor.getColumnIndex("m_t"));
        infoExN.m_c = cursor.getInt(cursor.getColumnIndex("m_c"));
        infoExN.m_projectCount = cursor.getInt(cursor.getColumnIndex("m_projectCount"));
        infoExN.m_unit = cursor.getString(cursor.getColumnIndex("m_unit"));
        infoExN.m_decimalDigits = cursor.getInt(cursor.getColumnIndex("m_decimalDigits"));
        infoExN.sampleCoefficientArrays = JsonUtil.jsonToSampleCoefficient(cursor.getString(cursor.getColumnIndex("sampleCoefficientArrays")));
        infoExN.m_projectStart = cursor.getInt(cursor.getColumnIndex("m_projectStart"));
        infoExN.m_printData = JsonUtil.jsonToStrTwoArray(cursor.getString(cursor.getColumnIndex("m_printData")));
        infoExN.m_testBound = JsonUtil.jsonToDoubleTwoArray(cursor.getString(cursor.getColumnIndex("m_testBound")));
        infoExN.thresholdValue = cursor.getDouble(cursor.getColumnIndex("thresholdValue"));
        infoExN.thresholdValueResult = JsonUtil.jsonToStrArray(cursor.getString(cursor.getColumnIndex("thresholdValueResult")));
        infoExN.conclusionCounts = cursor.getInt(cursor.getColumnIndex("conclusionCounts"));
        infoExN.intervalDensity = JsonUtil.jsonToDoubleArray(cursor.getString(cursor.getColumnIndex("intervalDensity")));
        infoExN.resultOfDensity = JsonUtil.jsonToStrArray(cursor.getString(cursor.getColumnIndex("resultOfDensity")));
        infoExN.cc = JsonUtil.jsonToDoubleArray(cursor.getString(cursor.getColumnIndex("cc")));
        infoExN.tc = JsonUtil.jsonToDoubleArray(cursor.getString(cursor.getColumnIndex("tc")));
        infoExN.l_count = cursor.getInt(cursor.getColumnIndex("l_count"));
        infoExN.m_unlog = cursor.getInt(cursor.getColumnIndex("m_unlog"));
        infoExN.x_isOtherAlglog = cursor.getInt(cursor.getColumnIndex("x_isOtherAlglog"));
        infoExN.y_isOtherAlglog = cursor.getInt(cursor.getColumnIndex("y_isOtherAlglog"));
        infoExN.m_dimension = cursor.getInt(cursor.getColumnIndex("m_dimension"));
        infoExN.m_divisionIndex = cursor.getInt(cursor.getColumnIndex("m_divisionIndex"));
        infoExN.m_dimen = JsonUtil.jsonToIntArray(cursor.getString(cursor.getColumnIndex("m_dimen")));
        infoExN.tempIndex = cursor.getInt(cursor.getColumnIndex("tempIndex"));
        infoExN.tmpThresholdVal = JsonUtil.jsonToDoubleArray(cursor.getString(cursor.getColumnIndex("tempThreshold")));
        // tmperaNum is one more than the number of thresholds: two thresholds give 3, and a null
        // array gives 1.
        infoExN.tmperaNum = infoExN.tmpThresholdVal != null ?
                infoExN.tmpThresholdVal.length + 1 : 1;
        return infoExN;
    }

    //查询Equation数据库
    public Equation queryEquation(Cursor cursor) {
        // Maps the current row to an Equation; tempIndex is not copied into the object.
        Equation equation = new Equation();
        equation.ItemIndex = cursor.getInt(cursor.getColumnIndex("ItemIndex"));
        equation.flag = cursor.getInt(cursor.getColumnIndex("flag"));
        equation.m_barCode = cursor.getString(cursor.getColumnIndex("m_barCode"));
        equation.customerCode = cursor.getInt(cursor.getColumnIndex("customerCode"));
        equation.childCustomerCode = cursor.getInt(cursor.getColumnIndex("childCustomerCode"));
        equation.E1_1 = cursor.getDouble(cursor.getColumnIndex("E1_1"));
        equation.E1_2 = cursor.getDouble(cursor.getColumnIndex("E1_2"));
        equation.E1_3 = cursor.getDouble(cursor.getColumnIndex("E1_3"));
        equation.E1_4 = cursor.getDouble(cursor.getColumnIndex("E1_4"));
        equation.E1_5 = cursor.getDouble(cursor.getColumnIndex("E1_5"));
        equation.E1_6 = cursor.getDouble(cursor.getColumnIndex("E1_6"));
        equation.E2_1 = cursor.getDouble(cursor.getColumnIndex("E2_1"));
        equation.E2_2 = cursor.getDouble(cursor.getColumnIndex("E2_2"));
        equation.E2_3 = cursor.getDouble(cursor.getColumnIndex("E2_3"));
        equation.E2_4 = cursor.getDouble(cursor.getColumnIndex("E2_4"));
        equation.E2_5 = cursor.getDouble(cursor.getColumnIndex("E2_5"));
        equation.E2_6 = cursor.getDouble(cursor.getColumnIndex("E2_6"));
        return equation;
    }

    //======================= User表管理函数 ====================================

    public List<User> queryAllUser() {
        // Returns every user with id, name, password and mode, or the users read so far if reading
        // fails.
        List<User> userList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from User", null);
            while (cursor.moveToNext()) {
                User user = new User();
                user.setId(cursor.getInt(cursor.getColumnIndex("id")));
                user.setName(cursor.getString(cursor.getColumnIndex("userName")));
                user.setPasssword(cursor.getString(cursor.getColumnIndex("password")));
                user.setMode(cursor.getInt(cursor.getColumnIndex("mode")));
                user.getName().equals("admin");
                userList.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userList;
    }


    //向数据库添加一个用户
    public boolean addUser(String userName, String Pwd, int Mode) {
        // Adds a user unless the exact name already exists and returns false only in that case.
        // Mode is bound as its decimal text.
        boolean ret = true;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from User where userName=?", new String[]{userName});
            // Returning from inside try still closes the cursor in finally.
            if (cursor.moveToNext()) {
                return false;
            }

            db.execSQL("insert into User(userName,password,mode) values(?,?,?)",
                    new Object[]{userName, Pwd, String.valueOf(Mode)});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Changes only the password of the row matched by user name; mode and id stay as they are.
     * Errors are swallowed.
     */
    public void modifyUserByName(User user) {
        try {
            String sql = "update User set password = ? where userName = ?";
            Log.i("ad", "modifyUserByName:" + sql);
            db.execSQL(sql, new Object[]{user.getPasssword(), user.getName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除用户 (所有普通用户)
    public void deleteAllNormalUser() {
        // Removes accounts whose mode is exactly 2; all others remain.
        db.execSQL("delete from User where mode = 2");
    }

    /**
     * The mode > 1 condition keeps accounts with mode 1 or lower from being deleted by name.
     */
    public void deleteSelectedUser(String userName) {
        db.execSQL("DELETE FROM User WHERE userName = ? and mode > 1", new Object[]{userName});
    }


    //获取当前用户模式
    public int queryUserModeByName(String name) {
        // Returns the mode of the named user, or -1 when no such user exists or the query fails.
        int mode = -1;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from User where userName = ? ",
                    new String[]{name});
            if (cursor.moveToNext()) {
                User user = new User();
                user.setMode(cursor.getInt(cursor
                        .getColumnIndex("mode")));
                mode = user.getMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mode;
    }

    //登陆验证
    public Boolean loginCheck(String name, String password) {
        // True only when one row matches both name and password exactly; false when none does or
        // the query throws.
        boolean ret = false;
        Cursor cursor = null;
        try {
            cursor = db
                    .rawQuery(
                            "select * from User where userName = ? and "
                                    + "password =  ?",
                            new String[]{name, password});
            ret = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    public void initItemParas() {
    }

    /**
     * Turns each argument into text with String.valueOf, so numbers become their decimal text and
     * null becomes the four letters "null"; used wherever a String[] of bind values is needed.
     */
    private static String[] toArgs(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Wraps a name in double quotes for use as an SQL identifier and doubles any inner quote, so
     * a"b becomes "a""b"; a null name becomes "null".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

}
