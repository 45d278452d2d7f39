/*
 * Base activity for the app's screens. It opens a default Realm for the screen's lifetime,
 * optionally sets up text-to-speech, and provides helpers for ads, the toolbar, and store, share
 * and email intents. Text-to-speech starts in onCreate with a voice-data check (request 1000).
 * onActivityResult then either creates the engine or offers a data install, and onInit configures
 * the engine and routes onDone to utteranceListener. All speech methods do nothing while tts is
 * null. onStop stops speech, and onDestroy closes Realm, shuts down the engine and destroys the
 * ad.
 */
package com.elberio.englishspeakingformm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elberio.englishspeakingformm.control.AppUtils;
import com.elberio.englishspeakingformm.control.SpeechSettings;
import com.elberio.englishspeakingformm.models.VoiceSettings;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity
    implements TextToSpeech.OnInitListener {

  protected Realm realm;
  protected TextToSpeech tts;
  protected boolean ttsReady = false;
  protected UtteranceListener utteranceListener = null;
  HashMap<String, String> utteranceParams;
  VoiceSettings normalVoice;
  VoiceSettings slowVoice;

  /**
   * When a subclass returns false, the voice settings and the data check are skipped, so tts stays
   * null and every speak method does nothing.
   */
  protected abstract boolean shouldInitTts();

  protected void setupRefreshColors(SwipeRefreshLayout swipeRefresh) {
    swipeRefresh.setColorSchemeResources(R.color.refresh_color1, R.color.refresh_color2,
        R.color.refresh_color3, R.color.refresh_color4);
  }

  protected void setUtteranceListener(UtteranceListener utteranceListener) {
    this.utteranceListener = utteranceListener;
  }

  /**
   * Even positions use normalVoice and odd positions use slowVoice, e.g. position 3 speaks slowly.
   * On Lollipop and later the text flushes the queue and a 700 ms silence with id "uttrId" is
   * queued after it, so onDone reports that id only after the pause. Older versions pass
   * utteranceParams instead.
   */
  public void speak(String text, int position) {
    if (tts != null) {
      VoiceSettings voiceSettings;
      if (position % 2 == 0) {
        voiceSettings = normalVoice;
      } else {
        voiceSettings = slowVoice;
      }
      tts.setPitch(voiceSettings.getPitch());
      tts.setSpeechRate(voiceSettings.getSpeechRate());
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "");
        tts.playSilentUtterance(700, TextToSpeech.QUEUE_ADD, "uttrId");
      } else {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, utteranceParams);
      }
    }
  }

  /**
   * Same as speak but with voice settings from the caller and no trailing silence; utteranceParams
   * is still null until onInit has run.
   */
  public void speakWith(String text, VoiceSettings voiceSettings) {
    if (tts != null) {
      tts.setPitch(voiceSettings.getPitch());
      tts.setSpeechRate(voiceSettings.getSpeechRate());
      tts.speak(text, TextToSpeech.QUEUE_FLUSH, utteranceParams);
    }
  }

  /**
   * Shows the message as the action bar title rather than as a toast.
   */
  protected void showToast(String msg) {
    getSupportActionBar().setTitle(msg);
  }

  /**
   * Tries the store app's market link first, and opens the web store page when no app handles that
   * link.
   */
  protected void openPlayStore(String packageName) {
    Intent i = new Intent(Intent.ACTION_VIEW);
    try {
      i.setData(Uri.parse("market://details?id=" + packageName));
      startActivity(i);
    } catch (ActivityNotFoundException ignored) {
      i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
      startActivity(i);
    }
  }

  public void speakNormal(String text) {
    if (tts != null) {
      tts.setPitch(normalVoice.getPitch());
      tts.setSpeechRate(normalVoice.getSpeechRate());
      tts.speak(text, TextToSpeech.QUEUE_FLUSH, utteranceParams);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 1000 matches the request code used for the voice-data check in onCreate.
    if (requestCode == 1000) {
      if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
        // success, create the TTS instance
        tts = new TextToSpeech(this, this);
      } else {
        installTtsData();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    realm = Realm.getDefaultInstance();
    if (!shouldInitTts()) {
      return;
    }
    normalVoice = SpeechSettings.getInstance(this).getSpeech1();
    slowVoice = SpeechSettings.getInstance(this).getSpeech2();

    Intent checkIntent = new Intent();
    checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
    // If no activity handles the check, onActivityResult never runs and tts stays null.
    if (checkIntent.resolveActivity(getPackageManager()) != null) {
      startActivityForResult(checkIntent, 1000);
    }
  }

  @Override
  public void onDestroy() {
    realm.close();
    if (tts != null) {
      tts.shutdown();
    }
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onInit(int status) {
    // Built before the status check, so the speak methods that pass these params always have them
    // once onInit has run.
    utteranceParams = new HashMap<>();
    utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "uttrId");
    if (status == TextToSpeech.SUCCESS) {
      ttsReady = true;
      // US English is set only when the engine reports it at least available; otherwise the engine
      // keeps its default language.
      if (tts.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE) {
        tts.setLanguage(Locale.US);
      }
      tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
        @Override
        public void onStart(String s) {

        }

        @Override
        public void onDone(String s) {
          // The listener is read when each utterance finishes, so subclasses may set or replace it
          // at any time.
          if (utteranceListener != null) {
            utteranceListener.onUtteranceDone(s);
          }
        }

        @Override
        public void onError(String s) {

        }
      });
    } else if (status == TextToSpeech.ERROR) {
      AppUtils.getInstance().showToast(this, getString(R.string.error_tts_failed));
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
  }

  @Override
  protected void onStop() {
    // Stops speech whenever the screen is no longer visible, not only when it is destroyed.
    stopSpeech();
    super.onStop();
  }

  AdView adView;

  /**
   * Expects a FrameLayout with id adView in the layout. The container is made visible only after
   * an ad loads.
   */
  protected void setupAds() {
    final FrameLayout adContainer = findViewById(R.id.adView);
    adView = new AdView(this);
    adView.setAdSize(AdSize.SMART_BANNER);
    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        adContainer.setVisibility(View.VISIBLE);
      }
    });
    AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("C2F7AF093EB183812B4AD9D518BCA15A")
        .build();
    adView.loadAd(adRequest);
    adContainer.addView(adView);
  }

  protected Toolbar setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    return toolbar;
  }

  protected void sendFeedbackEmail() {
    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
    sendIntent.setData(Uri.parse("mailto:" + getString(R.string.developer_email)));
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "About " + getString(R.string.app_name));
    try {
      startActivity(sendIntent);
    } catch (ActivityNotFoundException ignored) {
    }
  }

  protected void openDeveloperPage() {
    Intent i = new Intent(Intent.ACTION_VIEW);
    String query = getString(R.string.developer_name);
    try {
      i.setData(Uri.parse("market://search?q=pub:" + query));
      startActivity(i);
    } catch (ActivityNotFoundException ignored) {
      i.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + query));
      startActivity(i);
    }
  }

  protected void shareApp() {
    try {
      Intent i = new Intent(Intent.ACTION_SEND);
      i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
      i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message) + getPackageName());
      i.setType("text/plain"); //Set the type of data
      startActivity(Intent.createChooser(i, getResources().getString(R.string.title_share_with)));
    } catch (ActivityNotFoundException ignored) {
    }
  }

  /**
   * Opens the engine's install-data screen when available, otherwise the speech engine's store
   * page; any exception is ignored.
   */
  public void installTtsData() {
    try {
      Intent installIntent = new Intent();
      installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
      if (installIntent.resolveActivity(getPackageManager()) != null) {
        startActivity(installIntent);
      } else {
        openPlayStore("com.google.android.tts");
      }
    } catch (Exception ignored) {
    }
  }

  public void stopSpeech() {
    if (tts != null) {
      tts.stop();
    }
  }

  /**
   * Gets the utterance id of each finished utterance from the engine's progress listener.
   */
  interface UtteranceListener {

    void onUtteranceDone(String uttId);
  }
}
