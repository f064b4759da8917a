/*
 * Parameterized Robolectric tests that run each case twice, once on searchResults and once on
 * externalURI. They cover how input becomes a URL, the search bar, bottom navigation, refresh and
 * progress, bookmarks, offline saving, downloads, SSL and load errors, mail links, the back key
 * and the boom menu. Pages are driven by calling the WebView's clients and history through
 * Robolectric's ShadowWebView, and SavingWebView replaces saveWebArchive so that the offline file
 * name can be checked. The shared steps come from Screens.
 */
package browser.forr.android;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static browser.forr.android.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Environment;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The browser screen's jobs, on searchResults and on externalURI, the same screen for a link from another app. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = BrowserScreenTest.SavingWebView.class)
public class BrowserScreenTest {

    /** Keeps the path that a page is saved to, as the real engine would write it. */
    @Implements(WebView.class)
    public static class SavingWebView extends ShadowWebView {
        /**
         * This field is static so a test can read it without a handle on the shadow instance. It
         * holds the last name passed in, so it is only meaningful after a save in the same test.
         */
        static String archive;

        @Implementation
        protected void saveWebArchive(String filename) {
            archive = filename;
        }
    }

    /**
     * Each Object[] row is passed to the constructor, and "{0}" labels each run with its screen
     * class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{{searchResults.class}, {externalURI.class}});
    }

    private final Class<? extends Activity> screen;

    public BrowserScreenTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    /**
     * Every screen started this way also gets searchEngine "Google", so word queries are expected
     * to become Google search URLs.
     */
    private Activity open(String extra, String value) {
        return start(screen, new Intent().putExtra(extra, value).putExtra("searchEngine", "Google"));
    }

    /** Opens a page as the app opens it on this screen: externalURI is started by a link. */
    private Activity browse(String url) {
        // externalURI receives the address as the data of an ACTION_VIEW intent, as a link from
        // another app would deliver it; searchResults receives it as the "query" extra.
        if (screen == externalURI.class) {
            return start(screen, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        return open("query", url);
    }

    /**
     * Passing true to setQuery submits the query, as if the user pressed search; the result is the
     * last URL the WebView was asked to load.
     */
    private static String search(Activity browser, String text) {
        ((SearchView) browser.findViewById(R.id.svQuery)).setQuery(text, true);
        return loaded(browser);
    }

    /**
     * The item is looked up inside the navigation view by its id and clicked.
     */
    private static void tap(Activity browser, int item) {
        browser.findViewById(R.id.navigation).findViewById(item).performClick();
    }

    @Test
    public void loadsWhatItIsGiven() {
        assertEquals("https://example.org/a", loaded(open("query", "https://example.org/a")));
        assertEquals("http://www.example.org", loaded(open("query", "www.example.org")));
        assertEquals("http://www.example.org", loaded(open("query", "example.org")));
        assertEquals("http://www.google.com/search?q=fish%20%26%20chips", loaded(open("query", "fish & chips")));
        assertEquals("https://example.org/saved", loaded(open("url", "https://example.org/saved")));
        assertEquals("file:///" + Environment.getExternalStorageDirectory() + "/OfflineWeb/page.mht",
                loaded(open("offlineFile", "page.mht")));
        // An intent with no extras and no data loads the Google home page.
        assertEquals("http://www.google.com", loaded(start(screen, new Intent())));
        // Only for externalURI, the test checks that the manifest routes a BROWSABLE VIEW link to
        // this screen and that the screen loads the link's data.
        if (screen == externalURI.class) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page"))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(externalURI.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(link, 0).activityInfo.name);
            assertEquals("https://example.org/page", loaded(start(externalURI.class, link)));
        }
    }

    @Test
    public void searchBarLoadsAddressesAndWords() {
        Activity browser = start(screen, new Intent());
        assertEquals("https://example.org/b", search(browser, "https://example.org/b"));
        assertEquals("http://www.example.org", search(browser, "www.example.org"));
        assertEquals("http://www.example.net", search(browser, "example.net"));
        // A word typed into the search bar becomes an https Google search, whereas the same text
        // given as the "query" extra above becomes an http search.
        assertEquals("https://www.google.com/search?q=fish%20%26%20chips", search(browser, "fish & chips"));
    }

    @Test
    public void bottomNavigation() {
        Activity browser = browse("https://example.org/1");
        BottomNavigationView navigation = browser.findViewById(R.id.navigation);
        BottomNavigationMenuView items = (BottomNavigationMenuView) navigation.getChildAt(0);
        // The labels are expected in this order. The loop takes whichever of the large or small
        // label is visible and checks that it shows the right text, which holds only when no item
        // hides its label.
        String[] labels = {"Home", "Back", "Next", "Full screen", "Menu"};
        for (int i = 0; i < labels.length; i++) {
            TextView large = items.getChildAt(i).findViewById(android.support.design.R.id.largeLabel);
            TextView label = large.getVisibility() == View.VISIBLE
                    ? large : items.getChildAt(i).findViewById(android.support.design.R.id.smallLabel);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(labels[i], label.getText().toString());
        }

        ShadowWebView web = shadowOf(webView(browser));
        // With two history entries, back and next can move. A second back at the first entry, or a
        // second next at the last, leaves the URL where it was.
        web.pushEntryToHistory("https://example.org/1");
        web.pushEntryToHistory("https://example.org/2");
        tap(browser, R.id.back);
        tap(browser, R.id.back);
        assertEquals("https://example.org/1", webView(browser).getUrl());
        tap(browser, R.id.next);
        tap(browser, R.id.next);
        assertEquals("https://example.org/2", webView(browser).getUrl());

        // Full screen hides the search bar container and the navigation and shows the exit button;
        // pressing exit reverses all three.
        View bar = browser.findViewById(R.id.primary_container), exit = browser.findViewById(R.id.exit_fullscreen);
        assertEquals(View.GONE, exit.getVisibility());
        tap(browser, R.id.fullscreen);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, navigation.getVisibility());
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, navigation.getVisibility());
        assertEquals(View.GONE, exit.getVisibility());

