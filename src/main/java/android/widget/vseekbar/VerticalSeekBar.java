package android.widget.vseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar standing upright: the lowest value at the bottom, the highest at the top. It is a
 * horizontal SeekBar drawn turned by a quarter, so its own left and right padding run along the
 * height, and a touch along the height sets the progress.
 */
public class VerticalSeekBar extends SeekBar {

  public interface OnSeekBarChangeListener {
    void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(VerticalSeekBar seekBar);

    void onStopTrackingTouch(VerticalSeekBar seekBar);
  }

  protected OnSeekBarChangeListener mListener;
  protected boolean mFromUser = false;

  public VerticalSeekBar(Context context) {
    super(context);
    super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mListener != null)
          mListener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || mFromUser);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
  }

  /**
   * Space kept free around the track, in pixels, as the upright bar is seen.
   */
  public void setProgressPadding(int left, int right, int top, int bottom) {
    setPadding(bottom, left, top, right);
  }

  public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
    mListener = listener;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(h, w, oldh, oldw);
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.rotate(-90);
    canvas.translate(-getHeight(), 0);
    super.onDraw(canvas);
  }

  @Override
  public synchronized void setProgress(int progress) {
    super.setProgress(progress);
    // moves the thumb along the height
    onSizeChanged(getWidth(), getHeight(), 0, 0);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      if (mListener != null)
        mListener.onStartTrackingTouch(this);
      // fall through: the touch point sets the progress too
    case MotionEvent.ACTION_MOVE:
      int track = getHeight() - getPaddingLeft() - getPaddingRight();
      float fromBottom = getHeight() - getPaddingLeft() - event.getY();
      float scale = track > 0 ? Math.max(0.0f, Math.min(1.0f, fromBottom / track)) : 0.0f;
      mFromUser = true;
      setProgress(Math.round(scale * getMax()));
      mFromUser = false;
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      if (mListener != null)
        mListener.onStopTrackingTouch(this);
      break;
    }
    return true;
  }
}
