/*
 * Lookup of subtitle events by time and index, and of the cues shown at a given time.
 */
package app.text;

import java.util.List;

public interface Subtitle {

    int getNextIndex(long time);

    List<Cue> getCuesAt(long time);

    int getEventCount();

    long getEventTime(int index);
}