        tap(browser, R.id.menu);
        // The menu item opens a dialog with seven entries and leaves the screen running, while the
        // home item finishes the screen.
        assertEquals(7, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        assertFalse(browser.isFinishing());
        tap(browser, R.id.home);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void refreshAndProgressBar() {
        Activity browser = browse("https://example.org/");
        browser.findViewById(R.id.refresh).performClick();
        // One tap on refresh must cause exactly one reload of the WebView.
        assertEquals(1, shadowOf(webView(browser)).getReloadInvocations());

        WebChromeClient chrome = shadowOf(webView(browser)).getWebChromeClient();
        View frame = browser.findViewById(R.id.framelayout);
        // Any progress below 100 shows the frame that holds the progress bar, set to that value;
        // at 100 the frame is hidden.
        chrome.onProgressChanged(webView(browser), 40);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(40, ((ProgressBar) browser.findViewById(R.id.progressBar)).getProgress());
        chrome.onProgressChanged(webView(browser), 100);
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void addsEachPageToBookmarksOnce() {
        Activity browser = browse("https://example.org/");
        // loadPage runs the client callbacks, so the screen knows its current page before the
        // bookmark is added.
        loadPage(browser, "https://example.org/");
        chooseBoomButton(browser, "add to Bookmarks");
        assertEquals("Added to bookmarks", ShadowToast.getTextOfLatestToast());
        loadPage(browser, "https://example.net/");
        chooseBoomButton(browser, "add to Bookmarks");
        // Adding the same page a second time only shows the "already" toast; no second entry is
        // stored.
        chooseBoomButton(browser, "add to Bookmarks");
        assertEquals("Page already in bookmarks", ShadowToast.getTextOfLatestToast());

        // The file "PREFERENCES_NAME" keeps keys "links" and "title" as JSON arrays in the order
        // pages were added. With no page title available, the title list holds the URLs as well.
        SharedPreferences saved = browser.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        String both = "[\"https://example.org/\",\"https://example.net/\"]";
        assertEquals(both, saved.getString("links", null));
        assertEquals(both, saved.getString("title", null));
    }

    @Test
    public void savesForOffline() {
        // Saving offline succeeds only with the storage permission granted and external storage
        // mounted.
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity browser = browse("https://example.org/");
        chooseBoomButton(browser, "Save fo Offline");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "OfflineWeb").isDirectory());
        assertEquals("https://example.org/ saved for offline", ShadowToast.getTextOfLatestToast());
        // the title's slashes don't lead into folders that aren't there
        assertEquals(new File(Environment.getExternalStorageDirectory(), "OfflineWeb/https:__example.org_.mht"),
                new File(SavingWebView.archive));
    }

