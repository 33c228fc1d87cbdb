/*
 * Shows the names of the presets stored for one EQ type, one plain text row per preset, taking the
 * count and each name from an EQSettings opened for that type when the adapter is built.
 */
package mplayer.android.db;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the saved presets of one EQ type by name, one row each.
 */
public class EQSettingsAdapter extends BaseAdapter {

	protected Context mContext;
	protected EQSettings mEQSettings;

	public EQSettingsAdapter(Context context, int eqType) {
		mContext = context;
		mEQSettings = new EQSettings(context, eqType);
	}

	public String getNameEQSettings(int position) {
		return mEQSettings.getNameAtPosition(position);
	}

	@Override
	public int getCount() {
		return mEQSettings.getCount();
	}

	@Override
	public Object getItem(int position) {
		return getNameEQSettings(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only row positions, so a row's id changes whenever the stored list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameTextView;
		// A recycled TextView is reused and only its text and height are reset; any other view
		// given here is ignored and a new TextView is made.
		if (convertView instanceof TextView)
			nameTextView = (TextView) convertView;
		else
			nameTextView = new TextView(mContext);
		nameTextView.setText(getNameEQSettings(position));
		// The minimum height is given in pixels, not density-independent units.
		nameTextView.setMinHeight(48);
		return nameTextView;
	}
}
