/*
 * Stores stations in one SQLite table, with a text column for each COLUMNS entry plus an
 * autoincrement _id. The inner helper builds the table from that array on first use and drops and
 * rebuilds it on a version change. Adding a column therefore means changing COLUMNS,
 * insertStationRecord's values and getStation's cursor indexes together. Callers must call open
 * before any query or write, since db is set only there, and should call close when done.
 */
package com.exception.ecofinder.helperclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the stations of the last list shown. Column 0 is the row id; the other columns follow
 * the order of insertStationRecord's parameters.
 */
public class DBHandler {

	private static final String DATABASE_NAME="ecofinder.db";
	private static final int DATABASE_VERSION=1;
	private static final String TABLE_STATIONS="stations";
	private static final String KEY_ID="id";
	/**
	 * The table, insertStationRecord and getStation's fixed indexes all depend on this order.
	 * KEY_ID holds the web service's id, which is separate from the table's own _id.
	 */
	private static final String[] COLUMNS={KEY_ID,"nombre","address","latt","longit","phone","city",
		"estacion","cp","distance","gasolinas","tipo_de_cambio","convenience_store","pagos",
		"premium","magna","diesel"};

	DatabaseHelper helper;
	SQLiteDatabase db;

	public DBHandler(Context context)
	{
		helper=new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// The statement built is "CREATE TABLE stations (_id INTEGER PRIMARY KEY
			// AUTOINCREMENT, id TEXT, nombre TEXT, ..., diesel TEXT)", so every column is TEXT,
			// latitude and longitude included.
			StringBuilder sql=new StringBuilder("CREATE TABLE "+TABLE_STATIONS+" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for(String column:COLUMNS)
			{
				sql.append(", ").append(column).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// A version change deletes all stored stations rather than migrating them.
			db.execSQL("DROP TABLE IF EXISTS "+TABLE_STATIONS);
			onCreate(db);
		}
	}

	public DBHandler open()
	{
		db=helper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		helper.close();
	}

	public void deleteAllStations()
	{
		db.delete(TABLE_STATIONS, null, null);
	}

	public long insertStationRecord(String id, String nombre, String address, String latt,
			String longit, String phone, String city, String estacion, String cp, String distance,
			String gasolinas, String tipo_de_cambio, String convenience_store, String pagos,
			String premium, String magna, String diesel)
	{
		String[] values={id,nombre,address,latt,longit,phone,city,estacion,cp,distance,gasolinas,
				tipo_de_cambio,convenience_store,pagos,premium,magna,diesel};
		ContentValues row=new ContentValues();
		// values lines up with COLUMNS by index, both with 17 entries: values[0] goes to id,
		// values[1] to nombre, and so on.
		for(int i=0;i<COLUMNS.length;i++)
		{
			row.put(COLUMNS[i], values[i]);
		}
		// SQLiteDatabase.insert returns the new _id, or -1 when the insert fails.
		return db.insert(TABLE_STATIONS, null, row);
	}

	public Cursor getAllStattions()
	{
		return db.query(TABLE_STATIONS, null, null, null, null, null, null);
	}

	/**
	 * The station stored under the web service's id, or null when there is none.
	 */
	public StationData getStation(String id)
	{
		Cursor c=db.query(TABLE_STATIONS, null, KEY_ID+"=?", new String[]{id}, null, null, null);
		StationData data=null;
		// If several rows share the same id, only the first row the cursor returns is used.
		if(c.moveToFirst())
		{
			// The query selects every column, so index 0 is _id and index k is COLUMNS[k-1]. That
			// maps 2 to nombre, 4 to latt, 5 to longit, 11 to gasolinas, 15 to premium, 16 to
			// magna, 17 to diesel, 14 to pagos, 12 to tipo_de_cambio and 13 to convenience_store,
			// which is StationData's parameter order.
			data=new StationData(c.getString(2),c.getString(4),c.getString(5),c.getString(11),
					c.getString(15),c.getString(16),c.getString(17),c.getString(14),c.getString(12),
					c.getString(13));
		}
		c.close();
		return data;
	}
}
