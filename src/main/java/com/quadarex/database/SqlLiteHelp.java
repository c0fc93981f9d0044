/*
 * Keeps the app's channel list, viewing records, user-added channels and programme subscriptions
 * in one SQLite database, reached through the single helper that getInstance creates. Channels sit
 * in tvs, and their stream addresses sit in urls; the two are joined by the shared _id text, so
 * select, insert, insertChannelList and delete always touch both tables. Viewing records in
 * records carry an addtime date, and the record methods list, filter and prune them by that date.
 * Subscriptions store their start as minutes since midnight, converted from and back to HH:mm, and
 * are queried by date strings the caller supplies. Each query or update method first stores a
 * readable or writable database in the shared db field, which closeDb closes along with the
 * helper.
 */
package com.quadarex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.quadarex.bean.BackItem;
import com.quadarex.bean.Channel;
import com.quadarex.util.AliliveApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Wraps SQLiteOpenHelper as a process-wide singleton, so all callers share one open database
 * connection.
 */
public class SqlLiteHelp extends SQLiteOpenHelper {
	
	private static final String NAME = "alilive.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
	 * rebuilds only the records table.
	 */
	private static final int DATABASE_VERSION = 10; 
    private static final String TV_TABLE_NAME = "tvs";
    private static final String TV_RECORD_NAME = "records";
    private static final String URL_TABLE_NAME = "urls";
    /**
     * Used only as the single column name of the statistics table.
     */
    private static final String COL_TAG = "ALILIVE";
    private static final String TV_SUBCIRBE_NAME = "subcribe";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * helper to another thread.
     */
    private static volatile SqlLiteHelp mHelp;
    /**
     * Overwritten by every query and update method; closeDb closes whichever database was stored
     * last.
     */
    private SQLiteDatabase db;
    private static final String TV_NCOLLECT_NAME = "nativecol";
    
    /**
     * select reads these columns by position 0 to 9, so the column order here must match the
     * getString and getInt indexes there.
     */
    public static final String SQL_CREATE_TVS
    				= "CREATE TABLE if not exists " + TV_TABLE_NAME + " (" 
    				+ "_id TEXT,"
    				+ "numid TEXT,"
    				+ "src TEXT,"
    				+ "epg TEXT ,"
    				+ "icon TEXT ,"
    				+ "name TEXT,"
    				+ "cid TEXT,"
    				+ "tn INTEGER, "
    				+ "type TEXT, "
    				+ "tvid TEXT )";
    
    /**
     * Shares the first ten columns of tvs, then adds duration at index 10 and addtime at index 11,
     * which selectrecod compares against. Rows get addtime from SQLite date('now'), a YYYY-MM-DD
     * string in UTC, because insertrecod never sets it.
     */
    public static final String SQL_CREATE_RECORDS
    				= "CREATE TABLE if not exists " + TV_RECORD_NAME + " (" 
    				+ "_id TEXT,"
    				+ "numid TEXT,"
    				+ "src TEXT,"
    				+ "epg TEXT ,"
    				+ "icon TEXT ,"
    				+ "name TEXT,"
    				+ "cid TEXT,"
    				+ "tn INTEGER, "
    				+ "type TEXT, "
    				+ "tvid TEXT, "
    				+ "duration INTEGER, "
    				+ "addtime DATE DEFAULT (date('now')))";
    
    /**
     * AUTOINCREMENT keeps a counter in sqlite_sequence, which clearNativeCollect resets so new ids
     * start again from 1.
     */
    public static final String SQL_CREATE_NCOLLECT
    				= "CREATE TABLE if not exists " + TV_NCOLLECT_NAME + " (" 
    				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    				+ "name TEXT,"
    				+ "url TEXT)";
    
    /**
     * starttime holds minutes since midnight; for example "08:30" is stored as 8 * 60 + 30 = 510.
     */
    public static final String SQL_CREATE_SUBCRIBE
	= "CREATE TABLE if not exists " + TV_SUBCIRBE_NAME + " (" 
	+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	+ "name TEXT,"		
	+ "starttime INTEGER,"
	+ "duration INTEGER,"
	+ "menuid INTEGER,"
	+ "date TEXT, "
	+ "channel TEXT )"; 

	
    /**
     * Has no key: one channel _id can have several rows, one per alternative stream address.
     */
    public static final String SQL_CREATE_URLS
    				= "CREATE TABLE if not exists " + URL_TABLE_NAME + " (" 
    				+ "_id TEXT,"
    				+ "url TEXT)";
    
