/*
 * Single-method callback contract: an implementer reacts to a toggle flag and returns an int.
 */
package mplayer.android.gui;

public interface IMPCtrlButton
{
	public int onToggle(boolean toggle);
}
