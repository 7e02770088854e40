/*
 * Persists the logged-in user in a single-row User table of the private SQLite database
 * dudao_android.db. saveUser drops and recreates the table before inserting, so at most one row
 * exists. It then closes the database, so this LoginDB instance cannot be used for further calls.
 * getUser reads that row back, or returns an empty User when the table is absent. tabbleIsExist
 * decides both cases by counting sqlite_master entries.
 */
package com.example.dudao.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.dudao.http.User;

public class LoginDB {
    private SQLiteDatabase db;

    /**
     * Opens the database file in app-private mode, creating it on first use.
     */
    public LoginDB(Context context)

    {		this.db = context.openOrCreateDatabase("dudao_android.db", Context.MODE_PRIVATE, null);

    }

    /**

     * 功能:保存用户

     * @param user 入库的信息
     */

	public void saveUser(User user){
		// Dropping first keeps exactly one saved user; otherwise each save would add a row while
		// getUser kept returning the first one.
		if(tabbleIsExist()){
			db.execSQL("DROP TABLE User");
		}
		System.out.println(db.isOpen()+"  , "+ db.isReadOnly());

		db.execSQL("CREATE table IF NOT EXISTS User(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "mobile TEXT,"
				+ "userPwd TEXT,"
				+ "flag TEXT,"
				+ "userID TEXT,"
				+ "pfkey TEXT,"
				+ "loginType TEXT,"
				+ "imageurl TEXT,"
				+ "isvip TEXT,"
				+ "nickName TEXT,"
				+ "sex TEXT,"
				+ "lineId TEXT,"
				+ "time TEXT)");
		// Values are bound through placeholders in the same order as the column list, so the two
		// lists must change together.
		db.execSQL("insert into User (mobile,userPwd,flag,userID,pfkey,"
						+ "loginType,imageurl,isvip,nickName,sex,"
						+ "lineId,time) values(?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{user.getMobile(),user.getUserPwd(),user.getFlag(),user.getUserID(),user.getPfkey(),
						user.getLoginType(),user.getImageurl(),user.getIsvip(),user.getNickName(),user.getSex(),
						user.getLineId(),user.getTime()});
		db.close();
	}


	public User getUser() {

		User user;
		if(tabbleIsExist()){
			// The table already exists in this branch, so this CREATE IF NOT EXISTS changes
			// nothing.
			db.execSQL("CREATE table IF NOT EXISTS User(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "mobile TEXT,"
					+ "userPwd TEXT,"
					+ "flag TEXT,"
					+ "userID TEXT,"
					+ "pfkey TEXT,"
					+ "loginType TEXT,"
					+ "imageurl TEXT,"
					+ "isvip TEXT,"
					+ "nickName TEXT,"
					+ "sex TEXT,"
					+ "lineId TEXT,"
					+ "time TEXT)");
			Cursor c = db.rawQuery("SELECT * from User", null);
			user=new User();
			/* cursor游标移至第一个位置向后移 */
			while (c.moveToNext()) {
				user.setMobile(c.getString(c.getColumnIndex("mobile")));
				user.setUserPwd(c.getString(c.getColumnIndex("userPwd")));
				user.setFlag(c.getString(c.getColumnIndex("flag")));
				user.setUserID(c.getString(c.getColumnIndex("userID")));
				user.setPfkey(c.getString(c.getColumnIndex("pfkey")));

				user.setLoginType(c.getString(c.getColumnIndex("loginType")));
				user.setImageurl(c.getString(c.getColumnIndex("imageurl")));
				user.setIsvip(c.getString(c.getColumnIndex("isvip")));
				user.setNickName(c.getString(c.getColumnIndex("nickName")));
				user.setSex(c.getString(c.getColumnIndex("sex")));

				user.setLineId(c.getString(c.getColumnIndex("lineId")));
				user.setTime(c.getString(c.getColumnIndex("time")));

				break;
			}
			c.close();
		}else{
			System.out.println("第一次登录客户端");
			user=new User();
		}

		return user;
	}

    public void close(){
        if (db != null)
            db.close();
    }

	/**
	 * After the drop, tabbleIsExist returns false, so getUser takes its first-login branch.
	 */
	public void delete() {
		if (db != null) {
			if(tabbleIsExist()) {
				db.execSQL("DROP TABLE User");
			}
		}
	}

    /**

     * 功能:判断表是否存在

     * @return true、false

     */

    public boolean tabbleIsExist() {

        boolean result = false;

        Cursor cursor = null; 	try {

        // Counts sqlite_master rows of type table named User: 1 when present, 0 otherwise; any
        // exception leaves result false.
        String sql = "select count(*) from sqlite_master  where type ='table' and name ='" + "User" + "' ";

        cursor = db.rawQuery(sql, null);

        if (cursor.moveToNext()) {

            int count = cursor.getInt(0);

            if (count>0) {

                result = true;

            }

        }

    } catch (Exception e) {

    }	if (cursor !=null) {

        // Closes the cursor whether the count succeeded or failed, provided rawQuery returned one.
        cursor.close();

    }

        return result;

    }
}
