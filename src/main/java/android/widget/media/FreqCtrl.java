/*
 * A frequency editor: a text label filling the frame with a minus and a plus button drawn over it.
 * Each click moves mFreq by the step mSFreq within mMinFreq..mMaxFreq, tells the value-change
 * listener and redraws the label, while setFreq only stores and redraws. The owner must set the
 * step and bounds, which all start at 0.
 */
package android.widget.media;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mplayer.android.gui.R;

public class FreqCtrl extends FrameLayout {
  protected Context mContext;
  protected Button mBttnDec;
  protected Button mBttnInc;
  protected TextView mLabel;
  protected float mFreq;
  protected float mDFreq;
  protected float mSFreq;
  protected float mMaxFreq;
  protected float mMinFreq;
  protected LinearLayout mBttnsLayout;
  protected int mWBttn=64;
  protected int mHBttn=64;
  
  protected OnValueChangeListener mOnValueChangeListener;
  
  public interface OnValueChangeListener {
    public int onValueChange(FreqCtrl v, float value);
  }
  
  public FreqCtrl(Context context) {
    super(context);
    mContext = context;
    // Only the bounds of the plus image are decoded, to size the label without loading the bitmap.
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds=true;
    BitmapFactory.decodeResource(getResources(), R.drawable.btn_fg_plus, bounds);
    mWBttn = bounds.outWidth;
    mHBttn = bounds.outHeight;
    mBttnsLayout = new LinearLayout(mContext); 
    mBttnsLayout.setOrientation(LinearLayout.HORIZONTAL);
    mBttnDec = new Button(mContext); 
    mBttnDec.setBackgroundResource(R.drawable.btn_fg_minus);
    mBttnInc = new Button(mContext);
    mBttnInc.setBackgroundResource(R.drawable.btn_fg_plus);
    mLabel = new TextView(mContext);
    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
                                                                      LayoutParams.WRAP_CONTENT);
    FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
                                                                    LayoutParams.WRAP_CONTENT);
    FrameLayout.LayoutParams tfParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 
                                                                     LayoutParams.FILL_PARENT);
    mBttnsLayout.addView(mBttnDec, 0, lParams);
    mBttnsLayout.addView(mBttnInc, 1, lParams);
    // The label is two button widths wide and one button width tall.
    mLabel.setWidth(mWBttn<<1);
    mLabel.setHeight(mWBttn);
    mLabel.setGravity(Gravity.CENTER_HORIZONTAL);
    // The label goes in first and the button row second, so the buttons sit over it within the
    // frame.
    addView(mLabel, 0, tfParams); 
    addView(mBttnsLayout, 1, fParams);
	mBttnDec.setOnClickListener( new View.OnClickListener() {
	  public void onClick(View v) {
	    // A step that would go below the minimum clamps the value to it instead.
	    if ( mFreq - mSFreq >= mMinFreq ) {
	      mFreq -= mSFreq;
	    } else {
	      mFreq = mMinFreq;
	    }
	    // Unlike the plus button, the minus button notifies and relabels only while the result
	    // stays above 0.1.
	    if ( mFreq > 0.1f )  {
	      _onValueChanged(mFreq);
	      _updateLabel();
		}
	  }
	});
	mBttnInc.setOnClickListener( new View.OnClickListener() {
	  public void onClick(View v) {
	    // A step that would go above the maximum clamps the value to it, and the clamped value is
	    // still reported.
	    if ( mFreq + mSFreq <= mMaxFreq ) {
	      mFreq+=mSFreq;
	    } else {
	      mFreq = mMaxFreq;
	    }
	    _onValueChanged(mFreq);
	    _updateLabel();
	  }
	});
  }

  private void _updateLabel() {
    String labelText;
    // Values above 1000 show in thousands with one decimal, e.g. 1500 as " 1.5k"; 1000 itself
    // shows as "1000".
    if ( mFreq > 1000.0f ) {
      labelText = String.format("%4.1fk", mFreq*0.001f);
    } else {
      labelText = String.format("%4.0f", mFreq);
    }
    mLabel.setText(labelText);
  }

  public void setLabel(String label) {
    mLabel.setText(label);
  }
  
  /**
   * Setting the value never calls the listener and always returns 0.
   */
  public  int setFreq(float freq) {
    int result = 0;
    mFreq = freq;
    _updateLabel();
    return result;
  }

  public void setMaxFreq(float maxfreq) {
    mMaxFreq = maxfreq;
  }

  public void setMinFreq(float minfreq) {
    mMinFreq = minfreq;
  }

  public void setSFreq(float freq) {
    mSFreq = freq;
  }
  
  public float getFreq() {
    return mFreq;
  }

  /**
   * Returns the listener's result, or 0 when none is set; the click handlers ignore it.
   */
  private int _onValueChanged(float value) {
    int result = 0;
    if ( mOnValueChangeListener != null )
	  result = mOnValueChangeListener.onValueChange(this, value);
	return result;
  }
  
  public void setOnValueChangedListener(OnValueChangeListener cl) {
	mOnValueChangeListener = cl;
  }
}