    @Test
    public void pageWithNoTitleYet() {
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity browser = browse("https://example.org/");
        shadowOf(webView(browser)).pushEntryToHistory(null);   // as a fresh web view before its first page
        WebViewClient client = shadowOf(webView(browser)).getWebViewClient();
        // onPageStarted writes the started URL into the search box and makes it the page to
        // bookmark. onPageFinished then replaces it, so the two adds store /1 and then /2.
        client.onPageStarted(webView(browser), "https://example.org/1", null);
        assertEquals("https://example.org/1", ((SearchView) browser.findViewById(R.id.svQuery)).getQuery().toString());
        chooseBoomButton(browser, "add to Bookmarks");
        client.onPageFinished(webView(browser), "https://example.org/2");
        chooseBoomButton(browser, "add to Bookmarks");
        String both = "[\"https://example.org/1\",\"https://example.org/2\"]";
        assertEquals(both, browser.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE).getString("title", null));
        chooseBoomButton(browser, "Save fo Offline");
        // The offline toast names the page reported by onPageFinished, not the one from
        // onPageStarted.
        assertEquals("https://example.org/2 saved for offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveForOfflineNeedsPermissionAndStorage() {
        Activity browser = browse("https://example.org/");
        // The request made at start, if any, is kept so that the one made by the save can be told
        // apart by identity.
        ShadowActivity.PermissionsRequest atStart = shadowOf(browser).getLastRequestedPermission();
        chooseBoomButton(browser, "Save fo Offline");
        // Without the grant, saving shows a toast and requests WRITE_EXTERNAL_STORAGE. With the
        // grant but storage unmounted, it reports instead that it can't write.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Grant Storage Access."));
        ShadowActivity.PermissionsRequest request = shadowOf(browser).getLastRequestedPermission();
        assertNotSame(atStart, request);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        chooseBoomButton(browser, "Save fo Offline");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't write to internal storage"));
    }

