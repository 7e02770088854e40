/*
 * Stores UsersLb records in a private SQLite database and reads them back by urid. Every method
 * that touches the UsersLb table first creates it if it is absent, so callers need no setup step.
 * saveUser, updateUser and selectUser close the shared handle when they finish, so later calls
 * need a new TraveLB. tabbleIsExist guards getUsers and delete against a missing table.
 */
package com.example.dudao.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.example.dudao.http.UsersLb;

public class TraveLB {
	/**
	 * Shared by every method; it stays null when opening throws SQLiteException, because the
	 * constructor catches that exception.
	 */
	private SQLiteDatabase db = null;
	
	public TraveLB(Context context)throws SQLiteCantOpenDatabaseException, SQLiteException
	{
		
		try {
			db = context.openOrCreateDatabase("dudao_pacesUsersLb.db",Context.MODE_PRIVATE, null);
		} catch (SQLiteException e) {
		}
		
	}
	
    public void saveUser(UsersLb users)
    {
    	db.execSQL("CREATE table IF NOT EXISTS UsersLb(_id INTEGER PRIMARY KEY AUTOINCREMENT,pz TEXT,pacesdb TEXT,paces TEXT,paceszs TEXT,time TEXT,urid TEXT)");
        // Adds a new row on every call, even when the urid is already stored; AUTOINCREMENT
        // assigns _id.
        db.execSQL("insert into UsersLb (pz,pacesdb,paces,paceszs,time,urid) values(?,?,?,?,?,?)", new Object[]{users.getPz(),users.getPacesdb(),users.getPaces(),users.getPaceszs(),users.getTime(),users.getUrid()});
        db.close();
    }
    public void updateUser(UsersLb users)
    {
    	db.execSQL("CREATE table IF NOT EXISTS UsersLb(_id INTEGER PRIMARY KEY AUTOINCREMENT,pz TEXT,pacesdb TEXT,paces TEXT,paceszs TEXT,time TEXT,urid TEXT)");
        // Changes every row whose urid matches and inserts nothing when none does, so a record
        // must be saved before it can be updated.
        db.execSQL("update  UsersLb set pz=?,pacesdb=?,paces=?,paceszs=?,time=? where urid=?", new Object[]{users.getPz(),users.getPacesdb(),users.getPaces(),users.getPaceszs(),users.getTime(),users.getUrid()});
        db.close();
    }
    
    public void selectUser(UsersLb users)
    {
    	db.execSQL("CREATE table IF NOT EXISTS UsersLb(_id INTEGER PRIMARY KEY AUTOINCREMENT,pz TEXT,pacesdb TEXT,paces TEXT,paceszs TEXT,time TEXT,urid TEXT)");
        Cursor c = db.rawQuery("select  * from  UsersLb where urid = ?", new String[]{users.getUrid()});
        // Only the first matching row is copied into users; with no match, users keeps the values
        // it already had.
        if(c.moveToNext())
        {
            readRow(c, users);
        }
        c.close();
        db.close();
    }
    
    public UsersLb getUsers(String urid)
    {
    	UsersLb users;
    	// When the table is absent the query is skipped and a new, unfilled UsersLb is returned;
    	// unlike the other readers, this method leaves db open.
    	if(tabbleIsExist())
    	{
    	 	db.execSQL("CREATE table IF NOT EXISTS UsersLb(_id INTEGER PRIMARY KEY AUTOINCREMENT,pz TEXT,pacesdb TEXT,paces TEXT,paceszs TEXT,time TEXT,urid TEXT)");

    		Cursor c= db.rawQuery("SELECT * from UsersLb where urid=?",new String[]{urid});
    		users=new UsersLb();
    		 if(c.moveToNext())
    		 {
    			readRow(c, users);
    		 }
     		c.close();
    	}
    	 else
    	 {
    		 users=new UsersLb();
    	 }

        return users;
    }
    
    /** Copies the cursor's current row into users. */
    private static void readRow(Cursor c, UsersLb users)
    {
        users.setPz(c.getInt(c.getColumnIndex("pz")));
        users.setPacesdb(c.getInt(c.getColumnIndex("pacesdb")));
        users.setPaces(c.getInt(c.getColumnIndex("paces")));
        users.setPaceszs(c.getInt(c.getColumnIndex("paceszs")));
        users.setTime(c.getString(c.getColumnIndex("time")));
        users.setUrid(c.getString(c.getColumnIndex("urid")));
    }

	public void close(){
		if(db!=null){
			db.close();
		}
	}
	/**
	 * Drops the whole table rather than single rows; the next saveUser recreates it empty.
	 */
	public void delete(){
		if(db!=null && tabbleIsExist()){
			db.execSQL("DROP TABLE UsersLb");
			
			
		}  
	}
	
	/**
	 * Counts the sqlite_master entries named UsersLb; any exception, such as one from a null or
	 * closed db, yields false.
	 */
	public boolean tabbleIsExist(){
		boolean result = false;  
        Cursor cursor = null;  
        try {  
           String sql = "select count(*) from sqlite_master  where type ='table' and name ='UsersLb' ";  
           cursor = db.rawQuery(sql, null);  
           if(cursor.moveToNext())
           {  
               int count = cursor.getInt(0);  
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
