/*
 * Sets up Realm when the process starts, and makes the default configuration carry the schema
 * version, the migration and an initial-data transaction. Realm runs that transaction only when it
 * creates the store file. The transaction calls loadContent, which reads the whole JSON asset once
 * and imports one array per class in CONTENT, in array order.
 */
package com.elberio.englishspeakingformm;

import android.app.Application;

import com.elberio.englishspeakingformm.models.AppMigration;
import com.elberio.englishspeakingformm.models.Conversation;
import com.elberio.englishspeakingformm.models.Dialogue;
import com.elberio.englishspeakingformm.models.HistoryItem;
import com.elberio.englishspeakingformm.models.Level;
import com.elberio.englishspeakingformm.models.Topic;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the default Realm. A new store is filled with the lessons and tests in
 * assets/data/content.json, one array per model, named after it; linked models come first.
 */
public class EnglishApplication extends Application {

    static final long SCHEMA_VERSION = 1;
    /**
     * The import loop walks this array in order, and each class's simple name is also the key of
     * its JSON array.
     */
    static final Class[] CONTENT = {Level.class, Topic.class, Conversation.class, HistoryItem.class, Dialogue.class};

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("default")
                .schemaVersion(SCHEMA_VERSION)
                .migration(new AppMigration())
                .initialData(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        loadContent(realm);
                    }
                })
                .build());
    }

    @SuppressWarnings("unchecked")
    void loadContent(Realm realm) {
        try (InputStream in = getAssets().open("data/content.json")) {
            // The \\A delimiter matches only the start of input, so next() returns the whole asset
            // as one string.
            JSONObject content = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Class model : CONTENT) {
                realm.createAllFromJson(model, content.getJSONArray(model.getSimpleName()));
            }
        } catch (IOException | JSONException e) {
            // Rethrown unchecked because Transaction.execute cannot throw checked exceptions; an
            // asset that cannot be opened, malformed JSON or a missing array all end here.
            throw new IllegalStateException("The app's content could not be read", e);
        }
    }
}
