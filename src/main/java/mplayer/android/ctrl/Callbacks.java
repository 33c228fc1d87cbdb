/*
 * Receives playback-time updates and song-change notices carrying no data, a path, or full track
 * details.
 */
package mplayer.android.ctrl;

public interface Callbacks {

	void updateCurrentTime(int currentTime);

	void onSongChange();

	void onSongChange(String path);
	
	void onSongChange(int id, String path, String artist, String albumdate,
			String album, int tracknumber, String title, float duration);
	
}
