/*
 * A mutable holder for one track's id, path, artist, date, album, track number, title and
 * duration, with one getter and setter per field. Its full constructor takes the same values in
 * the same order as the detailed onSongChange callback.
 */
package mplayer.android.ctrl;

public class TrackInfo {

	protected int mId;
	protected String mPath;
	protected String mArtist;
	protected String mDate;
	protected String mAlbum;
	protected int mTrackNum;
	protected String mTitle;
	protected float mDuration;
	
	/**
	 * Marks the track as unset with id -1. The other fields keep Java defaults: null strings, 0
	 * for track number and duration.
	 */
	public TrackInfo(){
		mId = -1;
	}
	
	public TrackInfo(int id, String path, String artist, String date, String album, int tracknumber, String title, float duration) {
		this.mId = id;
		this.mPath = path;
		this.mArtist = artist;
		this.mDate = date;
		this.mAlbum = album;
		this.mTrackNum = tracknumber;
		this.mTitle = title;
		this.mDuration = duration;
	}

	public int getId() {
		return mId;
	}

	public String getPath() {
		return mPath;
	}

	public String getArtist() {
		return mArtist;
	}

	public String getDate() {
		return mDate;
	}

	public String getAlbum() {
		return mAlbum;
	}

	public int getTrackNum() {
		return mTrackNum;
	}

	public String getTitle() {
		return mTitle;
	}

	public float getDuration() {
		return mDuration;
	}
	
	public void setId(int id) {
		mId = id;
	}

	public void setPath(String path) {
		mPath = path;
	}

	public void setArtist(String artist) {
		mArtist = artist;
	}

	public void setDate(String date) {
		mDate = date;
	}

	public void setAlbum(String album) {
		mAlbum = album;
	}

	public void setTrackNum(int tracknumber) {
		 mTrackNum = tracknumber;
	}

	public void setTitle(String title) {
		 mTitle = title;
	}

	public void setDuration(float duration) {
		mDuration = duration;
	}
}
