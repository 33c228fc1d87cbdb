/*
 * A ListView that looks up a row's preset name through its adapter.
 */
package mplayer.android.db;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class EQSettingsListView extends ListView {

	public EQSettingsListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public EQSettingsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EQSettingsListView(Context context) {
		super(context);
	}

	/**
	 * Returns null when the adapter is not an EQSettingsAdapter, and also when it is null, since
	 * instanceof fails on null.
	 */
	public String getNameAtPosition(int position) {
		String retValue = null;
		ListAdapter listAdapter = getAdapter();
		if (listAdapter instanceof EQSettingsAdapter) {
			EQSettingsAdapter eqSettingsAdapter = (EQSettingsAdapter) listAdapter;
			retValue = eqSettingsAdapter.getNameEQSettings(position);
		}
		return retValue;
	}

}
