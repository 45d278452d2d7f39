/*
 * Shows one lesson as HTML in a WebView, taking it either from the local Realm store (when opened
 * with the saved flag) or from a POST to the web API, with next, previous, refresh and save
 * controls. loadLesson chooses the source, and both paths fill lesson and lessonId and then call
 * renderLesson. renderLesson builds the page, adds a speaker image to each custom tag, and loads
 * the page on the UI thread, then refreshes the save icon. Failures go to showError, which resets
 * the loading UI the same way renderLesson does. The lessonId and saved fields come from the
 * intent or the saved instance state and drive every lookup.
 */
package com.elberio.englishspeakingformm;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elberio.englishspeakingformm.control.AppUtils;
import com.elberio.englishspeakingformm.control.SpeechJsBridge;
import com.elberio.englishspeakingformm.models.AppConstants;
import com.elberio.englishspeakingformm.models.Speaker;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleActivity extends BaseActivity implements View.OnClickListener {
  private TextView loadingView;
  private SwipeRefreshLayout swipeRefresh;
  private WebView webView;
  private long lessonId;
  private boolean saved;
  private boolean isSaved = false;

  private Speaker lesson;

  private ImageButton nextButton, previousButton, saveButton;

  // "n" finds the next saved lesson, "p" the previous one, anything else the current one
  Speaker findLesson(Realm realm, String nav) {
    RealmResults<Speaker> realmResults;
    Speaker dLesson = null;
    if (nav.equals("n") || nav.equals("p")) {
      // Example with lessonId 5: "n" takes ids above 5 in ascending order, so the first hit is the
      // nearest higher id, such as 7; "p" takes ids below 5 in descending order, so the first hit
      // is the nearest lower id; with no match the method returns null.
      realmResults = (nav.equals("n") ? realm.where(Speaker.class)
          .greaterThan(AppConstants.idKey, lessonId).sort(AppConstants.idKey) : realm.where(Speaker.class)
          .lessThan(AppConstants.idKey, lessonId).sort(AppConstants.idKey, Sort.DESCENDING)).findAll();
      if (realmResults.size() > 0) {
        dLesson = realmResults.first();
      }
    } else {
      dLesson = realm.where(Speaker.class).equalTo(AppConstants.idKey, lessonId).findFirst();
    }
    return dLesson;
  }

  /**
   * Shows the spinner and then fetches the lesson selected by nav. The saved path runs
   * synchronously on the calling thread. The online path sends nav as form field "a", so the
   * server picks the neighbour, and the lesson id it returns becomes the new lessonId for later
   * navigation.
   */
  void loadLesson(final String nav) {
    loadingView.setVisibility(View.VISIBLE);
    swipeRefresh.setRefreshing(true);

    if (saved) {
      final Speaker savedLesson = findLesson(realm, nav);
      if (savedLesson != null) {
        // copyFromRealm gives an unmanaged copy, so toggleSave can still read lesson from its
        // background transaction.
        lesson = realm.copyFromRealm(savedLesson);
        lessonId = lesson.getId();
        renderLesson();
      } else {
        showError(getString(R.string.msg_no_more_saved_lesson));
      }
      return;
    }

    FormBody requestBody = new FormBody.Builder().add("a", nav).build();
    final String url = getString(R.string.web_link) + AppConstants.apiPath
        + AppConstants.onlineLessonDetailPath + "/" + lessonId;
    Request request = new Request.Builder().url(url).method("POST", requestBody).addHeader(
        getString(R.string.h1), AppConstants.buildAppTitle(this)).build();
    OkHttpClient httpClient = new OkHttpClient();
    // These callbacks run on an OkHttp worker thread, so any UI work goes through showError or
    // renderLesson, which post to the UI thread.
    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        showError(getString(R.string.msg_error_load_lesson));
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          final ResponseBody responseBody = response.body();
          Log.e("OnlineLessonActivity", responseBody.toString());
          try {
            JSONObject obj = new JSONObject(responseBody.string());
            // lessonId takes the server's id, because after "n" or "p" it differs from the id in
            // the request URL.
            lessonId = obj.getLong("id");
            lesson = new Speaker();
            lesson.setId(lessonId);
            lesson.setFullLesson(obj.getString("full_lesson"));
            lesson.setName(obj.getString("title"));
            lesson.setDescription(obj.getString("title_index"));
            renderLesson();
          } catch (JSONException jsonEx) {
            // A reply without the expected fields is reported as having no more online lessons.
            showError(getString(R.string.msg_no_more_online_lesson));
          } finally {
            responseBody.close();
          }
        } else {
          showError(getString(R.string.msg_error_load_lesson));
          Log.e("OnlineLessonActivity", "RESPONSE : " + response.message());
          response.close();
        }
      }
    });
  }

  /**
   * onClick disables both buttons before a next or previous request so taps can't stack requests;
   * showError and renderLesson turn them back on.
   */
  void setNavEnabled(boolean enabled) {
    nextButton.setEnabled(enabled);
    previousButton.setEnabled(enabled);
  }

  /**
   * Called from both the UI thread and the network thread, so it always posts its work with
   * runOnUiThread.
   */
  void showError(final String msg) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        setNavEnabled(true);
        AppUtils.getInstance().showToast(ArticleActivity.this, msg);
      }
    });
  }

  @Override
  protected boolean shouldInitTts() {
    return true;
  }

  /**
   * JavaScript is on so the page script and the SpeechJsBridge exposed as "WInterface" can work.
   * Long presses are consumed, and both shouldOverrideUrlLoading overloads (the request form and
   * the older string form) return true, so tapped links never navigate.
   */
  void setupWebView() {
    WebSettings webSettings = webView.getSettings();
    webSettings.setDefaultTextEncodingName("utf-8");
    webSettings.setJavaScriptEnabled(true);
    webView.setLongClickable(false);
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return true;
      }
    });

    webView.addJavascriptInterface(new SpeechJsBridge(this), "WInterface");

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // ignore all link navigation
        return true;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // ignore all link navigation
        return true;
      }
    });
  }

  /**
   * In saved mode the lesson came from Realm, so it counts as saved without a lookup; otherwise it
   * is saved only if a stored row has the current lessonId.
   */
  void refreshSaveState() {
    isSaved = saved || findLesson(realm, "") != null;
    updateSaveIcon();
  }

  /**
   * Does nothing while lesson is null, so an early refresh or a failed load leaves the page
   * unchanged.
   */
  void renderLesson() {
    if (lesson == null) {
      return;
    }

    StringBuilder webPage = new StringBuilder();
    webPage.append(
        "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"html/style.css\">");
    webPage.append("<script type=\"text/javascript\" src=\"html/custom.js\"></script>");
    webPage.append("</head><body>");

    webPage.append("<h3>");
    webPage.append(lesson.getName());
    webPage.append("</h3>");
    webPage.append(lesson.getFullLesson());
    webPage.append("</body></html>");

    // Each custom tag gets an id and an appended speaker image whose click calls speakText with
    // that id, e.g. the first and second tags become "ElberioV0" and "ElberioV1". If parsing
    // throws, the page is used without the images.
    try {
      Document mDoc = Jsoup.parse(webPage.toString());
      Elements e = mDoc.getElementsByTag("ElberioV");
      int i = 0;
      for (Element elm : e) {
        elm.attr("id", "ElberioV" + i);
        elm.append("&nbsp;<img src=\"html/speaker1.png\" onClick=\"speakText('ElberioV" + i + "')\"/>");
        i++;
      }
      webPage = new StringBuilder(mDoc.html());
    } catch (Exception ignored) {
    }
    final String html = webPage.toString();

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        setNavEnabled(true);
        // The asset base URL lets the relative html/ paths for the stylesheet, script and images
        // load from the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        refreshSaveState();
      }
    });
  }

  @Override
  public void onClick(View button) {
    switch (button.getId()) {
      case R.id.bnBack:
        finish();
        break;
      case R.id.bnRefresh:
        // An empty nav reloads the current lesson.
        loadLesson("");
        break;
      case R.id.bnNext:
        setNavEnabled(false);
        loadLesson("n");
        break;
      case R.id.bnPrevious:
        setNavEnabled(false);
        loadLesson("p");
        break;
      case R.id.bnSave:
        toggleSave();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article);
    setupAds();
    loadingView = findViewById(R.id.tvLoading);
    swipeRefresh = findViewById(R.id.srlLesson);
    setupRefreshColors(swipeRefresh);

    webView = findViewById(R.id.wvLesson);

    findViewById(R.id.bnBack).setOnClickListener(this);
    findViewById(R.id.bnRefresh).setOnClickListener(this);
    nextButton = findViewById(R.id.bnNext);
    nextButton.setOnClickListener(this);
    previousButton = findViewById(R.id.bnPrevious);
    previousButton.setOnClickListener(this);
    saveButton = findViewById(R.id.bnSave);
    saveButton.setOnClickListener(this);

    // Restored state comes before the intent so that after recreation the activity shows the
    // lesson the user navigated to, not the one it was first opened with.
    if (savedInstanceState != null) {
      lessonId = savedInstanceState.getLong("extra.ID");
      saved = savedInstanceState.getBoolean("extra.SAVED");
    } else {
      lessonId = getIntent().getLongExtra("extra.ID", 0);
      saved = getIntent().getBooleanExtra("extra.SAVED", false);
    }

    setupWebView();
    loadLesson("");

    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadLesson("");
      }
    });
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putLong("extra.ID", lessonId);
    outState.putBoolean("extra.SAVED", saved);
    super.onSaveInstanceState(outState);
  }

  void updateSaveIcon() {
    saveButton.setImageResource(
        isSaved ? R.drawable.ic_save_green_500 : R.drawable.ic_save_white);
  }

  /**
   * Runs as an async Realm transaction: it deletes the stored copy when isSaved is true and stores
   * lesson otherwise. isSaved is flipped inside the transaction, and the icon is updated only in
   * the success callback. In saved mode refreshSaveState keeps isSaved true, so the first tap
   * deletes.
   */
  void toggleSave() {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        if (isSaved) {
          Speaker savedLesson = findLesson(realm, "");
          if (savedLesson != null) {
            savedLesson.deleteFromRealm();
            isSaved = false;
          }
        } else if (lesson != null) {
          realm.copyToRealm(lesson);
          isSaved = true;
        }
      }
    }, new Realm.Transaction.OnSuccess() {
      @Override public void onSuccess() {
        updateSaveIcon();
      }
    });
  }
}
