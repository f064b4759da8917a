/*
 * Static helpers over Robolectric that the screen tests share. start takes an activity through
 * setup to its resumed state. loaded reads the last URL that the WebView with id wvBrowsePace was
 * asked to load. chooseBoomButton opens the boom menu and clicks an entry by its text. loadPage
 * and press idle the main looper, so posted work has run before the test asserts.
 */
package browser.forr.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Steps that the tests share: start a screen, load a page as the WebView engine does, use the menus. */
final class Screens {

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, post-create, resume and makes the window visible, so views
        // and listeners exist when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static Intent nextStarted() {
        // Each call removes the intent it returns, so repeated calls walk through the started
        // activities in order and return null once none remain.
        return app().getNextStartedActivity();
    }

    static WebView webView(Activity screen) {
        return screen.findViewById(R.id.wvBrowsePace);
    }

    static String loaded(Activity screen) {
        // This is the address last passed to loadUrl, read from the shadow.
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    /** Loads a page the way the engine reports it: the clients hear of its start, progress and end. */
    static void loadPage(Activity screen, String url) {
        // This must come before loadUrl. It makes the next load call onPageStarted,
        // onProgressChanged and onPageFinished on the clients that the screen set.
        shadowOf(webView(screen)).performSuccessfulPageLoadClientCallbacks();
        webView(screen).loadUrl(url);
        // Runs whatever the callbacks posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void chooseBoomButton(Activity screen, String text) {
        screen.findViewById(R.id.bmb).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The entry is found by its text, so callers must pass the menu's wording exactly, such as
        // "Save fo Offline".
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(text));
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The five buttons that both boom menus have, besides the browser's own two. */
    static void checkCommonBoomButtons(Activity screen) {
        chooseBoomButton(screen, "Downloads");
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, nextStarted().getAction());
        chooseBoomButton(screen, "Offline Pages");
        assertEquals(offlinePages.class.getName(), nextStarted().getComponent().getClassName());
        chooseBoomButton(screen, "Bookmarked Pages");
        assertEquals(bookmarks.class.getName(), nextStarted().getComponent().getClassName());

        chooseBoomButton(screen, "Rate Us");
        assertEquals("market://details?id=browser.forr.android", nextStarted().getDataString());
        app().checkActivities(true);   // no app takes the market link now
        chooseBoomButton(screen, "Rate Us");
        // Checks are turned off again so that later starts in the same test are not refused.
        app().checkActivities(false);
        assertEquals("http://play.google.com/store/apps/details?id=browser.forr.android", nextStarted().getDataString());

        chooseBoomButton(screen, "Exit");
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Exit starts the home screen and finishes this one.
        assertTrue(screen.isFinishing());
    }
}