    @Test
    public void confirmsDownloads() {
        Activity browser = browse("https://example.org/");
        DownloadListener listener = shadowOf(webView(browser)).getDownloadListener();
        DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        String file = "https://example.org/files/report.pdf";

        // A blob: address only gets the "Can't download" toast.
        listener.onDownloadStart("blob:https://example.org/1", "agent", null, "image/png", 10);
        assertEquals("Can't download this file", ShadowToast.getTextOfLatestToast());

        // The confirm dialog names the file from the last part of the URL path. Negative queues
        // nothing; positive queues one request for the same URL into the Download folder under
        // that name, and a toast follows.
        listener.onDownloadStart(file, "agent", null, "application/pdf", 1024);
        AlertDialog confirm = latestDialog();
        assertEquals("Confirm Download", text(confirm, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("You are about to download report.pdf", text(confirm, android.R.id.message));
        press(confirm, BUTTON_NEGATIVE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        listener.onDownloadStart(file, "agent", null, "application/pdf", 1024);
        press(latestDialog(), BUTTON_POSITIVE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(file, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/report.pdf"));
        assertEquals("Downloading: report.pdf", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksOnSslErrors() {
        Activity browser = browse("https://example.org/");
        WebViewClient client = shadowOf(webView(browser)).getWebViewClient();
        SslCertificate certificate = new SslCertificate("example.org", "Example CA", new Date(), new Date());
        // One-element arrays let the anonymous handler count its calls, because locals captured by
        // an inner class must be effectively final.
        final int[] proceeded = {0}, cancelled = {0};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0]++;
            }

            @Override
            public void cancel() {
                cancelled[0]++;
            }
        };

        // The message depends on the error kind: expired and untrusted certificates each get their
        // own text. Positive calls proceed on the handler and negative calls cancel, each once.
        client.onReceivedSslError(webView(browser), handler, new SslError(SslError.SSL_EXPIRED, certificate, "https://example.org/"));
        AlertDialog dialog = latestDialog();
        assertEquals("SSL Certificate Error", text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("The certificate has expired. Do you want to continue anyway?", text(dialog, android.R.id.message));
        press(dialog, BUTTON_POSITIVE);
        assertEquals(1, proceeded[0]);
        assertEquals(0, cancelled[0]);

        client.onReceivedSslError(webView(browser), handler, new SslError(SslError.SSL_UNTRUSTED, certificate, "https://example.org/"));
        dialog = latestDialog();
        assertEquals("The certificate authority is not trusted. Do you want to continue anyway?", text(dialog, android.R.id.message));
        press(dialog, BUTTON_NEGATIVE);
        assertEquals(1, proceeded[0]);
        assertEquals(1, cancelled[0]);
    }

    @Test
    public void loadErrorsAndMailLinks() {
        Activity browser = browse("https://example.org/");
        WebViewClient client = shadowOf(webView(browser)).getWebViewClient();
        // A load error shows a toast that starts with "Page Exception:" and ends with the error's
        // description.
        client.onReceivedError(webView(browser), WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://nowhere.example/");
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Page Exception:") && toast.endsWith(" net::ERR_NAME_NOT_RESOLVED"));

        // A mailto: link is consumed (true) and passed on as ACTION_SENDTO with the same data,
        // while the page that was loaded stays loaded.
        assertTrue(client.shouldOverrideUrlLoading(webView(browser), "mailto:someone@example.org"));
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:someone@example.org", mail.getDataString());
        assertEquals("https://example.org/", loaded(browser));
        app().checkActivities(true);   // no mail app
        // With activity checks on, starting the mail intent fails because no app handles it; the
        // link is still consumed, and a toast is shown.
        assertTrue(client.shouldOverrideUrlLoading(webView(browser), "mailto:someone@example.org"));
        assertEquals("No app can send this mail", ShadowToast.getTextOfLatestToast());

        // a link is loaded once, by the screen, and not by the web view again
        assertTrue(client.shouldOverrideUrlLoading(webView(browser), "https://example.org/next"));
        assertEquals("https://example.org/next", loaded(browser));
    }

    @Test
    public void backKeyGoesBackThenLeaves() {
        Activity browser = browse("https://example.org/1");
        shadowOf(webView(browser)).pushEntryToHistory("https://example.org/1");
        shadowOf(webView(browser)).pushEntryToHistory("https://example.org/2");
        // The first back press moves back in history to /1. The second, with nothing behind,
        // finishes the screen. The URL stays /1 both times. Both DOWN and UP are sent, as a real
        // key press delivers both.
        for (int i = 0; i < 2; i++) {
            assertFalse(browser.isFinishing());
            browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals("https://example.org/1", webView(browser).getUrl());
        }
        assertTrue(browser.isFinishing());
    }

    @Test
    public void boomMenuReachesEachJob() {
        // Both screens must pass the same menu checks that Screens runs for the start screen.
        checkCommonBoomButtons(browse("https://example.org/"));
    }
}
