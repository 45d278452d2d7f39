/*
 * Shows one of two lists, chosen once in onCreate from the extra.SAVED flag. The online list comes
 * from the server and grows page by page as the user scrolls; the saved list comes from Realm. In
 * online mode EndlessScrollListener asks for further pages and loadPage posts each request with
 * OkHttp. The response is parsed on OkHttp's worker thread, and the lessons are appended to the
 * adapter on the UI thread. Taps in either mode reach onLessonClick, which forwards the lesson id
 * and the same mode flag.
 */
package com.elberio.englishspeakingformm;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.adapter.DividerItemDecoration;
import com.elberio.englishspeakingformm.adapter.OnlineLessonAdapter;
import com.elberio.englishspeakingformm.adapter.RealmLessonAdapter;
import com.elberio.englishspeakingformm.control.AppUtils;
import com.elberio.englishspeakingformm.control.EndlessScrollListener;
import com.elberio.englishspeakingformm.models.AppConstants;
import com.elberio.englishspeakingformm.models.OnlineLesson;
import com.elberio.englishspeakingformm.models.Speaker;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the lessons server's online lessons page by page, or with extra.SAVED the lessons saved
 * for offline reading. A row opens ArticleActivity in the same mode.
 */
public class OnlineLessonActivity extends BaseActivity implements OnlineLessonAdapter.OnLessonClickListener,
        RealmLessonAdapter.OnLessonClickListener {

    /**
     * Read once from the intent; it selects the adapter and is passed on to ArticleActivity with
     * each tap.
     */
    private boolean saved;
    /**
     * Set only in online mode; loadPage is reached only after this is assigned, so the callback
     * never meets a null adapter.
     */
    private OnlineLessonAdapter adapter;
    private final OkHttpClient httpClient = new OkHttpClient();

    @Override
    protected boolean shouldInitTts() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupAds();

        saved = getIntent().getBooleanExtra("extra.SAVED", false);
        showToast(getString(saved ? R.string.title_saved_lessons : R.string.title_online_lessons));
        RecyclerView lessonList = findViewById(R.id.rvLesson);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lessonList.setLayoutManager(layoutManager);
        lessonList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        if (saved) {
            // Saved lessons are the Speaker rows sorted by the id key, loaded all at once with no
            // paging.
            RealmLessonAdapter savedAdapter = new RealmLessonAdapter(this,
                    realm.where(Speaker.class).sort(AppConstants.idKey).findAll());
            savedAdapter.setOnLessonClickListener(this);
            lessonList.setAdapter(savedAdapter);
            // Returning here skips the online adapter and the scroll listener, which apply only to
            // server pages.
            return;
        }

        adapter = new OnlineLessonAdapter(this);
        adapter.setOnLessonClickListener(this);
        lessonList.setAdapter(adapter);
        // Pages after the first arrive through onLoadMore as the list nears its end; page 1 is
        // requested directly below because nothing has been scrolled yet.
        lessonList.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                loadPage(page);
            }
        });
        loadPage(1);
    }

    void loadPage(int page) {
        // With no network only a toast is shown; the page is skipped and nothing is queued.
        if (!AppUtils.getInstance().isNetworkAvailable(this)) {
            showMessage(getString(R.string.msg_no_network));
            return;
        }
        // The page number is the only form field of a POST, and the app title goes in a header
        // named by the h1 string resource.
        FormBody requestBody = new FormBody.Builder().add("page", String.valueOf(page)).build();
        Request request = new Request.Builder()
                .url(getString(R.string.web_link) + AppConstants.apiPath + AppConstants.onlineLessonsPath)
                .post(requestBody)
                .addHeader(getString(R.string.h1), AppConstants.buildAppTitle(this))
                .build();
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is why
        // every UI change below is posted through runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showMessage(getString(R.string.msg_error_load_lesson));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response body on every path, including the
                // failures below.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, so it shares the catch and the
                        // message of a parse failure.
                        throw new IOException(response.message());
                    }
                    // The body must be a JSON array of objects, each holding id, title_index and
                    // title; one missing key throws and the whole page is dropped, not just that
                    // row.
                    JSONArray array = new JSONArray(responseBody.string());
                    final ArrayList<OnlineLesson> lessons = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        OnlineLesson lesson = new OnlineLesson();
                        lesson.id = obj.getLong("id");
                        lesson.index = obj.getString("title_index");
                        lesson.title = obj.getString("title");
                        lessons.add(lesson);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addLessons(lessons);
                        }
                    });
                } catch (IOException | JSONException e) {
                    showMessage(getString(R.string.msg_error_load_lesson));
                }
            }
        });
    }

    /**
     * Callable from either thread, since the toast is always posted to the UI thread.
     */
    void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.getInstance().showToast(OnlineLessonActivity.this, msg);
            }
        });
    }

    @Override
    public void onLessonClick(long lessonId) {
        Intent intent = new Intent(this, ArticleActivity.class);
        intent.putExtra("extra.ID", lessonId);
        intent.putExtra("extra.SAVED", saved);
        startActivity(intent);
    }
}
