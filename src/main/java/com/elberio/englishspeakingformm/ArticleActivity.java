package com.elberio.englishspeakingformm;

import a.ab;
import a.ac;
import a.e;
import a.f;
import a.q;
import a.w;
import a.z;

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

import io.realm.aa;
import io.realm.ad;
import io.realm.n;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.h;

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
  Speaker findLesson(n realm, String nav) {
    aa<Speaker> realmResults;
    Speaker dLesson = null;
    if (nav.equals("n") || nav.equals("p")) {
      realmResults = (nav.equals("n") ? realm.a(Speaker.class)
          .a(AppConstants.idKey, lessonId).b(AppConstants.idKey) : realm.a(Speaker.class)
          .b(AppConstants.idKey, lessonId).a(AppConstants.idKey, ad.DESCENDING)).a();
      if (realmResults.size() > 0) {
        dLesson = realmResults.c();
      }
    } else {
      dLesson = realm.a(Speaker.class).a(AppConstants.idKey, lessonId).c();
    }
    return dLesson;
  }

  void loadLesson(final String nav) {
    loadingView.setVisibility(View.VISIBLE);
    swipeRefresh.setRefreshing(true);

    if (saved) {
      final Speaker savedLesson = findLesson(realm, nav);
      if (savedLesson != null) {
        lesson = savedLesson;
        lessonId = lesson.getId();
        renderLesson();
      } else {
        showError(getString(R.string.msg_no_more_saved_lesson));
      }
      return;
    }

    q requestBody = new q.a_2().a("a", nav).a();
    final String url = getString(R.string.web_link) + AppConstants.apiPath
        + AppConstants.onlineLessonDetailPath + "/" + lessonId;
    z request = new z.a_2().a(url).a("POST", requestBody).a(
        getString(R.string.h1), AppConstants.buildAppTitle(this)).a();
    w httpClient = new w();
    httpClient.a(request).a(new f() {
      @Override
      public void a(e call, IOException e) {
        showError(getString(R.string.msg_error_load_lesson));
      }

      @Override
      public void a(e call, ab response) {
        if (response.c()) {
          final ac responseBody = response.g();
          Log.e("OnlineLessonActivity", responseBody.toString());
          try {
            JSONObject obj = new JSONObject(responseBody.d());
            lessonId = obj.getLong("id");
            lesson = new Speaker();
            lesson.setId(lessonId);
            lesson.setFullLesson(obj.getString("full_lesson"));
            lesson.setTitle(obj.getString("title"));
            lesson.setTitleIndex(obj.getString("title_index"));
            renderLesson();
          } catch (JSONException jsonEx) {
            showError(getString(R.string.msg_no_more_online_lesson));
          } finally {
            responseBody.close();
          }
        } else {
          showError(getString(R.string.msg_error_load_lesson));
          Log.e("OnlineLessonActivity", "RESPONSE : " + response.d());
        }
      }
    });
  }

  void setNavEnabled(boolean enabled) {
    nextButton.setEnabled(enabled);
    previousButton.setEnabled(enabled);
  }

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

  void refreshSaveState() {
    isSaved = saved || findLesson(realm, "") != null;
    updateSaveIcon();
  }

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
    webPage.append(lesson.getTitle());
    webPage.append("</h3>");
    webPage.append(lesson.getFullLesson());
    webPage.append("</body></html>");

    try {
      org.jsoup.nodes.f mDoc = org.a.a_2.a(webPage.toString());
      org.a.d.b_2 e = mDoc.f("ElberioV");
      int i = 0;
      for (h elm : e) {
        elm.b("id", "ElberioV" + i);
        elm.e("&nbsp;<img src=\"html/speaker1.png\" onClick=\"speakText('ElberioV" + i + "')\"/>");
        i++;
      }
      webPage = new StringBuilder(mDoc.r());
    } catch (Exception ignored) {
    }
    final String html = webPage.toString();

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        setNavEnabled(true);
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
    loadingView = (TextView) findViewById(R.id.tvLoading);
    swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srlLesson);
    setupRefreshColors(swipeRefresh);

    webView = (WebView) findViewById(R.id.wvLesson);

    findViewById(R.id.bnBack).setOnClickListener(this);
    findViewById(R.id.bnRefresh).setOnClickListener(this);
    nextButton = (ImageButton) findViewById(R.id.bnNext);
    nextButton.setOnClickListener(this);
    previousButton = (ImageButton) findViewById(R.id.bnPrevious);
    previousButton.setOnClickListener(this);
    saveButton = (ImageButton) findViewById(R.id.bnSave);
    saveButton.setOnClickListener(this);

    if (savedInstanceState != null) {
      lessonId = savedInstanceState.getLong("extra.ID");
      saved = savedInstanceState.getBoolean("extra.SAVED");
    } else {
      lessonId = getIntent().getLongExtra("extra.ID", 0);
      saved = getIntent().getBooleanExtra("extra.SAVED", false);
    }

    setupWebView();
    loadLesson("");

    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.b_2() {
      @Override
      public void a() {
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

  void toggleSave() {
    realm.a(new n.a_2() {
      @Override
      public void a(n realm) {
        if (isSaved) {
          Speaker savedLesson = findLesson(realm, "");
          if (savedLesson != null) {
            savedLesson.h();
            isSaved = false;
          }
        } else {
          realm.b(lesson);
          isSaved = true;
        }
      }
    }, new n.a_2.b_2() {
      @Override public void a() {
        updateSaveIcon();
      }
    });
  }
}
