/*
 * Keeps one shared SQLite database open and gives the rest of the app typed reads and writes over
 * its tables: item reference ranges (ItemParas, ItemParasEXT), test results (TestResult), original
 * and raw readings (OriResult, RawData), card data (IDChipInfoN, IDChipInfoExN, Equation) and
 * users (User). getInstance builds the single manager, whose constructor opens the writable handle
 * in db that every method then uses; closeDB drops both the helper and the instance, so the next
 * getInstance reopens the database. Item ranges are seeded by initYRItemParas, updateItemParas17
 * and updateItemParas240315 in that order, each relying on addItemParas to skip name and Type
 * pairs already present, and reSetItemParas replays the three inside a transaction. Reads copy
 * cursor rows into beans by column name, with shared mappers for results, card rows and equations,
 * and time filters compare stored timestamps as text.
 */
package com.obtarix.chf300.database;

import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.RawData;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obtarix.chf300.bean.Equation;
import com.obtarix.chf300.bean.IDChipInfoExN;
import com.obtarix.chf300.bean.IDChipInfoN;
import com.obtarix.chf300.bean.User;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.JsonUtil;
import com.obtarix.chf300.util.PublicFuction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBManager {
	/**
	 * The single shared instance handed out by getInstance; closeDB sets it back to null so the
	 * next getInstance builds a new manager and reopens the database.
	 */
	private static DBManager dbm;
	/**
	 * Handle that every query and update in this class runs against; it is set once in openDB and
	 * can be replaced through setDb.
	 */
	private SQLiteDatabase db;
	/**
	 * Helper that supplies the writable handle; closeDB closes it and drops the reference.
	 */
	private DBHelper helper;

	/**
	 * Private so that instances come only from getInstance; opening the writable database here
	 * means every public method can assume db is ready.
	 */
	private DBManager(Context context) {
		if (helper == null) {
			helper = new DBHelper(context);
		}
		openDB();
	}

	/**
	 * Builds the manager on the first call and returns the same object afterwards; the context
	 * passed on later calls is not used until closeDB clears the instance.
	 */
	public static DBManager getInstance(Context context) {
		if (dbm == null) {
			dbm = new DBManager(context);
		}
		return dbm;
	}

	/**
	 * Fetches the writable handle from the helper and caches it in db, so later methods never
	 * reopen the database themselves.
	 */
	private SQLiteDatabase openDB() {
		db = helper.getWritableDatabase();
		return db;
	}

	/**
	 * Closes the helper and clears both the helper and the singleton; a manager obtained before
	 * this call still holds its old db reference, so callers should fetch a new one through
	 * getInstance afterwards.
	 */
	public void closeDB() {
		if (helper != null)
			helper.close();
		helper = null;
		dbm = null;
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * Replaces the handle used by every method of this instance, so any later query or update runs
	 * against the database passed here.
	 */
	public void setDb(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 参数表
	 */
	public void initYRItemParas() {
		// Seeds the base item table: each item gets two rows, Type "0" and Type "1", with
		// identical numbers, and the reading methods choose the Type from the language setting.
		// Because addItemParas skips a name and Type pair that already exists, calling this again
		// leaves existing rows untouched. Combined items such as PCT/IL-6 get empty min and max
		// and the unit "-".
		addItemParas("CRP", "I4", "0", "0.0", "1.0", "mg/L", "1.0", "0.0");
		addItemParas("PCT", "I2", "0", "0.0", "0.5", "ng/mL", "1.0", "0.0");
		addItemParas("cTnI", "C2", "0", "0.0", "0.3", "ng/mL", "1.0", "0.0");
		addItemParas("NT-proBNP", "C3", "0", "0.0", "300.0", "pg/mL", "1.0",
				"0.0");
		addItemParas("D-Dimer", "C6", "0", "0.0", "0.5", "mg/L", "1.0", "0.0");
		addItemParas("Myo", "C1", "0", "0.0", "80.0", "ng/mL", "1.0", "0.0");
		addItemParas("CK-MB", "C7", "0", "0.0", "5.0", "mg/L", "1.0", "0.0");
		addItemParas("β-HCG", "H1", "0", "0.0", "5.0", "mIU/mL", "1.0", "0.0");
		addItemParas("HbA1c", "G1", "0", "4.0", "6.0", "%", "1.0", "0.0");
		addItemParas("TSH", "H2", "0", "0.3", "4.2", "mIU/L", "1.0", "0.0");
		addItemParas("T3", "H3", "0", "1.23", "3.07", "nmol/L", "1.0", "0.0");
		addItemParas("T4", "H4", "0", "66", "181", "nmol/L", "1.0", "0.0");
		addItemParas("IL-6", "-", "0", "0", "10", "pg/mL", "1.0", "0.0");
		addItemParas("SAA", "-", "0", "0", "10", "mg/L", "1.0", "0.0");
		addItemParas("PCT/IL-6", "I1", "0", "", "", "-", "1.0", "0.0");
		addItemParas("CRP/SAA", "I3", "0", "", "", "-", "1.0", "0.0");
		addItemParas("cTnI/CK-MB/Myo", "C8", "0", "", "", "-", "1.0", "0.0");

		// This block repeats the same items for Type "1" so that lookups succeed whichever Type
		// the language setting selects.
		addItemParas("CRP", "I4", "1", "0.0", "1.0", "mg/L", "1.0", "0.0");
		addItemParas("PCT", "I2", "1", "0.0", "0.5", "ng/mL", "1.0", "0.0");
		addItemParas("cTnI", "C2", "1", "0.0", "0.3", "ng/mL", "1.0", "0.0");
		addItemParas("NT-proBNP", "C3", "1", "0.0", "300.0", "pg/mL", "1.0",
				"0.0");
		addItemParas("D-Dimer", "C6", "1", "0.0", "0.5", "mg/L", "1.0", "0.0");
		addItemParas("Myo", "C1", "1", "0.0", "80.0", "ng/mL", "1.0", "0.0");
		addItemParas("CK-MB", "C7", "1", "0.0", "5.0", "mg/L", "1.0", "0.0");
		addItemParas("β-HCG", "H1", "1", "0.0", "5.0", "mIU/mL", "1.0", "0.0");
		addItemParas("HbA1c", "G1", "1", "4.0", "6.0", "%", "1.0", "0.0");
		addItemParas("TSH", "H2", "1", "0.3", "4.2", "mIU/L", "1.0", "0.0");
		addItemParas("T3", "H3", "1", "1.23", "3.07", "nmol/L", "1.0", "0.0");
		addItemParas("T4", "H4", "1", "66", "181", "nmol/L", "1.0", "0.0");
		addItemParas("IL-6", "-", "1", "0", "10", "pg/mL", "1.0", "0.0");
		addItemParas("SAA", "-", "1", "0", "10", "mg/L", "1.0", "0.0");
		addItemParas("PCT/IL-6", "I1", "1", "", "", "-", "1.0", "0.0");
		addItemParas("CRP/SAA", "I3", "1", "", "", "-", "1.0", "0.0");
		addItemParas("cTnI/CK-MB/Myo", "C8", "1", "", "", "-", "1.0", "0.0");
	}

	/**
	 * Second seeding step; an existing hsCRP row, matched case-insensitively, marks it as already
	 * applied, so it runs once per database. It widens CRP to 0–10 mg/L, adds hsCRP with the old
	 * 0–1 range, and adds further items, each for both Types.
	 */
	public void updateItemParas17() {
		if (queryItemParasExits("hsCRP"))
			return;

		// Argument order here is name, max, min, code, type, so this sets CRP to min 0 and max 10
		// on the row whose code is I4 and Type is "0"; the row is matched by name, code and Type
		// together.
		updateItemParas("CRP", "10", "0", "I4", "0", "mg/L", "1.0", "0.0");
		addItemParas("hsCRP", "I4", "0", "0", "1", "mg/L", "1.0", "0.0");
		addItemParas("FT3", "H5", "0", "2.8", "7.1", "pmol/L", "1.0", "0.0");
		addItemParas("FT4", "H6", "0", "12", "22", "pmol/L", "1.0", "0.0");
		addItemParas("PSA", "T1", "0", "0", "4", "ng/mL", "1.0", "0.0");
		addItemParas("AMH", "H7", "0", "2", "7", "ng/mL", "1.0", "0.0");
		addItemParas("Vitamin D", "V4", "0", "30", "100", "ng/mL", "1.0", "0.0");
		addItemParas("BNP", "C0", "0", "0", "100", "ng/mL", "1.0", "0.0");
		addItemParas("CEA", "T2", "0", "0", "30", "ng/mL", "1.0", "0.0");
		addItemParas("AFP", "T3", "0", "0", "5", "ng/mL", "1.0", "0.0");

		updateItemParas("CRP", "10", "0", "I4", "1", "mg/L", "1.0", "0.0");
		addItemParas("hsCRP", "I4", "1", "0", "1", "mg/L", "1.0", "0.0");
		addItemParas("FT3", "H5", "1", "2.8", "7.1", "pmol/L", "1.0", "0.0");
		addItemParas("FT4", "H6", "1", "12", "22", "pmol/L", "1.0", "0.0");
		addItemParas("PSA", "T1", "1", "0", "4", "ng/mL", "1.0", "0.0");
		addItemParas("AMH", "H7", "1", "2", "7", "ng/mL", "1.0", "0.0");
		addItemParas("Vitamin D", "V4", "1", "30", "100", "ng/mL", "1.0", "0.0");
		addItemParas("BNP", "C0", "1", "0", "100", "ng/mL", "1.0", "0.0");
		addItemParas("CEA", "T2", "1", "0", "30", "ng/mL", "1.0", "0.0");
		addItemParas("AFP", "T3", "1", "0", "5", "ng/mL", "1.0", "0.0");

	}
	/**
	 * Third seeding step. For the hormone items it stores the whole multi-line reference text in
	 * mMin and leaves mMax empty, with Chinese wording on Type "0" rows and English on Type "1"
	 * rows. It rewrites the existing AMH and Vitamin D rows the same way and gives CEA and AFP new
	 * maximums. There is no run-once guard here, so repeat calls rely on addItemParas skipping
	 * existing rows and on the updates writing the same values again.
	 */
	public void updateItemParas240315() {

		//LH
		addItemParas(
				"LH",
				"CH1",
				"0",
				"男性：1.70-8.60mIU/mL\n女性：\n卵泡期：2.95-13.65mIU/mL\n排卵：13.65-95.75mIU/mL\n黄体期：1.25-11.00mIU/mL\n更年期：8.24-55.23mIU/mL",
				"", "mIU/mL", "1.0", "0.0");
		addItemParas(
				"LH",
				"CH1",
				"1",
				"Male:1.70-8.60mIU/mL\nFemale:\nFollicular phase:2.95-13.65mIU/mL\nOvulation:13.65-95.75mIU/mL\nLuteal phase:1.25-11.00mIU/mL\nMenopause：8.24-55.23mIU/mL",
				"", "mIU/mL", "1.0", "0.0");
		//Prog
		addItemParas("Prog", "CH2", "0",
				"男性：0.2-1.5ng/mL\n女性：\n卵泡期：0.2-1.5ng/mL\n排卵：0.8-3.0ng/mL\n黄体期：1.7-27ng/mL\n绝经后：0.1-0.8ng/mL\n妊娠早期：9.0-47.0ng/mL\n中期妊娠：17.0-146.0ng/mL\n妊娠晚期：55.0-255.0ng/mL",
				"", "ng/mL", "1.0", "0.0");
		addItemParas(
				"Prog",
				"CH2",
				"1",
				"Male: 0.2-1.5ng/mL\nFemale:\nFollicular phase: 0.2-1.5ng/mL\nOvulation:0.8-3.0ng/mL\nLuteal phase:1.7-27ng/mL\nPost-Menopause: 0.1-0.8ng/mL\nFirst trimester:9.0-47.0ng/mL\nSecond trimester: 17.0-146.0ng/mL\nThird trimester: 55.0-255.0ng/mL",
				"", "ng/mL", "1.0", "0.0");

		//PRL
		addItemParas("PRL", "CH3", "0",
				"男性：3.45-17.42ng/mL\n女性（未怀孕）：4.60-25.07ng/mL",
				"", "ng/mL", "1.0", "0.0");
		addItemParas("PRL", "CH3", "1",
				"Male: 3.45-17.42ng/mL\nFemale (not pregnant): 4.60-25.07ng/mL",
				"", "ng/mL", "1.0", "0.0");
		//AMH
		updateItemParasForName("AMH", "",
				"男性：20 -60 岁，0.9-13.89ng/mL\n女性：\n20 -29岁，0.88-10.35ng/mL\n30 -39岁，0.31-7.86ng/mL\n40 -50岁，≤5.07ng/mL",
				"H7", "ng/mL", "0");
		updateItemParasForName("AMH", "",
				"Males: 20 -60 years old, 0.9-13.89ng/mL\nFemale: \n20 -29 years old, 0.88-10.35ng/mL \n30 -39 years old, 0.31-7.86ng/mL\n40 -50 years old, ≤5.07ng/mL",
				"H7", "ng/mL", "1");

		//Vitamin D
		updateItemParasForName(
				"Vitamin D",
				"",
				"≤ 20ng/mL 缺乏\n20-30ng/mL 不足\n30-100ng/mL 足够\n>100ng/mL 有毒",
				"V4", "ng/mL", "0");
		updateItemParasForName("Vitamin D", "",
				"≤ 20ng/mL Deficient\n20-30ng/mL Insufficient\n30-100ng/mL Sufficient\n>100ng/mL Toxic",
				"V4", "ng/mL", "1");
		//FSH
		addItemParas(
				"FSH",
				"CH4",
				"0",
				"男性：1.50-12.40mIU/mL\n女性：\n卵泡期：4.46-12.43mIU/mL \n排卵期：4.88-20.96mIU/mL \n黄体期：1.96-7.70mIU/mL\n 更年期：22.70-130.00mIU/mL",
				"", "mIU/mL", "1.0", "0.0");
		addItemParas(
				"FSH",
				"CH4",
				"1",
				"Male: 1.50-12.40mIU/mL\nFemale:\nFollicular phase : 4.46-12.43mIU/mL \nOvulation phase: 4.88-20.96mIU/mL \nLuteal phase: 1.96-7.70mIU/mL\nMenopause phase: 22.70-130.00mIU/mL",
				"", "mIU/mL", "1.0", "0.0");
		//E2
		addItemParas(
				"E2",
				"CH5",
				"0",
				"男性：<85pg/mL\n女性：\n卵泡期：12-262pg/mL\n排卵期：40-396pg/mL\n黄体期：21-381pg/mL\n更年期：<190pg/mL\n妊娠：>145pg/mL",
				"", "pg/mL", "1.0", "0.0");
		addItemParas(
				"E2",
				"CH5",
				"1",
				"Male: <85pg/mL\nFemale:\nFollicular Phase: 12-262pg/mL \nOvulation: 40-396pg/mL\nLuteal Phase: 21-381pg/mL\nMenopause: <190pg/mL\nPregnancy: >145pg/mL",
				"", "pg/mL", "1.0", "0.0");
		//Testo
		addItemParas(
				"Testo",
				"CH6",
				"0",
				"成年男性：4.03-7.32ng/mL\n成年女性：0.37-0.81ng/mL\n男童：<2.54ng/mL\n女童：<0.20ng/mL",
				"", "ng/mL", "1.0", "0.0");
		addItemParas(
				"Testo",
				"CH6",
				"1",
				"Adult male: 4.03-7.32ng/mL\nAdult female: 0.37-0.81ng/mL\nMale children:<2.54ng/mL\nFemale children:<0.20ng/mL",
				"", "ng/mL", "1.0", "0.0");
		//CEA
		updateItemParas("CEA", "5", "0", "T2", "0", "ng/mL", "1.0", "0.0");
		updateItemParas("CEA", "5", "0", "T2", "1", "ng/mL", "1.0", "0.0");
		//AFP
		updateItemParas("AFP", "20", "0", "T3", "0", "ng/mL", "1.0", "0.0");
		updateItemParas("AFP", "20", "0", "T3", "1", "ng/mL", "1.0", "0.0");
		//VitaminB12
		addItemParas("VB12", "CH7", "0", "200", "900", "pg/mL", "1.0", "0.0");
		addItemParas("VB12", "CH7", "1", "200", "900", "pg/mL", "1.0", "0.0");

	}

	/**
	 * Rewrites min, max, unit and code on every row with this name and Type, leaving formulaA and
	 * formulaB unchanged. Returns false only when execSQL throws; a name that matches no row still
	 * returns true.
	 */
	public boolean updateItemParasForName(String name, String max, String min,
										  String code, String unit, String type) {
		try {
			String updateSTR = String
					.format("update ItemParas set  mMin='%s', mMax= '%s',unit= '%s', code = '%s' where name='%s' and type = '%s'",
							min, max, unit, code, name, type);
			db.execSQL(updateSTR);// 执行修改语句
		} catch (Exception erro) {
			erro.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns true as soon as a first row with this name exists, compared case-insensitively; it
	 * serves as the run-once guard of updateItemParas17.
	 */
	private boolean queryItemParasExits(String item) {
		String QueryStr = String.format(
				"SELECT * FROM ItemParas WHERE name ='%s' COLLATE NOCASE", item);
		Cursor cursor = db.rawQuery(QueryStr, null);
		// The first row already answers the question, so the cursor is closed and true returned
		// inside the loop.
		while (cursor.moveToNext()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Inserts one extended-range row with all seventeen values bound in column order; no existence
	 * check is made, so calling twice for the same name and Type adds two rows.
	 */
	public void addItemParasEXT(String name, String code, String type,
			String ManMin, String ManMax, String WLPMin, String WLPMax,
			String WPLMin, String WPLMax, String WHTMin, String WHTMax,
			String WJJMin, String WJJMax, String WEXT1Min, String WEXT1Max,
			String WEXT2Min, String WEXT2Max) {
		db.execSQL(
				"insert into ItemParasEXT(name,code,Type,ManMin,ManMax,WLPMin,WLPMax,WPLMin,WPLMax,WHTMin,WHTMax,WJJMin,WJJMax,WEXT1Min, WEXT1Max,WEXT2Min, WEXT2Max) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
				new String[] { name, code, type, ManMin, ManMax, WLPMin,
						WLPMax, WPLMin, WPLMax, WHTMin, WHTMax, WJJMin, WJJMax,
						WEXT1Min, WEXT1Max, WEXT2Min, WEXT2Max });
	}

	/**
	 * Insert-if-absent keyed on name and Type: when a matching row exists the method returns
	 * without touching it, which lets the seeding methods be replayed without duplicating rows.
	 * The name comparison here has no NOCASE collation, so "crp" and "CRP" count as different
	 * names. Errors are printed and swallowed, so callers never see a failure.
	 */
	public void addItemParas(String name, String code, String type,
			String mMin, String mMax, String unit, String formulaA,
			String formlaB) {
		String sql = String
				.format("SELECT * FROM ItemParas WHERE name = '%s' AND Type = '%s'", name, type);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			// Any existing row ends the method here; the finally block still closes the cursor.
			if (cursor.moveToNext()) {
				return;
			}
			String insertStr = String
					.format("INSERT INTO ItemParas (name,code,Type,mMin,mMax,unit,formulaA,formulaB) VALUES ('%s','%s','%s','%s','%s','%s','%s','%s')",
							name, code, type, mMin, mMax, unit, formulaA,
							formlaB);
			db.execSQL(insertStr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Updates the range, unit and both formula values on rows that match name, code and Type; code
	 * acts only as a filter here and is not written. Returns false only when the SQL throws.
	 */
	public boolean updateItemParas(String name, String MMax, String mMin,
			String code, String type, String unit, String formulaA,
			String formlaB) {
		try {
			String updateSTR = String
					.format("update ItemParas set  mMin='%s', mMax= '%s',unit= '%s',formulaA= '%s',formulaB= '%s' where name='%s' and code = '%s'and Type ='%s'",
							mMin, MMax, unit, formulaA, formlaB, name, code,
							type);
			db.execSQL(updateSTR);// 执行修改语句
		} catch (Exception erro) {
			erro.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Overwrites all fourteen range columns of the ItemParasEXT rows matched by the bean's name
	 * and Type; the bean's code is not written.
	 */
	public void updateItemParasEXT(ItemParaEXT itemParaEXT) {
		db.execSQL(
				"update ItemParasEXT set ManMin = ?,ManMax = ?,WLPMin= ?,WLPMax= ?,WPLMin= ?,WPLMax= ?,WHTMin= ?,WHTMax= ?,WJJMin= ?,WJJMax= ?,WEXT1Min= ?, WEXT1Max= ?,WEXT2Min= ?, WEXT2Max= ? where name=? and Type =?;",
				new String[] { itemParaEXT.getManMin(), itemParaEXT.getManMax(),
						itemParaEXT.getWLPMin(), itemParaEXT.getWLPMax(),
						itemParaEXT.getWPLMin(), itemParaEXT.getWPLMax(),
						itemParaEXT.getWHTMin(), itemParaEXT.getWHTMax(),
						itemParaEXT.getWJJMin(), itemParaEXT.getWJJMax(),
						itemParaEXT.getWEXT1Min(), itemParaEXT.getWEXT1Max(),
						itemParaEXT.getWEXT2Min(), itemParaEXT.getWEXT2Max(),
						itemParaEXT.getName(), itemParaEXT.getType() });
	}

	/**
	 * Returns every item of one Type in cursor order, except that an hsCRP row is moved to the
	 * head of the list, so it comes first in anything built from this result. Returns an empty
	 * list when nothing matches or the query fails.
	 */
	public List<ItemPara> queryItemPara(String type) {
		List<ItemPara> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM ItemParas WHERE Type = ?",
					new String[] { type });
			while (cursor.moveToNext()) {
				ItemPara itemPara = new ItemPara();
				itemPara.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				itemPara.setCode(cursor.getString(cursor.getColumnIndex("code")));
				itemPara.setType(cursor.getString(cursor.getColumnIndex("Type")));
				itemPara.setMin(cursor.getString(cursor.getColumnIndex("mMin")));
				itemPara.setMax(cursor.getString(cursor.getColumnIndex("mMax")));
				itemPara.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
				itemPara.setFormulaA(cursor.getString(cursor
						.getColumnIndex("formulaA")));
				itemPara.setFormulaB(cursor.getString(cursor
						.getColumnIndex("formulaB")));
				// Inserting at index 0 puts hsCRP first wherever it sits in the table.
				if (itemPara.getName().equals("hsCRP")) {
					list.add(0, itemPara);
				} else {
					list.add(itemPara);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Looks up one item for the current language: Type is '0' when the language setting equals
	 * 27262977 and '1' otherwise. When several rows match, the loop keeps the last one read; null
	 * means no row was found or the query failed.
	 */
	public ItemPara queryItemParaForName(String name) {
		String selectSQL = String.format(
				"SELECT * FROM ItemParas WHERE name = '%s' and Type = '%s'",
				name,
				Global.getInstance().getLanguage() == 27262977 ? 0 : 1);
		Cursor cursor = null;
		ItemPara itemPara = null;
		try {
			cursor = db.rawQuery(selectSQL, null);
			while (cursor.moveToNext()) {
				itemPara = new ItemPara();
				itemPara.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				itemPara.setCode(cursor.getString(cursor.getColumnIndex("code")));
				itemPara.setType(cursor.getString(cursor.getColumnIndex("Type")));
				itemPara.setMin(cursor.getString(cursor.getColumnIndex("mMin")));
				itemPara.setMax(cursor.getString(cursor.getColumnIndex("mMax")));
				itemPara.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
				itemPara.setFormulaA(cursor.getString(cursor
						.getColumnIndex("formulaA")));
				itemPara.setFormulaB(cursor.getString(cursor
						.getColumnIndex("formulaB")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return itemPara;
	}

	/**
	 * Returns the extended-range row for this name and Type, the last one read if several match,
	 * or null when none exists.
	 */
	public ItemParaEXT queryItemParaEXT(String name, String type) {
		ItemParaEXT itemParaExt = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"SELECT * FROM ItemParasEXT WHERE name = ? and Type = ?",
					new String[] { name, type });
			while (cursor.moveToNext()) {
				itemParaExt = new ItemParaEXT();
				itemParaExt.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				itemParaExt.setCode(cursor.getString(cursor
						.getColumnIndex("code")));
				itemParaExt.setType(cursor.getString(cursor
						.getColumnIndex("Type")));
				itemParaExt.setManMin(cursor.getString(cursor
						.getColumnIndex("ManMin")));
				itemParaExt.setManMax(cursor.getString(cursor
						.getColumnIndex("ManMax")));
				itemParaExt.setWLPMin(cursor.getString(cursor
						.getColumnIndex("WLPMin")));
				itemParaExt.setWLPMax(cursor.getString(cursor
						.getColumnIndex("WLPMax")));
				itemParaExt.setWPLMin(cursor.getString(cursor
						.getColumnIndex("WPLMin")));
				itemParaExt.setWPLMax(cursor.getString(cursor
						.getColumnIndex("WPLMax")));
				itemParaExt.setWHTMin(cursor.getString(cursor
						.getColumnIndex("WHTMin")));
				itemParaExt.setWHTMax(cursor.getString(cursor
						.getColumnIndex("WHTMax")));
				itemParaExt.setWJJMin(cursor.getString(cursor
						.getColumnIndex("WJJMin")));
				itemParaExt.setWJJMax(cursor.getString(cursor
						.getColumnIndex("WJJMax")));
				itemParaExt.setWEXT1Min(cursor.getString(cursor
						.getColumnIndex("WEXT1Min")));
				itemParaExt.setWEXT1Max(cursor.getString(cursor
						.getColumnIndex("WEXT1Max")));
				itemParaExt.setWEXT2Min(cursor.getString(cursor
						.getColumnIndex("WEXT2Min")));
				itemParaExt.setWEXT2Max(cursor.getString(cursor
						.getColumnIndex("WEXT2Max")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return itemParaExt;
	}

	/**
	 * Rebuilds ItemParas from scratch in one transaction. The order matters: deleting first
	 * removes the hsCRP row, so the guard in updateItemParas17 lets it run again, and
	 * updateItemParas240315 comes last because it updates AMH, Vitamin D, CEA and AFP rows that
	 * the earlier steps insert. An exception before setTransactionSuccessful makes endTransaction
	 * roll the whole reset back, while errors caught inside addItemParas and the update methods do
	 * not stop the commit.
	 */
	public void reSetItemParas() {
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM ItemParas");
			initYRItemParas();// 参数
			updateItemParas17();
			updateItemParas240315();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/*
	 * 测试结果
	 */
	private TestResult parseTestResultFromCursor(Cursor cursor) {

		// Maps the current cursor row to a TestResult by column name. testTemp and level go
		// through Double.parseDouble and Integer.parseInt without a guard, so a null or
		// non-numeric value throws; the callers catch outside their loops, so their lists end with
		// the row before it.
		TestResult testResult = new TestResult();
		testResult.setID(cursor.getInt(cursor.getColumnIndex("id")));
		testResult.setSerialNumber(cursor.getString(cursor
				.getColumnIndex("serialNumber")));
		testResult.setName(cursor.getString(cursor.getColumnIndex("name")));
		testResult.setSampleNumber(cursor.getString(cursor
				.getColumnIndex("sampleNumber")));
		testResult.setLogNo(cursor.getString(cursor.getColumnIndex("logNO")));
		testResult.setBedNumber(cursor.getString(cursor
				.getColumnIndex("bedNumber")));
		testResult.setPatientNumber(cursor.getString(cursor
				.getColumnIndex("patientNumber")));
		testResult.setDoctorNumber(cursor.getString(cursor
				.getColumnIndex("doctorNumber")));
		testResult.setItemTitle(cursor.getString(cursor
				.getColumnIndex("itemTitle")));
		testResult.setSimpleType(cursor.getString(cursor
				.getColumnIndex("simpleType")));
		testResult.setSubmittingDivision(cursor.getString(cursor
				.getColumnIndex("submittingDivision")));
		testResult.setSubmittingDoctor(cursor.getString(cursor
				.getColumnIndex("submittingDoctor")));
		testResult.setSubmittingTime(cursor.getString(cursor
				.getColumnIndex("submittingTime")));
		testResult.setInspectingDoctor(cursor.getString(cursor
				.getColumnIndex("inspectingDoctor")));
		testResult.setInspectingTime(cursor.getString(cursor
				.getColumnIndex("inspectingTime")));
		testResult.setReviewer(cursor.getString(cursor
				.getColumnIndex("reviewer")));
		testResult.setNote(cursor.getString(cursor.getColumnIndex("note")));
		testResult.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
		testResult.setAge(cursor.getInt(cursor.getColumnIndex("age")));
		testResult.setTestTime(cursor.getString(cursor
				.getColumnIndex("testtime")));
		testResult.setResult(cursor.getString(cursor.getColumnIndex("result")));
		testResult.setItem(cursor.getString(cursor.getColumnIndex("item")));
		testResult.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
		testResult.setTestTemp(Double.parseDouble(cursor.getString(cursor
				.getColumnIndex("testTemp"))));
		testResult.setTestMode(cursor.getInt(cursor.getColumnIndex("testMode")));
		testResult.setQualitativeFlag(cursor.getInt(cursor
				.getColumnIndex("qualitativeFlag")));
		testResult.setQualitativeVerdict(cursor.getString(cursor
				.getColumnIndex("qualitativeVerdict")));
		testResult.setItemcount(cursor.getString(cursor
				.getColumnIndex("itemcount")));
		testResult.setLevel(Integer.parseInt(cursor.getString(cursor
				.getColumnIndex("level"))));
		// holder1 is parsed on its own so that an empty or non-numeric text leaves the bean's
		// default value in place instead of aborting the row.
		try {
			testResult.setHolder1(Double.parseDouble(cursor.getString(cursor
					.getColumnIndex("holder1"))));
		} catch (Exception ignore) {

		}
		testResult
				.setHolder2(cursor.getString(cursor.getColumnIndex("holder2")));
		testResult
				.setHolder3(cursor.getString(cursor.getColumnIndex("holder3")));
		testResult
				.setHolder4(cursor.getString(cursor.getColumnIndex("holder4")));
		testResult
				.setHolder5(cursor.getString(cursor.getColumnIndex("holder5")));
		testResult.setUser(cursor.getString(cursor.getColumnIndex("user")));
		testResult.setProjectType(cursor.getInt(cursor
				.getColumnIndex("projectType")));
		testResult.setProducers(cursor.getInt(cursor
				.getColumnIndex("producers")));
		testResult.setWeight(cursor.getDouble(cursor
				.getColumnIndex("weight")));
		testResult.setYear(cursor.getInt(cursor.getColumnIndex("year")));
		testResult.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
		return testResult;

	}

	/**
	 * Returns the first result row for this item and serial number, or null when none exists or
	 * the query fails.
	 */
	public TestResult queryTestResultByItemAndSerialNumber(String item,
			String serialNumber) {
		String sql = String.format(
				"SELECT * FROM TestResult WHERE item = '%s' AND serialNumber = '%s'",
				item, serialNumber);
		Cursor cursor = null;
		TestResult testResult = null;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {

				testResult = parseTestResultFromCursor(cursor);

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}

		return testResult;
	}

	/**
	 * Inserts one result row; values are matched to columns by position, so the getters in the
	 * bind array must follow exactly the column order of the INSERT. Exceptions from execSQL reach
	 * the caller.
	 */
	public void addTestResult(TestResult testResult) {
		String sql = "INSERT INTO TestResult("
				+ "serialNumber,name,sampleNumber,logNO,bedNumber,patientNumber,doctorNumber,itemTitle,simpleType,submittingDivision,submittingDoctor,submittingTime,inspectingDoctor,inspectingTime,reviewer,note,sex,age,testtime,result,item,unit,testTemp,testMode,qualitativeFlag,qualitativeVerdict,itemcount,level,holder1,holder2,holder3,holder4,holder5,user,projectType,producers,weight, year, month"
				+ ")VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Object bindArgs[] = { testResult.getSerialNumber(),
				testResult.getName(), testResult.getSampleNumber(),
				testResult.getLogNo(), testResult.getBedNumber(),
				testResult.getPatientNumber(), testResult.getDoctorNumber(),
				testResult.getItemTitle(), testResult.getSimpleType(),
				testResult.getSubmittingDivision(),
				testResult.getSubmittingDoctor(),
				testResult.getSubmittingTime(),
				testResult.getInspectingDoctor(),
				testResult.getInspectingTime(), testResult.getReviewer(),
				testResult.getNote(), testResult.getSex(), testResult.getAge(),
				testResult.getTestTime(), testResult.getResult(),
				testResult.getItem(), testResult.getUnit(),
				testResult.getTestTemp(), testResult.getTestMode(),
				testResult.getQualitativeFlag(),
				testResult.getQualitativeVerdict(), testResult.getItemcount(),
				testResult.getLevel(), testResult.getHolder1(),
				testResult.getHolder2(), testResult.getHolder3(),
				testResult.getHolder4(), testResult.getHolder5(),
				testResult.getUser(), testResult.getProjectType(),
				testResult.getProducers(), testResult.getWeight(),
				testResult.getYear(), testResult.getMonth() };
		db.execSQL(sql, bindArgs);
	}

	/**
	 * Number of result rows that share one serial number, that is how many items were recorded
	 * under it; 0 when the cursor yields no row.
	 */
	public int getItemCount(String serialNumber) {
		Cursor cursor = db.rawQuery(
				"select count(id) from  TestResult where serialNumber = ?",
				new String[] { serialNumber });
		if (cursor != null && cursor.moveToNext()) {
			return cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
		}
		return 0;
	}

	/**
	 * All result rows for one serial number in the order SQLite returns them; an empty list when
	 * none match or the query fails.
	 */
	public List<TestResult> queryTestResults(String serialNumber) {
		List<TestResult> testResults = new ArrayList<TestResult>();
		Cursor cursor = null;

		try {
			cursor = db.rawQuery(
					"SELECT * FROM TestResult WHERE serialNumber = ?",
					new String[] { serialNumber });

			while (cursor.moveToNext()) {

				testResults.add(parseTestResultFromCursor(cursor));

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}

		return testResults;
	}

	/**
	 * Inserts one original-reading row; the three temperatures are stored as text through
	 * String.valueOf and parsed back with Double.parseDouble by the readers below. Exceptions
	 * reach the caller.
	 */
	public void addOriResult(OriResult oriResult) {
		String sql = String
				.format("INSERT INTO OriResult(T1, T2, T3, C, TC1, TC2, TC3, value1, value2, value3,"
						+ "barCode,time,number,item,serialNumber,calTemp,startTemp,endTemp,ID_Type,testMode)"
						+ " VALUES('%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')",
						oriResult.getT1(), oriResult.getT2(),
						oriResult.getT3(), oriResult.getC(), oriResult.getTC1(),
						oriResult.getTC2(), oriResult.getTC3(),
						oriResult.getValue1(), oriResult.getValue2(),
						oriResult.getValue3(), oriResult.getBarCode(),
						oriResult.getTime(), oriResult.getNumber(),
						oriResult.getItem(), oriResult.getSerialNumber(),
						String.valueOf(oriResult.getCalTemp()),
						String.valueOf(oriResult.getStartTemp()),
						String.valueOf(oriResult.getEndTemp()),
						oriResult.getID_Type(), oriResult.getTestMode());
		db.execSQL(sql);
	}

	/**
	 * Reads every original-reading row for one serial number. The temperature columns are parsed
	 * with Double.parseDouble, so an empty value throws and ends the loop, returning the rows read
	 * before it.
	 */
	public List<OriResult> queryOriResult(String serialNumber) {

		List<OriResult> oriResults = new ArrayList<OriResult>();
		Cursor cursor = null;

		try {
			cursor = db.rawQuery(
					"SELECT * FROM OriResult WHERE serialNumber = ?",
					new String[] { serialNumber });
			while (cursor.moveToNext()) {
				OriResult oriResult = new OriResult();
				oriResult.setT1(cursor.getString(cursor.getColumnIndex("T1")));
				oriResult.setT2(cursor.getString(cursor.getColumnIndex("T2")));
				oriResult.setT3(cursor.getString(cursor.getColumnIndex("T3")));
				oriResult.setC(cursor.getString(cursor.getColumnIndex("C")));
				oriResult
						.setTC1(cursor.getString(cursor.getColumnIndex("TC1")));
				oriResult
						.setTC2(cursor.getString(cursor.getColumnIndex("TC2")));
				oriResult
						.setTC3(cursor.getString(cursor.getColumnIndex("TC3")));
				oriResult.setValue1(cursor.getString(cursor
						.getColumnIndex("value1")));
				oriResult.setValue2(cursor.getString(cursor
						.getColumnIndex("value2")));
				oriResult.setValue3(cursor.getString(cursor
						.getColumnIndex("value3")));
				oriResult.setBarCode(cursor.getString(cursor
						.getColumnIndex("barCode")));
				oriResult.setTime(cursor.getString(cursor
						.getColumnIndex("time")));
				oriResult.setItem(cursor.getString(cursor
						.getColumnIndex("item")));
				oriResult.setNumber(cursor.getString(cursor
						.getColumnIndex("number")));
				oriResult.setSerialNumber(cursor.getString(cursor
						.getColumnIndex("serialNumber")));
				oriResult.setCalTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("calTemp"))));
				oriResult.setStartTemp(Double.parseDouble(cursor
						.getString(cursor.getColumnIndex("startTemp"))));
				oriResult.setEndTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("endTemp"))));
				oriResult.setID_Type(cursor.getInt(cursor
						.getColumnIndex("ID_Type")));
				oriResult.setTestMode(cursor.getInt(cursor
						.getColumnIndex("testMode")));
				oriResults.add(oriResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return oriResults;

	}

	/**
	 * Results with testtime strictly between start and end, newest id first. The bounds are
	 * compared as text, so they must use the same layout as the stored testtime for the range to
	 * hold.
	 */
	public List<TestResult> queryTestResult(String start, String end) {
		List<TestResult> testResults = new ArrayList<>();
		String selectStr = String
				.format("SELECT * FROM TestResult WHERE testtime < '%s' AND testtime > '%s' ORDER BY id DESC", end, start);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectStr, null);
			while (cursor.moveToNext()) {
				testResults.add(parseTestResultFromCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return testResults;
	}

	/**
	 * Returns the single row with this id, or null when there is none or the query fails.
	 */
	public TestResult queryTestResultByID(int id) {

		TestResult testResult = null;
		String sql = String.format("SELECT * FROM TestResult WHERE id = '%s'",
				String.valueOf(id));
		Cursor cursor = null;

		try {

			cursor = db.rawQuery(sql, null);

			if (cursor.moveToNext()) {

				testResult = parseTestResultFromCursor(cursor);

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}

		return testResult;

	}

	/**
	 * 根据用户查询条数
	 */
	public int getTestResultCountHistoryUser(String start, String end,
			String username, int type) {
		// Counts results in an open time range for one projectType, optionally restricted to one
		// user. The bound arguments follow the same username check that adds the user clause, so
		// both checks must stay in step; projectType is written into the SQL as an integer
		// literal.
		String sql = String
				.format("select count(id) from  TestResult where testtime > ? and testtime < ?");
		sql += " and projectType = " + type;
		if (!TextUtils.isEmpty(username)) {
			sql += " and user = ?";
		}
		Cursor cursor = null;
		int ret = 0;
		try {
			if (!TextUtils.isEmpty(username)) {
				cursor = db.rawQuery(sql, new String[] { start, end, username });
			} else {
				cursor = db.rawQuery(sql, new String[] { start, end });
			}
			while (cursor.moveToNext()) {
				ret = cursor.getInt(cursor.getColumnIndex(cursor
						.getColumnName(0)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db->", e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return ret;
	}

	/**
	 * Counts results of one simpleType with testtime strictly between start and end; 0 when the
	 * cursor yields no row.
	 */
	public int getTestResultCountHistory(String start, String end,
			String simpleType) {
		String sql = "select count(id) from  TestResult where testtime < ? and testtime > ? and simpleType = ?";
		String[] selectionArgs = { end, start, simpleType };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		if (cursor != null && cursor.moveToNext()) {
			return cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));

		}
		return 0;

	}

	/**
	 * Counts original readings whose time lies strictly between start and end; it pairs with
	 * queryOriResultByLimit, which pages through the same range.
	 */
	public int getOriResultCount(String start, String end) {
		int count = 0;
		String QueryStr = "select count(id) from OriResult WHERE time > ? AND time < ?";
		Cursor cursor = db.rawQuery(QueryStr, new String[] { start,
				end });
		if (cursor != null && cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return count;
	}

	/**
	 * One page of original readings in the open time range: with limit 20 and offset 40 it returns
	 * the 41st to 60th matching rows in the order SQLite returns them, since no ORDER BY is given.
	 */
	public List<OriResult> queryOriResultByLimit(String start, String end,
			int limit, int offset) {
		List<OriResult> list = new ArrayList<>();
		String QueryStr = "SELECT * from OriResult " + " WHERE time > ? AND time < ?"
				+ " LIMIT ? OFFSET ?;";
		Cursor cursor = db.rawQuery(QueryStr, new String[] { start, end,
				String.valueOf(limit), String.valueOf(offset) });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OriResult oriResult = new OriResult();
				oriResult.setT1(cursor.getString(cursor.getColumnIndex("T1")));
				oriResult.setT2(cursor.getString(cursor.getColumnIndex("T2")));
				oriResult.setT3(cursor.getString(cursor.getColumnIndex("T3")));
				oriResult.setC(cursor.getString(cursor.getColumnIndex("C")));
				oriResult.setTC1(cursor.getString(cursor.getColumnIndex("TC1")));
				oriResult.setTC2(cursor.getString(cursor.getColumnIndex("TC2")));
				oriResult.setTC3(cursor.getString(cursor.getColumnIndex("TC3")));
				oriResult.setValue1(cursor.getString(cursor
						.getColumnIndex("value1")));
				oriResult.setValue2(cursor.getString(cursor
						.getColumnIndex("value2")));
				oriResult.setValue3(cursor.getString(cursor
						.getColumnIndex("value3")));
				oriResult.setBarCode(cursor.getString(cursor
						.getColumnIndex("barCode")));
				oriResult.setTime(cursor.getString(cursor
						.getColumnIndex("time")));
				oriResult.setItem(cursor.getString(cursor
						.getColumnIndex("item")));
				oriResult.setNumber(cursor.getString(cursor
						.getColumnIndex("number")));
				oriResult.setSerialNumber(cursor.getString(cursor
						.getColumnIndex("serialNumber")));
				oriResult.setCalTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("calTemp"))));
				oriResult.setStartTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("startTemp"))));
				oriResult.setEndTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("endTemp"))));
				oriResult.setID_Type(cursor.getInt(cursor
						.getColumnIndex("ID_Type")));
				oriResult.setTestMode(cursor.getInt(cursor
						.getColumnIndex("testMode")));
				list.add(oriResult);
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns the original reading for one serial number; when several rows match, the loop leaves
	 * the last one read, and null means none.
	 */
	public OriResult queryOriResultBySerial(String serialNumber) {
		String sql = String.format(
				"SELECT * FROM OriResult WHERE serialNumber = '%s'",
				serialNumber);
		Cursor cursor = null;
		OriResult oriResult = null;
		try {

			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				oriResult = new OriResult();
				oriResult.setT1(cursor.getString(cursor.getColumnIndex("T1")));
				oriResult.setT2(cursor.getString(cursor.getColumnIndex("T2")));
				oriResult.setT3(cursor.getString(cursor.getColumnIndex("T3")));
				oriResult.setC(cursor.getString(cursor.getColumnIndex("C")));
				oriResult
						.setTC1(cursor.getString(cursor.getColumnIndex("TC1")));
				oriResult
						.setTC2(cursor.getString(cursor.getColumnIndex("TC2")));
				oriResult
						.setTC3(cursor.getString(cursor.getColumnIndex("TC3")));
				oriResult.setValue1(cursor.getString(cursor
						.getColumnIndex("value1")));
				oriResult.setValue2(cursor.getString(cursor
						.getColumnIndex("value2")));
				oriResult.setValue3(cursor.getString(cursor
						.getColumnIndex("value3")));
				oriResult.setBarCode(cursor.getString(cursor
						.getColumnIndex("barCode")));
				oriResult.setTime(cursor.getString(cursor
						.getColumnIndex("time")));
				oriResult.setItem(cursor.getString(cursor
						.getColumnIndex("item")));
				oriResult.setNumber(cursor.getString(cursor
						.getColumnIndex("number")));
				oriResult.setSerialNumber(cursor.getString(cursor
						.getColumnIndex("serialNumber")));
				oriResult.setCalTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("calTemp"))));
				oriResult.setStartTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("startTemp"))));
				oriResult.setEndTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("endTemp"))));
				oriResult.setID_Type(cursor.getInt(cursor
						.getColumnIndex("ID_Type")));
				oriResult.setTestMode(cursor.getInt(cursor
						.getColumnIndex("testMode")));
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		return oriResult;
	}

	/**
	 * Original readings with time strictly between start and end, newest id first; the bounds are
	 * compared as text against the stored time.
	 */
	public List<OriResult> queryOriResult(String start, String end) {
		List<OriResult> results = new ArrayList<>();
		String selectStr = String
				.format("SELECT * FROM OriResult WHERE time < '%s' AND time > '%s' ORDER BY id DESC", end, start);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectStr, null);
			while (cursor.moveToNext()) {
				OriResult oriResult = new OriResult();
				oriResult.setT1(cursor.getString(cursor.getColumnIndex("T1")));
				oriResult.setT2(cursor.getString(cursor.getColumnIndex("T2")));
				oriResult.setT3(cursor.getString(cursor.getColumnIndex("T3")));
				oriResult.setC(cursor.getString(cursor.getColumnIndex("C")));
				oriResult
						.setTC1(cursor.getString(cursor.getColumnIndex("TC1")));
				oriResult
						.setTC2(cursor.getString(cursor.getColumnIndex("TC2")));
				oriResult
						.setTC3(cursor.getString(cursor.getColumnIndex("TC3")));
				oriResult.setValue1(cursor.getString(cursor
						.getColumnIndex("value1")));
				oriResult.setValue2(cursor.getString(cursor
						.getColumnIndex("value2")));
				oriResult.setValue3(cursor.getString(cursor
						.getColumnIndex("value3")));
				oriResult.setBarCode(cursor.getString(cursor
						.getColumnIndex("barCode")));
				oriResult.setTime(cursor.getString(cursor
						.getColumnIndex("time")));
				oriResult.setItem(cursor.getString(cursor
						.getColumnIndex("item")));
				oriResult.setNumber(cursor.getString(cursor
						.getColumnIndex("number")));
				oriResult.setSerialNumber(cursor.getString(cursor
						.getColumnIndex("serialNumber")));
				oriResult.setCalTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("calTemp"))));
				oriResult.setStartTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("startTemp"))));
				oriResult.setEndTemp(Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("endTemp"))));
				oriResult.setID_Type(cursor.getInt(cursor
						.getColumnIndex("ID_Type")));
				oriResult.setTestMode(cursor.getInt(cursor
						.getColumnIndex("testMode")));
				results.add(oriResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return results;

	}

	/**
	 * Stores one raw-data record; a failed insert is printed and swallowed, so the caller gets no
	 * signal.
	 */
	public void addRawData(RawData rawData) {
		String sql = String.format(
				"INSERT INTO RawData(serialNumber,data,time) VALUES('%s','%s','%s')",
				rawData.getSerialNumber(), rawData.getData(), rawData.getTime());
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always returns a RawData object: its fields stay at their defaults when no row matches, and
	 * when several rows share the serial number the last one read wins.
	 */
	public RawData queryRawData(String serialNumber) {
		RawData rawData = new RawData();
		Cursor cursor = null;
		String sql = String.format(
				"SELECT * FROM RawData WHERE serialNumber = '%s'",
				serialNumber);

		try {

			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {

				rawData.setData(cursor.getString(cursor.getColumnIndex("data")));
				rawData.setSerialNumber(cursor.getString(cursor
						.getColumnIndex("serialNumber")));
				rawData.setTime(cursor.getString(cursor.getColumnIndex("time")));

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}
		return rawData;
	}

	/**
	 * Raw-data rows with time strictly between the two bounds, newest id first.
	 */
	public List<RawData> queryRawData(String startTime, String endTime) {
		List<RawData> rawDatas = new ArrayList<>();
		String sql = String
				.format("SELECT * FROM RawData WHERE time < '%s' AND time > '%s' ORDER BY id DESC", endTime, startTime);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				RawData rawData = new RawData();
				rawData.setData(cursor.getString(cursor.getColumnIndex("data")));
				rawData.setSerialNumber(cursor.getString(cursor
						.getColumnIndex("serialNumber")));
				rawData.setTime(cursor.getString(cursor.getColumnIndex("time")));
				rawDatas.add(rawData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return rawDatas;
	}

	/**
	 * Builds the WHERE clause piece by piece from the non-empty condition fields, each piece
	 * ending in " and ", and wraps LIKE values in % so they match substrings. The projectType
	 * piece is always added, then the final "and " is cut off. Example: only name "ab" and
	 * projectType 1 give "... WHERE name LIKE ? and projectType = 1 ORDER BY testtime DESC" with
	 * the argument "%ab%".
	 */
	public int getTestResultCountByCondition(
			TestResultCondition testResultCondition, String user) {
		List<String> args = new ArrayList<String>();
		String sql = "SELECT count(id) FROM TestResult WHERE";
		// With a sample number the query string is replaced rather than extended, which only works
		// because this is the first clause added.
		if (!testResultCondition.getSampleNumber().equals("")) {
			sql = "SELECT count(id) FROM TestResult WHERE sampleNumber LIKE ? and ";
			args.add("%" + testResultCondition.getSampleNumber() + "%");

		}

		if (!testResultCondition.getName().equals("")) {

			sql += " name LIKE ? and ";
			args.add("%" + testResultCondition.getName() + "%");

		}

		if (!testResultCondition.getStartTime().equals("")) {

			sql += " testtime >= ? and ";
			args.add(testResultCondition.getStartTime());

		}
		if (!testResultCondition.getEndTime().equals("")) {

			sql += " testtime <= ? and ";
			args.add(testResultCondition.getEndTime());

		}
		sql += " projectType = " + testResultCondition.getProjectType()
				+ " and ";
		if (!TextUtils.isEmpty(user)) {
			sql += " user = ? and ";
			args.add(user);
		}
		// Cutting the last four characters removes "and " from the trailing " and ", leaving one
		// space before ORDER BY.
		if (!sql.contains("and")) {
			sql = sql.replace("WHERE", "");
			sql += "ORDER BY testtime DESC";
		} else
			sql = sql.substring(0, sql.length() - 4) + "ORDER BY testtime DESC ";
		Cursor cursor = null;
		int ret = 0;

		Log.i("asd", "listData:" + sql);
		try {

			cursor = db.rawQuery(sql, args.toArray(new String[0]));

			if (cursor == null) {

				return 0;

			}

			while (cursor.moveToNext()) {

				ret = cursor.getInt(cursor.getColumnIndex(cursor
						.getColumnName(0)));

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}
		return ret;
	}

	/**
	 * Results of one user, or of all users when username is empty, with testtime inside the
	 * inclusive range from start to end, in the order SQLite returns them.
	 */
	public List<TestResult> queryTestResultByDate(String start, String end,
			String username) {
		List<TestResult> testResults = new ArrayList<TestResult>();
		List<String> args = new ArrayList<String>();
		String sql = "SELECT * FROM TestResult WHERE";
		sql += " testtime >= ? and ";
		args.add(start);
		sql += " testtime <= ?";
		args.add(end);
		if (!TextUtils.isEmpty(username)) {
			sql += " and user = ?";
			args.add(username);
		}
		Cursor cursor = null;

		try {

			cursor = db.rawQuery(sql, args.toArray(new String[0]));

			while (cursor.moveToNext()) {

				testResults.add(parseTestResultFromCursor(cursor));

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}

		return testResults;

	}

	/**
	 * Uses the same clause building as getTestResultCountByCondition but returns the rows
	 * themselves, newest testtime first, with the user restriction chosen from the username.
	 */
	public List<TestResult> queryTestResultByCondition(
			TestResultCondition testResultCondition, String username) {

		List<TestResult> testResults = new ArrayList<TestResult>();
		List<String> args = new ArrayList<String>();
		String sql = "SELECT * FROM TestResult WHERE";
		if (!testResultCondition.getSampleNumber().equals("")) {
			sql = "SELECT * FROM TestResult WHERE sampleNumber LIKE ? and ";
			args.add("%" + testResultCondition.getSampleNumber() + "%");
		}

		if (!testResultCondition.getName().equals("")) {

			sql += " name LIKE ? and ";
			args.add("%" + testResultCondition.getName() + "%");

		}

		if (!testResultCondition.getStartTime().equals("")) {

			sql += " testtime >= ? and ";
			args.add(testResultCondition.getStartTime());

		}
		if (!testResultCondition.getEndTime().equals("")) {

			sql += " testtime <= ? and ";
			args.add(testResultCondition.getEndTime());

		}
		sql += " projectType = " + testResultCondition.getProjectType()
				+ " and ";
		// "factory" sees every record, "super" all but factory's, "admin" all but factory's and super's
		if (!TextUtils.isEmpty(username) && !"factory".equals(username)) {
			if ("super".equals(username)) {
				sql += " not user = 'factory' and ";
			} else if ("admin".equals(username)) {
				sql += " not user = 'factory' and not user = 'super' and ";
			} else {
				// Any other user sees only the rows stored under their own name.
				sql += " user = ? and ";
				args.add(username);
			}
		}
		if (!sql.contains("and")) {
			sql = sql.replace("WHERE", "");
			sql += " ORDER BY testtime DESC ";
		} else
			sql = sql.substring(0, sql.length() - 4) + " ORDER BY testtime DESC ";

		Cursor cursor = null;

		Log.i("SQ", "sql:" + sql);
		try {

			cursor = db.rawQuery(sql, args.toArray(new String[0]));

			while (cursor.moveToNext()) {

				testResults.add(parseTestResultFromCursor(cursor));

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}

		return testResults;
	}

	/**
	 * Counts QC results for one lot number with testtime strictly between start and end.
	 */
	public int getTestResultCountForQCHistory(String start, String end,
			String logNo) {
		String sql = "select count(id) from  TestResult where testtime < ? and testtime > ? and logNO = ? and simpleType = ?";
		String simpleType = "QC";
		String[] selectionArgs = { end, start, logNo, simpleType };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		if (cursor != null && cursor.moveToNext()) {
			return cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));

		}
		return 0;
	}

	/**
	 * The itemName argument is matched against simpleType, not item. The time bounds are
	 * inclusive, and the page size and start come from the condition's limit and offset, newest
	 * testtime first.
	 */
	public List<TestResult> queryQCTestResultByCondition(
			TestResultCondition testResultCondition, String itemName) {

		List<TestResult> testResults = new ArrayList<TestResult>();
		String sql = "SELECT * FROM TestResult WHERE ";

		sql += String.format(" simpleType = '%s' and", itemName);
		sql += String.format(" testtime >= '%s' and",
				testResultCondition.getStartTime());
		sql += String.format(
				" testtime <= '%s' ORDER BY testtime DESC  LIMIT '%s' OFFSET '%s'",
				testResultCondition.getEndTime(),
				testResultCondition.getLimit(), testResultCondition.getOffset());

		Cursor cursor = null;
		Log.i("SQL", "sql:" + sql);
		try {

			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {

				testResults.add(parseTestResultFromCursor(cursor));

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}

		return testResults;
	}

	/**
	 * QC results of one type and level inside the inclusive time range, oldest testtime first,
	 * with no paging.
	 */
	public List<TestResult> queryQCTestResultByCondition(
			TestResultCondition testResultCondition, String qcType, int level) {

		List<TestResult> testResults = new ArrayList<TestResult>();

		String sql = "SELECT * FROM TestResult WHERE ";

		sql += String.format(" simpleType = '%s' and", qcType);

		sql += String.format(" level = '%s' and", String.valueOf(level));

		sql += String.format(" testtime >= '%s' and",
				testResultCondition.getStartTime());
		sql += String.format(" testtime <= '%s' ORDER BY testtime",
				testResultCondition.getEndTime());

		Cursor cursor = null;
		Log.i("SQL", "sql:" + sql);
		try {

			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {

				testResults.add(parseTestResultFromCursor(cursor));

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}

		return testResults;
	}

	/**
	 * Joins item#result for every row of the serial number except ownName, with nothing between
	 * pairs. Example: rows CRP 5.1, hsCRP 0.8 and PCT 0.2 with ownName "CRP" give
	 * "hsCRP#0.8PCT#0.2"; an empty string means there is no other item.
	 */
	public String queryCRPorHSCRP(String serialNumber, String ownName) {

		StringBuffer labItems = new StringBuffer();
		String sql = String
				.format("SELECT item,result FROM TestResult WHERE serialNumber = '%s'",
						serialNumber);

		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {

			if (!cursor.getString(cursor.getColumnIndex("item")).equals(
					ownName)) {

				labItems.append(cursor.getString(cursor.getColumnIndex("item")))
						.append("#")
						.append(cursor.getString(cursor.getColumnIndex("result")));

			}

		}

		if (cursor != null) {
			cursor.close();
		}

		return labItems.toString();
	}

	/**
	 * Removes a sample completely: its result rows first, then its original readings and raw data
	 * under the same serial number. The three deletes run as separate statements with no
	 * transaction around them.
	 */
	public void deleteTestResultBySerialNumber(String serialNumber) {

		String sql = String.format(
				"DELETE FROM TestResult WHERE serialNumber = '%s'",
				serialNumber);

		db.execSQL(sql);

		deleteOriResult(serialNumber);
		deleteRawData(serialNumber);
	}

	public void deleteOriResult(String serialNumber) {

		String sql = String.format(
				"DELETE FROM OriResult WHERE serialNumber = '%s'", serialNumber);

		db.execSQL(sql);

	}

	public void deleteRawData(String serialNumber) {

		String sql = String.format(
				"DELETE FROM RawData WHERE serialNumber = '%s'", serialNumber);

		db.execSQL(sql);

	}

	/**
	 * Counts today's results in a window from today 00:00:00 to the next day 00:00:00, both bounds
	 * exclusive, built with DateUtils. If parsing the start with the shorter date pattern throws,
	 * start is rebuilt without a time part and the next day is computed from that.
	 */
	public int getAntoSampleCount() {
		String start = DateUtils.getSysemDate("yyyy-MM-dd") + " 00:00:00";

		String end = "";

		try {
			end = DateUtils.date2String(
					DateUtils.addDateSelf(
							DateUtils.string2Date(start, "yyyy-MM-dd"), 1),
					"yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
			start = DateUtils.getSysemDate("yyyy-MM-dd");
			end = DateUtils.date2String(
					DateUtils.addDateSelf(
							DateUtils.string2Date(start, "yyyy-MM-dd"), 1),
					"yyyy-MM-dd");
		}

		// The time is appended after the try so the end bound carries 00:00:00 on both paths.
		end += " 00:00:00";

		String sql = String
				.format("SELECT count(*) FROM TestResult WHERE testtime < '%s' AND testtime > '%s'",
						end, start);
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		while (cursor.moveToNext()) {

			count = cursor.getInt(0);
		}
		return count;
	}

	/**
	 * Returns today's highest serial sequence number, or 0 when there is none. Serial numbers are
	 * read as eight date digits followed by a sequence: today's digits followed by 0012 return 12,
	 * while a serial whose first eight digits form a smaller number than today's gives 0. max()
	 * compares the serials as text.
	 */
	public int getMaxSerialNumber() {
		String start = DateUtils.getSysemDate("yyyy-MM-dd") + " 00:00:00";

		String end = "";

		try {
			end = DateUtils.date2String(
					DateUtils.addDateSelf(
							DateUtils.string2Date(start, "yyyy-MM-dd"), 1),
					"yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
			start = DateUtils.getSysemDate("yyyy-MM-dd");
			end = DateUtils.date2String(
					DateUtils.addDateSelf(
							DateUtils.string2Date(start, "yyyy-MM-dd"), 1),
					"yyyy-MM-dd");
		}

		end += " 00:00:00";

		String sql = String
				.format("SELECT max(serialNumber) FROM TestResult WHERE testtime < '%s' AND testtime > '%s'",
						end, start);
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {

			String serialNumber = cursor.getString(cursor
					.getColumnIndex(cursor.getColumnName(0)));

			cursor.close();
			if (TextUtils.isEmpty(serialNumber)) {
				return 0;
			} else {
				String date = DateUtils.getSysemDate("yyyyMMdd");
				int sendDate = Integer.parseInt(date);
				// Comparing yyyyMMdd values as integers orders dates correctly, because year,
				// month and day run from most to least significant digits.
				int num = Integer.parseInt(serialNumber.substring(0, 8));
				if (num < sendDate) {
					return 0;
				} else {
					return Integer.parseInt(serialNumber.substring(8,
							serialNumber.length()));
				}
			}
		}
		return 0;
	}

	/**
	 * Scans today's sample numbers and returns the largest that parses as an integer; values that
	 * are not numbers are skipped, and 0 is returned when none parse. Because number starts at 0,
	 * negative values never win.
	 */
	public int getMaxSampleNumber() {
		List<Integer> list = new ArrayList<Integer>();
		String start = DateUtils.getSysemDate("yyyy-MM-dd") + " 00:00:00";

		String end = "";

		try {
			end = DateUtils.date2String(
					DateUtils.addDateSelf(
							DateUtils.string2Date(start, "yyyy-MM-dd"), 1),
					"yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
			start = DateUtils.getSysemDate("yyyy-MM-dd");
			end = DateUtils.date2String(
					DateUtils.addDateSelf(
							DateUtils.string2Date(start, "yyyy-MM-dd"), 1),
					"yyyy-MM-dd");
		}

		end += " 00:00:00";

		String sql = String
				.format("SELECT sampleNumber FROM TestResult WHERE testtime < '%s' AND testtime > '%s'",
						end, start);
		Cursor cursor = null;

		int number = 0;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String string = cursor.getString(cursor
						.getColumnIndex(cursor.getColumnName(0)));
				try {
					int num = Integer.parseInt(string);
					if (number <= num) {
						number = num;
					}
				} catch (Exception e) {
				}
			}

		} catch (Exception e) {
			// Returning inside catch still runs the finally block, so the cursor is closed on this
			// path too.
			return number;
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		return number;
	}

	/**
	 * Distinct non-empty values of the named column. The column name is written into the SQL text,
	 * so it must be a real column of TestResult. The size check comes after the add, so up to
	 * eleven values are returned.
	 */
	public List<String> queryGivenFieldDistinceInResult(String field) {

		List<String> nameList = new ArrayList<String>();

		String sql = String
				.format("SELECT DISTINCT %s FROM TestResult", field);

		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {

			if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(field)))) {
				continue;
			}

			nameList.add(cursor.getString(cursor.getColumnIndex(field)));

			if (nameList.size() > 10) {
				break;
			}

		}

		if (cursor != null) {

			cursor.close();

		}
		return nameList;

	}

	/**
	 * Distinct non-empty item names recorded by one user with testtime strictly inside the range;
	 * the contains check also drops repeats.
	 */
	public List<String> queryTestItems(String start, String end, String username) {
		Cursor cursor = db
				.rawQuery(
						"select distinct item from TestResult "
								+ " where testtime < ? and testtime > ? and user = ?",
						new String[] { end, start, username });
		List<String> items = new ArrayList<>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String item = cursor.getString(cursor.getColumnIndex("item"));
				if (TextUtils.isEmpty(item) || items.contains(item)) {
					continue;
				}
				items.add(item);
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return items;
	}

	/**
	 * Every distinct itemTitle in the whole table, null included, with no time or user filter.
	 */
	public List<String> queryTestItemTitle() {
		Cursor cursor = db.rawQuery(
				"select distinct itemTitle from TestResult", null);
		List<String> items = new ArrayList<>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String item = cursor.getString(cursor
						.getColumnIndex("itemTitle"));
				items.add(item);
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return items;
	}

	/**
	 * Distinct simpleType values of one user in the open time range; null values are kept in the
	 * list.
	 */
	public List<String> queryTestSimpleType(String start, String end,
			String username) {
		Cursor cursor = db
				.rawQuery(
						"select distinct simpleType from TestResult "
								+ " where testtime < ? and testtime > ? and user = ?",
						new String[] { end, start, username });
		List<String> types = new ArrayList<>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String simpleType = cursor.getString(cursor
						.getColumnIndex("simpleType"));
				types.add(simpleType);

			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return types;
	}

	/**
	 * Per-page counts for the fixed user "CH": accountStandard 0 groups by item, 1 by simpleType,
	 * and any other value gives an empty list. The page is cut from the distinct list: with 7
	 * names, offset 5 and limit 3, 7-5 is less than 3, so subList(5,7) keeps 2 names, and an
	 * offset of 7 or more returns at once. Names whose count in the inclusive range is 0 are left
	 * out, so a page can hold fewer maps than names; each map holds one entry.
	 */
	public List<HashMap<String, Integer>> accountTestLimit(String start,
			String end, int accountStandard, int limit, int offset) {
		List<HashMap<String, Integer>> accountMap = new ArrayList<>();
		if (accountStandard == 0) {
			List<String> items = queryTestItems(start, end, "CH");
			if (items.size() <= offset) {
				return accountMap;
			}
			if (items.size() - offset >= limit) {
				items = items.subList(offset, offset + limit);
			} else {
				items = items.subList(offset, items.size());
			}
			for (String item : items) {
				String sql = String
						.format("SELECT COUNT(result) FROM TestResult WHERE item = '%s' AND testtime >= '%s' AND testtime <= '%s' AND user = '%s'",
								item, start, end, "CH");
				Log.i("Log", "SQL:" + sql);
				Cursor cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					int value = cursor.getInt(cursor
							.getColumnIndex(cursor.getColumnName(0)));
					if (value == 0) {
						continue;
					}
					HashMap<String, Integer> map = new HashMap<>();
					map.put(item, value);
					accountMap.add(map);
				}
				cursor.close();
			}
		} else if (accountStandard == 1) {
			List<String> simpleType = queryTestSimpleType(start, end,
					"CH");
			if (simpleType.size() <= offset) {
				return accountMap;
			}
			if (simpleType.size() - offset >= limit) {
				simpleType = simpleType.subList(offset, offset + limit);
			} else {
				simpleType = simpleType.subList(offset, simpleType.size());
			}
			for (String simple : simpleType) {
				String sql = String
						.format("SELECT COUNT(result) FROM TestResult WHERE simpleType = '%s' AND testtime >= '%s' AND testtime <= '%s' AND user = '%s'",
								simple, start, end, "CH");
				Cursor cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					int value = cursor.getInt(cursor
							.getColumnIndex(cursor.getColumnName(0)));
					if (value == 0) {
						continue;
					}
					HashMap<String, Integer> map = new HashMap<>();
					String key = simple;
					try {
						// A numeric simpleType is used as an index into PublicFuction.arraySample
						// to get the map key; a non-numeric one is used unchanged.
						int pos = Integer.valueOf(simple);
						key = PublicFuction.arraySample[pos];
					} catch (NumberFormatException ignore) {
					}
					map.put(key, value);
					accountMap.add(map);
				}
				cursor.close();
			}
		}
		return accountMap;
	}

	/**
	 * Minimum of one item for the current language Type, chosen as in queryItemParaForName,
	 * matching the name case-insensitively; "-" when no row exists. For items seeded with
	 * reference text this returns that text.
	 */
	public String queryRangeMin(String item) {
		String sql = String
				.format("SELECT mMin FROM ItemParas WHERE Type  ='%s' and name ='%s' COLLATE NOCASE",
						Global.getInstance().getLanguage() == 27262977 ? 0
								: 1, item);

		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String mMin = cursor.getString(cursor.getColumnIndex("mMin"));
			cursor.close();
			return mMin;
		}
		return "-";
	}

	/**
	 * Unit of one item for the current language Type, or "-" when no row exists.
	 */
	public String queryRangeUnit(String item) {
		String sql = String
				.format("SELECT unit FROM ItemParas WHERE Type  ='%s' and name ='%s' COLLATE NOCASE",
						Global.getInstance().getLanguage() == 27262977 ? 0
								: 1, item);

		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String mMin = cursor.getString(cursor.getColumnIndex("unit"));
			cursor.close();
			return mMin;
		}
		return "-";
	}

	/**
	 * Maximum of one item for the current language Type, or "-" when no row exists; it is empty
	 * for items whose range is kept as text in mMin.
	 */
	public String queryRangeMax(String item) {
		String sql = String
				.format("SELECT mMax FROM ItemParas WHERE Type  ='%s' and name ='%s' COLLATE NOCASE",
						Global.getInstance().getLanguage() == 27262977 ? 0
								: 1, item);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String mMax = cursor.getString(cursor.getColumnIndex("mMax"));
			cursor.close();
			return mMax;
		}
		return "-";
	}

	/**
	 * Counts results of user "CH" inside the inclusive range, narrowed by each non-empty filter in
	 * turn. An aggregate query without GROUP BY returns exactly one row, so the loop fills the
	 * WorkLoad once with the filters and the count.
	 */
	public WorkLoad accountWorkLoad(String start, String end,
			String submitDoctor, String submitDivision, String ispDoctor) {
		List<String> args = new ArrayList<String>();
		String sql = "SELECT COUNT(result) FROM TestResult WHERE testtime >= ? AND testtime <= ? AND user = ?";
		args.add(start);
		args.add(end);
		args.add("CH");
		if (!TextUtils.isEmpty(submitDoctor)) {
			sql += " AND submittingDoctor = ?";
			args.add(submitDoctor);
		}
		if (!TextUtils.isEmpty(submitDivision)) {
			sql += " AND submittingDivision = ?";
			args.add(submitDivision);
		}
		if (!TextUtils.isEmpty(ispDoctor)) {
			sql += " AND inspectingDoctor = ?";
			args.add(ispDoctor);
		}
		Log.i("ta", "sql:" + sql);
		Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
		WorkLoad workLoad = new WorkLoad();
		while (cursor.moveToNext()) {
			workLoad.setSubmittingdoctor(submitDoctor);
			workLoad.setDivision(submitDivision);
			workLoad.setInspectingDoctor(ispDoctor);
			workLoad.setSample(cursor.getInt(cursor.getColumnIndex(cursor
					.getColumnName(0))));
		}
		cursor.close();
		return workLoad;
	}

	/**
	 * Total number of result rows in the table.
	 */
	public int getTestResultCount() {

		int count = 0;

		Cursor cursor = db.rawQuery("select count(id) from TestResult", null);

		while (cursor.moveToNext()) {

			count = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));

		}
		return count;
	}

	/**
	 * Deletes the first count result rows by serial number, in the order SQLite returns them since
	 * no ORDER BY is given. Each serial is removed together with its original readings and raw
	 * data; a serial found on several rows is listed more than once, and the later deletes find
	 * nothing. The elapsed time is logged.
	 */
	public void deleteMinTestResult(int count) {
		Cursor cursor = db.rawQuery("select serialNumber from TestResult "
				+ "limit ? offset 0", new String[] { String.valueOf(count) });

		List<String> serialNumbers = new ArrayList<>();
		long now = System.currentTimeMillis();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				serialNumbers.add(cursor.getString(cursor
						.getColumnIndex("serialNumber")));
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		for (int i = 0; i < serialNumbers.size(); i++) {
			Log.i("TAG", "Delete:" + i);
			deleteTestResultBySerialNumber(serialNumbers.get(i));
		}
		Log.i("TAG", "DeleteSuccess:" + (System.currentTimeMillis() - now));
	}

	/**
	 * Distinct item names that have QC results.
	 */
	public List<String> queryQCItemResult() {
		List<String> qcItems = new ArrayList<>();
		Cursor cursor = db
				.rawQuery(
						"select DISTINCT item from TestResult where simpleType = ?;",
						new String[] { "QC" });
		while (cursor.moveToNext()) {
			qcItems.add(cursor.getString(cursor.getColumnIndex("item")));
		}
		cursor.close();
		return qcItems;
	}

	/**
	 * Distinct lot numbers recorded for the QC results of one item.
	 */
	public List<String> queryQCItemBatNo(String item) {
		List<String> batNos = new ArrayList<>();
		Cursor cursor = db
				.rawQuery(
						"select DISTINCT logNO from TestResult where simpleType = ? and item = ?;",
						new String[] { "QC", item });
		while (cursor.moveToNext()) {
			batNos.add(cursor.getString(cursor.getColumnIndex("logNO")));
		}
		cursor.close();
		return batNos;
	}

	/**
	 * 卡信息
	 */
	public void addIDChipInfoN(IDChipInfoN info) {
		// Masking with 0xFF stores the two signed byte fields as 0 to 255, so byte -1 becomes 255;
		// queryIDChipInfoN casts back to byte, turning 255 into -1 again. The bind array must list
		// fields in the column order of the INSERT.
		int fileFlag = (info.FileFlag & 0xFF);
		int fileVersion = (info.FileVersion & 0xFF);
		db.execSQL(
						"insert into IDChipInfoN(FileFlag,FileVersion,"
								+ "m_barCode,new_barCode,new_logNo,"
								+ "m_ItemCount,m_countdowntime,s_countdowntime,m_title,isVisibleResult,isVisibleConclusion,"
								+ "lastYear,lastMonth,lastDay,T1_start,T2_start,C_start,T1_end,T2_end,C_end,X1_start,X2_start,X3_start,X4_start,X1_end,"
								+ "X2_end,X3_end,X4_end,m_T1Pos,m_T2Pos,m_CPos,m_X1Pos,m_X2Pos,m_X3Pos,m_X4Pos,m_NumberT1,m_NumberT2,"
								+ "m_NumberC,m_NumberX1,m_NumberX2,m_NumberX3,m_NumberX4,isRushTop,isAddSample,RushTopName,AddSampleName,addSample,rushTop,"
								+ "qualitativeFlag,cutBackgroundFlag,cardsCounts,toCalcApex, cardIndex)"
								+ " values(?,?,?,?,?,?,?,?,?,?,"
								+ "?,?,?,?,?,?,?,?,?,?,"
								+ "?,?,?,?,?,?,?,?,?,?,"
								+ "?,?,?,?,?,?,?,?,?,?,"
								+ "?,?,?,?,?,?,?,?,?,?,"
								+ "?,?,?)",
						new Object[] { fileFlag, fileVersion,
								info.m_barCode, info.new_barCode,
								info.new_logNo, info.m_ItemCount,
								info.m_countdowntime, info.s_countdowntime,
								info.m_title, info.isVisibleResult,
								info.isVisibleConclusion, info.lastYear,
								info.lastMonth, info.lastDay, info.T1_start,
								info.T2_start, info.C_start, info.T1_end,
								info.T2_end, info.C_end, info.X1_start,
								info.X2_start, info.X3_start, info.X4_start,
								info.X1_end, info.X2_end, info.X3_end,
								info.X4_end, info.m_T1Pos, info.m_T2Pos,
								info.m_CPos, info.m_X1Pos, info.m_X2Pos,
								info.m_X3Pos, info.m_X4Pos, info.m_NumberT1,
								info.m_NumberT2, info.m_NumberC,
								info.m_NumberX1, info.m_NumberX2,
								info.m_NumberX3, info.m_NumberX4,
								info.isRushTop, info.isAddSample,
								info.RushTopName, info.AddSampleName,
								info.addSample, info.rushTop,
								info.qualitativeFlag, info.cutBackgroundFlag,
								info.cardsCounts, info.toCalcApex,info.cardIndex });
	}

	/**
	 * Array fields are stored as JSON text through JsonUtil and turned back by the matching
	 * JsonUtil readers in queryIDChipInfoEXN; values bind by position, so the column list and the
	 * array must change together.
	 */
	public void addIDChipInfoExN(IDChipInfoExN info) {
		db.execSQL("insert into IDChipInfoExN(ItemIndex,m_projectName,"
				+ "FileFlag,FileVersion,AlgorithmType,m_barCode,m_calcMethod,m_t,m_c,m_projectCount,m_unit,"
				+ "m_decimalDigits,sampleCoefficientArrays,m_projectStart,m_printData,m_testBound,thresholdValue,thresholdValueResult,conclusionCounts,intervalDensity,resultOfDensity,cc,tc,l_count,m_unlog,"
				+ "x_isOtherAlglog,y_isOtherAlglog,m_dimension,m_divisionIndex,m_dimen, cardIndex)"
				+ " values(?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?)",
				new Object[] { info.ItemIndex, JsonUtil.arrayToJson(info.m_projectName),
						info.FileFlag, info.FileVersion, info.AlgorithmType, info.m_barCode,
						info.m_calcMethod, info.m_t, info.m_c, info.m_projectCount, info.m_unit,
						info.m_decimalDigits, JsonUtil.SampleCoefficientToJson(info.sampleCoefficientArrays), info.m_projectStart,JsonUtil.arrayToJson(info.m_printData), JsonUtil.arrayToJson(info.m_testBound),
					info.thresholdValue,JsonUtil.arrayToJson(info.thresholdValueResult),info.conclusionCounts,JsonUtil.arrayToJson(info.intervalDensity),JsonUtil.arrayToJson(info.resultOfDensity), JsonUtil.arrayToJson(info.cc),JsonUtil.arrayToJson(info.tc),info.l_count, info.m_unlog,
						info.x_isOtherAlglog, info.y_isOtherAlglog, info.m_dimension, info.m_divisionIndex, JsonUtil.arrayToJson(info.m_dimen),info.cardIndex});
	}

	/**
	 * Inserts one equation row, with values matched to columns by position.
	 */
	public void addEquation(Equation equation) {
		db.execSQL("insert into Equation(ItemIndex,flag,m_barCode,customerCode,"
				+ "E1_1,E1_2,E1_3,E1_4,E1_5,E1_6,E2_1,E2_2,E2_3,E2_4,E2_5,E2_6)"
				+ " values(?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?)", new Object[] {
				equation.ItemIndex, equation.flag, equation.m_barCode, equation.customerCode,
				equation.E1_1, equation.E1_2, equation.E1_3, equation.E1_4,
				equation.E1_5, equation.E1_6, equation.E2_1, equation.E2_2,
				equation.E2_3, equation.E2_4, equation.E2_5, equation.E2_6 });
	}

	/**
	 * All equations stored under one barcode, in the order SQLite returns them.
	 */
	public List<Equation> queryEquationForBarCode(String barCode) {
		List<Equation> equations = new ArrayList<Equation>();
		Cursor cursor = db.rawQuery(
				"select * from Equation where m_barCode = ?;",
				new String[] { String.valueOf(barCode) });
		try {
			while (cursor.moveToNext()) {
				equations.add(queryEquation(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return equations;
	}

	/**
	 * Maps the current cursor row to an Equation; the caller owns the cursor and its position.
	 */
	public Equation queryEquation(Cursor cursor) {
		Equation equation = new Equation();
		equation.ItemIndex = cursor.getInt(cursor.getColumnIndex("ItemIndex"));
		equation.flag = cursor.getInt(cursor.getColumnIndex("flag"));
		equation.m_barCode = cursor.getString(cursor
				.getColumnIndex("m_barCode"));
		equation.customerCode = cursor.getInt(cursor
				.getColumnIndex("customerCode"));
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

	/**
	 * Removes every equation of a barcode; together with the two methods below it clears the rows
	 * stored under one barcode, keyed on new_barCode for IDChipInfoN and on m_barCode for the
	 * other two tables.
	 */
	public void deleteEquation(String barCode) {
		db.execSQL("delete from Equation where m_barCode = ? ",
				new Object[] { barCode });
	}

	public void deleteIDChipInfoN(String barCode) {
		db.execSQL("delete from IDChipInfoN where new_barCode = ? ",
				new Object[] { barCode });

	}

	public void deleteIDChipInfoExN(String barCode) {
		db.execSQL("delete from IDChipInfoExN where m_barCode = ? ",
				new Object[] { barCode });

	}

	/**
	 * Barcode of the first IDChipInfoN row whose lot number matches case-insensitively; an empty
	 * string when there is none.
	 */
	public String lotNumToBarcode(String lotNum) {
		Cursor cursor = db.rawQuery(
				"select new_barCode from IDChipInfoN where"
						+ " new_logNo = ?  COLLATE NOCASE;",
				new String[] { String.valueOf(lotNum) });
		String barCode = "";
		try {
			if (cursor.moveToNext()) {
				barCode = cursor.getString(cursor
						.getColumnIndex("new_barCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return barCode;
	}

	/**
	 * The first IDChipInfoN row for one barcode and card index, or null when none matches.
	 */
	public IDChipInfoN queryIDChipInfoNForBarCode(String barCode,int cardIndex) {
		IDChipInfoN info = null;
		Cursor cursor = db.rawQuery(
				"select * from IDChipInfoN where new_barCode = ? and cardIndex = ?;",
				new String[] { String.valueOf(barCode),String.valueOf(cardIndex) });
		try {
			if (cursor.moveToNext()) {
				info = queryIDChipInfoN(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * All IDChipInfoExN rows for one barcode and card index.
	 */
	public List<IDChipInfoExN> queryIDChipInfoExNForBarCode(String barCode,int cardIndex) {
		List<IDChipInfoExN> infos = new ArrayList<>();
		Cursor cursor = db.rawQuery(
				"select * from IDChipInfoExN where m_barCode = ? and cardIndex = ?;",
				new String[] { String.valueOf(barCode),String.valueOf(cardIndex) });
		try {
			while (cursor.moveToNext()) {
				infos.add(queryIDChipInfoEXN(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return infos;
	}

	/**
	 * Every IDChipInfoN row sharing the barcode, whatever its cardIndex, logging each card index
	 * as it is read.
	 */
	public List<IDChipInfoN> queryIDChipInfoNForBarCode(String barCode) {
		List<IDChipInfoN> cardNums = new ArrayList<>();
		Cursor cursor = db.rawQuery(
				"select * from IDChipInfoN where new_barCode = ?;",
				new String[] { String.valueOf(barCode)});
		try {
			// moveToFirst with a do-while reads the same rows as a plain moveToNext loop; an empty
			// cursor skips the body.
			if (cursor.moveToFirst()) {
				do {
					IDChipInfoN cardNum = queryIDChipInfoN(cursor);
					Log.i("ab","idChipInfo："+cardNum.cardIndex);
					cardNums.add(cardNum);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cardNums;
	}

	/**
	 * Only rows with cardIndex 0 are returned; queryAllIDChipInfoNAll below returns every row.
	 */
	public List<IDChipInfoN> queryAllIDChipInfoN() {
		List<IDChipInfoN> info = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from IDChipInfoN where cardIndex = 0;", null);
			while (cursor.moveToNext()) {
				info.add(queryIDChipInfoN(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}
	public List<IDChipInfoN> queryAllIDChipInfoNAll() {
		List<IDChipInfoN> info = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from IDChipInfoN;", null);
			while (cursor.moveToNext()) {
				info.add(queryIDChipInfoN(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * Maps the current IDChipInfoN row; FileFlag and FileVersion are cast back to byte, undoing
	 * the 0–255 masking done in addIDChipInfoN.
	 */
	public IDChipInfoN queryIDChipInfoN(Cursor cursor) {
		IDChipInfoN info = new IDChipInfoN();
		info.FileFlag = (byte) cursor.getInt(cursor
				.getColumnIndex("FileFlag"));
		info.FileVersion = (byte) cursor.getInt(cursor
				.getColumnIndex("FileVersion"));
		info.m_barCode = cursor.getString(cursor.getColumnIndex("m_barCode"));
		info.new_barCode = cursor.getString(cursor
				.getColumnIndex("new_barCode"));
		info.new_logNo = cursor.getString(cursor.getColumnIndex("new_logNo"));
		info.m_ItemCount = cursor.getInt(cursor.getColumnIndex("m_ItemCount"));
		info.m_countdowntime = cursor.getInt(cursor
				.getColumnIndex("m_countdowntime"));
		info.s_countdowntime = cursor.getInt(cursor
				.getColumnIndex("s_countdowntime"));
		info.m_title = cursor.getString(cursor.getColumnIndex("m_title"));
		info.isVisibleResult = cursor.getInt(cursor
				.getColumnIndex("isVisibleResult"));
		info.isVisibleConclusion = cursor.getInt(cursor
				.getColumnIndex("isVisibleConclusion"));
		info.lastYear = cursor.getInt(cursor.getColumnIndex("lastYear"));
		info.lastMonth = cursor.getInt(cursor.getColumnIndex("lastMonth"));
		info.lastDay = cursor.getInt(cursor.getColumnIndex("lastDay"));
		info.T1_start = cursor.getInt(cursor.getColumnIndex("T1_start"));
		info.T2_start = cursor.getInt(cursor.getColumnIndex("T2_start"));
		info.C_start = cursor.getInt(cursor.getColumnIndex("C_start"));
		info.T1_end = cursor.getInt(cursor.getColumnIndex("T1_end"));
		info.T2_end = cursor.getInt(cursor.getColumnIndex("T2_end"));
		info.C_end = cursor.getInt(cursor.getColumnIndex("C_end"));
		info.X1_start = cursor.getInt(cursor.getColumnIndex("X1_start"));
		info.X2_start = cursor.getInt(cursor.getColumnIndex("X2_start"));
		info.X3_start = cursor.getInt(cursor.getColumnIndex("X3_start"));
		info.X4_start = cursor.getInt(cursor.getColumnIndex("X4_start"));
		info.X1_end = cursor.getInt(cursor.getColumnIndex("X1_end"));
		info.X2_end = cursor.getInt(cursor.getColumnIndex("X2_end"));
		info.X3_end = cursor.getInt(cursor.getColumnIndex("X3_end"));
		info.X4_end = cursor.getInt(cursor.getColumnIndex("X4_end"));
		info.m_T1Pos = cursor.getInt(cursor.getColumnIndex("m_T1Pos"));
		info.m_T2Pos = cursor.getInt(cursor.getColumnIndex("m_T2Pos"));
		info.m_CPos = cursor.getInt(cursor.getColumnIndex("m_CPos"));
		info.m_X1Pos = cursor.getInt(cursor.getColumnIndex("m_X1Pos"));
		info.m_X2Pos = cursor.getInt(cursor.getColumnIndex("m_X2Pos"));
		info.m_X3Pos = cursor.getInt(cursor.getColumnIndex("m_X3Pos"));
		info.m_X4Pos = cursor.getInt(cursor.getColumnIndex("m_X4Pos"));
		info.m_NumberT1 = cursor.getInt(cursor.getColumnIndex("m_NumberT1"));
		info.m_NumberT2 = cursor.getInt(cursor.getColumnIndex("m_NumberT2"));
		info.m_NumberC = cursor.getInt(cursor.getColumnIndex("m_NumberC"));
		info.m_NumberX1 = cursor.getInt(cursor.getColumnIndex("m_NumberX1"));
		info.m_NumberX2 = cursor.getInt(cursor.getColumnIndex("m_NumberX2"));
		info.m_NumberX3 = cursor.getInt(cursor.getColumnIndex("m_NumberX3"));
		info.m_NumberX4 = cursor.getInt(cursor.getColumnIndex("m_NumberX4"));
		info.isRushTop = cursor.getInt(cursor.getColumnIndex("isRushTop"));
		info.isAddSample = cursor.getInt(cursor.getColumnIndex("isAddSample"));
		info.RushTopName = cursor
				.getInt(cursor.getColumnIndex("RushTopName"));
		info.AddSampleName = cursor.getInt(cursor
				.getColumnIndex("AddSampleName"));
		info.addSample = cursor.getInt(cursor.getColumnIndex("addSample"));
		info.rushTop = cursor.getInt(cursor.getColumnIndex("rushTop"));
		info.qualitativeFlag = cursor.getInt(cursor
				.getColumnIndex("qualitativeFlag"));
		info.cutBackgroundFlag = cursor.getInt(cursor
				.getColumnIndex("cutBackgroundFlag"));
		info.cardsCounts = cursor.getInt(cursor
				.getColumnIndex("cardsCounts"));
		info.toCalcApex = cursor.getInt(cursor
				.getColumnIndex("toCalcApex"));
		info.cardIndex = cursor.getInt(cursor
				.getColumnIndex("cardIndex"));
		return info;
	}

	/**
	 * Mirror of addIDChipInfoExN: each JSON column goes back through the JsonUtil reader for its
	 * array shape, and the flag and version are cast to byte.
	 */
	public IDChipInfoExN queryIDChipInfoEXN(Cursor cursor) {
		IDChipInfoExN info = new IDChipInfoExN();
		info.cardIndex = cursor.getInt(cursor.getColumnIndex("cardIndex"));
		info.ItemIndex = (byte) cursor.getInt(cursor.getColumnIndex("ItemIndex"));
		info.m_projectName = JsonUtil.jsonToStrArray(cursor.getString(cursor.getColumnIndex("m_projectName")));
		info.FileFlag = (byte) cursor.getInt(cursor
				.getColumnIndex("FileFlag"));
		info.FileVersion = (byte) cursor.getInt(cursor
				.getColumnIndex("FileVersion"));
		info.AlgorithmType = cursor.getInt(cursor.getColumnIndex("AlgorithmType"));
		info.m_barCode = cursor.getString(cursor.getColumnIndex("m_barCode"));
		info.m_calcMethod = cursor.getInt(cursor
				.getColumnIndex("m_calcMethod"));
		info.m_t = cursor.getInt(cursor.getColumnIndex("m_t"));
		info.m_c = cursor.getInt(cursor.getColumnIndex("m_c"));
		info.m_projectCount = cursor.getInt(cursor.getColumnIndex("m_projectCount"));
		info.m_unit = cursor.getString(cursor
				.getColumnIndex("m_unit"));
		info.m_decimalDigits = cursor.getInt(cursor.getColumnIndex("m_decimalDigits"));
		info.sampleCoefficientArrays = JsonUtil.jsonToSampleCoefficient(cursor.getString(cursor.getColumnIndex("sampleCoefficientArrays")));
		info.m_projectStart = cursor.getInt(cursor
				.getColumnIndex("m_projectStart"));
		info.m_printData = JsonUtil.jsonToStrTwoArray(cursor.getString(cursor.getColumnIndex("m_printData")));
		info.m_testBound = JsonUtil.jsonToDoubleTwoArray(cursor.getString(cursor.getColumnIndex("m_testBound")));
		info.thresholdValue = cursor.getDouble(cursor.getColumnIndex("thresholdValue"));
		info.thresholdValueResult = JsonUtil.jsonToStrArray(cursor.getString(cursor.getColumnIndex("thresholdValueResult")));
		info.conclusionCounts = cursor.getInt(cursor.getColumnIndex("conclusionCounts"));
		info.intervalDensity = JsonUtil.jsonToDoubleArray(cursor.getString(cursor.getColumnIndex("intervalDensity")));
		info.resultOfDensity = JsonUtil.jsonToStrArray(cursor.getString(cursor.getColumnIndex("resultOfDensity")));
		info.cc = JsonUtil.jsonToDoubleArray(cursor.getString(cursor.getColumnIndex("cc")));
		info.tc = JsonUtil.jsonToDoubleArray(cursor.getString(cursor.getColumnIndex("tc")));
		info.l_count = cursor.getInt(cursor.getColumnIndex("l_count"));
		info.m_unlog = cursor.getInt(cursor.getColumnIndex("m_unlog"));
		info.x_isOtherAlglog = cursor.getInt(cursor
				.getColumnIndex("x_isOtherAlglog"));
		info.y_isOtherAlglog = cursor.getInt(cursor
				.getColumnIndex("y_isOtherAlglog"));
		info.m_dimension = cursor.getInt(cursor
				.getColumnIndex("m_dimension"));
		info.m_divisionIndex = cursor.getInt(cursor
				.getColumnIndex("m_divisionIndex"));
		info.m_dimen = JsonUtil.jsonToIntArray(cursor.getString(cursor.getColumnIndex("m_dimen")));
		return info;
	}

	/**
	 * 用户表
	 */

	public List<User> queryAllUser() {
		// Lists every user with id, name, password and mode, in the order SQLite returns them.
		List<User> users = new ArrayList<>();
		Cursor cursor = null;

		try {

			cursor = db.rawQuery("select * from User", null);

			while (cursor.moveToNext()) {

				User user = new User();
				user.setId(cursor.getInt(cursor.getColumnIndex("id")));
				user.setName(cursor.getString(cursor.getColumnIndex("userName")));
				user.setPasssword(cursor.getString(cursor
						.getColumnIndex("password")));
				user.setMode(cursor.getInt(cursor.getColumnIndex("mode")));
				user.getName().equals("admin");

				users.add(user);

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}

		return users;

	}

	/**
	 * Adds a user only when no row has this exact name, returning false for a duplicate; the mode
	 * is bound as text.
	 */
	public boolean addUser(String name, String password, int mode) {
		Cursor cursor = null;

		try {

			cursor = db.rawQuery("select * from User where userName = ?",
					new String[] { name });

			while (cursor.moveToNext()) {

				return false;

			}

			db.execSQL("insert into User(userName,password,mode) values(?,?,?)",
					new Object[] { name, password, String.valueOf(mode) });

			return true;

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}

		return true;

	}

	/**
	 * Changes only the password of the user with this name; the other columns stay as they are.
	 * Errors are printed, not thrown.
	 */
	public void modifyUserByName(User user) {

		try {

			Log.i("ad", "modifyUserByName:" + user.getName());

			db.execSQL("update User set password = ? where userName = ?",
					new Object[] { user.getPasssword(), user.getName() });

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Removes all users whose mode is 2; users with other modes stay.
	 */
	public void deleteAllNormalUser() {

		db.execSQL("delete from User where mode = 2");
	}

	/**
	 * Deletes the named user only when its mode is above 1, so rows with mode 0 or 1 are kept.
	 */
	public void deleteSelectedUser(String name) {
		db.execSQL("DELETE FROM User WHERE userName = ? and mode > 1",
				new Object[] { name });
	}

	/**
	 * Mode of the first user with this name, or -1 when none is found or the query fails.
	 */
	public int queryUserModeByName(String name) {
		int mode = -1;
		Cursor cursor = null;
		try {

			cursor = db.rawQuery("select * from User where userName = ? ",
					new String[] { name });

			if (cursor.moveToNext()) {

				User user = new User();
				user.setMode(cursor.getInt(cursor.getColumnIndex("mode")));
				mode = user.getMode();
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}
		return mode;
	}

	/**
	 * True when a row matches both name and password exactly as stored; false when none matches or
	 * the query fails.
	 */
	public Boolean loginCheck(String name, String password) {
		boolean success = false;
		Cursor cursor = null;
		try {

			cursor = db
					.rawQuery(
							"select * from User where userName = ? and password =  ?",
							new String[] { name, password });
			success = cursor.moveToNext();

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (cursor != null)
				cursor.close();

		}
		return success;
	}

	/**
	 * Writes holder5 on every result row with the bean's sample number, so all items recorded
	 * under that sample get the same value.
	 */
	public void updateUpload(TestResult testResult) {

		try {

			String sql = String.format(
					"update testResult set holder5 = '%s' where sampleNumber = '%s'",
					testResult.getHolder5(), testResult.getSampleNumber());

			Log.i("ad", "updateUpload:" + sql);

			db.execSQL(sql);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

}
