/*
 * Reads and writes named equalizer presets of one EQ type in the SettingsDBHelper database. A
 * preset row holds an id, a name and a type. Band rows hold the band id, frequency, width and
 * level, and are keyed by the preset id. The two-argument constructor loads this type's preset
 * names into an array for access by position; the three-argument one skips that load. The public
 * read and write methods each open the database, query it, close the helper and set mDB back to
 * null. The private id lookups use the mDB that the calling public method has just opened, so they
 * only work between that open and close.
 */
package mplayer.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class EQSettings {

	public static final String TABLE_EQ_SETTINGS = "EQSettings";
	public static final String CLMN_EQ_SETTINGS_NAME = "nameSettings";
	public static final String CLMN_EQ_SETTINGS_ID = "idSettings";
	public static final String CLMN_EQ_SETTINGS_TYPE = "eqType";
	public static final String CLMN_EQ_SETTINGS_PREAMP = "preamp";

	public static final String TABLE_EQ_BANDS = "EQBands";
	public static final String CLMN_EQ_BANDS_IDBAND = "idBand";
	public static final String CLMN_EQ_BANDS_FREQ = "freq";
	public static final String CLMN_EQ_BANDS_DFREQ = "dfreq";
	public static final String CLMN_EQ_BANDS_LEVEL = "level";

	public static final int EQTYPE_GRAPHIC = 0;
	public static final int EQTYPE_PARAMETRIC = 1;

	/**
	 * rd picks columns from this array by index: 0 is band id, 1 is level, 2 is frequency and 3 is
	 * width. Reordering it must be matched there.
	 */
	protected static final String[] sRD_CLMS = { CLMN_EQ_BANDS_IDBAND,
			CLMN_EQ_BANDS_LEVEL, CLMN_EQ_BANDS_FREQ, CLMN_EQ_BANDS_DFREQ };

	/**
	 * Filled only by the two-argument constructor, one entry per matching row in cursor order; it
	 * stays null when no row matches.
	 */
	protected EQSetting[] mEQSettings;
	protected Context mContext;
	protected SettingsDBHelper mSettingsDBHelper;
	/**
	 * Open only during one public call; reset to null after each helper close.
	 */
	protected SQLiteDatabase mDB;
	protected int mCount;

	protected int mEqType;
	protected String mNameSettings;

	public EQSettings(Context ctx, int eqType) {

		mCount = 0;

		mContext = ctx;
		mEqType = eqType;
		mSettingsDBHelper = new SettingsDBHelper(mContext);
		mDB = mSettingsDBHelper.getReadableDatabase();

		// The type filter is built as a quoted literal, e.g. eqType 1 gives eqType='1'.
		Cursor cursorSettings = mDB.query(SettingsDBHelper.TABLE_EQ_SETTINGS,
				new String[] { SettingsDBHelper.CLMN_EQ_SETTINGS_ID,
						SettingsDBHelper.CLMN_EQ_SETTINGS_NAME }, 
						SettingsDBHelper.CLMN_EQ_SETTINGS_TYPE + "='"
						+ mEqType + "'", null, null, null, null);

		if (cursorSettings != null) {
			// An empty result fails moveToFirst, leaving mCount 0 and mEQSettings null.
			if (cursorSettings.moveToFirst()) {
				mCount = cursorSettings.getCount();
				if (mCount > 0) {
					int idxClmnID = cursorSettings
							.getColumnIndex(SettingsDBHelper.CLMN_EQ_SETTINGS_ID);
					int idxClmnNAME = cursorSettings
							.getColumnIndex(SettingsDBHelper.CLMN_EQ_SETTINGS_NAME);
					mEQSettings = new EQSetting[mCount];

					// Band rows are not loaded here, so getSize() on these entries returns 0.
					for (int idx = 0; idx < mCount; idx++) {
						cursorSettings.moveToPosition(idx);
						mEQSettings[idx] = new EQSetting();
						mEQSettings[idx].mName = cursorSettings
								.getString(idxClmnNAME);
						mEQSettings[idx].mIdSetting = cursorSettings
								.getInt(idxClmnID);
						mEQSettings[idx].mType = mEqType;
					}
				}
			}
			cursorSettings.close();
		}
		
		// The loaded array is a snapshot; later wr calls do not change it.
		mSettingsDBHelper.close();
		mDB = null;

	}
	
	public int getCount(){
		return mCount;
	}
	
	public EQSetting getSettingAtPosition(int position){
		// No range check: a position outside 0..mCount-1, or any call after the three-argument
		// constructor, throws.
		return mEQSettings[position];
	}

	/**
	 * flags is not read and no query runs, so getCount() returns 0 and no array exists.
	 */
	public EQSettings(Context ctx, int eqType, int flags) {

		mContext = ctx;
		mEqType = eqType;
		mSettingsDBHelper = new SettingsDBHelper(mContext);

	}

	/**
	 * Matches on both the preset id and this instance's type, and returns null when no row
	 * matches. Opens and closes the database itself.
	 */
	public String getNameSettings(int idSettings) {

		String nameSettings = null;
		mDB = mSettingsDBHelper.getReadableDatabase();
		Cursor cursorSettings = mDB.query(SettingsDBHelper.TABLE_EQ_SETTINGS,
				new String[] { SettingsDBHelper.CLMN_EQ_SETTINGS_NAME },
				SettingsDBHelper.CLMN_EQ_SETTINGS_ID + "='" + idSettings
						+ "' AND " + SettingsDBHelper.CLMN_EQ_SETTINGS_TYPE
						+ "='" + mEqType + "'", null, null, null, null);

		if (cursorSettings != null) {

			if (cursorSettings.getCount() > 0) {
				if (cursorSettings.moveToFirst()) {
					int nameSettingsIdx = cursorSettings
							.getColumnIndex(SettingsDBHelper.CLMN_EQ_SETTINGS_NAME);
					nameSettings = cursorSettings.getString(nameSettingsIdx);
				}
			}

			cursorSettings.close();
		}

		mSettingsDBHelper.close();
		mDB = null;
		return nameSettings;
	}

	/**
	 * Maps the list position to a preset id, then returns that preset's band rows. It returns null
	 * when no band row matches; an out-of-range position yields id -1, which is queried as is.
	 */
	public EQBandSettings[] rd(int position) {

		EQBandSettings[] retValue = null;

		mDB = mSettingsDBHelper.getReadableDatabase();

		int idSettings = getIdSettings(position);

		// Sorting by idBand makes array order follow band order: rows stored for bands 2, 0, 1
		// come back as 0, 1, 2.
		Cursor cursor = mDB.query(SettingsDBHelper.TABLE_EQ_BANDS, sRD_CLMS,
				SettingsDBHelper.CLMN_EQ_SETTINGS_ID + "='" + idSettings + "'",
				null, null, null,
				SettingsDBHelper.CLMN_EQ_BANDS_IDBAND);

		if (cursor != null) {

			if (cursor.moveToFirst()) {

				int idBandClmnIdx = cursor.getColumnIndex(sRD_CLMS[0]);
				int freqClmnIdx = cursor.getColumnIndex(sRD_CLMS[2]);
				int dfreqClmnIdx = cursor.getColumnIndex(sRD_CLMS[3]);
				int levelClmnIdx = cursor.getColumnIndex(sRD_CLMS[1]);

				int length = cursor.getCount();
				retValue = new EQBandSettings[length];

				for (int pos = 0; pos < length; pos++) {
					// Positions run below getCount(), so every slot is filled.
					if (cursor.moveToPosition(pos)) {

						retValue[pos] = new EQBandSettings();

						retValue[pos].mIdBand = cursor.getInt(idBandClmnIdx);
						retValue[pos].mFreq = cursor.getFloat(freqClmnIdx);
						retValue[pos].mDFreq = cursor.getFloat(dfreqClmnIdx);
						retValue[pos].mLevel = cursor.getFloat(levelClmnIdx);
					}
				}

			}

			cursor.close();
		}

		mSettingsDBHelper.close();
		mDB = null;

		return retValue;
	}

	/**
	 * Same read as rd(int), but the preset is found by exact name within this instance's type.
	 */
	public EQBandSettings[] rd(String nameSettings) {

		EQBandSettings[] retValue = null;

		mDB = mSettingsDBHelper.getReadableDatabase();

		int idSettings = getIdSettings(nameSettings);

		Cursor cursor = mDB.query(SettingsDBHelper.TABLE_EQ_BANDS, sRD_CLMS,
				SettingsDBHelper.CLMN_EQ_SETTINGS_ID + "='" + idSettings + "'",
				null, null, null,
				SettingsDBHelper.CLMN_EQ_BANDS_IDBAND);

		if (cursor != null) {

			if (cursor.moveToFirst()) {

				int idBandClmnIdx = cursor.getColumnIndex(sRD_CLMS[0]);
				int freqClmnIdx = cursor.getColumnIndex(sRD_CLMS[2]);
				int dfreqClmnIdx = cursor.getColumnIndex(sRD_CLMS[3]);
				int levelClmnIdx = cursor.getColumnIndex(sRD_CLMS[1]);

				int length = cursor.getCount();
				retValue = new EQBandSettings[length];

				for (int pos = 0; pos < length; pos++) {
					if (cursor.moveToPosition(pos)) {

						retValue[pos] = new EQBandSettings();

						retValue[pos].mIdBand = cursor.getInt(idBandClmnIdx);
						retValue[pos].mFreq = cursor.getFloat(freqClmnIdx);
						retValue[pos].mDFreq = cursor.getFloat(dfreqClmnIdx);
						retValue[pos].mLevel = cursor.getFloat(levelClmnIdx);
					}
				}

			}

			cursor.close();
		}

		mSettingsDBHelper.close();
		mDB = null;

		return retValue;
	}

	/**
	 * True when the name resolves to an id of 0 or more; -1 means no preset of this type has that
	 * name.
	 */
	public boolean isSettingsExists(String nameSettings) {
		int idSettings;
		boolean retValue = false;
		mDB = mSettingsDBHelper.getReadableDatabase();

		idSettings = getIdSettings(nameSettings);

		mSettingsDBHelper.close();
		mDB = null;
		if (idSettings >= 0) {
			retValue = true;
		}

		return retValue;
	}

	/**
	 * The name is passed as a bound "?" argument, so quotes in it need no escaping. If several
	 * rows share the name, the first row returned is used.
	 */
	private int getIdSettings(String nameSettings) {

		int idSettings = -1;

		Cursor cursorSettings = mDB.query(SettingsDBHelper.TABLE_EQ_SETTINGS,
				new String[] { SettingsDBHelper.CLMN_EQ_SETTINGS_ID },
				SettingsDBHelper.CLMN_EQ_SETTINGS_NAME + "=? AND "
						+ SettingsDBHelper.CLMN_EQ_SETTINGS_TYPE
						+ "='" + mEqType + "'", new String[] { nameSettings },
				null, null, null);

		if (cursorSettings != null) {

			if (cursorSettings.getCount() > 0) {
				if (cursorSettings.moveToFirst()) {
					int idSettingsIdx = cursorSettings
							.getColumnIndex(SettingsDBHelper.CLMN_EQ_SETTINGS_ID);
					idSettings = cursorSettings.getInt(idSettingsIdx);
				}
			}

			cursorSettings.close();
		}

		return idSettings;
	}

	/**
	 * Inserts the preset row, then reads its id back by the same name and type query. It needs a
	 * writable mDB, which wr opens before calling it.
	 */
	private int newIdSettings(String nameSettings) {

		ContentValues cvEQSettings = new ContentValues();
		cvEQSettings.put(SettingsDBHelper.CLMN_EQ_SETTINGS_NAME, nameSettings);
		cvEQSettings.put(SettingsDBHelper.CLMN_EQ_SETTINGS_TYPE, mEqType);
		mDB.insert(SettingsDBHelper.TABLE_EQ_SETTINGS, null, cvEQSettings);

		int idSettings = -1;

		Cursor cursorSettings = mDB.query(SettingsDBHelper.TABLE_EQ_SETTINGS,
				new String[] { SettingsDBHelper.CLMN_EQ_SETTINGS_ID },
				SettingsDBHelper.CLMN_EQ_SETTINGS_NAME + "=? AND "
						+ SettingsDBHelper.CLMN_EQ_SETTINGS_TYPE
						+ "='" + mEqType + "'", new String[] { nameSettings },
				null, null, null);

		if (cursorSettings != null) {

			if (cursorSettings.getCount() > 0) {
				if (cursorSettings.moveToFirst()) {
					int idSettingsIdx = cursorSettings
							.getColumnIndex(SettingsDBHelper.CLMN_EQ_SETTINGS_ID);
					idSettings = cursorSettings.getInt(idSettingsIdx);
				}
			}

			cursorSettings.close();
		}

		return idSettings;

	}

	// Looks up the id of the setting at the given row position for this EQ type
	private int getIdSettings(int position) {

		int idSettings = -1;

		Cursor cursorSettings = mDB.query(SettingsDBHelper.TABLE_EQ_SETTINGS,
				new String[] { SettingsDBHelper.CLMN_EQ_SETTINGS_ID },
				SettingsDBHelper.CLMN_EQ_SETTINGS_TYPE + "='"
						+ mEqType + "'", null, null, null, null);

		if (cursorSettings != null) {

			if (cursorSettings.getCount() > 0) {
				// moveToPosition fails for negative or past-end positions, leaving -1. The filter
				// matches the constructor's type-only query.
				if (cursorSettings.moveToPosition(position)) {
					int idSettingsIdx = cursorSettings
							.getColumnIndex(SettingsDBHelper.CLMN_EQ_SETTINGS_ID);
					idSettings = cursorSettings.getInt(idSettingsIdx);
				}
			}

			cursorSettings.close();
		}

		return idSettings;
	}

	/**
	 * If the name already exists for this type, each band row matching both the preset id and the
	 * band id is updated in place; a band with no row is not added. Otherwise a preset row is
	 * created and one band row is inserted per array element. An empty array on a new name creates
	 * only the preset row.
	 */
	public void wr(String nameSettings, EQBandSettings[] ebss) {

		mDB = mSettingsDBHelper.getWritableDatabase();

		int idSettings;
		int cntr = 0;

		idSettings = getIdSettings(nameSettings);
		if (idSettings != -1) {
			ContentValues cvBands = new ContentValues();
			for (EQBandSettings ebs : ebss) {
				// One ContentValues is reused across bands, so it is cleared to drop the previous
				// band's values.
				cvBands.clear();
				cvBands.put(SettingsDBHelper.CLMN_EQ_SETTINGS_ID, idSettings);
				cvBands.put(SettingsDBHelper.CLMN_EQ_BANDS_IDBAND,
						ebs.getIdBand());
				cvBands.put(SettingsDBHelper.CLMN_EQ_BANDS_FREQ, ebs.getFreq());
				cvBands.put(SettingsDBHelper.CLMN_EQ_BANDS_DFREQ,
						ebs.getDFreq());
				cvBands.put(SettingsDBHelper.CLMN_EQ_BANDS_LEVEL,
						ebs.getLevel());
				cntr += mDB.update(SettingsDBHelper.TABLE_EQ_BANDS, cvBands,
						SettingsDBHelper.CLMN_EQ_SETTINGS_ID + " ='"
								+ idSettings + "' AND "
								+ SettingsDBHelper.CLMN_EQ_BANDS_IDBAND
								+ " = '" + ebs.getIdBand() + "'", null);
			}
		} else {
			ContentValues cvBands = new ContentValues();
			idSettings = newIdSettings(nameSettings);
			for (EQBandSettings ebs : ebss) {
				cvBands.clear();
				cvBands.put(SettingsDBHelper.CLMN_EQ_SETTINGS_ID, idSettings);
				cvBands.put(SettingsDBHelper.CLMN_EQ_BANDS_IDBAND,
						ebs.getIdBand());
				cvBands.put(SettingsDBHelper.CLMN_EQ_BANDS_FREQ, ebs.getFreq());
				cvBands.put(SettingsDBHelper.CLMN_EQ_BANDS_DFREQ,
						ebs.getDFreq());
				cvBands.put(SettingsDBHelper.CLMN_EQ_BANDS_LEVEL,
						ebs.getLevel());
				mDB.insert(SettingsDBHelper.TABLE_EQ_BANDS, null, cvBands);
			}

		}

		mSettingsDBHelper.close();
		mDB = null;
	}
	
	public String getNameAtPosition(int position) {
		// Has the same preconditions as getSettingAtPosition.
		return mEQSettings[position].mName;
	}

	/**
	 * One preset's name, type and id. The defaults "", -1 and -1 mark it as unset, and getSize()
	 * is 0 while no band array is attached.
	 */
	public static class EQSetting {

		protected String mName = "";
		protected int mType = -1;
		protected EQBandSettings[] mEQBandsSettings;
		protected int mIdSetting = -1;

		public EQSetting() {
		}
		
		public void setName(String name) {
			mName = name;
		}
		
		public void setType(int type) {
			mType = type;
		}
		
		protected void setIdSetting(int idSetting){
			mIdSetting = idSetting;
		}

		public String getName() {
			return mName;
		}

		public int getType() {
			return mType;
		}

		public int getIdSetting() {
			return mIdSetting;
		}

		public int getSize() {
			int retValue = 0;
			if (mEQBandsSettings != null) {
				retValue = mEQBandsSettings.length;
			}
			return retValue;
		}
	}

	/**
	 * One band row. mType is neither stored in the database nor set by either constructor, so it
	 * stays 0, which equals EQ_TYPE_GRAPHIC, unless setType is called.
	 */
	public static class EQBandSettings {

		public static final int EQ_TYPE_GRAPHIC = 0;
		public static final int EQ_TYPE_PARAMETRIC = 1;
		protected int mType;

		protected int mIdBand;
		protected float mFreq;
		protected float mDFreq;
		protected float mLevel;

		public EQBandSettings(int idBand, float freq, float dfreq, float level) {
			this.mIdBand = idBand;
			this.mFreq = freq;
			this.mDFreq = dfreq;
			this.mLevel = level;
		}

		public EQBandSettings() {
		}

		public int getIdBand() {
			return mIdBand;
		}

		public int getType() {
			return mType;
		}

		public float getFreq() {
			return mFreq;
		}

		public float getDFreq() {
			return mDFreq;
		}

		public float getLevel() {
			return mLevel;
		}

		public void setIdBand(int idBand) {
			mIdBand = idBand;
		}

		public void setType(int idType) {
			mType = idType;
		}

		public void setFreq(float freq) {
			mFreq = freq;
		}

		public void setDFreq(float dfreq) {
			mDFreq = dfreq;
		}

		public void setLevel(float level) {
			mLevel = level;
		}
	}
}
