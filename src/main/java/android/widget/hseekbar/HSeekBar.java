package android.widget.hseekbar;

import android.content.Context;
import android.widget.SeekBar;

/**
 * The player's horizontal seek bar. Its listener is told of progress, start and stop with the
 * HSeekBar itself.
 */
public class HSeekBar extends SeekBar {

  public interface OnSeekBarChangeListener {
    void onProgressChanged(HSeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(HSeekBar seekBar);

    void onStopTrackingTouch(HSeekBar seekBar);
  }

  public HSeekBar(Context context) {
    super(context);
  }

  /**
   * Space kept free around the track, in pixels.
   */
  public void setProgressPadding(int left, int right, int top, int bottom) {
    setPadding(left, top, right, bottom);
  }

  public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
    super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        listener.onProgressChanged(HSeekBar.this, progress, fromUser);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        listener.onStartTrackingTouch(HSeekBar.this);
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        listener.onStopTrackingTouch(HSeekBar.this);
      }
    });
  }
}