	private static final String SQL_CREATE_STATISTICS
					= "CREATE TABLE if not exists statistics (" 
					+ COL_TAG + " TEXT )";
    
    /**
     * Uses the fixed file name and version; getInstance is the only place this constructor is
     * called.
     */
    private SqlLiteHelp(Context con) {
        super(con, NAME, null, DATABASE_VERSION);
    }
    /**
     * Lets a caller pick the file name, cursor factory and version instead of the fixed ones.
     */
    private SqlLiteHelp(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }
    /**
     * Only the Context from the first call is used; later calls return the same helper and ignore
     * their argument.
     */
    public static SqlLiteHelp getInstance(Context con) {
        if (mHelp == null) {
            synchronized (SqlLiteHelp.class) {
                if (mHelp == null) {
                    mHelp = new SqlLiteHelp(con);
                }
            }
        }
        return mHelp;
    }
    /**
     * SQLiteOpenHelper runs this only when the database file does not exist yet, creating all six
     * tables.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
    	db.execSQL(SQL_CREATE_STATISTICS);
    	db.execSQL(SQL_CREATE_TVS);
    	db.execSQL(SQL_CREATE_RECORDS);
        db.execSQL(SQL_CREATE_URLS);
        db.execSQL(SQL_CREATE_NCOLLECT);
        db.execSQL(SQL_CREATE_SUBCRIBE);
        Log.e("onCreate", "onCreate");
    }
    
    /**
     * Only the records table is rebuilt on upgrade; other tables are kept.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating makes the new records layout take effect, at the cost of
        // every stored viewing record.
        db.execSQL("drop table if exists " + TV_RECORD_NAME);
    	db.execSQL(SQL_CREATE_RECORDS);
    }
    
    /**
     * Returns true when the tvs table holds at least one row.
     */
    public boolean isTVSEmpty() {
    	db = this.getReadableDatabase();
    	String selectSql ="SELECT COUNT( _id ) FROM " + TV_TABLE_NAME;
        boolean result = false;
        // COUNT always yields exactly one row, so moveToFirst succeeds and getInt(0) is safe even
        // on an empty table.
        Cursor resultList = db.rawQuery(selectSql, null);
        resultList.moveToFirst();
        if (resultList.getInt(0) > 0) {
        	resultList.close();
            result = true; 
        } else {
        	resultList.close();
        }
        return result;
    }
    
    /**
     * Returns true when tvs holds a row with this _id. String.valueOf turns a null id into the
     * text "null", which is then bound as the key.
     */
    public boolean hasTv(String id) {
    	db = this.getReadableDatabase();
    	String selectSql ="SELECT COUNT( _id ) FROM " + TV_TABLE_NAME + " WHERE _id = ?";
        boolean result = false;
        Cursor resultList = db.rawQuery(selectSql, new String[] { String.valueOf(id) });
        resultList.moveToFirst();
        if (resultList.getInt(0) > 0) {
        	resultList.close();
            result = true; 
        } else {
        	resultList.close();
        }
        return result;
    }
    
    /**
     * Builds one Channel per tvs row and fills its urlList with a second query against urls. On an
     * empty table isAfterLast is true at once, and an empty list comes back.
     */
    public synchronized ArrayList<Channel> select() {
        db = this.getReadableDatabase();
        ArrayList<Channel> channelList = new ArrayList<Channel>();
        String selectSql ="SELECT * FROM " + TV_TABLE_NAME;
        Cursor resultList = db.rawQuery(selectSql, null);
        resultList.moveToFirst();
        while (!resultList.isAfterLast()) {
            Channel channel = new Channel();
            channel.id = resultList.getString(0);
            channel.numid = resultList.getString(1);
            channel.url = resultList.getString(2);
            channel.epg = resultList.getString(3);
            channel.icon = resultList.getString(4);
            channel.title = resultList.getString(5);
            channel.cid = resultList.getString(6);
            channel.tn = resultList.getInt(7);
            channel.type = resultList.getString(8);
            channel.tvId = resultList.getString(9);
            
            // This runs once per channel, so N channels cost N + 1 queries.
            String urlSql ="SELECT url FROM " + URL_TABLE_NAME + " WHERE _id = ?";
            Cursor resultUrlList = db.rawQuery(urlSql, new String[] { String.valueOf(channel.id) });
            ArrayList<String> urlList = new ArrayList<String>();
            resultUrlList.moveToFirst();
            while(!resultUrlList.isAfterLast()) {
            	urlList.add(resultUrlList.getString(0));
            	resultUrlList.moveToNext();
            }
            channel.urlList = urlList;
            channelList.add(channel);
            resultUrlList.close();
            resultList.moveToNext();
        }
        resultList.close();
        return channelList;
	}
    
