/*
 * A quiz header that keeps the right and wrong answer counts and the current question index, and
 * shows them in three text views from view_quiz_header. onRightAnswer and onWrongAnswer play a
 * sound through the shared SoundPlayer, bump one counter, refresh both count labels and animate
 * the changed one. The plain setters change only the stored numbers; the labels catch up on the
 * next answer call or reset.
 */
package com.elberio.englishspeakingformm.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberio.englishspeakingformm.R;

public class QuizHeader extends LinearLayout {
    TextView questionCountView, rightCountView, wrongCountView;
    SoundPlayer soundPlayer;

    /**
     * Counters start at zero and only grow through the answer methods or the setters.
     */
    int rightCount = 0, wrongCount = 0, currentQuestion = 0;

    public QuizHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public QuizHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_quiz_header, this);

        rightCountView = findViewById(R.id.tvRightCount);
        wrongCountView = findViewById(R.id.tvWrongCount);
        questionCountView = findViewById(R.id.tvQuestionCount);
        // Shared player, so every header reuses one MediaPlayer.
        soundPlayer = SoundPlayer.getInstance(getContext());
    }

    public void onRightAnswer() {
        // The sound plays before the count changes; SoundPlayer returns at once when test sounds
        // are off.
        soundPlayer.play("sound_correct_answer.mp3");
        rightCount++;
        rightCountView.setText(String.valueOf(rightCount));
        // Both labels are rewritten so values set through setRightQuestion or setWrongQuestion
        // appear too.
        wrongCountView.setText(String.valueOf(wrongCount));
        rightCountView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up_to_down));
    }

    public void onWrongAnswer() {
        soundPlayer.play("sound_wrong_answer.mp3");
        wrongCount++;
        wrongCountView.setText(String.valueOf(wrongCount));
        rightCountView.setText(String.valueOf(rightCount));
        wrongCountView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up_to_down));
    }

    /**
     * The question-count label is left as is; callers update it with setQuestionCountTextView.
     */
    public void reset() {
        wrongCount = 0;
        rightCount = 0;
        currentQuestion = 0;
        rightCountView.setText(String.valueOf(0));
        wrongCountView.setText(String.valueOf(0));
    }

    public int getCurrentQuestion() {
        return currentQuestion;
    }

    public int getRightQuestion() {
        return rightCount;
    }

    public int getWrongQuestion() {
        return wrongCount;
    }

    public void setCurrentQuestion(int currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public void setQuestionCountTextView(String text) {
        questionCountView.setText(text);
        questionCountView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up_to_down));
    }

    /**
     * Does not touch rightCountView until the next onRightAnswer, onWrongAnswer or reset.
     */
    public void setRightQuestion(int rightQuestion) {
        rightCount = rightQuestion;
    }

    public void setWrongQuestion(int wrongQuestion) {
        wrongCount = wrongQuestion;
    }
}
