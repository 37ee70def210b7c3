// Stand-in for the DiscreteSeekBar library (not served by any registry here): a plain
// android.widget.SeekBar holding a value bounded by setMin/setMax, with the library's listener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Wraps a platform SeekBar whose progress runs from 0 to max minus min, so each value read, set or
 * passed to the listener is shifted by min; in this stub, setMin and setMax keep the current value
 * within the new bound.
 */
public class DiscreteSeekBar extends FrameLayout {
    private final SeekBar seekBar;
    private int min = 0;
    private int max = 100;
    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax(max - min);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(DiscreteSeekBar.this, min + progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    public void setMin(int min) {
        int value = Math.max(getProgress(), min);
        this.min = min;
        seekBar.setMax(Math.max(max - min, 0));
        seekBar.setProgress(value - min);
    }

    public void setMax(int max) {
        int value = Math.min(getProgress(), max);
        this.max = max;
        seekBar.setMax(Math.max(max - min, 0));
        seekBar.setProgress(value - min);
    }

    public void setProgress(int value) {
        seekBar.setProgress(Math.max(min, Math.min(max, value)) - min);
    }

    public int getProgress() {
        return min + seekBar.getProgress();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
