/*
 * A button that, when inflated from XML, applies the app font through AppUtils, except in
 * layout-editor preview where isInEditMode is true.
 */
package com.elberio.englishspeakingformm.control;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MMButton extends AppCompatButton {
    public MMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMMFont(context);
    }

    public MMButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupMMFont(context);
    }

    private void setupMMFont(Context context) {
        // Skipped in preview because the editor cannot run the app's font setup.
        if (!isInEditMode()) AppUtils.getInstance().applyFont(context, this);
    }
}
