/*
 * Gathers small UI and system helpers behind one lazily created shared instance: loading and
 * caching an asset typeface, applying it to a text view, showing a short toast, and checking for a
 * connected network. The typeface is kept in instance state, so every caller after the first gets
 * the same object.
 */
package com.elberio.englishspeakingformm.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class AppUtils {

    /**
     * Package-private and non-final, so code in this package can set it directly; getInstance only
     * fills it when it is null.
     */
    static AppUtils instance;

    /**
     * synchronized so that two threads calling this at the same time on first use still create a
     * single instance.
     */
    public static synchronized AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    private Typeface font;

    @SuppressLint("DefaultLocale")
    public Typeface getZawgyiFont(Context context) {
        // Loaded once and then reused: the asset chosen depends on the manufacturer string at the
        // first call, and contexts passed to later calls are ignored.
        if (font == null) {
            // Check if Samsung
            if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                font = Typeface.createFromAsset(context.getAssets(), "fonts/zawgyi_ss.ttf");
            } else {
                font = Typeface.createFromAsset(context.getAssets(), "fonts/zawgyi.ttf");
            }
        }
        return font;
    }

    public void applyFont(Context context, View v) {
        // The cast throws ClassCastException unless v is a TextView or one of its subclasses, such
        // as Button or EditText.
        TextView tv = (TextView) v;
        tv.setTypeface(getZawgyiFont(context));
    }

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which the null check
        // turns into false.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }
}
