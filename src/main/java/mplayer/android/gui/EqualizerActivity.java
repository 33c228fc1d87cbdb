/*
 * Shows one BandsCtrl inside a vertical LinearLayout wrapped by a HorizontalScrollView, so bands
 * wider than the screen can be scrolled sideways. The control is enabled only after the view tree
 * is set as content, and BandCtrl.resetDimension runs on every pause of this screen.
 */
package mplayer.android.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.media.BandCtrl;
import android.widget.media.BandsCtrl;

public class EqualizerActivity extends Activity
{

	protected LinearLayout mLinearLayout;
	protected HorizontalScrollView mScrollView;
	protected LinearLayout.LayoutParams mLayoutParams;
	protected BandsCtrl mBandsCtrl;
	protected ViewGroup mViewGroup;
	protected ViewGroup.LayoutParams mViewGroupLayoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mScrollView  = new HorizontalScrollView(this);

		mLayoutParams = new LinearLayout.LayoutParams
		(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);

		mLinearLayout = new LinearLayout(this);
		// Leaves 8 px above and below the band control; the margins are set before addView takes
		// these params.
		mLayoutParams.setMargins(0, 8, 0, 8);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mBandsCtrl = new BandsCtrl(this);
		mLinearLayout.addView(mBandsCtrl, mLayoutParams);
		
		mViewGroupLayoutParams = new ViewGroup.LayoutParams
		(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		);
		mScrollView.addView(mLinearLayout, mViewGroupLayoutParams);
		setContentView(mScrollView);

		mBandsCtrl.enable(true);

	}
	
	@Override
	protected void onPause()
	{
		BandCtrl.resetDimension();
		super.onPause();
	}

}