    /**
     * Returns the records added on the given date, newest first.
     */
    public synchronized ArrayList<Channel> selectrecod(String time) {
        db = this.getReadableDatabase();
        ArrayList<Channel> channelList = new ArrayList<Channel>();
        String selectSql ="SELECT * FROM " + TV_RECORD_NAME ;
        // Every row is read and its addresses looked up, and the date filter is applied afterwards
        // in Java rather than in the SQL.
        Cursor resultList = db.rawQuery(selectSql, null);
       
        // Walks from the last cursor row back to the first. On an empty cursor, isBeforeFirst is
        // already true and the loop is skipped.
        resultList.moveToLast();
        while (!resultList.isBeforeFirst())
        {
          Channel channel = new Channel();
          channel.id = resultList.getString(0);
          channel.numid = resultList.getString(1);
          channel.url = resultList.getString(2);
          channel.epg = resultList.getString(3);
          channel.icon = resultList.getString(4);
          channel.title = resultList.getString(5);
          channel.cid = resultList.getString(6);
          channel.tn = resultList.getInt(7);
          channel.type = resultList.getString(8);
          channel.tvId = resultList.getString(9);
          channel.durcation = resultList.getString(10);
            
            String urlSql ="SELECT url FROM " + URL_TABLE_NAME + " WHERE _id = ?";
            Cursor resultUrlList = db.rawQuery(urlSql, new String[] { String.valueOf(channel.id) });
            ArrayList<String> urlList = new ArrayList<String>();
            resultUrlList.moveToFirst();
            while(!resultUrlList.isAfterLast()) {
            	urlList.add(resultUrlList.getString(0));
            	resultUrlList.moveToNext();
            }
            channel.urlList = urlList;
          // An exact text match, so time must use the same YYYY-MM-DD form that date('now')
          // writes.
          if(resultList.getString(11).equals(time))
          {
            channelList.add(channel);
          }
            resultUrlList.close();
            resultList.moveToPrevious();
        }
        resultList.close();
        return channelList;
	}
    
    /**
     * Counts back from the last distinct addtime: number 0 gives the last date, 1 the one before
     * it, and so on. number must be less than the count of distinct dates, or the cursor ends up
     * outside its rows before getString runs.
     */
    public String getRecordtime(int number)
    {
    	db = this.getReadableDatabase();
    	String selectSql ="SELECT DISTINCT addtime FROM " + TV_RECORD_NAME ;
    	Cursor resultList = db.rawQuery(selectSql, null);
        resultList.moveToLast();
    	if(number!=0)
    	{
    		for(int i=0;i<number;i++)
    		{
    			resultList.moveToPrevious();
    		}
    	}
    	String time =  resultList.getString(0);
    	resultList.close();
    	return time;
    }
    /**
     * Lists the distinct record dates, newest first; drops the oldest date once there are more than ten.
     */
    public synchronized ArrayList<Channel> selectrecodtime() {
        db = this.getReadableDatabase();
        ArrayList<Channel> channelList = new ArrayList<Channel>();
        String selectSql ="SELECT DISTINCT addtime FROM " + TV_RECORD_NAME ;
        Cursor resultListdele = db.rawQuery(selectSql, null);
        Log.e("eee", resultListdele.getCount()+ "");
        // Only the first date in the cursor is deleted per call. With 11 dates, one call leaves
        // 10; with 12 dates, one call leaves 11.
        if(resultListdele.getCount()>10)
        {
        	resultListdele.moveToFirst();
        	Log.e("eee1", resultListdele.getString(0)+ "");
        	DeleteRecordTime(resultListdele.getString(0));
        }
        int i = 0;
        // The query is run again after the possible delete, so the returned list does not contain
        // the pruned date.
        Cursor resultList = db.rawQuery(selectSql, null);
        resultList.moveToLast();
        while (!resultList.isBeforeFirst()) {
            // Each Channel only carries a date: title holds addtime, and the id-like fields hold
            // the position i, which is 0 for the newest date.
            Channel channel = new Channel();
            channel.id = i +"";
            channel.numid = i + "";
            channel.url = "";
            channel.epg = "";
            channel.icon = "";
            channel.title = resultList.getString(0);
            channel.cid = i +  "";
            channel.tn = i ;
            channel.type = "";
            channel.tvId =i +  "";
            i++;
            channelList.add(channel);
            resultList.moveToPrevious();
        }
        resultListdele.close();
        resultList.close();
        return channelList;
	}
    /**
     * Removes every records row whose addtime equals time, whatever its name.
     */
    public void DeleteRecordTime(String time)
    {
    	db = this.getWritableDatabase();
    	db.delete(TV_RECORD_NAME, "addtime=?", new String[] { time });
    	Log.e("eee", "timeeee" );
    }
    
