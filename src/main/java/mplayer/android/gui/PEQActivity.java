/*
 * Shows the parametric equalizer screen, built in code rather than from a layout resource.
 * onCreate measures the display, then places the band control beside or above a panel that holds
 * the frequency control and an on/off toggle, choosing orientations by whether the screen is
 * taller than wide. The toggle drives the band control's enable, and the band control is linked to
 * the frequency control once both exist. Pause and resume forward to PBandCtrl and PBandsCtrl, and
 * the options menu opens the equalizer storage screen.
 */
package mplayer.android.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import android.widget.media.FreqsCtrl;
import android.widget.media.PBandCtrl;
import android.widget.media.PBandsCtrl;

public class PEQActivity
        extends Activity {

    // ****************************************************************************
    //
    // members
    //
    // ****************************************************************************
    protected LinearLayout mMainLinearLayout;
    protected LinearLayout mLinearLayout;
    protected LinearLayout.LayoutParams mMainLayoutParams;
    protected LinearLayout.LayoutParams mLayoutParams;

    protected PBandsCtrl mPBandsCtrl;
    protected FreqsCtrl mFreqsCtrl;
    protected ToggleButton mToggleButtonOnOff;

    // display size, decides the layout orientation
    protected int mWidth = -1;
    protected int mHeight = -1;

    /**
     * Menu group id for the storage entries; the Save/Load item id is the group id plus 1.
     */
    protected static int MENU_GID_EQ_STORAGE = 0x30000;
    protected static int MENU_GID_EQ_STORAGE_SAVE_LOAD = MENU_GID_EQ_STORAGE + 1;

    // ****************************************************************************
    //
    // methods
    //
    // ****************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // calculate display parameter
        calculateDimension();
        mMainLinearLayout = new LinearLayout(this);
        // When the screen is taller than wide, the band control is stacked above the panel;
        // otherwise the two sit side by side.
        if (mHeight > mWidth)
            mMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        else
            mMainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // orientation is set by the size
        mMainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        mPBandsCtrl = new PBandsCtrl(this);
        mMainLinearLayout.addView(mPBandsCtrl, mMainLayoutParams);

        // The frequency control is given the orientation opposite to the main layout's, which
        // matches the inner panel's.
        if (mHeight > mWidth)
            mFreqsCtrl = new FreqsCtrl(this, LinearLayout.HORIZONTAL);
        else
            mFreqsCtrl = new FreqsCtrl(this, LinearLayout.VERTICAL);
        // orientation is relative to PEQ ( slave )

        mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        mLinearLayout = new LinearLayout(this);
        if (mHeight > mWidth)
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        else
            mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // orientation is set by the size

        mLinearLayout.addView(mFreqsCtrl);

        mToggleButtonOnOff = new ToggleButton(this);

        // Starts in the band control's current enabled state, and each change calls enable on it.
        mToggleButtonOnOff.setChecked(mPBandsCtrl.isEnabled());
        mToggleButtonOnOff.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mPBandsCtrl.enable(isChecked);
                    }
                }
        );

        mLinearLayout.addView(mToggleButtonOnOff);

        mMainLinearLayout.addView(mLinearLayout, mMainLayoutParams);

        // Links the two controls once both are built and added.
        mPBandsCtrl.setFreqCtrl(mFreqsCtrl);

        setContentView(mMainLinearLayout);

    }

    private void calculateDimension() {
        Display display =
                getWindow().getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int rotation;
        // API 7 and older use the older getOrientation call; newer releases use getRotation.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)
            rotation = display.getOrientation();
        else
            rotation = display.getRotation();
        // Every listed rotation stores the metrics' width and height as reported; any other value
        // leaves both at -1, which makes onCreate take the side-by-side branch.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                mWidth = outMetrics.widthPixels;
                mHeight = outMetrics.heightPixels;
                break;

            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mWidth = outMetrics.widthPixels;
                mHeight = outMetrics.heightPixels;
                break;

            default:
        }

    }

    @Override
    protected void onPause() {
        // Resets PBandCtrl's static dimension state before the activity pauses; onResume tells the
        // band control to resume after the framework call.
        PBandCtrl.resetDimension();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPBandsCtrl.resume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The item's intent starts EQDBActivity when chosen, and returning true makes the menu
        // show.
        MenuItem item = menu.add(MENU_GID_EQ_STORAGE, MENU_GID_EQ_STORAGE_SAVE_LOAD, Menu.NONE, "Save/Load");
        item.setIntent(new Intent(this, EQDBActivity.class));

        return true;
    }

}
