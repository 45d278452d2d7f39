/*
 * Exercises the online lessons against a lesson server on port 8080 that is started fresh for each
 * test. It covers the paged lesson list, article pages rendered into a WebView with per-sentence
 * speech, next and previous navigation, saving lessons to read without the server, and the error
 * toasts for a missing network or an unreachable server. Network work finishes off the main
 * thread, so every check that depends on it goes through waitFor, which polls while pumping the
 * main looper; plain idle follows only steps that stay on the main thread. Stopping the server
 * mid-test is how an unreachable server is produced.
 */
package com.elberio.englishspeakingformm;

import static com.elberio.englishspeakingformm.OfflineLessonsTest.row;
import static com.elberio.englishspeakingformm.OfflineLessonsTest.text;
import static com.elberio.englishspeakingformm.TestSupport.idle;
import static com.elberio.englishspeakingformm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.control.SpeechJsBridge;

import java.io.File;
import java.io.IOException;

import lessonserver.LessonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs against the lessons server stand-in on the port that the web_link resource names.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineLessonsTest {

    /**
     * Started in setUp and stopped in tearDown. Tests that stop it early rely on every later
     * request failing.
     */
    private LessonServer server;

    @Before
    public void setUp() throws IOException {
        TestSupport.newProcess();
        server = new LessonServer(8080, new File("stubs/lessons-server/lessons"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes an intent captured from another activity, so its extras arrive exactly as the app set
     * them.
     */
    static ArticleActivity startArticle(Intent intent) {
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    static ArticleActivity startArticle(long id) {
        return startArticle(new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("extra.ID", id));
    }

    /**
     * Returns the HTML last passed to loadDataWithBaseURL, or an empty string before any load, so
     * conditions polled by waitFor can call contains without a null check.
     */
    static String page(ArticleActivity article) {
        WebView web = article.findViewById(R.id.wvLesson);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * A page counts as loaded once its lesson title appears in an h3 heading.
     */
    static void waitForPage(ArticleActivity article, String title) throws InterruptedException {
        waitFor(() -> page(article).contains("<h3>" + title + "</h3>"));
    }

    /**
     * Only the latest toast is compared, so a toast with the same text shown earlier in the test
     * would satisfy it at once.
     */
    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theListShowsPageOneThenAppendsPageTwoAndOpensATappedLesson() throws Exception {
        OnlineLessonActivity activity = Robolectric.buildActivity(OnlineLessonActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvLesson);
        // Page one arrives first with at least five rows. The test then waits for exactly seven,
        // the count after the second page is appended.
        waitFor(() -> list.getAdapter().getItemCount() >= 5);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("L1", text(row(list, 0), R.id.tvIndex));
        assertEquals("Introducing Yourself", text(row(list, 0), R.id.tvTitle));
        // Scrolling and idling give row 6 a view holder before row reads it.
        list.scrollToPosition(6);
        idle();
        assertEquals("On the Phone", text(row(list, 6), R.id.tvTitle));
        row(list, 6).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getLongExtra("extra.ID", 0));
    }

    @Test
    public void anArticleHasASpeakerIconPerSentenceWhoseTextTheBridgeSpeaks() throws Exception {
        TestSupport.installTtsEngine();
        ArticleActivity article = startArticle(1);
        TextToSpeech tts = TestSupport.readyTts(article);
        waitForPage(article, "Introducing Yourself");
        String html = page(article);
        // Counts occurrences by splitting with limit -1, which keeps trailing empty pieces. For
        // "aXbX" the split gives a, b and an empty string, so 3 - 1 = 2. Three sentences therefore
        // mean three icons.
        assertEquals(3, html.split("html/speaker1.png", -1).length - 1);
        assertTrue(html.contains("id=\"ElberioV2\""));
        assertTrue(html.contains("speakText('ElberioV2')"));
        WebView web = article.findViewById(R.id.wvLesson);
        ((SpeechJsBridge) shadowOf(web).getJavascriptInterface("WInterface")).speakText("Nice to meet you.");
        assertEquals("Nice to meet you.", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void nextAndPreviousStepThroughTheServersLessonsAndStopAtTheEnds() throws Exception {
        ArticleActivity article = startArticle(6);
        waitForPage(article, "Making Plans");
        ImageButton next = article.findViewById(R.id.bnNext);
        // Next is disabled while the following lesson loads and is enabled again once it shows.
        // From lesson 7, the last one, it only shows a toast.
        next.performClick();
        assertFalse(next.isEnabled());
        waitForPage(article, "On the Phone");
        assertTrue(next.isEnabled());
        next.performClick();
        waitForToast("No more online lessons");
        article.findViewById(R.id.bnPrevious).performClick();
        waitForPage(article, "Making Plans");

        // With the server down, refresh fails with the load error toast. A new article for lesson
        // 3 still hides its loading view after failing, and saving it leaves the icon white, so
        // nothing was saved.
        server.stop();
        article.findViewById(R.id.bnRefresh).performClick();
        waitForToast("The lesson could not be loaded");
        ArticleActivity failed = startArticle(3);
        waitFor(() -> failed.findViewById(R.id.tvLoading).getVisibility() == View.GONE);
        ImageButton save = failed.findViewById(R.id.bnSave);
        save.performClick();
        idle();
        assertEquals(R.drawable.ic_save_white, shadowOf(save.getDrawable()).getCreatedFromResId());
        // Back finishes the article activity.
        article.findViewById(R.id.bnBack).performClick();
        assertTrue(article.isFinishing());
    }

    @Test
    public void savedLessonsAreListedAndReadWithoutTheServer() throws Exception {
        // Lessons 2 and 4 are saved while the server is up. Each save icon turns green after idle.
        for (long id : new long[] {2, 4}) {
            ArticleActivity article = startArticle(id);
            waitFor(() -> !page(article).isEmpty());
            ImageButton save = article.findViewById(R.id.bnSave);
            save.performClick();
            idle();
            assertEquals(R.drawable.ic_save_green_500, shadowOf(save.getDrawable()).getCreatedFromResId());
        }
        // From here on, everything must come from the saved copies.
        server.stop();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saved lessons menu item starts OnlineLessonActivity with an intent that makes it
        // list saved lessons, and the test builds that very intent.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_saved_lessons));
        OnlineLessonActivity saved = Robolectric.buildActivity(OnlineLessonActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = saved.findViewById(R.id.rvLesson);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("L2", text(row(list, 0), R.id.tvIndex));
        assertEquals("Talking About Family", text(row(list, 0), R.id.tvTitle));
        row(list, 0).performClick();

        ArticleActivity article = startArticle(shadowOf(saved).getNextStartedActivity());
        waitForPage(article, "Talking About Family");
        // In the saved list, next steps to the next saved lesson, 4, skipping lesson 3. Past the
        // last saved lesson it shows the saved-lessons toast.
        article.findViewById(R.id.bnNext).performClick();
        waitForPage(article, "The Weather");
        article.findViewById(R.id.bnNext).performClick();
        waitForToast("No more saved lessons");

        // Unsaving removes the lesson from the still open saved list, dropping it to 1 row, and
        // saving again brings it back to 2. The list follows the stored lessons while it is open.
        ImageButton save = article.findViewById(R.id.bnSave);
        save.performClick();
        idle();
        assertEquals(R.drawable.ic_save_white, shadowOf(save.getDrawable()).getCreatedFromResId());
        assertEquals(1, list.getAdapter().getItemCount());
        save.performClick();
        idle();
        assertEquals(R.drawable.ic_save_green_500, shadowOf(save.getDrawable()).getCreatedFromResId());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutANetworkOrAServerTheListSaysSo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network produces the no-network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(OnlineLessonActivity.class).setup();
        waitForToast("No network connection");

        // A connected wifi network with the server stopped produces the load error toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server.stop();
        Robolectric.buildActivity(OnlineLessonActivity.class).setup();
        waitForToast("The lesson could not be loaded");
    }
}
