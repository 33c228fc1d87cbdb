/*
 * A RelativeLayout subclass whose three constructors hand their arguments straight to the matching
 * RelativeLayout constructors, adding no behavior.
 */
package android.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VBox extends RelativeLayout {  
  public VBox(Context context) {
    super(context);
  }

  public VBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VBox(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
