/*
 * Creates and versions the app's SQLite database through SQLiteOpenHelper. On a first open,
 * onCreate builds every table and seeds four default users; the tables cover item parameters, test
 * and quality-control results, original and raw readings, ID chip data, users and equations. When
 * an existing file reports a version below 2, onUpgrade adds the two formula columns. addColumn
 * rebuilds a table with extra columns by renaming it, recreating it and copying the rows back.
 */
package com.obtarix.chf300.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper
{

    // 数据库名
    public static final String DATABASE_NAME = "chf300.db";
    // 数据库版本
    private static final int DATABASE_VERSION = 2;

    // 用于创建数据库
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        // Lets the caller choose file name, cursor factory and version. SQLiteOpenHelper compares
        // that version with the one stored in the file to decide whether onUpgrade runs, and it
        // opens nothing until a readable or writable database is requested.
        super(context, name, factory, version);
    }

    // 用于创建或者打开数据库（当DATABASE_VERSION发生变化时候会调用onUpgrade()方法）
    public DBHelper(Context context){super(context, DATABASE_NAME, null, DATABASE_VERSION);}


    /**
     * SQLiteOpenHelper calls this only when the file has no stored version, inside a transaction,
     * so an SQL error in any statement here rolls back the whole creation.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // 创建ItemParas表，该表包含id、项目名称、计算公式以及变量等等
        String sql_ItemParas = "create table if not exists "
                + "ItemParas(id integer primary key autoincrement,name text,code text,Type text,mMin text,mMax text,unit text,formulaA text,formulaB text);";
        // ItemParas already has formulaA and formulaB, so a file created fresh at version 2 starts
        // with the columns that onUpgrade adds to older files; both places must list the same
        // columns.
        sqLiteDatabase.execSQL(sql_ItemParas);

        // 创建ItemParasEXT表，该表包含id、项目名称、范围以及单位等等
        String sql_ItemParas_ExT = "create table if not exists "
                + "ItemParasEXT(id integer primary key autoincrement,name text,code text,Type text,ManMin text,ManMax text,WLPMin text,WLPMax text,"
                + "WPLMin text,WPLMax text,WHTMin text,WHTMax text,WJJMin text,WJJMax text,WEXT1Min text, WEXT1Max text,WEXT2Min text, WEXT2Max text,unit text);";
        sqLiteDatabase.execSQL(sql_ItemParas_ExT);

        // 创建TestResult表
        String createTestResult = "create table if not exists "
                + "TestResult(id integer primary key autoincrement ,serialNumber text,name text,sampleNumber text,logNO text,bedNumber text,"
                + "patientNumber text,doctorNumber text,itemTitle text,simpleType text,submittingDivision text,submittingDoctor text,"
                + "submittingTime text,inspectingDoctor text,inspectingTime text,reviewer text,note text,sex INTEGER,age INTEGER,"
                + "testtime text, result text,item text,unit text,testTemp text,testMode INTEGER,qualitativeFlag INTEGER,qualitativeVerdict text,itemcount text,"
                + "level INTEGER,holder1 text,holder2 text,holder3 text,holder4 text,holder5 text, weight double, year integer, month integer,"
                + " user text, projectType integer, producers integer);";
        // sex, age, testMode, qualitativeFlag, level, year, month, projectType and producers are
        // INTEGER and weight is double. Result, times and the other fields are text, so SQL
        // sorting or comparison on them uses text order.
        sqLiteDatabase.execSQL(createTestResult);

        // 创建QCResult表，用于质控结果的存储
        String createQCResult = "create table if not exists "
                + "QCResult(id integer primary key autoincrement ,serialNumber text,sampleNumber text,logNO text," +
                "testtime text, result text,item text,unit text,testTemp text,testMode INTEGER,qualitativeFlag INTEGER," +
                "qualitativeVerdict text,itemcount text,level INTEGER,holder1 text,holder2 text,holder3 text);";
        // QCResult repeats the TestResult result columns without the patient, doctor or submission
        // fields, and has only three holder columns.
        sqLiteDatabase.execSQL(createQCResult);

        // 创建OriResult表，该表包含原始测试数据、时间、样本编号、卡条码等等
        String createOriResult = "create table if not exists "
                + "OriResult(id integer primary key autoincrement ,T1 text, T2 text, T3 text,"
                + " C text, TC1 text, TC2 text, TC3 text, value1 text, value2 text, value3 text,"
                + "time text,number text,barCode text,item text,serialNumber text,calTemp text,startTemp text,endTemp text,ID_Type INTEGER"
                + ",testMode INTEGER);";
        sqLiteDatabase.execSQL(createOriResult);

        // 创建RawData表
        String createRawData = "create table if not exists "
                + "RawData(id integer primary key,serialNumber text,data text,time text);";
        // Unlike the other tables, RawData declares id integer primary key without autoincrement.
        // In SQLite this makes id the rowid, so an id freed by deleting the highest row can be
        // handed out again.
        sqLiteDatabase.execSQL(createRawData);

        createIDChipTable(sqLiteDatabase);

        createUserTable(sqLiteDatabase);

        createEquationTable(sqLiteDatabase);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {

        // ALTER TABLE ADD COLUMN gives every existing row the default, so old items read formulaA
        // as '1.0' and formulaB as '0.0', stored as text like the other ItemParas values.
        if (oldVersion < 2)
        {
            // 在 ItemParas 表中添加 formulaA 和 formulaB 字段
            sqLiteDatabase.execSQL("ALTER TABLE ItemParas ADD COLUMN formulaA text DEFAULT '1.0';");
            sqLiteDatabase.execSQL("ALTER TABLE ItemParas ADD COLUMN formulaB text DEFAULT '0.0';");
        }
    }

    /**
     * Builds two tables that share the FileFlag, FileVersion, m_barCode and cardIndex columns;
     * IDChipInfoExN also has ItemIndex, the same column name that Equation uses.
     */
    private void createIDChipTable(SQLiteDatabase sqLiteDatabase)
    {
        String IDChipInfo_normal = "create table if not exists IDChipInfoN(id integer primary key autoincrement," +
                "FileFlag integer," +
                "FileVersion integer," +
                "m_barCode text," +
                /*String*/"new_barCode text,"+
                /*String*/"new_logNo text,"+
                "m_ItemCount integer," +
                "m_countdowntime integer," +
                "s_countdowntime integer," +
                "m_title text," +
                "isVisibleResult integer," +
                "isVisibleConclusion integer," +
                "lastYear integer," +
                "lastMonth integer," +
                "lastDay integer," +
                "T1_start integer," +
                "T2_start integer," +
                "C_start integer," +
                "T1_end integer," +
                "T2_end integer," +
                "C_end integer," +
                "X1_start integer," +
                "X2_start integer," +
                "X3_start integer," +
                "X4_start integer," +
                "X1_end integer," +
                "X2_end integer," +
                "X3_end integer," +
                "X4_end integer," +
                "m_T1Pos integer," +
                "m_T2Pos integer," +
                "m_CPos integer," +
                "m_X1Pos integer," +
                "m_X2Pos integer," +
                "m_X3Pos integer," +
                "m_X4Pos integer," +
                "m_NumberT1 integer," +
                "m_NumberT2 integer," +
                "m_NumberC integer," +
                "m_NumberX1 integer," +
                "m_NumberX2 integer," +
                "m_NumberX3 integer," +
                "m_NumberX4 integer," +
                "isRushTop integer," +
                "isAddSample integer," +
                "RushTopName integer," +
                "AddSampleName integer," +
                "addSample integer," +
                "rushTop integer," +
                "qualitativeFlag integer," +
                "cutBackgroundFlag integer," +
                "cardsCounts integer," +
                "toCalcApex integer, " +
                "cardIndex integer" +
                ");";

        // IDChipInfoExN 二维表 每一个项目用一个序号
        String IDChipInfoEx_normal = "create table if not exists IDChipInfoExN("
                + "id integer primary key autoincrement,"
                + "ItemIndex integer,"
                + "m_projectName text,"
                + "FileFlag integer,"
                + "FileVersion integer,"
                + "AlgorithmType integer,"
                + "m_barCode text,"
                + /*byte*/"m_calcMethod integer," +
                "m_t integer," +
                "m_c integer," +
                "m_projectCount integer," +
                "m_unit text," +
                "m_decimalDigits integer," +
                "sampleCoefficientArrays text," +
                "m_projectStart integer," +
                "m_printData text," +
                "m_testBound text," +
                "thresholdValue integer," +
                "thresholdValueResult text," +
                "conclusionCounts integer," +
                "intervalDensity text," +
                "resultOfDensity text," +
                "cc text," +
                "tc text," +
                /*byte*/"l_count integer,"+
                /*byte*/"m_unlog integer,"+
                /*byte*/"x_isOtherAlglog integer,"+
                /*byte*/"y_isOtherAlglog integer,"+
                "m_dimension integer,"+
                "m_divisionIndex integer,"+
                "m_dimen text, " +
                "cardIndex integer" +
                ")";

        sqLiteDatabase.execSQL(IDChipInfo_normal);
        sqLiteDatabase.execSQL(IDChipInfoEx_normal);
    }

    private void createUserTable(SQLiteDatabase sqLiteDatabase)
    {
        // mode：0：工厂 1：超级用户 2：管理员 3：访客
        String userTable = "create table if not exists " + "User "
                + "(id integer primary key autoincrement,userName text,password text,mode integer);";
        sqLiteDatabase.execSQL(userTable);
        initUser(sqLiteDatabase);
    }

    /**
     * Each Equation row keeps a flag, a customer code and twelve integer terms for one ItemIndex
     * and barcode. Only matching ItemIndex and m_barCode values tie it to IDChipInfoExN, since no
     * foreign key is declared.
     */
    private void createEquationTable(SQLiteDatabase sqLiteDatabase)
    {
        /* 表id 项目id m_barcode条码 flag方程标志 customerCode客户码
         * E1_1-E1_6 方程1，E2_1-E2_6 方程2
         * */
        String equationTable = "create table if not exists Equation " +
                "(id integer primary key autoincrement" +
                ",ItemIndex integer," +
                "flag integer," +
                "m_barCode text," +
                "customerCode integer," +
                "E1_1 integer," +
                "E1_2 integer," +
                "E1_3 integer," +
                "E1_4 integer," +
                "E1_5 integer," +
                "E1_6 integer," +
                "E2_1 integer," +
                "E2_2 integer," +
                "E2_3 integer," +
                "E2_4 integer," +
                "E2_5 integer," +
                "E2_6 integer" +
                ");";
        sqLiteDatabase.execSQL(equationTable);
    }

    /**
     * Appends the four default accounts with plain inserts and is reached from onCreate only once
     * per new file. userName has no unique constraint, so calling this again on an existing table
     * adds duplicate rows rather than failing.
     */
    public void initUser(SQLiteDatabase sqLiteDatabase)
    {
        // mode：0：工厂 1：超级用户 2：管理员 3：访客
        sqLiteDatabase.execSQL("insert into User(userName,password,mode) values('guest','',3);");
        sqLiteDatabase.execSQL("insert into User(userName,password,mode) values('admin','123456',2);");
        sqLiteDatabase.execSQL("insert into User(userName,password,mode) values('super','2019',1);");
        sqLiteDatabase.execSQL("insert into User(userName,password,mode) values('factory','666666',0);");
    }


    /**
     * Rebuilds oldTableName with extra columns: the old table is renamed to the temp name, and a
     * new table is created with the old column names followed by newColumnArr. Rows are then
     * copied back with a blank ' ' for each new column, and the temp table is dropped. Each
     * newColumnArr entry is a full column definition such as "note text".
     */
    private void addColumn(SQLiteDatabase db, String[] newColumnArr, String oldTableName)
    {
        // A null database, a null or empty column list, or an empty table name returns without
        // touching the schema.
        if (db == null || newColumnArr == null || newColumnArr.length < 1 || TextUtils.isEmpty(oldTableName))
        {
            return;
        }
        //1.查询一次原来的表，找到原来所有的列完整数据，用于后面重新按原来的顺序创建
        String querySql = "select * from " + oldTableName;
        Cursor cursor = db.rawQuery(querySql, null);
        if (cursor == null)
        {
            return;
        }

        //2.将原来的所有列的名称找出来，用于后面插入数据
        String[] oldColumnNames = cursor.getColumnNames();
        // For table TestResult the temp name is _temp_TestResult; if a table of that name already
        // exists, the rename fails.
        String tempTableName = "_temp_" + oldTableName;
        //3.将旧表重命名为临时表
        db.execSQL("alter table " + oldTableName + " rename to " + tempTableName);

        if (oldColumnNames.length < 1)
        {
            return;
        }

        //4.生成创建新表的sql
        //4.1 先把原来旧表的列字段写进进去
        StringBuffer createNewTableStr = new StringBuffer();
        createNewTableStr.append("create table if not exists " + oldTableName + "(");

        // The first old column is redeclared as integer primary key autoincrement and the rest are
        // written with no type, so the rebuilt table keeps column names and order but not the
        // other original types or constraints.
        for (int i = 0; i < oldColumnNames.length; i++)
        {
            if (i == 0)
            {
                createNewTableStr.append(oldColumnNames[i] + " integer primary key autoincrement,");
            }
            else
            {
                createNewTableStr.append(oldColumnNames[i] + ",");
            }

        }

        //4.2 把要新增的字段追加进去
        for (int i = 0; i < newColumnArr.length; i++)
        {
            // The last new column closes the statement with ')'. Example: old columns id, a, b and
            // new {"c text", "d text"} give create table if not exists T(id integer primary key
            // autoincrement,a,b,c text,d text).
            if (i == newColumnArr.length - 1)
            {
                createNewTableStr.append(newColumnArr[i] + ")");
            }
            else
            {
                createNewTableStr.append(newColumnArr[i] + ",");
            }

        }

        //5.创建新表
        Log.e("createNewTableStr", createNewTableStr.toString());
        db.execSQL(createNewTableStr.toString());

        //6.将旧表数据导入到新表
        StringBuffer copySQLStr = new StringBuffer();
        // select * on the temp table yields the old columns in their old order, matching the start
        // of the new table, and one ' ' per new column fills the rest. For the example above this
        // builds insert into T select *,' ',' ' from _temp_T.
        copySQLStr.append("insert into " + oldTableName + " select *,");

        for (int i = 0; i < newColumnArr.length; i++)
        {
            if (i == newColumnArr.length - 1)
            {
                copySQLStr.append("' ' from " + tempTableName);
            }
            else
            {
                copySQLStr.append("' ',");
            }
        }

        Log.e("copySQLStr", copySQLStr.toString());
        db.execSQL(copySQLStr.toString());

        //7.删除临时的旧表
        db.execSQL("drop table " + tempTableName);
        cursor.close();
    }
}
