/*
 * Wraps one SQLite file, Poi.db, which holds a single saved-house table, and offers raw count,
 * query, insert, update and delete calls on it. The constructor builds a DatabaseHelper and opens
 * a writable handle at once. Every method then uses that one handle until close is called.
 * DatabaseHelper creates the table the first time the file is opened and raises the static
 * mCreateDb flag, which DbOperator reads and clears.
 */
package com.solvivo.org.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DB {
    private static final String DATABASE_NAME = "Poi.db";
   	private static final int DATABASE_VERSION = 1;
  

    /**
     * DatabaseHelper.onCreate sets this to true when the table is first created. Because it is
     * static, all instances share it.
     */
    public static boolean mCreateDb = false;

    private DatabaseHelper mOpenHelper = null;
    private SQLiteDatabase mDb = null;
    private Context mContext;

    public static final String MYSTORE_TABLE = "MyStoreTable";

    /**
     * constructor method
     * 
     * @param context
     */
    public DB(Context context) {
        mContext = context;
        if (mOpenHelper == null) {
            mOpenHelper = new DatabaseHelper(this.mContext);
        }
        // getWritableDatabase runs onCreate on first use, so the table exists once the constructor
        // returns; a failure to open is thrown from here.
        mDb = mOpenHelper.getWritableDatabase();
    }

    /**
     * Database helper class
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * 创建表
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Errors from CREATE TABLE are printed and not rethrown, and mCreateDb is raised
            // before the statement runs.
            try {
                mCreateDb = true;

                    // _id is the INTEGER PRIMARY KEY, so SQLite gives new rows higher ids than
                    // existing ones, and the newest-first sorts rely on that. Every other column
                    // is TEXT and takes its name from DBConfig.
                    db.execSQL("CREATE TABLE "+ MYSTORE_TABLE
                                    + " (" 
                            		+ "_id" + "  INTEGER PRIMARY KEY,"
                                    + DBConfig.HouseId	+ " TEXT," 
                                    + DBConfig.AgentId+ " TEXT,"
									+ DBConfig.ProjName + " TEXT,"
									+ DBConfig.ProjEnName + " TEXT,"
									+ DBConfig.Projcode + " TEXT,"
									+ DBConfig.Purpose+ " TEXT,"
									+ DBConfig.IsreFresh + " TEXT,"
									+ DBConfig.Leasestyle + " TEXT,"
									+ DBConfig.Inserttime + " TEXT,"
									+ DBConfig.Address + " TEXT,"	
									+ DBConfig.Price + " TEXT,"	
									+ DBConfig.PriceType + " TEXT,"	
									+ DBConfig.RentPrice + " TEXT,"	
									+ DBConfig.RentPriceType + " TEXT,"	
									+ DBConfig.Room + " TEXT,"	
									+ DBConfig.Hall + " TEXT,"	
									+ DBConfig.Toilet + " TEXT,"	
									+ DBConfig.Buildarea + " TEXT,"
									+ DBConfig.BuildingType + " TEXT,"
									+ DBConfig.Floor + " TEXT,"	
									+ DBConfig.Title + " TEXT,"
									+ DBConfig.Titleimage + " TEXT,"
									+ DBConfig.Registdate + " TEXT"
                                    + ");");

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 得到表中记录的条数
     * 
     * @param table
     */
    public int getCount(String table) {
        int count = 0;
        // Returns 0 when the query yields no row.
        String sql = "select count(*) from " + table;
        Cursor myCurso = mDb.rawQuery(sql, null);

        if (myCurso != null && myCurso.moveToFirst()) {
            // 统计总数
            count = myCurso.getInt(0);

            myCurso.close();
        }
        return count;
    }

    /**
     * 删除多条数据
     * 
     * @param table
     */
    public void deleteMore(String table, int position, int needMonths) {
        List<String> list = new ArrayList<String>();

        // SQLite reads "limit position,needMonths" as offset, then count. With position 10 and
        // needMonths 5, the ten newest ids are skipped and the next five are selected.
        String sql = "select _id from " + table + " order by _id desc limit "
                + position + "," + needMonths;
        Cursor myCurso = mDb.rawQuery(sql, null);

        if (myCurso != null && myCurso.moveToFirst()) {
            do {
                list.add(myCurso.getString(0));

            } while (myCurso.moveToNext());

        }
        if (myCurso != null) {
            myCurso.close();
        }

        // The ids are joined as ",a,b,c" and the leading comma is cut off. When nothing matched,
        // the method returns without running a delete.
        String id = "";

        for (int i = 0; i < list.size(); i++) {
            id += "," + list.get(i);
        }
        if (id.length() == 0) {
            return;
        }
        id = id.substring(1, id.length());

        sql = "delete from " + table + " where " + "_id in(" + id + ")";
        mDb.execSQL(sql);
    }

    /**
     * Return a Cursor over the matching rows of the given table
     * 
     * @return Cursor, or null on failure
     */
    public Cursor query(String tableName, String[] columns, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        // An empty table name or column list returns null without querying. An empty sortOrder
        // means no ORDER BY, and any query error also yields null, so callers must check for null.
        if (tableName.length() == 0 || columns.length == 0) {
            return null;
        }

        String orderBy = null;
        if (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        }
        try {
            cursor = mDb.query(tableName, columns, selection, selectionArgs,
                    null, null, orderBy, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cursor;
    }

    /***
     * 添加
     * 
     * @param tabName
     * @param content
     * @return
     */
    public long insert(String tabName, ContentValues content) {
        long lRet = -1;

        if (tabName.length() > 0) {
            // Returns the new row id, or -1 when the table name is empty or SQLite reports an
            // insert error.
            lRet = mDb.insert(tabName, "", content);
        }

        return lRet;
    }

	/**
	 * 根据传入参数删除
	 * 
	 * @param tabName
	 * @param where
	 * @param whereArgs
	 * @return
	 */
	public int delete(String tabName, String where, String[] whereArgs) {
		int count = 0;
		try {
			// Exceptions are dropped silently and 0 is returned.
			count = mDb.delete(tabName, where, whereArgs);
		} catch (Exception ex) {
		}
		return count;
	}
    /***
     * 根据关键字修改内容
     * @param tableName
     * @param values
     * @param whereClause 主键
     * @return
     */
    public int update(String tableName, ContentValues values,String whereClause,String[] whereArgs) {
        // Acts as update-or-insert: when no row matches, values are inserted as a new row, and a
        // successful insert is reported as a count of 1. A failed insert leaves the count at 0.
        int count = mDb.update(tableName, values, whereClause, whereArgs);
        long rowId = 0;
        if (count == 0) {
            rowId = mDb.insert(tableName, "", values);
        }
        if (rowId > 0) {
            count = 1;
        }
        return count;
    }
    /***
     * 数据库字段修改
     * @param tableName
     * @param values
     * @param whereClause 需要修改的字段
     * @param whereArgs 字段的值
     * @return
     */
    public int update(String tableName, ContentValues values,String whereClause,String whereArgs) {
        // Works the same way as the overload above, but wraps the single argument in a one-element
        // array, so whereClause must hold exactly one "?".
        int count = mDb.update(tableName, values, whereClause, new String[]{whereArgs});
        long rowId = 0;
        if (count == 0) {
            rowId = mDb.insert(tableName, "", values);
        }
        if (rowId > 0) {
            count = 1;
        }
        return count;
    }
    
    /***
     * 
     * @param table
     * @param cloumn
     * @param type
     * @return
     */
    public int delete(int table, String cloumn, String[] type) {
        int count = 0;
        String  tabName="";
        if (tabName.length() > 0) {
            try {
                count = mDb.delete(tabName, cloumn, type);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return count;
    }
    
 
    
    /***
     * 删除数据
     * 
     * @param tabName
     * @param where
     * @param whereArgs
     * @return
     */
    public int deleteValue(String tabName, String where, String[] whereArgs) {
        int count = 0;
        try {
            // Unlike delete(String, String, String[]), this prints errors before returning 0.
            count = mDb.delete(tabName, where, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return count;

    }

 

    /**
     * 删除所有
     * 
     * @param table
     */
    public void deleteAll(String table) {
        try {
            // A null where clause removes every row of the table.
            mDb.delete(table, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 关闭操作
     */
    public void close() {
        try {
            mDb.close();
            // After this, calls on the closed handle fail, so a new DB must be built to reach the
            // file again.
            this.mOpenHelper = null;
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
