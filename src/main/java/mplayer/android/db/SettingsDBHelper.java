/*
 * An SQLiteOpenHelper for the "settings" database at version 1. It creates the preset table and
 * the per-band table the first time the database is created. EQSettings builds its queries from
 * these static table and column names. Each lifecycle callback keeps the database it receives in
 * mDb.
 */
package mplayer.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDBHelper extends SQLiteOpenHelper {

	
	private static final String DB_NAME = "settings";
	private static final int DB_VERSION = 1;

	private static final String DEFAULT_NAME = "default";

	/**
	 * These fields are not final, so reassigning one would change the table or column names used
	 * by later queries and schema creation.
	 */
	public static String TABLE_EQ_SETTINGS = "EQSettings";
	public static String CLMN_EQ_SETTINGS_NAME = "nameSettings";
	public static String CLMN_EQ_SETTINGS_ID = "idSettings";
	public static String CLMN_EQ_SETTINGS_TYPE = "eqType";

	public static String TABLE_EQ_BANDS = "EQBands";
	public static String CLMN_EQ_BANDS_IDBAND = "idBand";
	public static String CLMN_EQ_BANDS_FREQ = "freq";
	public static String CLMN_EQ_BANDS_DFREQ = "dfreq";
	public static String CLMN_EQ_BANDS_LEVEL = "level";

	protected SQLiteDatabase mDb;

	protected Context mContext;

	public SettingsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	public SettingsDBHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
		mContext = context;
	}

	public SettingsDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}
	
	/**
	 * idSettings is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as
	 * EQSettings' preset insert does. The bands table has no key and links to presets through
	 * idSettings.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		mDb = db;

		String createTableCmd = "CREATE TABLE " + TABLE_EQ_SETTINGS + " ( "
				+ CLMN_EQ_SETTINGS_ID + " INTEGER PRIMARY KEY,"
				+ CLMN_EQ_SETTINGS_NAME + " TEXT, "
				+ CLMN_EQ_SETTINGS_TYPE + " INTEGER);";
		db.execSQL(createTableCmd);

		createTableCmd = "CREATE TABLE " + TABLE_EQ_BANDS + " ( "
				+ CLMN_EQ_SETTINGS_ID + " INTEGER, "
				+ CLMN_EQ_BANDS_IDBAND + " INTEGER, "
				+ CLMN_EQ_BANDS_FREQ + " INTEGER, "
				+ CLMN_EQ_BANDS_DFREQ + "  REAL, "
				+ CLMN_EQ_BANDS_LEVEL + " REAL);";
		db.execSQL(createTableCmd);

	}

	/**
	 * Makes no schema change; it only records the handle.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		mDb = db;

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		mDb = db;
	}
}
