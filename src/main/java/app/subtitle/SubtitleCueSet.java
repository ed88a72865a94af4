/*
 * Holds a list of subtitle events and answers two questions for a player: which cues are showing
 * at a given time, and which event boundary comes next. Each event's start and end times are
 * copied into a flat array in list order. A sorted copy of all those times serves the boundary
 * queries. getCuesAt scans every event linearly, while getNextIndex, getEventCount and
 * getEventTime work on the sorted copy.
 */
package app.subtitle;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.check.Assertions;
import app.text.Cue;
import app.text.Subtitle;
import app.util.Util;

public final class SubtitleCueSet implements Subtitle {

    public final List<SubtitleEvent> events;

    public final int eventCount;

    // Start and end time of every event, stored in pairs.
    public final long[] eventTimes;

    /**
     * All boundary times, two per event, in ascending order with duplicates kept.
     */
    public final long[] sortedEventTimes;

    public SubtitleCueSet(List<SubtitleEvent> list) {
        this.events = list;
        this.eventCount = list.size();
        // Two slots per event: events (0, 500) and (200, 800) fill [0, 500, 200, 800], and the
        // sorted copy becomes [0, 200, 500, 800].
        this.eventTimes = new long[(this.eventCount * 2)];
        for (int i = 0; i < this.eventCount; i++) {
            SubtitleEvent subtitleEvent = list.get(i);
            int index = i * 2;
            long[] times = this.eventTimes;
            times[index] = subtitleEvent.startTime;
            times[index + 1] = subtitleEvent.endTime;
        }
        long[] allTimes = this.eventTimes;
        this.sortedEventTimes = Arrays.copyOf(allTimes, allTimes.length);
        Arrays.sort(this.sortedEventTimes);
    }

    @Override
    public int getNextIndex(long time) {
        int index = Util.binarySearchCeil(this.sortedEventTimes, time, false, false);
        // A result at or past the end of the array means no boundary is left after the time, which
        // is reported as -1.
        if (index >= this.sortedEventTimes.length) {
            return -1;
        }
        return index;
    }

    @Override
    public List<Cue> getCuesAt(long time) {
        Cue firstUnplaced = null;
        ArrayList<Cue> cues = null;
        SpannableStringBuilder spannableStringBuilder = null;
        for (int i = 0; i < this.eventCount; i++) {
            long[] times = this.eventTimes;
            int index = i * 2;
            // The interval is half-open: an event from 1000 to 2000 shows at 1000 but not at 2000.
            if (times[index] <= time && time < times[index + 1]) {
                if (cues == null) {
                    cues = new ArrayList<>();
                }
                SubtitleEvent event = this.events.get(i);
                // Line and position both at Float.MIN_VALUE mark an event with no set placement.
                boolean isDefaultPosition = event.line == Float.MIN_VALUE && event.position == Float.MIN_VALUE;
                if (!isDefaultPosition) {
                    cues.add(event);
                } else if (firstUnplaced == null) {
                    firstUnplaced = event;
                } else if (spannableStringBuilder == null) {
                    spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(firstUnplaced.text).append("\n").append(event.text);
                } else {
                    spannableStringBuilder.append("\n").append(event.text);
                }
            }
        }
        if (spannableStringBuilder != null) {
            // The merged cue has zero times and unset layout fields, and it is added after all
            // placed cues.
            cues.add(new SubtitleEvent(0L, 0L, spannableStringBuilder, null, Float.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE));
        } else if (firstUnplaced != null) {
            cues.add(firstUnplaced);
        }
        // An empty immutable list is returned when no event is active at the time.
        return cues != null ? cues : Collections.emptyList();
    }

    @Override
    public int getEventCount() {
        // Counts boundary times, two per event, not the number of events.
        return this.sortedEventTimes.length;
    }

    @Override
    public long getEventTime(int index) {
        // The index counts boundary times, so with 3 events it must lie between 0 and 5.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < this.sortedEventTimes.length);
        return this.sortedEventTimes[index];
    }
}