    /**
     * Counts all rows in records, across every date.
     */
    public Long getCount()
    {
    	db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery("select count(*)from records", null);  
    	cursor.moveToFirst();
    	Long count= cursor.getLong(0);
    	cursor.close();
    	return count;
    }

	/**
	 * Writes one tvs row and then one urls row per address. channel.urlList must not be null,
	 * because the for-each loop dereferences it.
	 */
	public void insert(Channel channel) {
		db = this.getWritableDatabase();
		String sqlTvTable = "INSERT INTO " + TV_TABLE_NAME
				+ " ( _id,numid,src,epg,icon,name,cid,tn,type,tvid ) "
				+ "VALUES(?,?,?,?,?,?,?,?,?,?)";
		Object[] arges = new Object[] {
				channel.id, channel.numid, channel.url,
				channel.epg, channel.icon, channel.title,
				channel.cid, channel.tn, channel.type, channel.tvId };
		db.execSQL(sqlTvTable, arges);

		ArrayList<String> urlList = channel.urlList;
		for (String url : urlList) {

			String sqlUrlTable = "INSERT INTO " + URL_TABLE_NAME
					+ " ( _id,url ) " + "VALUES(?,?)";
			Object[] urls = new Object[] { channel.id, url };
			db.execSQL(sqlUrlTable, urls);
		}
	}

    /**
     * Deleting the same title for AliliveApplication.date first keeps one record per name per day.
     * This holds only when that field uses the same text form as the addtime default.
     */
    public void insertrecod(Channel channel) 
    {
        db = this.getWritableDatabase();
        DeleteRecod(channel.title);
        String sqlTvTable = "INSERT INTO " + TV_RECORD_NAME
                + " ( _id,numid,src,epg,icon,name,cid,tn,type,tvid,duration ) "
                + "VALUES(?,?,?,?,?,?,?,?,?,?,?)";
        Object[] arges = new Object[]{channel.id, channel.numid, 
        		channel.url, channel.epg, channel.icon, channel.title, 
        		channel.cid, channel.tn, channel.type, channel.tvId,channel.durcation};
        db.execSQL(sqlTvTable, arges);
        
        ArrayList<String> urlList = channel.urlList;
        // Unlike insert, a null urlList is allowed here, and the record is then stored with no
        // address rows.
        if(urlList != null) {
        	for (String url : urlList) {
        		String sqlUrlTable = "INSERT INTO " + URL_TABLE_NAME
        				+ " ( _id,url ) "
        				+ "VALUES(?,?)";
        		Object[] urls = new Object[] {channel.id, url};
        		db.execSQL(sqlUrlTable, urls);
        	}
        }
	}
    
    /**
     * Stores only the title and the first address, so urlList must hold at least one element.
     */
    public void insertNativeCollect(Channel channel) 
    {
        db = this.getWritableDatabase();
        String sqlTvTable = "INSERT INTO " + TV_NCOLLECT_NAME
                + " ( name,url ) "
                + "VALUES(?,?)";
        Object[] arges = new Object[]{channel.title, channel.urlList.get(0)};
        db.execSQL(sqlTvTable, arges);
	}
    
    /**
     * Matches by both name and addtime, so records with the same name on other dates are kept.
     */
    public void DeleteRecod(String name) 
    {
    	db = this.getWritableDatabase();
    	db.delete(TV_RECORD_NAME, "name=? and addtime=?", new String[] { name,AliliveApplication.date });
	}

    public void DeleteNativeCollect(int id) 
    {
        db = this.getWritableDatabase();
    	// id is an int, so concatenating it yields a plain number in the statement.
    	String sqlTvTable = "DELETE FROM " + TV_NCOLLECT_NAME + " WHERE _id = " + id;
    	db.execSQL(sqlTvTable);
	}
    
