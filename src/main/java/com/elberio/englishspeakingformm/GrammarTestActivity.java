/*
 * Runs a multiple-choice quiz over a topic's Dialogue rows, one question at a time. showQuestion
 * puts the correct answer and three wrong ones into a list and swaps the correct one into a random
 * slot. The inner adapter draws those answers below a list header view that holds the question
 * text. Tapping an answer disables the rest, marks the right and wrong rows, updates the score in
 * the quiz header and shows the footer, whose next button advances currentIndex. After the last
 * question the result view shows the score, and its restart resets the header and starts again
 * from the first question.
 */
package com.elberio.englishspeakingformm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.englishspeakingformm.control.AppUtils;
import com.elberio.englishspeakingformm.control.QuizFooter;
import com.elberio.englishspeakingformm.control.QuizHeader;
import com.elberio.englishspeakingformm.control.QuizResultView;
import com.elberio.englishspeakingformm.control.SpeechSettings;
import com.elberio.englishspeakingformm.models.AppConstants;
import com.elberio.englishspeakingformm.models.Dialogue;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GrammarTestActivity extends BaseActivity {

    public static String EXTRA_ID = "extra.ID";
    public static String EXTRA_NAME = "extra.NAME";

    private long topicId;
    private String topicName;
    private TextView titleView;
    private TextView questionView;
    private ListView answerList;

    private RealmResults<Dialogue> questions;
    private int questionCount;
    private int currentIndex = 0;
    /**
     * The slot, 0 to 3, that holds the correct answer for the current question; showQuestion sets
     * it and the click handler compares the tapped row with it.
     */
    private int correctIndex = 0;
    private QuizAnswerAdapter answerAdapter;
    private QuizHeader header;
    private QuizFooter footer;
    private QuizResultView resultView;

    private ImageButton soundButton;
    private boolean soundOn;

    /**
     * A new Random is built on each call; nextInt(range) returns 0 to range - 1, so a range of 4
     * picks one of the four answer slots.
     */
    int randomIndex(int range) {
        return new Random().nextInt(range);
    }

    @Override
    protected boolean shouldInitTts() {
        return false;
    }

    void  updateSoundIcon() {
        // Caches the stored setting in soundOn, which the sound button's click reads in order to
        // write the inverse.
        soundOn = SpeechSettings.getInstance(this).isTestSound();
        soundButton.setImageResource(soundOn ? R.drawable.ic_volume_off_white_24dp : R.drawable.ic_volume_up_white_24dp);
    }

    void setupListeners() {

        answerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blocks further taps once an answer has been chosen, until showQuestion enables
                // answers again.
                if (!answerAdapter.isAnswersEnabled()) return;
                position -= 1; //This is for header view
                answerAdapter.setAnswersEnabled(false);
                // Worked case: the third answer arrives as position 3 because the header is row 0.
                // It becomes 2 and counts as right only if correctIndex is 2.
                if (position == correctIndex) {
                    header.onRightAnswer();
                    answerAdapter.markCorrect(position);
                } else {
                    header.onWrongAnswer();
                    // Marks both rows: the correct slot in green and the tapped slot in red.
                    answerAdapter.markAnswer(correctIndex, position);
                }
                footer.show();
            }
        });

        resultView.setListener(new QuizResultView.OnResultListener() {
            @Override
            public void onRestart() {
                // answerAdapter already exists at this point, so showQuestion re-enables the
                // answers and clears the old marks.
                header.reset();
                currentIndex = 0;
                showQuestion();
            }

            @Override
            public void onExit() {
                finish();
            }
        });

        footer.setClickFooterButtonListener(new QuizFooter.OnFooterClickListener() {
            @Override
            public void onNextClicked() {
                currentIndex++;
                showQuestion();
            }
        });

    }

    void loadQuestions() {
        // Questions are ordered by FIELD_ID, and questionCount is taken once, so showQuestion
        // compares against this snapshot. With no rows, the first showQuestion call goes straight
        // to the result view and no adapter is ever set, so the tvEmpty view stays shown.
        questions = realm.where(Dialogue.class).equalTo("idTopic", topicId).sort(AppConstants.FIELD_ID).findAll();
        questionCount = questions.size();
        showQuestion();
    }

    boolean backPressed;

    @Override
    public void onBackPressed() {
        // Only a second back press within 2000 ms of the first leaves the screen. The first press
        // just shows a toast and sets the flag, which the delayed runnable clears.
        if(backPressed) {
            super.onBackPressed();
            return;
        }

        backPressed = true;
        AppUtils.getInstance().showToast(this, getString(R.string.msg_back_exit));

        // Handler() binds to the looper of the calling thread, here the main thread, so the flag
        // is reset on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressed = false;
            }
        }, 2000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_test);

        // On recreation the topic id and name come from the bundle. Quiz position and score are
        // not saved, so the quiz starts again at the first question.
        if(savedInstanceState != null) {
            topicId = savedInstanceState.getLong(EXTRA_ID);
            topicName = savedInstanceState.getString(EXTRA_NAME);
        }
        else {
            topicId = getIntent().getLongExtra(EXTRA_ID, 0);
            topicName = getIntent().getStringExtra(EXTRA_NAME);
        }

        setupAds();

        titleView = findViewById(R.id.tvTitle);
        titleView.setText(topicName);

        header = findViewById(R.id.quizHeaderView);
        footer = findViewById(R.id.quizFooterView);
        resultView = findViewById(R.id.resultView);
        answerList = findViewById(R.id.lvAnswerList);
        answerList.setEmptyView(findViewById(R.id.tvEmpty));

        findViewById(R.id.bnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        soundButton = findViewById(R.id.bnSound);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechSettings.getInstance(GrammarTestActivity.this).setTestSound(!soundOn);
                updateSoundIcon();
            }
        });

        // The question text lives in a list header that is not selectable. It is added before
        // loadQuestions sets the adapter, an order that ListView requires on platform versions
        // before API 19. This header is why answer clicks subtract one from the position.
        View questionTemplate = getLayoutInflater().inflate(R.layout.view_test_question, null);
        questionView = questionTemplate.findViewById(R.id.txtQuestion);
        answerList.addHeaderView(questionTemplate, null, false);

        setupListeners();
        loadQuestions();
        updateSoundIcon();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong(EXTRA_ID, topicId);
        outState.putString(EXTRA_NAME, topicName);
        super.onSaveInstanceState(outState);
    }

    void showQuestion() {

        footer.hide();

        // Equivalent to currentIndex < questionCount; once past the last question, the result view
        // gets the header's count of right answers.
        if(currentIndex + 1 <= questionCount) {

            Dialogue dialogue = questions.get(currentIndex);
            questionView.setText(dialogue.getQuestion());
            List<String> answers = new ArrayList<>();
            correctIndex = randomIndex(4);
            answers.add(dialogue.getCorrectAnswer());
            answers.add(dialogue.getWrongAnswer1());
            answers.add(dialogue.getWrongAnswer2());
            answers.add(dialogue.getWrongAnswer3());

            // move the correct answer from the first slot to the random position
            String firstItem = answers.get(0);
            // Example: correctIndex 2 turns [C, W1, W2, W3] into [W2, W1, C, W3]; correctIndex 0
            // swaps slot 0 with itself.
            answers.set(0, answers.get(correctIndex));
            answers.set(correctIndex, firstItem);

            if(answerAdapter == null) {
                // The first adapter starts enabled and with no marks.
                answerAdapter = new QuizAnswerAdapter(this, answers);
                answerList.setAdapter(answerAdapter);
            }
            else {
                answerAdapter.setAnswersEnabled(true);
                // setAnswers does not notify the list, so resetMarks, which runs after it, is what
                // redraws the new answers.
                answerAdapter.setAnswers(answers);
                answerAdapter.resetMarks();
            }

            int currentQuestion = currentIndex + 1;
            header.setCurrentQuestion(currentQuestion);
            // The count text reads header.getCurrentQuestion, so setCurrentQuestion must run
            // first.
            header.setQuestionCountTextView(String.format(getString(R.string.title_total_question_count), header.getCurrentQuestion(), questionCount));

        }
        else {
            resultView.showResult(header.getRightQuestion(), questionCount, topicName);
        }
    }

    /**
     * Keeps its own answer list and overrides getCount and getItem, so the ArrayAdapter's internal
     * list is never filled. correctPosition and wrongPosition use -1 for no mark, and enabled
     * decides how unmarked rows look.
     */
    class QuizAnswerAdapter extends ArrayAdapter {

        boolean enabled = true;
        List<String> answers;
        Context context;
        int correctPosition = -1;
        int wrongPosition = -1;

        public QuizAnswerAdapter(Context context, List<String> answers) {
            super(context, R.layout.view_test_answer);
            this.answers = answers;
            this.context = context;
        }

        public String getAnswer(int position) {
            return answers.get(position);
        }

        public void markAnswer(int correct, int wrong) {
            correctPosition = correct;
            wrongPosition = wrong;
            notifyDataSetChanged();
        }

        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

        public void setAnswersEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isAnswersEnabled() {
            return enabled;
        }

        public void resetMarks() {
            correctPosition = wrongPosition = -1;
            notifyDataSetChanged();
        }

        public void markCorrect(int position) {
            correctPosition = position;
            wrongPosition = -1;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return answers.size();
        }

        @Override
        public Object getItem(int position) {
            return getAnswer(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_test_answer, null);
                // The holder is stored as the view's tag, so recycled views skip the findViewById
                // lookups.
                convertView.setTag(new AnswerViewHolder(convertView));
            }

            AnswerViewHolder holder = (AnswerViewHolder) convertView.getTag();
            holder.label.setText(getAnswer(position));

            // The wrong mark is checked first. After markAnswer the tapped row shows red and the
            // correct row green; markCorrect leaves wrongPosition at -1, so only the green row
            // appears.
            if(wrongPosition != -1 && wrongPosition == position) {
                convertView.setBackgroundResource(R.drawable.quiz_button_wrong_bg);
                holder.icon.setImageResource(R.drawable.ic_cancel_white);
            }
            else if(correctPosition != -1 && correctPosition == position) {
                convertView.setBackgroundResource(R.drawable.quiz_button_correct_bg);
                holder.icon.setImageResource(R.drawable.ic_check_circle_white_24dp);
            }
            else {
                // Unmarked rows are drawn disabled once an answer is chosen, and enabled again
                // when showQuestion turns answers back on.
                convertView.setEnabled(enabled);
                convertView.setBackgroundResource(enabled ? R.drawable.quiz_button_bg : R.drawable.quiz_button_disabled_bg);
                holder.icon.setImageResource(R.drawable.ic_check_circle_white_24dp);
            }

            return convertView;
        }

        class AnswerViewHolder {

            TextView label;
            ImageView icon;

            public AnswerViewHolder(View itemView) {
                icon = itemView.findViewById(R.id.ivAnswerIcon);
                label = itemView.findViewById(R.id.tvAnswer);
            }

        }

    }

}
