package org.libpag;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for libpag's PAGView (com.tencent.tav:libpag, not on Maven Central): the renderer is
 * not rebuilt, so this view draws nothing; it keeps the composition, repeat count, progress and
 * whether it is playing.
 */
public class PAGView extends View {
  private PAGComposition composition;
  private int repeatCount = 1;
  private double progress;
  private boolean playing;

  public PAGView(Context context) {
    super(context);
  }

  public void setComposition(PAGComposition composition) {
    this.composition = composition;
    progress = 0;
  }

  public PAGComposition getComposition() {
    return composition;
  }

  public void setRepeatCount(int repeatCount) {
    this.repeatCount = repeatCount;
  }

  public int repeatCount() {
    return repeatCount;
  }

  public void setProgress(double progress) {
    this.progress = progress;
  }

  public double getProgress() {
    return progress;
  }

  public void play() {
    playing = composition != null;
  }

  public void stop() {
    playing = false;
  }

  public boolean isPlaying() {
    return playing;
  }
}