    public void DeleteNativeCollectALL() 
    {
        db = this.getWritableDatabase();
    	// Unlike clearNativeCollect, this leaves the sqlite_sequence counter alone, so new ids
    	// continue after the highest id used before.
    	String sqlTvTable = "DELETE FROM " + TV_NCOLLECT_NAME;
    	db.execSQL(sqlTvTable);
	}
    
    /**
     * Stores the subscription and returns true if it is now the earliest one for today or tomorrow.
     */
    public boolean insertSubcribe(BackItem channel,String todyDate,String tomDate)
    {
    	boolean result = false;
        db = this.getWritableDatabase();
        String sqlTvTable = "INSERT INTO " + TV_SUBCIRBE_NAME
                + " ( name,starttime,duration,date,menuid,channel ) "
                + "VALUES(?,?,?,?,?,?)";
        int duration = 0;
        // An empty duration, or one with any non-digit character, is stored as 0 rather than
        // rejected.
        if(channel.duration.length()>0&&TextUtils.isDigitsOnly(channel.duration))
        	duration = Integer.parseInt(channel.duration);
        // startTime must be two numeric parts separated by a colon; "8:05" becomes 8 * 60 + 5 =
        // 485.
        String[] sTimes = channel.startTime.split(":");
        int startTime = Integer.parseInt(sTimes[0]) * 60 + Integer.parseInt(sTimes[1]);
        Object[] arges = new Object[]{channel.title,startTime,duration,
        		channel.date,channel.menuId,channel.channelString};
        db.execSQL(sqlTvTable, arges);
        BackItem back = getFirstSubcribe(todyDate,tomDate);
        // getFirstSubcribe formats its start as zero-padded HH:mm, so the string comparison
        // matches only if the caller also used that form. For example, "8:05" never equals
        // "08:05".
        if (back!=null && back.channelString.equals(channel.channelString) 
        		&& back.startTime.equals(channel.startTime) 
				&& back.date.equals(channel.date)) {
        	result = true;
        }
        return result;
    }
    
    /**
     * Looks at todyDate first and falls back to tomDate only when today has no rows; returns null
     * when neither date has any. Rows with equal starttime come back in no fixed order.
     */
    public BackItem getFirstSubcribe(String todyDate,String tomDate)
    {
        db = this.getWritableDatabase();
        String selectSql ="SELECT * FROM " + TV_SUBCIRBE_NAME + " WHERE date = ? ORDER BY starttime ASC";
        Cursor resultList = db.rawQuery(selectSql, new String[] { String.valueOf(todyDate) });
        BackItem channel = null;
        if(resultList.moveToFirst())
        {
        	channel = new BackItem();
            channel.id = resultList.getInt(0);
            channel.title = resultList.getString(1);
            // Converts stored minutes back to text; for example, 510 becomes "08:30".
            channel.startTime = intTimeToString(resultList.getInt(2));
            channel.duration = resultList.getInt(3)+"";
            channel.menuId = resultList.getInt(4);
            channel.date = resultList.getString(5);
            channel.channelString = resultList.getString(6);
        }
        else
        {
    		String selectSql1 ="SELECT * FROM " + TV_SUBCIRBE_NAME + " WHERE date = ? ORDER BY starttime ASC";
    		Cursor resultList1 = db.rawQuery(selectSql1, new String[] { String.valueOf(tomDate) });
    		if(resultList1.moveToFirst())
    		{
    			channel = new BackItem();
    			channel.id = resultList1.getInt(0);
  				channel.title = resultList1.getString(1);
    			channel.startTime = intTimeToString(resultList1.getInt(2));
    			channel.duration = resultList1.getInt(3)+"";
    			channel.menuId = resultList1.getInt(4);
    			channel.date = resultList1.getString(5);
    			channel.channelString = resultList1.getString(6);
    		}
    			resultList1.close();
        }
        resultList.close();
        return channel;
    }
    
