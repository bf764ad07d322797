/*
 * Creates and migrates the app's SQLite database through SQLiteOpenHelper. onCreate builds every
 * table in its latest shape, and onUpgrade brings older database files forward. With the default
 * version, onUpgrade hands off to doUpgrade, which applies one version step per call and recurses
 * until it reaches the target; the conflict flags let later steps in the same run skip column
 * groups an earlier step already added. Column additions go through addColumn, which rebuilds the
 * whole table under a temporary name, and isColumnExist guards most of those calls.
 * createUserTable also seeds default accounts through initUser.
 */
package com.dalvevel.fluorescence.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Public so other code can refer to the database file by name.
     */
    public static final String DATABASE_NAME="wenfia.db";
    /**
     * At 10, onUpgrade always routes through doUpgrade for helpers built with the one-argument
     * constructor.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * Index 0 covers the TestResult column group (appId, uploadStatus, reItem, reResult, holder6)
     * and index 1 covers the Equation column group (childCustomerCode, tempIndex). The flags live
     * on the instance and persist across the recursive doUpgrade calls of one upgrade.
     */
    private boolean[] conflict = {false, false, false};//逐级升级时标记已添加过的字段组，避免重复添加

    public DBHelper(Context context) {
        super(context, DATABASE_NAME,null,DATABASE_VERSION);
    }

    /**
     * Lets the caller choose the file name and version; a version below 10 sends onUpgrade down
     * the legacy branch instead of doUpgrade.
     */
    public DBHelper(Context mContext, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(mContext,name,factory,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These statements already include every column that later upgrade steps add, such as k/b
        // in ItemParas, user/appId/reItem in TestResult and conclusion1-3 in OriResult, so a fresh
        // install needs no migration.
        String sql= "create table if not exists "
                + "ItemParas(id integer primary key autoincrement,name text,code text,Type text,mMin text,mMax text,unit text, k text, b text, oriTemplate text, oriPrintMode integer, tarUnit1 text, tarK1 text, tarB1 text, tarTemplate1 text, tarPrintMode1 integer, tarUnit2 text, tarK2 text, tarB2 text, tarTemplate2 text, tarPrintMode2 integer, holder1 text, holder2 text);";
        db.execSQL(sql);
        sql= "create table if not exists "
                + "ItemParasEXT(id integer primary key autoincrement,name text,code text,Type text,ManMin text,ManMax text,WLPMin text,WLPMax text,WPLMin text,WPLMax text,WHTMin text,WHTMax text,WJJMin text,WJJMax text,WEXT1Min text, WEXT1Max text,WEXT2Min text, WEXT2Max text,unit text);";
        db.execSQL(sql);
        sql= "create table if not exists "
                + "TestResult(id integer primary key autoincrement ,serialNumber text,name text,sampleNumber text,logNO text,bedNumber text,patientNumber text,doctorNumber text,itemTitle text,simpleType text,submittingDivision text,submittingDoctor text,submittingTime text,inspectingDoctor text,inspectingTime text,reviewer text,note text,sex INTEGER,age INTEGER,testtime text, result text,item text,unit text,testTemp text,testMode INTEGER,qualitativeFlag INTEGER,qualitativeVerdict text,itemcount text,level INTEGER,holder1 text,holder2 text,holder3 text,holder4 text,holder5 text, user text, appId text, uploadStatus integer, reItem text, reResult text, holder6 text);";
        db.execSQL(sql);
        sql= "create table if not exists "
                + "QCResult(id integer primary key autoincrement ,serialNumber text,sampleNumber text,logNO text,testtime text, result text,item text,unit text,testTemp text,testMode INTEGER,qualitativeFlag INTEGER,qualitativeVerdict text,itemcount text,level INTEGER,holder1 text,holder2 text,holder3 text);";
        db.execSQL(sql);
        sql= "create table if not exists "
                + "OriResult(id integer primary key autoincrement ,T1 text, T2 text, T3 text, C text, TC1 text, TC2 text, TC3 text, value1 text, value2 text, value3 text,time text,number text,barCode text,item text,serialNumber text,calTemp text,startTemp text,endTemp text,ID_Type INTEGER,testMode INTEGER, conclusion1 text, conclusion2 text, conclusion3 text);";
        db.execSQL(sql);
        sql = "create table if not exists "
                + "RawData(id integer primary key,serialNumber text,data text,time text);";
        db.execSQL(sql);

        // The IDChip, User and Equation tables share helpers with the upgrade path, so a fresh
        // install and an upgrade produce the same schema for them.
        createIDChipTable(db);
        createUserTable(db);
        createEquationTable(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("数据库", "oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // From version 10 onward the stepwise path handles every case; the branches below only
        // serve targets below 10.
        if (newVersion >= 10) {
            doUpgrade(db, oldVersion, newVersion);
        } else {
            // Runs only when the target is exactly 3, not for any later target.
            if (newVersion == 3) {
                createIDChipTable(db);
            }

            // The absence of the TestResult user column is taken to mean the User table has not
            // been created yet, so creating and seeding it stays tied to that check.
            if (oldVersion < 5) {
                if (!isColumnExist(db, "TestResult", "user")) {
                    createUserTable(db);
                    addColumn(db, new String[]{"user text"}, "TestResult");
                }
                createEquationTable(db);
            } else if (oldVersion == 5) {
                if (newVersion == 8) {
                    if (!isColumnExist(db, "Equation", "childCustomerCode"))
                        addColumn(db, new String[]{"childCustomerCode integer"}, "Equation");

                    if (!isColumnExist(db, "ItemParas", "k"))
                        addColumn(db, new String[]{"k text", "b text", "oriTemplate text", "oriPrintMode integer", "tarUnit1 text", "tarK1 text", "tarB1 text", "tarTemplate1 text", "tarPrintMode1 integer", "tarUnit2 text", "tarK2 text", "tarB2 text", "tarTemplate2 text", "tarPrintMode2 integer", "holder1 text", "holder2 text"}, "ItemParas");

                    // If neither appId nor uploadStatus exists, the whole group is added in one
                    // rebuild. If they do exist, only the reItem group is added, and only when it
                    // is missing.
                    if (!isColumnExist(db, "TestResult", "appId") && !isColumnExist(db, "TestResult", "uploadStatus"))
                        addColumn(db, new String[]{"appId text", "uploadStatus integer", "reItem text", "reResult text", "holder6 text"}, "TestResult");
                    else if (!isColumnExist(db, "TestResult", "reItem"))
                        addColumn(db, new String[]{"reItem text", "reResult text", "holder6 text"}, "TestResult");
                }
            } else {
                // For databases at version 6 or 7, each check adds just the columns introduced
                // after that version.
                if (oldVersion < 6 && !isColumnExist(db, "TestResult", "appId") && !isColumnExist(db, "TestResult", "uploadStatus"))
                    addColumn(db, new String[]{"appId text", "uploadStatus integer"}, "TestResult");
                if (oldVersion < 7 && !isColumnExist(db, "Equation", "childCustomerCode"))
                    addColumn(db, new String[]{"childCustomerCode integer"}, "Equation");
                if (oldVersion < 8) {
                    if (!isColumnExist(db, "ItemParas", "k"))
                        addColumn(db, new String[]{"k text", "b text", "oriTemplate text", "oriPrintMode integer", "tarUnit1 text", "tarK1 text", "tarB1 text", "tarTemplate1 text", "tarPrintMode1 integer", "tarUnit2 text", "tarK2 text", "tarB2 text", "tarTemplate2 text", "tarPrintMode2 integer", "holder1 text", "holder2 text"}, "ItemParas");
                    if (!isColumnExist(db, "TestResult", "reItem"))
                        addColumn(db, new String[]{"reItem text", "reResult text", "holder6 text"}, "TestResult");
                }
            }

            // This block and the next one run for every legacy starting version, including 5.
            if (oldVersion < 9) {
                if (!isColumnExist(db, "Equation", "tempIndex"))
                    addColumn(db, new String[]{"tempIndex integer default 0"}, "Equation");
                if (!isColumnExist(db, "IDChipInfoExN", "tempThreshold"))
                    addColumn(db, new String[]{"tempThreshold text"}, "IDChipInfoExN");
                if (!isColumnExist(db, "IDChipInfoExN", "tempIndex"))
                    addColumn(db, new String[]{"tempIndex integer default 0"}, "IDChipInfoExN");
            }

            if (oldVersion < 10) {
                if (!isColumnExist(db, "OriResult", "conclusion1"))
                    addColumn(db, new String[]{"conclusion1", "conclusion2", "conclusion3"}, "OriResult");
            }
        }
    }

    /**
     * 新增版本号时，必须在此处补充操作
     * 从oldVersion起逐级升级，直到newVersion
     */
    public void doUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case moves the schema from oldVersion to oldVersion + 1. For example, old 7 to new
        // 10 runs cases 7, 8 and 9 across three calls.
        switch (oldVersion) {
            case 1:
            // Versions 1 and 2 share a step. When both run, the second call does nothing because
            // of "if not exists".
            case 2:
                createIDChipTable(db);
                break;
            case 3:
            case 4:
                createUserTable(db);
                // The Equation table created here already has childCustomerCode and tempIndex, so
                // the later case 6 check finds them and skips.
                createEquationTable(db);
                if (!isColumnExist(db, "TestResult", "user")) {
                    // Adds the user column together with every later TestResult column in one
                    // rebuild, which is why conflict[0] is set next.
                    addColumn(db, new String[]{"user text", "appId text", "uploadStatus integer", "reItem text", "reResult text", "holder6 text"}, "TestResult");
                }
                conflict[0] = true;
                break;
            case 5:
                // Skipped when case 3/4 has already added this group during the same run.
                if (!conflict[0]) {
                    if (!isColumnExist(db, "TestResult", "appId") && !isColumnExist(db, "TestResult", "uploadStatus"))
                        addColumn(db, new String[]{"appId text", "uploadStatus integer", "reItem text", "reResult text", "holder6 text"}, "TestResult");
                }
                conflict[0] = true;
                break;
            case 6:
                if (!isColumnExist(db, "Equation", "childCustomerCode")) {
                    // One check on childCustomerCode guards both columns, so a table that already
                    // has it gets no tempIndex from this step.
                    addColumn(db, new String[]{"childCustomerCode integer", "tempIndex integer default 0"}, "Equation");
                }
                conflict[1] = true;
                break;
            case 7:
                if (!isColumnExist(db, "ItemParas", "k")) {
                    // 新增ItemParas表字段
                    addColumn(db, new String[]{"k text", "b text", "oriTemplate text", "oriPrintMode integer", "tarUnit1 text", "tarK1 text", "tarB1 text", "tarTemplate1 text", "tarPrintMode1 integer", "tarUnit2 text", "tarK2 text", "tarB2 text", "tarTemplate2 text", "tarPrintMode2 integer", "holder1 text", "holder2 text"}, "ItemParas");
                }
                // Skipped when an earlier step in this run already added reItem along with the
                // rest of the group.
                if (!conflict[0]) {
                    if (!isColumnExist(db, "TestResult", "reItem"))
                        addColumn(db, new String[]{"reItem text", "reResult text", "holder6 text"}, "TestResult");
                }
                conflict[0] = true;
                break;
            case 8:
                // tempIndex was already added by case 6 when conflict[1] is set.
                if (!conflict[1] && !isColumnExist(db, "Equation", "tempIndex"))
                    addColumn(db, new String[]{"tempIndex integer default 0"}, "Equation");
                // Only tempIndex is checked, yet tempThreshold is added with it. The IDChipInfoExN
                // table created by createIDChipTable already has both columns.
                if (!isColumnExist(db, "IDChipInfoExN", "tempIndex"))
                    addColumn(db, new String[]{"tempThreshold text", "tempIndex integer default 0"}, "IDChipInfoExN");
                break;
            case 9:
                if (!isColumnExist(db, "OriResult", "conclusion1"))
                    addColumn(db, new String[]{"conclusion1", "conclusion2", "conclusion3"}, "OriResult");
            // Case 9 falls through to this default, which only breaks out of the switch.
            default:
                break;
        }

        // Recursion stops once the next version equals newVersion. For old 9 and new 10, 10 < 10
        // is false, so only case 9 runs.
        if ((oldVersion + 1) < newVersion) {
            doUpgrade(db, oldVersion + 1, newVersion);
        } else {
            return;
        }
    }

    /* 创建IDChip信息表
     */
    private void createIDChipTable(SQLiteDatabase db) {
        // IDChipInfoExN is created with tempIndex and tempThreshold already present, so the
        // version-8 step skips it for tables made here.
        String sql = "create table if not exists "
                + "IDChipInfoN(id integer primary key autoincrement,FileFlag integer,FileVersion integer,m_barCode text,new_barCode text,new_logNo text,m_ItemCount integer,m_countdowntime integer,s_countdowntime integer,m_title text,isVisibleResult integer,isVisibleConclusion integer,lastYear integer,lastMonth integer,lastDay integer,T1_start integer,T2_start integer,C_start integer,T1_end integer,T2_end integer,C_end integer,X1_start integer,X2_start integer,X3_start integer,X4_start integer,X1_end integer,X2_end integer,X3_end integer,X4_end integer,m_T1Pos integer,m_T2Pos integer,m_CPos integer,m_X1Pos integer,m_X2Pos integer,m_X3Pos integer,m_X4Pos integer,m_NumberT1 integer,m_NumberT2 integer,m_NumberC integer,m_NumberX1 integer,m_NumberX2 integer,m_NumberX3 integer,m_NumberX4 integer,isRushTop integer,isAddSample integer,RushTopName integer,AddSampleName integer,addSample integer,rushTop integer,qualitativeFlag integer,cutBackgroundFlag integer,cardsCounts integer,toCalcApex integer);";
        db.execSQL(sql);
        sql = "create table if not exists "
                + "IDChipInfoExN(id integer primary key autoincrement,ItemIndex integer,m_projectName text,FileFlag integer,FileVersion integer,AlgorithmType integer,m_barCode text,m_calcMethod integer,m_t integer,m_c integer,m_projectCount integer,m_unit text,m_decimalDigits integer,sampleCoefficientArrays text,m_projectStart integer,m_printData text,m_testBound text,thresholdValue integer,thresholdValueResult text,conclusionCounts integer,intervalDensity text,resultOfDensity text,cc text,tc text,l_count integer,m_unlog integer,x_isOtherAlglog integer,y_isOtherAlglog integer,m_dimension integer,m_divisionIndex integer,m_dimen text,tempIndex integer default 0,tempThreshold text)";
        db.execSQL(sql);
    }

    //创建用户基本表，并写入默认用户
    private void createUserTable(SQLiteDatabase db){
        String sql="create table if not exists "
                + "User (id integer primary key autoincrement,userName text,password text,mode integer);";
        db.execSQL(sql);
        // initUser runs on every call, whether or not the table already existed. User has no
        // unique constraint, so each call adds four more rows.
        initUser(db);

    }

    private void createEquationTable(SQLiteDatabase db){
        String sql = "create table if not exists "
                + "Equation (id integer primary key autoincrement,ItemIndex integer,flag integer,m_barCode text,customerCode integer,childCustomerCode integer,E1_1 integer,E1_2 integer,E1_3 integer,E1_4 integer,E1_5 integer,E1_6 integer,E2_1 integer,E2_2 integer,E2_3 integer,E2_4 integer,E2_5 integer,E2_6 integer,tempIndex integer default 0);";
        db.execSQL(sql);
    }

    /**
     * Inserts four fixed accounts with mode values 2, 1, 0 and -1. The ids come from autoincrement
     * in insertion order.
     */
    public void initUser(SQLiteDatabase db){
        String sql = "insert into User(userName,password,mode) values('guest','',2);";
        db.execSQL(sql);
        sql = "insert into User(userName,password,mode) values('admin','123456',1);";
        db.execSQL(sql);
        sql = "insert into User(userName,password,mode) values('super','2019',0);";
        db.execSQL(sql);
        sql = "insert into User(userName,password,mode) values('factory','666666',-1);";
        db.execSQL(sql);

    }

    /**
     * 添加新字段
     *
     * @param db 数据库
     * @param newColumnArr 新字段数组，格式为 "字段名 类型"
     * @param oldTableName 需要添加字段的数据表名称
     */
    private void addColumn(SQLiteDatabase db, String[] newColumnArr, String oldTableName) {
        // A null database, null or empty array, or empty table name returns without changing
        // anything.
        if (null == db || null == newColumnArr || newColumnArr.length < 1 || TextUtils.isEmpty(oldTableName))
            return;

        // The cursor is only used for its column names, in table order. It is closed on both the
        // early return and the normal path.
        Cursor cursor = db.rawQuery("SELECT * FROM " + oldTableName, null);
        if (null == cursor) {
            return;
        }
        // 获取数据表的所有字段
        String[] oldColumnArr = cursor.getColumnNames();
        // 判断新字段是否已存在
        for (String newColumn : newColumnArr) {
            // Entries are compared exactly as written, so an entry with a type such as "user text"
            // never equals a column name; only bare entries like "conclusion1" can match here.
            for (String oldColumn : oldColumnArr) {
                if (oldColumn.equals(newColumn)) {
                    Log.e("addColumn", "新字段 '" + newColumn + "' 已存在。");
                    cursor.close();
                    return;
                }
            }
        }
        // 临时表名称
        String tempTableName = "_temp_" + oldTableName;
        // 将原数据表重命名为临时表
        String alertSql = "ALTER TABLE " + oldTableName + " RENAME TO " + tempTableName;
        // The rename must come first so the original name is free for the rebuilt table.
        db.execSQL(alertSql);
        // 创建新表，建表SQL
        StringBuilder createNewTableStr = new StringBuilder();
        createNewTableStr.append("CREATE TABLE IF NOT EXISTS ").append(oldTableName).append(" (");
        for (int i = 0; i < oldColumnArr.length; i++){
            if (i == 0) {
                // The first column is always rebuilt as an autoincrement integer key, whatever its
                // original definition, so the table's first column is expected to be its id.
                createNewTableStr.append(oldColumnArr[i]).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            } else {
                // Definitions are read from the temporary table, since the original name no longer
                // refers to a table at this point.
                createNewTableStr.append(columnDefinition(db, tempTableName, oldColumnArr[i])).append(",");
            }
        }
        // 添加新列字段
        for (int i = 0; i < newColumnArr.length; i++) {
            // Appends " TEXT" only after a bare column name; a definition that already carries a
            // type (and possibly a default clause) is used as given.
            createNewTableStr.append(newColumnArr[i]);
            if (!newColumnArr[i].trim().contains(" ")) {
                createNewTableStr.append(" TEXT");
            }
            if (i != newColumnArr.length - 1) {
                createNewTableStr.append(",");
            }
        }
        createNewTableStr.append(")");
        Log.e("createNewTableStr", createNewTableStr.toString());
        db.execSQL(createNewTableStr.toString());

        // 从临时表复制数据到新表，复制SQL
        StringBuilder copySQLStr = new StringBuilder();
        // The copy is positional: the old columns are selected in the same order the new table
        // declares them, followed by one NULL per added column.
        copySQLStr.append("INSERT INTO ").append(oldTableName).append(" SELECT ");
        // 之前的字段，复制原数据
        for (String oldColumn : oldColumnArr){
            copySQLStr.append(oldColumn).append(", ");
        }
        // 新列字段填充NULL
        for (int i = 0; i < newColumnArr.length; i++) {
            // Existing rows therefore hold NULL in every added column. A DEFAULT such as "default
            // 0" only applies to rows inserted later without that column.
            copySQLStr.append("NULL");
            if (i != newColumnArr.length - 1) {
                copySQLStr.append(", ");
            }
        }
        copySQLStr.append(" FROM ").append(tempTableName);
        Log.e("copySQLStr", copySQLStr.toString());
        db.execSQL(copySQLStr.toString());

        // 删除临时表
        StringBuilder dropTmpDatabase = new StringBuilder();
        dropTmpDatabase.append("DROP TABLE ").append(tempTableName);
        // Dropping the temporary table removes the original rows only after they have been copied
        // into the rebuilt table.
        db.execSQL(dropTmpDatabase.toString());
        cursor.close();
    }

    // Rebuilds a column definition (name, declared type, default) from the table's schema.
    private String columnDefinition(SQLiteDatabase db, String tableName, String columnName) {
        Cursor info = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            while (info.moveToNext()) {
                if (columnName.equals(info.getString(info.getColumnIndexOrThrow("name")))) {
                    String def = columnName + " " + info.getString(info.getColumnIndexOrThrow("type"));
                    String dflt = info.getString(info.getColumnIndexOrThrow("dflt_value"));
                    // For a column declared "tempIndex integer default 0", this returns "tempIndex
                    // integer DEFAULT 0". A column with no default keeps only its name and type.
                    return dflt == null ? def : def + " DEFAULT " + dflt;
                }
            }
        } finally {
            info.close();
        }
        // Falls back to TEXT when the column is not found in the schema.
        return columnName + " TEXT";
    }

    /**
     * 指定表中字段是否存在
     *
     * @param db 数据库
     * @param tableName  表名
     * @param columnName 字段名
     * @return 字段存在时返回true
     */
    private boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 fetches no rows but still exposes the column names, so the check stays cheap
            // on large tables.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // A missing table makes the query throw; the exception is logged and the method
            // reports false.
            Log.e("DBHelper", "checkColumnExists1..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }
}
