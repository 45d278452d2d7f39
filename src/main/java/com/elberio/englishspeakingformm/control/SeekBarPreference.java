/*
 * A settings entry that shows a seek bar in the seekbar_preference layout and stores its value as
 * an int. A SeekBarController does the work: it gets the XML attributes at construction, the row's
 * view in onBindView, and enabled and dependency changes as they happen. When the user moves the
 * bar the controller calls back onValueChanged, which saves the value and refreshes the entry.
 */
package com.elberio.englishspeakingformm.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.elberio.englishspeakingformm.R;

public class SeekBarPreference extends Preference implements OnValueChangedListener {
    private SeekBarController controller;

    public SeekBarPreference(Context context) {
        super(context);
        init(null);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(21)
    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setLayoutResource(R.layout.seekbar_preference);
        // The preference passes itself as the controller's listener, closing the save loop through
        // onValueChanged.
        controller = new SeekBarController(getContext(), attrs, this);
    }

    @Override
    public void onValueChanged(int value) {
        // Saves first, then notifyChanged lets the preference screen redraw this row with the new
        // value.
        persistInt(value);
        notifyChanged();
    }

    public void setValue(int value) {
        controller.setValue(value);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        // The controller attaches to the freshly bound row each time the list rebuilds it.
        controller.bindView(view);
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);
        controller.onDependencyChanged(dependency, disableDependent);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Falls back to the controller's current value when the XML default is missing; returns
        // null if called before init has built the controller.
        return (controller != null) ? a.getInt(index, controller.getValue()) : null;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Fallback for a missing saved value is half the span, e.g. min 0 and max 100 give 50,
        // while min 10 and max 30 give 10.
        int currentValue = (controller.getMaxValue() - controller.getMinValue()) / 2;

        if (restoreValue) {
            // With a saved value available the stored int wins over the XML default.
            controller.setValue(getPersistedInt(currentValue));
        } else {
            controller.setDefaultValue(restoreValue, defaultValue);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        controller.setEnabled(enabled);
    }
}
