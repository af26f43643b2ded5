package media.subtitle;

import com.google.android.exoplayer2.text.Subtitle;

import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;

/**
 * A subtitle that has a single cue.
 */
@Deprecated
final class CueSubtitle implements Subtitle {

  /**
   * An empty {@code CueSubtitle}.
   */
  public static final CueSubtitle EMPTY = new CueSubtitle();

  private final List<Cue> cues;

  /**
   * @param cue The single cue contained by the subtitle.
   */
  public CueSubtitle(Cue cue) {
    this.cues = Collections.singletonList(cue);
  }

  private CueSubtitle() {
    this.cues = Collections.emptyList();
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // The only event is at time 0, so a negative time points to index 0 and any later time has no
    // next event (-1).
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    // Cues are shown from time 0 onward and never before it.
    return timeUs >= 0 ? cues : Collections.emptyList();
  }

  @Override
  public long getEventTime(int index) {
    com.google.android.exoplayer2.util.Assertions.checkArgument(index == 0);
    return 0;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

}
