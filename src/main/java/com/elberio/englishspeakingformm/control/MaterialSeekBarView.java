/*
 * A standalone seek-bar widget that inflates the seekbar_preference layout and hands it, with the
 * XML attributes, to a SeekBarController. Every getter and setter simply forwards to that
 * controller, which holds the value, range, interval and unit. A value-change listener reaches the
 * controller only through setOnPersistListener, which may be called at any time after
 * construction.
 */
package com.elberio.englishspeakingformm.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elberio.englishspeakingformm.R;

public class MaterialSeekBarView extends FrameLayout {
    private SeekBarController controller;
    private OnValueChangedListener persistListener;

    public MaterialSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MaterialSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Called from both constructors, so the controller exists before any getter or setter can run.
     */
    void initView(AttributeSet attrs) {
        final View view = inflate(getContext(), R.layout.seekbar_preference, this);
        // persistListener is still null here because no setter can run before the constructor
        // ends; the real listener is passed later by setOnPersistListener.
        controller = new SeekBarController(getContext(), attrs, view, persistListener);
    }

    /*******
     * Get Param
     ********/

    public int getCurrentValue() {
        return controller.getValue();
    }

    public int getInterval() {
        return controller.getInterval();
    }

    public int getMaxValue() {
        return controller.getMaxValue();
    }

    public String getMeasurementUnit() {
        return controller.getMeasurementUnit();
    }

    public int getMinValue() {
        return controller.getMinValue();
    }

    /*******
     * Set Param
     ********/

    public void setCurrentValue(int value) {
        controller.setValue(value);
    }

    public void setInterval(int interval) {
        controller.setInterval(interval);
    }

    public void setMaxValue(int maxValue) {
        controller.setMaxValue(maxValue);
    }

    public void setMeasurementUnit(String unit) {
        controller.setMeasurementUnit(unit);
    }

    public void setMinValue(int minValue) {
        controller.setMinValue(minValue);
    }

    /**
     * The field keeps the listener, but the controller call is what makes changes report to it.
     */
    public void setOnPersistListener(OnValueChangedListener listener) {
        persistListener = listener;
        controller.setOnValueChangedListener(listener);
    }
}