    /**
     * Deletes the subscription and returns true if it was the earliest one (or none existed).
     */
	public boolean DeleteSubcribe(BackItem channel,String todyDate,String tomDate) {
		db = this.getWritableDatabase();
		// The head is read before the delete, so the result tells whether the deleted item was the
		// earliest subscription.
		BackItem back = getFirstSubcribe(todyDate, tomDate);
		String[] sTimes = channel.startTime.split(":");
		int startTime = Integer.parseInt(sTimes[0]) * 60 + Integer.parseInt(sTimes[1]);
		// Matches on date, start minutes and channel only, so title and menuid are ignored and
		// every duplicate row is removed.
		String sqlTvTable = "DELETE FROM " + TV_SUBCIRBE_NAME + " WHERE date = ? AND starttime = ? AND channel = ?";
		db.execSQL(sqlTvTable, new Object[] { channel.date, startTime, channel.channelString });
		if (back == null
				|| (back.channelString.equals(channel.channelString)
						&& back.startTime.equals(channel.startTime) && back.date.equals(channel.date))) {
			return true;
		} else {
			return false;
		}
	}
	
	public void DeleteSubcribe(BackItem channel) 
	{
		// Inputs without exactly two colon-separated parts are ignored silently instead of
		// reaching parseInt's split.
		if(channel.startTime != null && channel.startTime.split(":").length==2)
		{
			db = this.getWritableDatabase();
			String[] sTimes = channel.startTime.split(":");
			int startTime = Integer.parseInt(sTimes[0]) * 60 + Integer.parseInt(sTimes[1]);
			String sqlTvTable = "DELETE FROM " + TV_SUBCIRBE_NAME + " WHERE date = ? AND starttime = ? AND channel = ?";
			db.execSQL(sqlTvTable, new Object[] { channel.date, startTime, channel.channelString });
		}
	}
    
    /**
     * Returns every subscription, in table order, with no date or time filter.
     */
    public ArrayList<BackItem> selectSubcribe()
    {
        db = this.getWritableDatabase();
        ArrayList<BackItem> channelList = new ArrayList<BackItem>();
        String selectSql ="SELECT * FROM " + TV_SUBCIRBE_NAME;
        Cursor resultList = db.rawQuery(selectSql, null);
        resultList.moveToFirst();
        while (!resultList.isAfterLast())
        {
        	BackItem channel = new BackItem();
            channel.id = resultList.getInt(0);
            channel.title = resultList.getString(1);
            channel.startTime = intTimeToString(resultList.getInt(2));
            channel.duration = resultList.getInt(3)+"";
            channel.menuId = resultList.getInt(4);
            channel.date = resultList.getString(5);
            channel.channelString = resultList.getString(6);
            channelList.add(channel);
            resultList.moveToNext();
        }
        resultList.close();
        return channelList;
    }
    
    /**
     * Returns today's subscriptions that have not started yet, followed by all of tomorrow's.
     */
    public ArrayList<BackItem> selectSubcribe(String today,String tomorrow)
    {
        db = this.getWritableDatabase();
        ArrayList<BackItem> channelList = new ArrayList<BackItem>();
    	Calendar cal=Calendar.getInstance();
		SimpleDateFormat sd= new SimpleDateFormat("HH:mm");
		String nowTime = sd.format(cal.getTime());
		String[] nowTimeMinute = nowTime.split(":");
		// Current local time in minutes, using the default time zone; for example, 14:07 gives
		// 847.
		int nowMinutes = Integer.parseInt(nowTimeMinute[0]) * 60 + Integer.parseInt(nowTimeMinute[1]);
        String selectSql ="SELECT * FROM " + TV_SUBCIRBE_NAME + " WHERE date = ? ORDER BY starttime ASC";
        Cursor resultList = db.rawQuery(selectSql, new String[] { String.valueOf(today) });
        resultList.moveToFirst();
        while (!resultList.isAfterLast())
        {
        	BackItem channel = new BackItem();
            channel.id = resultList.getInt(0);
            channel.title = resultList.getString(1);
            int startTime = resultList.getInt(2);
            channel.startTime = intTimeToString(startTime);
            channel.duration = resultList.getInt(3)+"";
            channel.menuId = resultList.getInt(4);
            channel.date = resultList.getString(5);
            channel.channelString = resultList.getString(6);
            // Rows starting at or after now are kept, so a subscription starting this very minute
            // is still listed.
            if (startTime>=nowMinutes)
            	channelList.add(channel);
            resultList.moveToNext();
        }
        resultList.close();
        
        // Tomorrow's rows are appended after today's, each block sorted by start, so the list runs
        // in time order.
        String selectSql1 ="SELECT * FROM " + TV_SUBCIRBE_NAME + " WHERE date = ? ORDER BY starttime ASC";
        Cursor resultList1 = db.rawQuery(selectSql1, new String[] { String.valueOf(tomorrow) });
        resultList1.moveToFirst();
        while (!resultList1.isAfterLast())
        {
        	BackItem channel = new BackItem();
            channel.id = resultList1.getInt(0);
            channel.title = resultList1.getString(1);
            channel.startTime = intTimeToString(resultList1.getInt(2));
            channel.duration = resultList1.getInt(3)+"";
            channel.menuId = resultList1.getInt(4);
            channel.date = resultList1.getString(5);
            channel.channelString = resultList1.getString(6);
            channelList.add(channel);
            resultList1.moveToNext();
        }
        resultList1.close();
        
        return channelList;
    }
    
