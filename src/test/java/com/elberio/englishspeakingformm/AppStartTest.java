/*
 * Robolectric tests of start-up. One launches the manifest's launcher activity through the real
 * Application, idles the main looper, saves a screenshot and checks the level list. The other
 * leaves a schema-version-0 store behind and checks that a fresh onCreate reopens it with the
 * shipped levels.
 */
package com.elberio.englishspeakingformm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.models.Level;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, from the manifest's launcher intent with its Application, and
 * writes the window to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheLevels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is looked up from the manifest rather than named, so the test follows
        // whichever activity the manifest marks.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs work posted to the main thread during setup, such as fragment commits,
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the window must have been measured
        // by the setup above.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView levels = activity.findViewById(R.id.rvLevel);
        // Two rows are expected from the shipped content; rows are read by child position, so both
        // must be laid out.
        assertEquals(2, levels.getAdapter().getItemCount());
        assertEquals("Beginner", ((TextView) levels.getChildAt(0).findViewById(R.id.tvLevel)).getText().toString());
        assertEquals("Elementary", ((TextView) levels.getChildAt(1).findViewById(R.id.tvLevel)).getText().toString());
    }

    @Test
    public void aStoreFromSchemaVersionZeroIsMigratedToTheShippedContent() {
        // A schema-version-0 store with the same file name and no migration, holding one Level
        // with id 9.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("default").schemaVersion(0).build());
        Realm old = Realm.getDefaultInstance();
        old.executeTransaction(realm -> realm.createObject(Level.class, 9L));
        old.close();

        // Calling onCreate again installs the version-1 configuration with AppMigration in place
        // of the version-0 one.
        RuntimeEnvironment.getApplication().onCreate();
        RealmResults<Level> levels = Realm.getDefaultInstance().where(Level.class).sort("id").findAll();
        assertEquals(2, levels.size());
        assertEquals("Beginner", levels.get(0).getName());
    }
}
