/*
 * Shows web pages in one WebView. It picks the first page from the launching intent, then handles
 * navigation from a search box, a bottom navigation bar and a radial boom menu. onCreate builds
 * the views, reads the intent, starts the first load and then calls initWebView, which installs
 * the page callbacks and the download handler. The field current_page_url is shared state: the
 * intent seeds it, the page callbacks overwrite it on each navigation, and bookmarking, offline
 * saving and pageTitle read it. Bookmarks are kept as two parallel JSON string lists in
 * SharedPreferences, and offline copies are web archives in an OfflineWeb folder on external
 * storage.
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
import java.util.ArrayList;

public class externalURI extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener{
    /**
     * Request code for the storage permission. Both onCreate and saveForOffline ask with this same
     * code, so a result handler could not tell the two requests apart.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 123;
    private TextView mTextMessage;
    ProgressBar progressBar;
    WebView mybrowser;
    /**
     * bookmark_url, query, searchEngine and offlineFile are read once from intent extras in
     * onCreate, and any of them may be null. current_page_url starts as the "query" extra and is
     * then replaced by each URL the WebViewClient reports.
     */
    String bookmark_url, query, current_page_url, searchEngine, offlineFile;
    FrameLayout frameLayout;
    private InterstitialAd mInterstitialAd;
    /**
     * Name of the SharedPreferences file that holds the bookmarks. WEB_LINKS and WEB_TITLE are
     * keys for JSON arrays; addtobookmarks always appends to both together, so a link and its
     * title share an index.
     */
    public static final String PREFERENCES ="PREFERENCES_NAME";
    public static final String WEB_LINKS = "links";
    public static final String WEB_TITLE ="title";
    private Menu menu;
    BoomMenuButton bmb;
    /**
     * Handles bottom-bar taps. Each known item returns true so the bar marks it selected, and an
     * unknown id returns false. It refetches the WebView into the mybrowser field on every tap.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            BoomMenuButton menuButton = findViewById(R.id.bmb);
            mybrowser = findViewById(R.id.wvBrowsePace);
            switch (item.getItemId()) {
                case R.id.home:
                    // Home closes this activity, which returns to whatever activity started it.
                    finish();
                    return true;
                case R.id.next:
                    if( mybrowser.canGoForward()) {
                        mybrowser.goForward();
                    }
                    return true;
                case R.id.back:
                    if( mybrowser.canGoBack()) {
                        mybrowser.goBack();
                    }
                    return true;
                // Fullscreen hides the top container and the bar and shows the floating exit
                // button. That button's click handler in onCreate reverses the same three
                // visibility changes.
                case R.id.fullscreen:
                { final FloatingActionButton exitFullscreenButton = findViewById(R.id.exit_fullscreen);
                    LinearLayout layout = findViewById(R.id.primary_container);
                    BottomNavigationView navigation = findViewById(R.id.navigation);
                    layout.setVisibility(View.GONE);
                    navigation.setVisibility(View.GONE);
                    exitFullscreenButton.setVisibility(View.VISIBLE);
                    return true; }
                case R.id.menu:
                    // Opens the radial menu whose buttons are built in onCreate.
                    menuButton.boom();
                    return true;

            }
            return false;
        }

    };
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresults);
        getSupportActionBar().hide();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        mybrowser = findViewById(R.id.wvBrowsePace);
        BottomNavigationView navigation = findViewById(R.id.navigation);

        // The third-party cookie switch only exists from Lollipop on. Older versions only get the
        // general accept-cookies flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mybrowser, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // The exit button starts hidden and is shown only while fullscreen mode is on.
        final FloatingActionButton exitFullscreenButton = findViewById(R.id.exit_fullscreen);
        exitFullscreenButton.setVisibility(View.GONE);
        exitFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout layout = findViewById(R.id.primary_container);
                BottomNavigationView navigation = findViewById(R.id.navigation);
                layout.setVisibility(View.VISIBLE);
                navigation.setVisibility(View.VISIBLE);
                exitFullscreenButton.setVisibility(View.GONE);
            }
        });

        ImageView refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebView browser = findViewById(R.id.wvBrowsePace);
                browser.reload();
            }
        });

        // Each builder below adds one button to the radial menu. Every listener ignores the index
        // i it receives and acts only on this activity.
        final BoomMenuButton bmbMenu = findViewById(R.id.bmb);
        bmbMenu.addBuilder(new TextInsideCircleButton.
                Builder().
                listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int i) {

                        // Stores current_page_url with the current pageTitle as a bookmark.
                        addtobookmarks();

                    }
                }).
                normalImageRes(R.drawable.ic_bookmark).
                normalText("add to Bookmarks").
                imagePadding(new Rect(15, 15, 15, 15)).
                normalColorRes(R.color.colorGreen));

        bmbMenu.addBuilder(new TextInsideCircleButton.
                Builder().
                listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int i) {

                        saveForOffline();

                    }
                }).
                normalImageRes(R.drawable.ic_save_for_offline).
                normalText("Save fo Offline").
                imagePadding(new Rect(15, 15, 15, 15)).
                normalColorRes(R.color.colorAccent));

        bmbMenu.addBuilder(new TextInsideCircleButton.Builder().
                listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int i) {
                        // ACTION_VIEW_DOWNLOADS opens the system download list, where files queued
                        // by the download listener in initWebView appear.
                        Intent intent = new Intent();
                        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                        startActivity(intent);
                    }
                }).
                normalImageRes(R.drawable.ic_downloads).
                normalText("Downloads").
                imagePadding(new Rect(15, 15, 15, 15)).
                normalColorRes(R.color.colorBlue));

        bmbMenu.addBuilder(new TextInsideCircleButton.Builder().
                listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int i) {
                        Intent intent = new Intent(getApplicationContext(), offlinePages.class);
                        startActivity(intent);
                    }
                }).
                normalImageRes(R.drawable.ic_offline_pages).
                normalText("Offline Pages").
                imagePadding(new Rect(15, 15, 15, 15)).
                normalColorRes(R.color.colorBue2));

        bmbMenu.addBuilder(new TextInsideCircleButton.Builder().
                listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int i) {
                        Intent intent = new Intent(getApplicationContext(), bookmarks.class);
                        startActivity(intent);
                    }
                }).
                normalImageRes(R.drawable.ic_bookmarked_pages).
                normalText("Bookmarked Pages").
                imagePadding(new Rect(15, 15, 15, 15)).
                normalColorRes(R.color.colorRed));

        //exit button
        bmbMenu.addBuilder(new TextInsideCircleButton.Builder().
                listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int i) {
                        // Exit sends the user to the home screen. From Jelly Bean on,
                        // finishAffinity also closes every activity of this task; on older
                        // versions the activities stay alive behind the home screen.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                    }
                }).
                normalImageRes(R.drawable.ic_exit).
                normalText("Exit").
                imagePadding(new Rect(15, 15, 15, 15)).
                normalColorRes(R.color.colorRed));

        //Rate us button
        bmbMenu.addBuilder(new TextInsideCircleButton.Builder().
                listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int i) {
                        // The rating link first tries the market: scheme. If no store app handles
                        // it, the ActivityNotFoundException leads to the store web page for the
                        // same package id.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                        }
                    }
                }).
                normalImageRes(R.drawable.ic_rate_us).
                normalText("Rate Us").
                imagePadding(new Rect(15, 15, 15, 15)).
                normalColorRes(R.color.colorGreen));


        // The search view starts expanded and not iconified, so the user can type at once.
        final SearchView searchView =findViewById(R.id.svQuery);
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        searchView.onActionViewExpanded();
        mTextMessage = findViewById(R.id.message);

        BottomNavigationView navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        disableNavigationShiftMode.removeShiftMode(navigationView);
        searchView.getQuery();


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query){
                WebView browser=findViewById(R.id.wvBrowsePace);
                if (Patterns.WEB_URL.matcher(query).matches()) {
                    if ((!query.startsWith("http://")) && ((!query.startsWith("https://")))){
                        if ((query.startsWith("www."))) {
                            browser.loadUrl("http://" + query);}
                        else {
                            browser.loadUrl("http://www." + query);
                        }  } else {
                        browser.loadUrl(query);
                    }
                } else {
                    browser.loadUrl("https://www.google.com/search?q="+Uri.encode(query));
                }

                // Hides the keyboard after a submit. The soft input mode keeps it hidden when the
                // window regains focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


                return true;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });

        // A maximum of 100 matches the 0 to 100 progress that WebChromeClient reports.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);


        frameLayout = findViewById(R.id.framelayout);
        // A final local copy of the same view, so the anonymous classes below can capture it.
        final  WebView mybrowser = findViewById(R.id.wvBrowsePace);


        mybrowser.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, final int progress) {
                // The frame holding the bar is shown on every progress update. At 100 it is hidden
                // and the bar is reset to 0, so the next load starts from an empty bar.
                frameLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                if(progress == 100){

                    frameLayout.setVisibility(View.GONE);
                    setTitle(getTitle());
                    progressBar.setProgress(0);
                }

                super.onProgressChanged(view, progress);
            }

        });
        WebSettings settings = mybrowser.getSettings();


        mybrowser.setVerticalScrollBarEnabled(true);
        mybrowser.setHorizontalScrollBarEnabled(false);
        // A wide viewport combined with overview mode zooms out so the page width fits the screen.
        // Pinch zoom stays enabled but the on-screen zoom buttons are hidden.
        mybrowser.getSettings().setUseWideViewPort(true);
        mybrowser.getSettings().setSupportZoom(true);
        mybrowser.getSettings().setBuiltInZoomControls(true);
        mybrowser.getSettings().setDisplayZoomControls(false);
        mybrowser.getSettings().setLoadWithOverviewMode(true);
        //loads javascripts
        mybrowser.getSettings().setJavaScriptEnabled(true);

        // Lets page scripts call window.open without a user gesture.
        mybrowser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);


        bookmark_url=getIntent().getStringExtra("url");
        current_page_url=getIntent().getStringExtra("query");
        this.query=getIntent().getStringExtra("query");
        searchEngine=getIntent().getStringExtra("searchEngine");
        offlineFile=getIntent().getStringExtra("offlineFile");




        // The first page is chosen in priority order. First comes the intent's data URI, such as a
        // link opened from another app. Next is the offline file, then the bookmark URL, then a
        // query that looks like an address, then a search, and otherwise the home page.
        Uri sharedUri = getIntent().getData();
        String sharedData = sharedUri != null ? sharedUri.toString() : null;

        if (sharedData != null) {

            mybrowser.loadUrl(sharedData);

        } else if (offlineFile != null) {
            // Resolves the offline file inside the OfflineWeb folder where saveForOffline writes
            // .mht archives. The extra must therefore carry the full file name with its extension.
            mybrowser.loadUrl("file:///"+Environment.getExternalStorageDirectory()+"/OfflineWeb"+File.separator+offlineFile);
        } else {
            if (bookmark_url != null){
                current_page_url=bookmark_url;
                mybrowser.loadUrl(current_page_url);
            }else if(query != null && (Patterns.WEB_URL.matcher(query).matches()))
            { if((!query.startsWith("http://")) && ((!query.startsWith("https://"))))
            {if((query.startsWith("www."))) {
                // Uses the same prefix rules as the search box's submit handler.
                mybrowser.loadUrl("http://"+query);
            }else { mybrowser.loadUrl("http://www."+query);
            }
            }
            else{
                mybrowser.loadUrl(query);
            }
            }else{
                // Only the engine name "Google" leads to a search load here. Any other engine
                // name, with a query present, loads nothing, while a missing query or engine loads
                // the home page.
                if (current_page_url != null && searchEngine != null) {
                    if (searchEngine.equals("Google")) {
                        mybrowser.loadUrl("http://www.google.com/search?q=" + Uri.encode(current_page_url));
                    }
                }
                else { mybrowser.loadUrl("http://www.google.com");

                }}

        }

        // Asks for storage permission at startup so offline saving can work later. The result is
        // not handled here; saveForOffline checks the permission again.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_WRITE_EXTERNAL_STORAGE);

        }
        // Fills the search box with the current URL whenever its focus changes while the window
        // has focus. The focus flag is not checked, so this happens on both gain and loss,
        // replacing the page title that the page callbacks put there.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (hasWindowFocus()) {

                    searchView.setQuery(mybrowser.getUrl(), false);

                }
            }
        });

        // Installs the page callbacks that keep current_page_url and the search box in step with
        // each navigation. It also installs the download handler.
        initWebView();

    }



    private void showInterstitial() {
        mInterstitialAd.isLoaded();
    }



    /**
     * Without the permission, this only shows a toast and asks for it. Nothing retries the save
     * afterwards, so the user has to tap the button again after granting.
     */
    private void saveForOffline(){
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            String state = Environment.getExternalStorageState();
            // Stops with a message unless external storage is mounted read-write.
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                Toast.makeText(this, "Can't write to internal storage, make sure you have " +
                        "External storage", Toast.LENGTH_LONG).show();

            } else {
                File folder = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "OfflineWeb");
                if (!folder.exists()) {
                    //Create the download directory
                    folder.mkdir();
                }

                String title = pageTitle();
                // Caps the name at 50 characters plus "...". For example, a 60-character title
                // keeps its first 50 characters and becomes 53 characters long.
                if (title.length()>50){
                    title = title.substring(0, 50) + "...";
                }
                // Turns path separators into underscores, so a title like "a/b" gives the file
                // a_b.mht in OfflineWeb and cannot create a subfolder.
                String fileName = title.replace('/', '_').replace(File.separatorChar, '_');
                mybrowser.saveWebArchive(Environment.getExternalStorageDirectory()
                        + File.separator + "/OfflineWeb/" + fileName + ".mht");
                Toast.makeText(this, title + " saved for offline", Toast.LENGTH_LONG).show();

            }
        }else{
            Toast.makeText(this,
                    "Grant Storage Access. This app needs this permission to allow saving  and retrieving of offline pages                                    page", Toast.LENGTH_LONG).show();
            //request for permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
    }




    /** The page's title, or its address while it has none yet. */
    private String pageTitle() {
        return mybrowser.getTitle() != null ? mybrowser.getTitle() : current_page_url;
    }

    /**
     * Reads both JSON lists. If either is missing, both are rewritten from scratch holding just
     * this page, so a lone surviving list is replaced.
     */
    private void addtobookmarks( ){
        SharedPreferences sharedpreferences = getSharedPreferences(PREFERENCES, Context.
                MODE_PRIVATE);

        String json_web_links = sharedpreferences.getString(WEB_LINKS, null);
        String json_web_title = sharedpreferences.getString(WEB_TITLE, null);
        if (json_web_title == null || json_web_links == null) {

            ArrayList<String> links = new ArrayList<>();
            ArrayList<String> title = new ArrayList<>();
            links.add(current_page_url);
            title.add(pageTitle());

            SharedPreferences.Editor editor = sharedpreferences.edit();
            Gson gsonLinks = new Gson();
            String jsonLinks = gsonLinks.toJson(links);
            Gson gsonTitle = new Gson();
            String jsonTitle = gsonTitle.toJson(title);
            editor.putString(WEB_LINKS, jsonLinks);
            editor.putString(WEB_TITLE, jsonTitle);
            editor.apply();
            Toast.makeText(getApplicationContext(), "Added to bookmarks", Toast.LENGTH_SHORT).show();


        } else {
            Gson linksGson = new Gson();
            Gson titlesGson = new Gson();

            ArrayList<String> bkLinks = linksGson.fromJson(json_web_links,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            ArrayList<String> bktitle = titlesGson.fromJson(json_web_title,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());

            if (bkLinks.contains(current_page_url)) {
                Toast.makeText(getApplicationContext(), "Page already in bookmarks", Toast.LENGTH_SHORT).show();
            } else {

                bkLinks.add(current_page_url);
                // Appends the link and its title together to keep the two lists the same length.
                // apply writes to disk in the background.
                bktitle.add(pageTitle().trim());
                SharedPreferences.Editor editor = sharedpreferences.edit();
                Gson gsonLinks = new Gson();
                String jsonLinks = gsonLinks.toJson(bkLinks);
                Gson gsonTitle = new Gson();
                String jsonTitle = gsonTitle.toJson(bktitle);
                editor.putString(WEB_LINKS, jsonLinks);
                editor.putString(WEB_TITLE, jsonTitle);
                editor.apply();
                Toast.makeText(getApplicationContext(), "Added to bookmarks", Toast.LENGTH_SHORT).show();

            }


        }
    }


    /**
     * Back first walks the WebView history. Only when no earlier page is left does the default
     * handling finish the activity.
     */
    @Override
    public void onBackPressed(){
        WebView mybrowser = findViewById(R.id.wvBrowsePace);
        if (mybrowser.canGoBack()) {
            mybrowser.goBack();
        }
        else {
            super.onBackPressed();
        }
    }
    /**
     * Required by the PopupMenu listener interface. It returns false, so no popup item counts as
     * handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    private void initWebView(){



        final WebView mybrowser =findViewById(R.id.wvBrowsePace);
        mybrowser.setWebViewClient(new WebViewClient() {
            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link navigation comes through here and returns true. The view then loads
                // the URL itself, so links stay in this WebView, except mailto links.
                super.shouldOverrideUrlLoading(view, url);
                frameLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Set before the mailto check, so a tapped mailto link also becomes
                // current_page_url. At this point pageTitle still returns the previous page's
                // title.
                current_page_url = url;


                SearchView mysearchView = findViewById(R.id.svQuery);

                mysearchView.setQuery(pageTitle().trim(), false);
                mysearchView.clearFocus();

                // Mail links go to a mail app through ACTION_SENDTO. Returning true stops the
                // WebView from trying to load the mailto URL.
                if (url.startsWith("mailto:")) {
                    Intent mailto = new Intent(Intent.ACTION_SENDTO);
                    mailto.setData(Uri.parse(url));
                    mailto.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(mailto);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No app can send this mail", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                mybrowser.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                // Also catches loads that never pass through shouldOverrideUrlLoading, such as the
                // first load and back or forward. The title shown may still belong to the previous
                // page until onPageFinished runs.
                current_page_url = url;
                SearchView searchView =findViewById(R.id.svQuery);

                searchView.setQuery(pageTitle().trim(), false);
                searchView.clearFocus();
            }

            @Override
            public void onPageFinished(WebView view, String url) {


                super.onPageFinished(view, url);
                // Records the final URL after any redirects and shows the new page's title.
                current_page_url = url;
                SearchView searchView =findViewById(R.id.svQuery);

                searchView.setQuery(pageTitle().trim(), false);
                searchView.clearFocus();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only shows the error description as a toast and leaves the page state as the
                // WebView left it.
                Toast.makeText(getApplicationContext(), "Page Exception:  " + description, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // Starts from a generic message that covers any primary error code not listed
                // below. The chosen text is then followed by a question. The load waits until a
                // dialog button calls proceed or cancel on the handler.
                String message;

                final AlertDialog.Builder builder = new AlertDialog.Builder(externalURI.this);

                message = "SSL Certificate error.";

                switch (error.getPrimaryError()) {
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;

                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;

                    case SslError.SSL_INVALID:
                        message = "A generic Error has occurred";
                        break;

                    case SslError.SSL_DATE_INVALID:
                        message = "The date of the certificate is invalid .";
                        break;

                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;

                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;

                }

                message += " Do you want to continue anyway?";


                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                builder.setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Ignore SSL certificate errors
                        handler.proceed();
                    }
                });

                builder.setNegativeButton("CANCEL   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        handler.cancel();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }

        });


        // Creates the Download folder each time initWebView runs if it is absent. The result of
        // mkdir is not checked.
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Download");
        if (!folder.exists()) {
            //Create the download directory
            folder.mkdir();
        }

        mybrowser.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                // Builds the request before showing any dialog. DownloadManager.Request throws
                // IllegalArgumentException for schemes other than http and https, so such links
                // get a toast instead of a dialog.
                DownloadManager.Request request;
                try {
                    request = new DownloadManager.Request(
                        Uri.parse(url));
                } catch (IllegalArgumentException e) {
                    Toast.makeText(getApplicationContext(), "Can't download this file", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Derives the name from Content-Disposition, the URL path or the MIME type, in
                // whatever way URLUtil chooses.
                String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);

                AlertDialog.Builder builder = new AlertDialog.Builder(externalURI.this);


                builder.setTitle("Confirm Download");
                builder.setMessage("You are about to download " + filename);
                builder.setPositiveButton("DOWNLOAD", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Lets the media scanner index the file, keeps the notification after
                        // completion, and saves under the guessed name in the public Downloads
                        // directory before queueing the request.
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        Toast.makeText(getApplicationContext(), "Downloading: " + filename, Toast.LENGTH_SHORT).show();

                    }
                });

                // Cancel only closes the dialog, and the built request is dropped without being
                // queued.
                builder.setNegativeButton("CANCEL   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();


            }
        });


    }

}
