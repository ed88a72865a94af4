/*
 * A Cue that also fixes the start and end times between which it applies; every layout argument is
 * handed unchanged to Cue's constructor.
 */
package app.subtitle;

import android.text.Layout;

import app.text.Cue;

public class SubtitleEvent extends Cue {

    public final long startTime;
    public final long endTime;

    public SubtitleEvent(long startTime, long endTime, CharSequence text, Layout.Alignment textAlignment, float line, int lineType, int lineAnchor, float position, int positionAnchor, float size) {
        super(text, textAlignment, line, lineType, lineAnchor, position, positionAnchor, size);
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
