// Stand-in for the equalizer dialog library (EqualizerDialog): one slider per band of
// android.media.audiofx.Equalizer on the given audio session, in the colours the caller sets.
package equalizer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class EqualizerDialog extends DialogFragment {

    public static int themeColor;
    public static int textColor;
    public static int accentColor;

    // Kept, not released, when the dialog closes, so the bands stay set on the session; a dialog
    // opened again on the same session takes it over and its sliders start at its levels.
    private static final SparseArray<Equalizer> equalizers = new SparseArray<>();
    public Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static EqualizerDialog newInstance(int audioSessionId) {
        EqualizerDialog dialog = new EqualizerDialog();
        Bundle args = new Bundle();
        args.putInt("audioSessionId", audioSessionId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        int audioSessionId = requireArguments().getInt("audioSessionId");
        equalizer = equalizers.get(audioSessionId);
        boolean created = equalizer == null;
        if (created) {
            equalizer = new Equalizer(0, audioSessionId);
            equalizers.put(audioSessionId, equalizer);
        }
        equalizer.setEnabled(true);
        short[] range = equalizer.getBandLevelRange();
        if (range[0] == range[1]) {
            // An effect that reports no level range (as Robolectric's does) gets the usual +-15 dB.
            range = new short[] {-1500, 1500};
        }
        final short minLevel = range[0];
        short maxLevel = range[1];

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(themeColor);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(context);
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            label.setTextColor(textColor);
            layout.addView(label);

            final short bandIndex = band;
            SeekBar seekBar = new SeekBar(context);
            seekBar.setMax(maxLevel - minLevel);
            if (created) {
                // A session's bands start flat (0 mB), in the middle of their sliders.
                equalizer.setBandLevel(band, (short) 0);
            }
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBar.setProgressTintList(ColorStateList.valueOf(accentColor));
            seekBar.setThumbTintList(ColorStateList.valueOf(accentColor));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(bandIndex, (short) (progress + minLevel));
                }

                public void onStartTrackingTouch(SeekBar bar) {
                }

                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            layout.addView(seekBar);
        }
        return layout;
    }

    public static class Builder {

        public int audioSessionId;
    }
}
