package mplayer.android.gui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * Assumes its adapter is a TrackListAdapter; every cast below depends on it.
 */
public class TrackListView extends ListView {
    
    public TrackListView(Context context) {
        super(context);
        setItemsCanFocus(true);
    }

    public String getItemPath(int position) {
        return ((TrackListAdapter)getAdapter()).getItemPath(position);
    }
    
    /**
     * Returns the adapter's count, including placeholder rows shown before the query completes.
     */
    @Override
    public int getCount() {
        return ((TrackListAdapter)getAdapter()).getCount();
    }

    /**
     * Only visible rows have child views. A child index is the list position minus the first
     * visible position, e.g. position 12 with 10 first visible is child 2. The new row is
     * highlighted before the previous one, if another, is cleared.
     */
    public void setSelectedItemPos(int pos) {
        int frstVisible = getFirstVisiblePosition(), lastVisible = getLastVisiblePosition();
        if (pos >= frstVisible && pos <= lastVisible) {
            int index = pos - frstVisible;
            View itemView = getChildAt(index);
            itemView.setBackgroundColor(TrackListAdapter.SELECTED_BG_COLOR);
        }
        int prevSelectedPos = ((TrackListAdapter)getAdapter()).getSelectedItemPos();
        if (prevSelectedPos != pos && prevSelectedPos >= frstVisible && prevSelectedPos <= lastVisible) {
            int index = prevSelectedPos - frstVisible;
            View itemView = getChildAt(index);
            itemView.setBackgroundColor(0);
        }
        ((TrackListAdapter)getAdapter()).setSelectedItemPos(pos);
    }
}
