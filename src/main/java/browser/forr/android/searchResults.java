/*
 * Runs an in-app web browser around one WebView, with a search box that takes either an address or
 * search words. onCreate builds the bottom bar, a circular pop-out menu and the search box, then
 * picks the first page from the intent extras. initWebView attaches the page callbacks and the
 * download listener. Those callbacks keep current_page_url up to date; addtobookmarks and
 * pageTitle read it. Bookmarks are kept as two parallel JSON lists in SharedPreferences, and
 * offline copies are saved as .mht archives in an OfflineWeb folder on external storage, which
 * onCreate can load back.
 */
package browser.forr.android;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Acts as a PopupMenu click listener, but onMenuItemClick handles no item.
 */
public class searchResults extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * The bar runs from 0 to 100 and sits inside frameLayout, which is visible only while a page
     * is still loading.
     */
    ProgressBar progressBar;
    FrameLayout frameLayout;
    /**
     * Reassigned from findViewById in several methods; every lookup uses the same view id, so all
     * of them refer to the one browser view.
     */
    WebView mybrowser;
    /**
     * current_page_url starts as the "query" extra and is then overwritten with the real address
     * by the page callbacks. bookmark_url is the "url" extra.
     */
    String current_page_url, bookmark_url;
    /**
     * All three are intent extras, read once in onCreate to choose the first page.
     */
    String query, searchEngine, offlineFile;

    /**
     * Request code passed to both storage permission requests, the one in onCreate and the one in
     * saveForOffline.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 123;

    BoomMenuButton bmb;
    Context context;

    private InterstitialAd mInterstitialAd;

    /**
     * WEB_LINKS and WEB_TITLE are keys for two JSON string arrays kept at equal length, where
     * entry i of the titles names entry i of the links. PREFERENCES is the preferences file name.
     */
    public static final String WEB_LINKS = "links";
    public static final String WEB_TITLE = "title";
    public static final String PREFERENCES = "PREFERENCES_NAME";

    private Menu menu;
    private GestureDetectorCompat gestureDetectorCompat;

    private TextView mTextMessage;
    /**
     * Returns true for the five handled item ids so the bar marks the item as selected, and false
     * for any other id.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            BoomMenuButton boomMenu = findViewById(R.id.bmb);
            // Points the field at the browser view on every tap, so the back and next cases work
            // even if the field was never set.
            mybrowser = findViewById(R.id.wvBrowsePace);

            switch (item.getItemId()) {
                case R.id.home:
                    // Closes this activity and returns to whatever activity started it.
                    finish();
                    return true;
                case R.id.back:
                    if (mybrowser.canGoBack()) {
                        mybrowser.goBack();
                    }
                    return true;
                case R.id.next:
                    if (mybrowser.canGoForward()) {
                        mybrowser.goForward();
                    }
                    return true;
                // Hides the top container and the bottom bar and shows the floating exit button;
                // that button's listener in onCreate undoes all three changes.
                case R.id.fullscreen:
                    FloatingActionButton exitFullscreenButton = findViewById(R.id.exit_fullscreen);
                    LinearLayout layout = findViewById(R.id.primary_container);
                    BottomNavigationView bottomNav = findViewById(R.id.navigation);

                    layout.setVisibility(View.GONE);
                    bottomNav.setVisibility(View.GONE);
                    exitFullscreenButton.setVisibility(View.VISIBLE);
                    return true;
                case R.id.menu:
                    // Opens the circular menu whose buttons are added in onCreate.
                    boomMenu.boom();
                    return true;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresults);
        getSupportActionBar().hide();

        context = this;
        // Initializes the Mobile Ads SDK with the app id from string resources before the
        // interstitial ad is built and requested.
        MobileAds.initialize(this,getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        mybrowser = findViewById(R.id.wvBrowsePace);
        BottomNavigationView navView = findViewById(R.id.navigation);

        //enable cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //For versions >= 21
            CookieManager.getInstance().setAcceptThirdPartyCookies(mybrowser, true);

        } else {
            //For versions < 21
            CookieManager.getInstance().setAcceptCookie(true);

        }

        // Starts hidden; only the fullscreen navigation item makes it visible.
        final FloatingActionButton exit_fullscreen = findViewById(R.id.exit_fullscreen);
        exit_fullscreen.setVisibility(View.GONE);
        exit_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout layout = findViewById(R.id.primary_container);
                BottomNavigationView bottomNav = findViewById(R.id.navigation);

                layout.setVisibility(View.VISIBLE);
                bottomNav.setVisibility(View.VISIBLE);
                exit_fullscreen.setVisibility(View.GONE);
            }
        });

        ImageView refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebView mybrowser = findViewById(R.id.wvBrowsePace);
                mybrowser.reload();
            }
        });
        // Buttons appear in the order they are added. Each one has its own listener, so the index
        // argument passed to the listeners is not used.
        BoomMenuButton bmb = findViewById(R.id.bmb);

        bmb.addBuilder(new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        addtobookmarks();
                    }
                })
                .normalImageRes(R.drawable.ic_bookmark)
                .normalText("add to Bookmarks")
                .imagePadding(new Rect(15, 15, 15, 15))
                .normalColorRes(R.color.colorGreen));

        bmb.addBuilder(new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        saveForOffline();
                    }
                })
                .normalImageRes(R.drawable.ic_save_for_offline)
                .normalText("Save fo Offline")
                .imagePadding(new Rect(15, 15, 15, 15))
                .normalColorRes(R.color.colorAccent));

        bmb.addBuilder(new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        Intent intent = new Intent();
                        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                        startActivity(intent);
                    }
                })
                .normalImageRes(R.drawable.ic_downloads)
                .normalText("Downloads")
                .imagePadding(new Rect(15, 15, 15, 15))
                .normalColorRes(R.color.colorBlue));

        bmb.addBuilder(new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        Intent intent = new Intent(getApplicationContext(), offlinePages.class);
                        startActivity(intent);
                    }
                })
                .normalImageRes(R.drawable.ic_offline_pages)
                .normalText("Offline Pages")
                .imagePadding(new Rect(15, 15, 15, 15))
                .normalColorRes(R.color.colorBue2));

        bmb.addBuilder(new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        Intent intent = new Intent(getApplicationContext(), bookmarks.class);
                        startActivity(intent);
                    }
                })
                .normalImageRes(R.drawable.ic_bookmarked_pages)
                .normalText("Bookmarked Pages")
                .imagePadding(new Rect(15, 15, 15, 15))
                .normalColorRes(R.color.colorRed));

        // Sends the user to the home screen. On API 16 and later, finishAffinity then closes this
        // activity and every activity below it in the task; on older versions those activities
        // stay open.
        bmb.addBuilder(new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                    }
                })
                .normalImageRes(R.drawable.ic_exit)
                .normalText("Exit")
                .imagePadding(new Rect(15, 15, 15, 15))
                .normalColorRes(R.color.colorRed));

        // The market: scheme throws ActivityNotFoundException when no store app can handle it, and
        // the catch then opens the same listing as a web page.
        bmb.addBuilder(new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                })
                .normalImageRes(R.drawable.ic_rate_us)
                .normalText("Rate Us")
                .imagePadding(new Rect(15, 15, 15, 15))
                .normalColorRes(R.color.colorGreen));

        // Shows the search box expanded and focused, ready for typing, instead of as a collapsed
        // icon.
        final SearchView searchView = findViewById(R.id.svQuery);
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        searchView.onActionViewExpanded();

        mTextMessage = findViewById(R.id.message);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        disableNavigationShiftMode.removeShiftMode(navigation);


        searchView.getQuery();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {

                WebView mybrowser = findViewById(R.id.wvBrowsePace);


                if (Patterns.WEB_URL.matcher(newText).matches()) {

                    if (newText.startsWith("http://") || newText.startsWith("https://"))
                        mybrowser.loadUrl(newText);
                    else if (newText.startsWith("www."))
                        mybrowser.loadUrl("http://"+newText);
                    else
                        mybrowser.loadUrl("http://www."+newText);
                }
                else {
                    //do Google search
                    String url = "https://www.google.com/search?q=" + Uri.encode(newText);
                    mybrowser.loadUrl(url);
                }

                // Hides the keyboard after a submit, and the soft input mode keeps it hidden when
                // the window regains focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                // Returning true tells SearchView the submit was handled, so it does not run its
                // own default search.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }

        });


        progressBar =  findViewById(R.id.progressBar);
        progressBar.setMax(100);
        frameLayout = findViewById(R.id.framelayout);

        WebView mybrowser = findViewById(R.id.wvBrowsePace);
        mybrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                frameLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                if (progress == 100) {
                    frameLayout.setVisibility(View.GONE);
                    setTitle(getTitle());
                    progressBar.setProgress(0);
                }
                super.onProgressChanged(view, progress);
            }
        });

        final WebSettings webSettings = mybrowser.getSettings();

        mybrowser.setVerticalScrollBarEnabled(true);
        mybrowser.setHorizontalScrollBarEnabled(false);
        // A wide viewport together with overview mode lays the page out at its own width and then
        // zooms out so it fits the screen.
        mybrowser.getSettings().setUseWideViewPort(true);
        mybrowser.getSettings().setSupportZoom(true);
        mybrowser.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons are not shown.
        mybrowser.getSettings().setDisplayZoomControls(false);
        mybrowser.getSettings().setLoadWithOverviewMode(true);

        mybrowser.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows, for example with window.open.
        mybrowser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setJavaScriptEnabled(true);
        bookmark_url = getIntent().getStringExtra("url");
        current_page_url = getIntent().getStringExtra("query");

        query = getIntent().getStringExtra("query");
        searchEngine = getIntent().getStringExtra("searchEngine");
        offlineFile = getIntent().getStringExtra("offlineFile");

        // The first page is chosen in this order: an offline file, then a bookmark address, then a
        // query that looks like an address, then a query with searchEngine "Google", and otherwise
        // the Google home page. If searchEngine has any other value, nothing is loaded.
        if(offlineFile != null){
            // offlineFile is a file name inside the OfflineWeb folder, the same folder
            // saveForOffline writes its archives to.
            mybrowser.loadUrl("file:///"+Environment.getExternalStorageDirectory()+"/OfflineWeb"+File.separator+offlineFile);
        }
        else {
            if (bookmark_url != null) {
                // Sets the bookmark address right away, so bookmarking it again finds the
                // duplicate even before any page callback runs.
                current_page_url = bookmark_url;
                mybrowser.loadUrl(current_page_url);

            } else {
                //User activity not from Bookmarks Activity
                if (query != null && Patterns.WEB_URL.matcher(query).matches()) {
                    if (query.startsWith("http://") || query.startsWith("https://"))
                        mybrowser.loadUrl(query);
                    else if (query.startsWith("www."))
                        mybrowser.loadUrl("http://" + query);
                    else
                        mybrowser.loadUrl("http://www." + query);
                }
                else if (current_page_url != null && searchEngine != null) {

                    if (searchEngine.equals("Google"))
                        mybrowser.loadUrl("http://www.google.com/search?q=" + Uri.encode(current_page_url));

                }
                else
                {
                    mybrowser.loadUrl("http://www.google.com");

                }
            }
        }

        // Asks for storage access at startup. saveForOffline asks again if access is still missing
        // when the user saves a page.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);

        }

        // Runs on both focus gain and focus loss. While the window has focus, it replaces the box
        // text with the loaded page's address so the user can edit it, in place of the title the
        // page callbacks put there.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasWindowFocus())

                    searchView.setQuery(mybrowser.getUrl(), false);
            }
        });

        // Attaches the WebViewClient and the download listener; until this runs the browser has
        // neither.
        initWebView();
    }

    /**
     * Needs both storage permission and mounted external storage. Without permission it shows a
     * toast and asks again; without mounted storage it only shows a toast.
     */
    private void saveForOffline() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                final File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "OfflineWeb");

                if (!folder.exists()) {
                    // mkdir creates only the last folder, OfflineWeb, inside the external storage
                    // root.
                    folder.mkdir();
                }
                String pageTitle = pageTitle();
                // Titles longer than 50 characters are cut, so a 60-character title keeps its
                // first 50 characters followed by "...". A slash would start a subfolder, so "A/B"
                // is saved as "A_B.mht".
                if(pageTitle.length() > 50){
                    pageTitle = pageTitle.substring(0, 50) + "...";
                }
                File archive = new File(folder, pageTitle.replace('/', '_') + ".mht");
                try {
                    // The archive's canonical path must lie directly inside OfflineWeb. A title
                    // that resolves elsewhere, or any I/O failure while resolving the path, saves
                    // nothing and shows the same toast.
                    if (!archive.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        Toast.makeText(this, "Can't save this page for offline", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (IOException e) {
                    Toast.makeText(this, "Can't save this page for offline", Toast.LENGTH_LONG).show();
                    return;
                }
                mybrowser.saveWebArchive(archive.getPath());

                Toast.makeText(this,pageTitle+" saved for offline", Toast.LENGTH_LONG).show();
            }
            else
                Toast.makeText(this, "Can't write to internal storage, make sure you have External storage", Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(this,"Grant Storage Access. This app needs this permission to allow saving  and retrieving of offline pages                                    " +
                    "page", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
        }

    }

    /** The page's title, or its address while it has none yet. */
    private String pageTitle() {
        return mybrowser.getTitle() != null ? mybrowser.getTitle() : current_page_url;
    }

    private void addtobookmarks() {
        // Bookmarks live in two JSON arrays under "links" and "title". Both are decoded with Gson
        // into lists of strings, the page is appended to both so they stay at equal length, and
        // both are written back.
        SharedPreferences sharedpreferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        String json_web_links = sharedpreferences.getString(WEB_LINKS, null);
        String json_web_title = sharedpreferences.getString(WEB_TITLE, null);

        ArrayList<String> all_links;
        ArrayList<String> all_titles;

        if (json_web_title != null && json_web_links != null) {
            
            Gson gson = new Gson();
            Type type1 = new TypeToken<ArrayList<String>>() {}.getType();
            all_links = gson.fromJson(json_web_links, type1);

            Gson gson2 = new Gson();
            Type type2 = new TypeToken<ArrayList<String>>() {}.getType();
            all_titles = gson2.fromJson(json_web_title, type2);

            if (all_links.contains(current_page_url)) {
                Toast.makeText(getApplicationContext(), "Page already in bookmarks", Toast.LENGTH_SHORT).show();
            }
            else {
                // With links ["a"] and titles ["A"], bookmarking page "b" titled " B " gives
                // ["a","b"] and ["A","B"].
                all_links.add(current_page_url);
                all_titles.add(pageTitle().trim());

                SharedPreferences.Editor editor = sharedpreferences.edit();
                Gson gson3 = new Gson();
                String links = gson3.toJson(all_links);
                editor.putString(WEB_LINKS, links);

                Gson gson4 = new Gson();
                String title = gson4.toJson(all_titles);
                editor.putString(WEB_TITLE, title);

                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();

                Toast.makeText(getApplicationContext(), "Added to bookmarks", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // Runs when either key is missing. Both keys are then replaced by one-item lists, so
            // the two arrays keep equal length. Unlike the branch above, the title is stored
            // untrimmed.
            all_links = new ArrayList<>();
            all_titles = new ArrayList<>();

            all_links.add(current_page_url);

            all_titles.add(pageTitle());

            SharedPreferences.Editor editor = sharedpreferences.edit();
            Gson gson = new Gson();
            String links = gson.toJson(all_links);
            editor.putString(WEB_LINKS, links);

            Gson gson2 = new Gson();
            String title = gson2.toJson(all_titles);
            editor.putString(WEB_TITLE, title);
            editor.apply();

            Toast.makeText(getApplicationContext(), "Added to bookmarks", Toast.LENGTH_SHORT).show();
        }
    }


    private void initWebView() {
        // This local view is the one the callbacks below load into.
        WebView mybrowser = findViewById(R.id.wvBrowsePace);
        mybrowser.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                frameLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                current_page_url = url;
                SearchView searchView = findViewById(R.id.svQuery);
                searchView.setQuery(pageTitle().trim(), false);
                searchView.clearFocus();

                if (url.startsWith("mailto:")) {
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(searchResults.this, "No app can send this mail", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                mybrowser.loadUrl(url);
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                current_page_url = url;
                SearchView searchView = findViewById(R.id.svQuery);
                searchView.setQuery(pageTitle().trim(), false);
                searchView.clearFocus();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                current_page_url = url;
                SearchView searchView = findViewById(R.id.svQuery);
                searchView.setQuery(pageTitle().trim(), false);
                searchView.clearFocus();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Reports the failure only as a short toast; the page area is left as the WebView
                // drew it.
                Toast.makeText(searchResults.this, "Page Exception:  " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(searchResults.this);
                String message = "SSL Certificate error.";
                switch (error.getPrimaryError()){
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED: {
                        message = "The certificate has expired.";
                        break;
                    }
                    case SslError.SSL_IDMISMATCH: {
                        message = "The certificate Hostname mismatch.";
                        break;
                    }
                    case SslError.SSL_NOTYETVALID: {
                        message = "The certificate is not yet valid.";
                        break;
                    }
                    case SslError.SSL_DATE_INVALID: {
                        message = "The date of the certificate is invalid .";
                        break;
                    }
                    case SslError.SSL_INVALID:{
                        message = "A generic Error has occurred";
                        break;
                    }

                }
                message += " Do you want to continue anyway?";

                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                builder.setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        handler.proceed();
                    }
                });
                builder.setNegativeButton("CANCEL   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();

                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();

            }

        });


        /**
         * Prepare folder to download content into
         */

        // Local path to your saved files
        File direct = new File(Environment.getExternalStorageDirectory() + File.separator + "Download");

        // Environment.DIRECTORY_DOWNLOADS is also "Download", so this is the same folder the
        // download requests below save into.
        if (!direct.exists()) {
            direct.mkdir();
        }

        mybrowser.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                final DownloadManager.Request request;
                try {
                    request = new DownloadManager.Request(Uri.parse(url));
                } catch (IllegalArgumentException e) {
                    Toast.makeText(searchResults.this, "Can't download this file", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);


                AlertDialog.Builder builder = new AlertDialog.Builder(searchResults.this);
                builder.setTitle("Confirm Download");
                builder.setMessage("You are about to download " + filename);
                builder.setPositiveButton("DOWNLOAD", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs only after the user confirms. The file is queued in the public
                        // Downloads folder, with a notification that remains after completion and
                        // media scanning enabled; CANCEL queues nothing.
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);

                        Toast.makeText(getApplicationContext(), "Downloading: " + filename, Toast.LENGTH_SHORT).show();


                    }
                });
                builder.setNegativeButton("CANCEL   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
    }




    @Override
    public void onBackPressed() {
        WebView mybrowser = findViewById(R.id.wvBrowsePace);
        // Back first steps through the browser's history, and only when there is no earlier page
        // does it fall back to the default, which finishes this activity.
        if (mybrowser.canGoBack()) {
            mybrowser.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mybrowser = findViewById(R.id.wvBrowsePace);
        // Forwards the activity pause to the WebView so it stops extra page processing while
        // hidden; onResume resumes it.
        mybrowser.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();
        mybrowser = findViewById(R.id.wvBrowsePace);
        mybrowser.onResume();

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves every popup menu click unhandled.
        return false;
    }
}
