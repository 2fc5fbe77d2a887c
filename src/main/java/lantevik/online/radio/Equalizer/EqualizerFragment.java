/*
 * Builds its whole view in code. For each band of a new Equalizer it adds a label with the band's
 * centre frequency and a SeekBar that writes that band's level as the bar moves. The Builder
 * copies the accent colour and the audio session id into the fragment before its view is created,
 * and any unset value stays 0. The Equalizer is created with the view and released in
 * onDestroyView, so each recreated view gets a new one.
 */
package lantevik.online.radio.Equalizer;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One SeekBar per band of an Equalizer on the given audio session, tinted with the accent colour.
 */
public class EqualizerFragment extends Fragment {

    private int accentColor;
    private int audioSessionId;
    private Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 that is 32 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(true);
        // Levels are in millibels. The bar runs from 0 to max minus min, with progress = level -
        // min, so a range of -1500 to 1500 gives a bar of 0..3000 with 0 mB at 1500.
        short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(getContext());
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz and 60000 is shown as
            // "60 Hz".
            label.setText((equalizer.getCenterFreq(band) / 1000) + " Hz");
            layout.addView(label);

            SeekBar seekBar = new SeekBar(getContext());
            seekBar.setMax(maxLevel - minLevel);
            // Bands start flat, at level 0.
            seekBar.setProgress(-minLevel);
            seekBar.setProgressTintList(ColorStateList.valueOf(accentColor));
            seekBar.setThumbTintList(ColorStateList.valueOf(accentColor));
            // A final copy is needed because the loop counter changes and the listener cannot
            // capture it.
            final short thisBand = band;
            // The listener is attached after setProgress, so the starting position writes no band
            // level.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Maps progress back to a level; with the range above, progress 2000 sets 500
                    // mB.
                    equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBar);
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Releases the native effect; the next onCreateView creates a new one.
        equalizer.release();
        super.onDestroyView();
    }

    public static class Builder {
        private int accentColor;
        private int audioSessionId;

        public Builder setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            this.audioSessionId = audioSessionId;
            return this;
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            fragment.accentColor = accentColor;
            fragment.audioSessionId = audioSessionId;
            return fragment;
        }
    }
}