    /**
     * Returns the first of today's subscriptions that started within the last hour.
     */
    public ArrayList<BackItem> selectNowSubcribe(String todyDate)
    {
        db = this.getWritableDatabase();
        ArrayList<BackItem> channelList = new ArrayList<BackItem>();
        String selectSql ="SELECT * FROM " + TV_SUBCIRBE_NAME + " WHERE date = ? ORDER BY starttime ASC";
        Cursor resultList = db.rawQuery(selectSql, new String[] { String.valueOf(todyDate) });
    	Calendar cal=Calendar.getInstance();
		SimpleDateFormat sd= new SimpleDateFormat("HH:mm");
		String nowTime = sd.format(cal.getTime());
		String[] nowTimeminute = nowTime.split(":");
		int nowMinutes = Integer.parseInt(nowTimeminute[0]) * 60 + Integer.parseInt(nowTimeminute[1]);
        resultList.moveToFirst();
        while (!resultList.isAfterLast())
        {
        	BackItem channel = new BackItem();
            channel.id = resultList.getInt(0);
            channel.title = resultList.getString(1);
            int startTime = resultList.getInt(2);
            channel.startTime = intTimeToString(startTime);
            channel.duration = resultList.getInt(3)+"";
            channel.menuId = resultList.getInt(4);
            channel.date = resultList.getString(5);
            channel.channelString = resultList.getString(6);
            // Strictly after start and less than 60 minutes past it. For a start of 600 (10:00),
            // now = 600 is excluded, 601 to 659 match, and 660 is excluded. The break keeps at
            // most the earliest match.
            if (nowMinutes>startTime 
            		&& nowMinutes<(startTime+60)){
            	channelList.add(channel);
            	break;
            }
            resultList.moveToNext();
        }
        resultList.close();
        return channelList;
    }
    
    /**
     * Empties the native collection and resets its autoincrement counter.
     */
    public void clearNativeCollect() {
    	db = this.getWritableDatabase();
    	db.execSQL("DELETE FROM " + TV_NCOLLECT_NAME);
    	// Resetting the sequence makes the next inserted row get _id 1 again.
    	db.execSQL("update sqlite_sequence set seq=0 where name='nativecol'");
    }
    
    /**
     * Returns true when nativecol has no rows, which is the reverse sense of isTVSEmpty.
     */
    public boolean isNativeCollectEmpty() {
    	db = this.getWritableDatabase();
    	String selectSql ="SELECT COUNT( _id ) FROM " + TV_NCOLLECT_NAME;
        boolean result = false;
        Cursor resultList = db.rawQuery(selectSql, null);
        resultList.moveToFirst();
        if (resultList.getInt(0) > 0) {
        	resultList.close();
        } else {
        	resultList.close();
            result = true; 
        }
        return result;
    }
    
    public ArrayList<Channel> selectNativeCollect() {
    	db = this.getWritableDatabase();
    	
        ArrayList<Channel> channelList = new ArrayList<Channel>();
        String selectSql ="SELECT * FROM " + TV_NCOLLECT_NAME;
        Cursor resultList = db.rawQuery(selectSql, null);
        resultList.moveToFirst();
        while (!resultList.isAfterLast()) {
            ArrayList<String> urlList = new ArrayList<String>();
            Channel channel = new Channel();
            channel.id = resultList.getInt(0) + "";
            // The channel wheel shows and parses numid, so a user channel is numbered by its id.
            channel.numid = channel.id;
            // A fixed tvId and tn of 1 mark these entries as user-added, with exactly one address
            // each.
            channel.tvId = "alilive";
            channel.title = resultList.getString(1);
            urlList.add(resultList.getString(2));
            channel.urlList = urlList;
            channel.tn = 1;
            channelList.add(channel);
            resultList.moveToNext();
        }
        resultList.close();
        return channelList;
    }
	
