/*
 * A horizontal footer bar for the quiz screen that inflates view_quiz_footer and forwards taps on
 * its nextLayout child to a single OnFooterClickListener. show and hide toggle between VISIBLE and
 * GONE.
 */
package com.elberio.englishspeakingformm.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elberio.englishspeakingformm.R;

public class QuizFooter extends LinearLayout implements View.OnClickListener {
    View nextLayout;
    OnFooterClickListener listener;

    public QuizFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public QuizFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Orientation is set before inflating so the inflated children lay out side by side.
     */
    private void init(AttributeSet attrs, int defStyle) {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.view_quiz_footer, this);

        nextLayout = findViewById(R.id.nextLayout);
        nextLayout.setOnClickListener(this);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE, unlike INVISIBLE, also frees the footer's space in the parent layout.
        setVisibility(View.GONE);
    }

    public void setClickFooterButtonListener(OnFooterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before setClickFooterButtonListener is called are ignored rather than failing.
        if (listener == null) return;
        if (v.getId() == R.id.nextLayout) {
            listener.onNextClicked();
        }
    }

    /**
     * Implemented by the quiz screen to move to the next question.
     */
    public interface OnFooterClickListener {
        void onNextClicked();
    }
}
