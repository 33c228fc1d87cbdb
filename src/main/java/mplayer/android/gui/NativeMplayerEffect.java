/*
 * Declares an empty class with no fields or methods.
 */
package mplayer.android.gui;

public class NativeMplayerEffect {
}
