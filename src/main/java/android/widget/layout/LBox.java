/*
 * A RelativeLayout subclass that keeps its own list of child views, created with room for two;
 * reLayout gives the first listed view the id 0 when that list holds at least one view.
 */
package android.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class LBox extends RelativeLayout {
  protected int mMaskFrst, mMaskLast, mMaskCrnt;
  protected ArrayList<View> mArrayListOfViews;
  protected int frstId=0, lastId=0, cntrId=0;
  protected Context mContext;
  
  public LBox(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public LBox(Context context) {
    this(context, null, 0);
  }
  
  /**
   * Each shorter constructor ends here with defStyle 0, so the context and view list are set up in
   * one place.
   */
  public LBox(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
    mArrayListOfViews = new ArrayList<>(2);
  }
  
  @Override
  public void addView(final View obj) {

  }
  
  protected void reLayout() {
	int numViews=mArrayListOfViews.size();
	if (numViews > 0) {
	  View v = mArrayListOfViews.get(0);
	  v.setId(0);
	}
  }
}
