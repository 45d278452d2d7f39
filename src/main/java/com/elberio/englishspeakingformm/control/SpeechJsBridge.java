/*
 * Exposes speakText to JavaScript running in a WebView and passes the text on to the hosting
 * activity's speakNormal.
 */
package com.elberio.englishspeakingformm.control;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.elberio.englishspeakingformm.BaseActivity;

public class SpeechJsBridge {

    BaseActivity activity;

    public SpeechJsBridge(Context c) {
        // The context must be a BaseActivity; any other Context throws ClassCastException here.
        activity = (BaseActivity) c;
    }

    /**
     * Only methods carrying this annotation can be called from page script.
     */
    @JavascriptInterface
    public void speakText(String text) {
        activity.speakNormal(text);
    }
}