	/**
	 * 
	 * @param list 需要插入的列
	 */
	public void insertChannelList(ArrayList<Channel> list) {
		// Each row is its own execSQL call, and every channel's urlList must be non-null, as in
		// insert.
		db = this.getWritableDatabase();
		String sqlTvTable = "INSERT INTO " + TV_TABLE_NAME
				+ " ( _id,numid,src,epg,icon,name,cid,tn,type,tvid ) "
				+ "VALUES(?,?,?,?,?,?,?,?,?,?)";
		for (Channel channel : list) {
			Object[] arges = new Object[] {
					channel.id, channel.numid, channel.url,
					channel.epg, channel.icon, channel.title,
					channel.cid, channel.tn, channel.type, channel.tvId };
			db.execSQL(sqlTvTable, arges);
			
			ArrayList<String> urlList = channel.urlList;
			for (String url : urlList) {
				
				String sqlUrlTable = "INSERT INTO " + URL_TABLE_NAME
						+ " ( _id,url ) " + "VALUES(?,?)";
				Object[] urls = new Object[] { channel.id, url };
				db.execSQL(sqlUrlTable, urls);
			}
		}
	}
	
	/**
	 * 
	 * @param id 频道Id
	 */
    public void delete(String id) {
        // Removes the tvs row and all its urls rows; an id with no rows changes nothing.
        db = this.getWritableDatabase();
        String sqlTvTable = "DELETE FROM " + TV_TABLE_NAME + " WHERE _id = ?";
        String sqlUrlTable = "DELETE FROM " + URL_TABLE_NAME + " WHERE _id = ?";
        db.execSQL(sqlTvTable, new Object[] { id });
        db.execSQL(sqlUrlTable, new Object[] { id });
	}
    
    /**
     * Runs caller-supplied SQL and returns the first column of the first row, or "" when no row
     * comes back. Null arguments in whereArgs are replaced in place, so the caller's array is
     * changed.
     */
    public String exeScalar(String sql, String... whereArgs) {
    	db = this.getWritableDatabase();
    	String result = "";
    	SqlLiteHelp.filterWhereArgs(whereArgs);
    	Cursor c = db.rawQuery(sql, whereArgs);
    	if (c.moveToNext()){
    		result = c.getString(0);
    	}
    	c.close();
    	return result;
    }
    
    /**
     * Replaces null arguments with empty strings so they can be bound.
     */
    private static void filterWhereArgs(String... whereArgs) {
    	if (whereArgs != null && whereArgs.length > 0) {
    		for (int i = 0, length = whereArgs.length; i < length; i++) {
    			if (whereArgs[i] == null) {
    				whereArgs[i] = "";
    			}
    		}
    	}
    }
    
    /**
     * Drops and recreates all six tables, erasing all stored data while leaving the schema version
     * as it is.
     */
    public void reset() {
    	db = this.getWritableDatabase();
    	db.execSQL("drop table if exists " + URL_TABLE_NAME);
    	db.execSQL("drop table if exists " + TV_TABLE_NAME);
    	db.execSQL("drop table if exists " + TV_RECORD_NAME);
    	db.execSQL("drop table if exists statistics");
    	db.execSQL("drop table if exists " + TV_NCOLLECT_NAME);
    	db.execSQL("drop table if exists " + TV_SUBCIRBE_NAME);
    	
    	db.execSQL(SQL_CREATE_URLS);
    	db.execSQL(SQL_CREATE_TVS);
    	db.execSQL(SQL_CREATE_RECORDS);
    	db.execSQL(SQL_CREATE_STATISTICS);
    	db.execSQL(SQL_CREATE_NCOLLECT);
    	db.execSQL(SQL_CREATE_SUBCRIBE);
    }
    
    /**
     * Closes the last database stored in db, then the helper itself; a later query reopens through
     * getReadableDatabase or getWritableDatabase.
     */
    public void closeDb() {
    	if( db != null){
    		db.close();
    	}
    	this.close();
    }
    
    /**
     * Formats minutes since midnight as HH:mm.
     */
    private String intTimeToString(int t) {
		// For example, 485 gives hour 8 and minute 5, so "08:05". Values of 1440 or more give an
		// hour of 24 or higher.
		int hour = t/60;
		int min = t%60;
		
		String h = hour>9?hour+"":"0"+hour;
		String s = min>9?min+"":"0"+min;
		
		return h + ":" + s;
    }
}
