/*
 * Base for the app's fragments: a subclass supplies its layout id, and the base inflates it and
 * opens a Realm instance for the subclass to query. The instance is closed in onDestroy.
 */
package com.elberio.englishspeakingformm.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.realm.Realm;

public abstract class BaseFragment extends Fragment {

    protected Realm realm;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opened before the view exists, so subclasses can query realm from onViewCreated.
        realm = Realm.getDefaultInstance();
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        // realm stays null when no view was ever created, so close is skipped then.
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }
}
