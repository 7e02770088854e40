/*
 * Keeps a single step record (paces, time, urid) in the app's private SQLite file dudao_paces.db.
 * saveUser drops and recreates the Users table before inserting, so the table never holds more
 * than one row. getUsers reads that row, or returns an empty Users when the table is missing.
 * saveUser closes the database, so it must be the last call on an instance.
 */
package com.example.dudao.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.example.dudao.http.Users;

public class TraveDB {

	private SQLiteDatabase db = null;

	public TraveDB(Context context) throws SQLiteCantOpenDatabaseException,
			SQLiteException {
		try {
			// If opening fails, the exception is dropped and db stays null; tabbleIsExist then
			// reports false because its own failure is caught.
			db = context.openOrCreateDatabase("dudao_paces.db", Context.MODE_PRIVATE, null);
		} catch (SQLiteException sqle) {
		}
	}

	
	/**
	 * 保存步数数据
	 * @param users
	 */
	public void saveUser(Users users) {
		if(tabbleIsExist()){
			db.execSQL("DROP TABLE Users");
		}
		db.execSQL("CREATE table IF NOT EXISTS Users(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "paces TEXT,"
				+ "time TEXT,"
				+ "urid TEXT)");// 用户Id
		db.execSQL("insert into Users (paces,time,urid) values(?,?,?)",
				new Object[] { users.getPaces(), users.getTime(),users.getUrid() });
		db.close();
	}

	/**
	 * 获取步数数据
	 * @return
	 */
	public Users getUsers() {
		Cursor c;
		Users users ;
		if(tabbleIsExist()){
			c = db.rawQuery("SELECT * from Users", null);
			 users = new Users();
			if (c.moveToNext()) {
			    // paces is stored as TEXT but read with getInt, which relies on SQLite converting
			    // the stored digits.
			    users.setPaces(c.getInt(c.getColumnIndex("paces")));
				users.setTime(c.getString(c.getColumnIndex("time")));
				users.setUrid(c.getString(c.getColumnIndex("urid")));
				
			}
			c.close();
		}else{
			 users = new Users();
		}
		return users;
	}

	/** 断开数据库链接 */
	public void close() {
		if (db != null) {
			db.close();
		}
	}
	
	/**删除表*/
	public void delete(){
		if (db != null) {
			if(tabbleIsExist()){
				db.execSQL("DROP TABLE Users");
			}
		}
	}
	
	/**判断是否已经有此表*/
	public  boolean  tabbleIsExist(){
		boolean result =false;
		Cursor cursor  =null;
		try {
			String sql = "select count(*) from sqlite_master  where type ='table' and name ='Users' ";
			cursor=db.rawQuery(sql,null);
			if(cursor.moveToNext()){
				int count=cursor.getInt(0);
				if(count>0){
					result = true;
				}
			}
		} catch (Exception e) {
		}
		if(cursor!=null){
			cursor.close();
		}
		return result;
	}
}
