/*
 * A centred vertical panel that shows a quiz score as a percentage pie with a verdict line and
 * restart and exit buttons. showResult inflates view_quiz_result on its first call, computes the
 * percentage, picks the verdict and pie colour, reveals the panel with a flip animation, and
 * stores a new Lesson row in the default Realm. The OnResultListener receives restart and exit
 * taps; restart also hides the panel.
 */
package com.elberio.englishspeakingformm.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.elberio.englishspeakingformm.R;
import com.elberio.englishspeakingformm.models.AppConstants;
import com.elberio.englishspeakingformm.models.Lesson;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuizResultView extends LinearLayout {

    TextView titleView;
    ProgressPieView scoreView;
    Button restartButton, exitButton;
    OnResultListener listener;

    int percent = 0;

    public QuizResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuizResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
    }

    public void showResult(final int correct, final int total, final String name) {
        // titleView is null only before the first call, so the layout is inflated once and later
        // calls reuse the views.
        if (titleView == null) {
            View v = inflate(getContext(), R.layout.view_quiz_result, this);
            scoreView = v.findViewById(R.id.ppvScore);
            titleView = v.findViewById(R.id.tvTitle);
            restartButton = v.findViewById(R.id.bnRestart);
            restartButton.setBackgroundResource(R.drawable.quiz_next_button_bg);
            exitButton = v.findViewById(R.id.bnExit);
            exitButton.setBackgroundResource(R.drawable.quiz_voice_button_bg);
            // Click handlers are attached only here, so setListener must be called before the
            // first showResult for the buttons to respond.
            if (listener != null) {
                restartButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRestart();
                        setVisibility(View.GONE);
                    }
                });
                exitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onExit();
                    }
                });
            }
        }
        // Progress and colour are reset on every call, so a failing colour from an earlier result
        // does not carry over.
        scoreView.setProgress(0);
        scoreView.setProgressColor(ContextCompat.getColor(getContext(), R.color.score_pie_success_color));

        // Float division keeps fractions before truncation, e.g. correct 7 and total 9 give 77.77
        // and then 77, which falls in the passed band; total 0 with correct 0 yields NaN, which
        // the int cast turns into 0.
        percent = (int) ((float) correct / total * 100f);
        String result = "You failed the test!";
        // Bands: 80 and above is excellent, 50 to 79 passed, below 50 failed with the fail colour.
        if (percent >= 80) {
            result = "Excellent!";
        } else if (percent >= 50 && percent < 80) {
            result = "You passed the test!";
        } else {
            scoreView.setProgressColor(ContextCompat.getColor(getContext(), R.color.score_pie_fail_color));
        }
        titleView.setText(result);
        scoreView.setText(percent + "%");
        scoreView.a(percent);
        // Animates only when the panel is not already on screen, so repeated results do not replay
        // the flip.
        if (!isShown()) {
            setVisibility(View.VISIBLE);
            setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip));
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // New ids are one more than the largest stored id, or 1 when no Lesson exists,
                // e.g. stored ids 1 to 4 give 5.
                Number number = realm.where(Lesson.class).max(AppConstants.idKey);
                long itemId = (number == null) ? 1L : (number.longValue() + 1L);
                Lesson lesson = realm.createObject(Lesson.class, itemId);
                lesson.setName(name);
                lesson.setRightCount(correct);
                // Wrong answers are derived as total minus correct rather than counted separately.
                lesson.setWrongCount(total - correct);
                lesson.setPercent(percent);
                // 12-hour clock with an AM/PM marker, stored as text.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
                String dateString = dateFormat.format(new Date());
                lesson.setDate(dateString);
            }
        });
    }

    public OnResultListener getListener() {
        return listener;
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    public interface OnResultListener {
        void onRestart();

        void onExit();
    }
}
