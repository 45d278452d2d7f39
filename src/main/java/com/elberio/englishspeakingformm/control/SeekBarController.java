/*
 * Keeps an integer preference value on a grid that starts at minValue, steps by interval and is
 * capped at maxValue. The constructor reads the bounds, unit and default from XML attributes and
 * snaps the default onto the grid. bindView may come later and attaches the SeekBar, whose
 * progress counts steps rather than values. Every path that changes value goes through setValue.
 * Only changes the user makes, and an applied default, are reported to the listener.
 */
package com.elberio.englishspeakingformm.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elberio.englishspeakingformm.R;

/**
 * Holds a value between min and max in steps of interval, with a unit label, read from the
 * SeekBarPreference attributes. It drives the seekbar_preference layout and reports each change
 * the user makes to its OnValueChangedListener.
 */
public class SeekBarController implements SeekBar.OnSeekBarChangeListener {

    private int minValue;
    private int maxValue;
    private int interval;
    private int value;
    private String measurementUnit;
    private boolean enabled = true;
    private OnValueChangedListener listener;

    private SeekBar seekBar;
    private TextView valueView;
    private TextView unitView;

    public SeekBarController(Context context, AttributeSet attrs, OnValueChangedListener listener) {
        this(context, attrs, null, listener);
    }

    public SeekBarController(Context context, AttributeSet attrs, View view, OnValueChangedListener listener) {
        this.listener = listener;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
        minValue = a.getInt(R.styleable.SeekBarPreference_msbp_minValue, 0);
        maxValue = a.getInt(R.styleable.SeekBarPreference_msbp_maxValue, 100);
        // Interval is floored at 1 because setValue divides by it.
        interval = Math.max(1, a.getInt(R.styleable.SeekBarPreference_msbp_interval, 1));
        measurementUnit = a.getString(R.styleable.SeekBarPreference_msbp_measurementUnit);
        // Without android:defaultValue the value starts at minValue.
        value = a.getInt(R.styleable.SeekBarPreference_android_defaultValue, minValue);
        a.recycle();
        setValue(value);
        if (view != null) {
            bindView(view);
        }
    }

    /**
     * May run after the constructor; it reapplies the enabled flag, unit and value, so settings
     * made before binding reach the widgets.
     */
    public void bindView(View view) {
        seekBar = view.findViewById(R.id.seekbar);
        valueView = view.findViewById(R.id.seekbar_value);
        unitView = view.findViewById(R.id.measurement_unit);
        seekBar.setEnabled(enabled);
        seekBar.setOnSeekBarChangeListener(this);
        unitView.setText(measurementUnit);
        setValue(value);
    }

    /**
     * Keeps the value between min and max, on the nearest step of interval from min.
     */
    public void setValue(int value) {
        // Clamp, then round the offset from min to a whole number of steps; for example min 50,
        // max 200, interval 25 and value 130 give round(80/25) = 3 steps and a value of 125.
        int steps = Math.round((float) (Math.max(minValue, Math.min(maxValue, value)) - minValue) / interval);
        // The min keeps the last step from passing max when the range is not a multiple of
        // interval: min 0, max 10, interval 4 and value 10 give 3 steps and 12, which is cut back
        // to 10.
        this.value = Math.min(maxValue, minValue + steps * interval);
        if (seekBar != null) {
            // The bar's max is the number of whole steps, here (200 - 50) / 25 = 6.
            seekBar.setMax((maxValue - minValue) / interval);
            seekBar.setProgress(steps);
            valueView.setText(String.valueOf(this.value));
        }
    }

    /**
     * Without a stored value the default, when given, becomes the value and is reported to be kept.
     */
    public void setDefaultValue(boolean restoreValue, Object defaultValue) {
        // restoreValue false means there is no stored value; the default is cast to Integer, so it
        // must arrive as one.
        if (!restoreValue && defaultValue != null) {
            setValue((Integer) defaultValue);
            if (listener != null) {
                listener.onValueChanged(value);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setValue calls setProgress itself; ignoring changes not made by the user keeps those
        // calls from reporting twice or looping.
        if (!fromUser) {
            return;
        }
        // Progress is a step count, so 3 steps from min 50 at interval 25 become 125.
        setValue(minValue + progress * interval);
        if (listener != null) {
            listener.onValueChanged(value);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * A dependency that asks to disable its dependents turns the bar off.
     */
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        setEnabled(!disableDependent);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public int getValue() {
        return value;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * These setters re-snap the current value to the new grid but do not notify the listener.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = Math.max(1, interval);
        setValue(value);
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
        if (unitView != null) {
            unitView.setText(measurementUnit);
        }
    }
}
