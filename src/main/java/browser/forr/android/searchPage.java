/*
 * Start screen of the browser, with two search boxes, a grid of speed-dial sites, a banner ad and
 * a boom menu of shortcuts. Search submits, grid taps and most shortcuts open another activity,
 * mostly searchResults with "query" and "searchEngine" extras. Search submits and the Downloads,
 * Offline Pages and Bookmarks shortcuts share one interstitial ad. When that ad is loaded it is
 * shown first and the navigation waits until it closes; otherwise the navigation happens at once.
 * Each of those handlers installs its own AdListener, so the most recent action decides where the
 * app goes when the ad closes.
 */
package browser.forr.android;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;

public class searchPage extends AppCompatActivity {

    /**
     * Shared by every ad-gated navigation; each handler that uses it overwrites its AdListener
     * with one that starts that handler's own intent.
     */
    private InterstitialAd mInterstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        adView=findViewById(R.id.adView);

        // Initialises the Mobile Ads SDK with the app id before any ad request below is made.
        MobileAds.initialize(this,getString(R.string.app_id));

        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Ad loading is asynchronous, so isLoaded() stays false until a request completes, and any
        // action taken before then navigates without showing an ad.
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        mInterstitialAd.loadAd(adRequest);


        //GridView implementation
        GridView gview=findViewById(R.id.myGrideView);
        // Cells come from speedDialAdapter; the click handler below relies on positions 0 to 4
        // being the five sites it names.
        gview.setAdapter(new speedDialAdapter(this));
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(searchPage.this,searchResults.class);
                // Positions 0 to 4 send a fixed site name as the query with "Google" as the
                // engine, so tapping the third cell (i == 2) opens searchResults with
                // "facebook.com". Any other position builds the intent but starts nothing, and
                // grid taps never go through the interstitial.
                if (i==0){  //amazon clicked
                    intent.putExtra("query","amazon.com");
                    intent.putExtra("searchEngine","Google");
                    startActivity(intent);
                }else if(i==1){ //youtube clicked
                    intent.putExtra("query","youtube.com");
                    intent.putExtra("searchEngine","Google");
                    startActivity(intent);
                }
                if (i==2){  //facebook clicked
                    intent.putExtra("query","facebook.com");
                    intent.putExtra("searchEngine","Google");
                    startActivity(intent);
                }
                if (i==3){  //twitter clicked
                    intent.putExtra("query","twitter.com");
                    intent.putExtra("searchEngine","Google");
                    startActivity(intent);
                }
                if (i==4){  //instagram clicked
                    intent.putExtra("query","instagram.com");
                    intent.putExtra("searchEngine","Google");
                    startActivity(intent);
                }
            }
        });

        getSupportActionBar().setTitle("");
        // The action bar is hidden because the layout carries its own top search bar.
        getSupportActionBar().hide();
        SearchView searchBar=findViewById(R.id.svQueryBar);    //top search view
        //create it on the fly
        searchBar.setIconifiedByDefault(true);
        // setIconified(false) together with onActionViewExpanded shows the bar already open with
        // its text field instead of as a search icon.
        searchBar.setIconified(false);
        searchBar.onActionViewExpanded();

        SearchView searchView=findViewById(R.id.svQuery);      //View of search page
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        searchView.onActionViewExpanded();
        // Expanding the view gives it focus, so clearing focus afterwards stops this box from
        // holding focus as soon as the screen appears.
        searchView.clearFocus();

        //enable keyboard on the fly
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The soft keyboard is toggled with SHOW_FORCED each time this box gains focus;
                // losing focus does nothing here.
                if (hasFocus){
                    InputMethodManager imm=(InputMethodManager) searchPage.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                }
            }
        });

        searchView.getQuery();
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(final String newText) {        //Launch search query number 2
                        final Intent intent=new Intent(searchPage.this,searchResults.class);
                        intent.putExtra("query",newText);
                        intent.putExtra("searchEngine","Google");
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else
                            startActivity(intent);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(intent);
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                        });
                        // The keyboard is hidden through the decor view's window token, and
                        // SOFT_INPUT_STATE_HIDDEN asks the window to keep it hidden when focus
                        // returns to this screen.
                        InputMethodManager imm = (InputMethodManager) searchPage.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard on submit.
                        imm.hideSoftInputFromWindow(searchPage.this.getWindow().getDecorView().getWindowToken(), 0);
                        searchPage.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Returning false leaves text changes to SearchView's default handling;
                        // nothing is done on each keystroke.
                        return false;
                    }
                }
        );

        // searchView now refers to the top bar, so this listener goes to svQueryBar; svQuery keeps
        // the listener set above.
        searchView = findViewById(R.id.svQueryBar);     //Search query # 3
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(final String newText) {
                        final Intent intent=new Intent(searchPage.this,searchResults.class);
                        intent.putExtra("query",newText);
                        intent.putExtra("searchEngine","Google");
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else
                            startActivity(intent);
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(intent);
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });
                        InputMethodManager imm = (InputMethodManager) searchPage.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchPage.this.getWindow().getDecorView().getWindowToken(), 0);
                        searchPage.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return false;
                    }
                }
        );


        // Five shortcut buttons are added below, each with its own click listener, icon, label,
        // colour and an equal padding of 15 on every side.
        final BoomMenuButton bmb=findViewById(R.id.bmb);

        TextInsideCircleButton.Builder builder=new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        // ACTION_VIEW_DOWNLOADS opens the system downloads list rather than an
                        // activity of this app, still gated by the interstitial.
                        Intent i=new Intent();
                        i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else
                            startActivity(i);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(i);
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                        });
                    }
                })
                .normalImageRes(R.drawable.ic_downloads)
                .normalText("Downloads")
                .imagePadding(new Rect(15,15,15,15))
                .normalColorRes(R.color.colorBlue);
        bmb.addBuilder(builder);

        builder=new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        // Opens offlinePages, gated by the interstitial exactly like a search
                        // submit.
                        Intent to_offlinepages = new Intent(getApplicationContext(), offlinePages.class);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else
                            startActivity(to_offlinepages);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(to_offlinepages);
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                        });
                    }})
                .normalImageRes(R.drawable.ic_offline_pages)
                .normalText("Offline Pages")
                .imagePadding(new Rect(15,15,15,15))
                .normalColorRes(R.color.colorBue2)
        ;
        bmb.addBuilder(builder);

        builder=new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        // Opens bookmarks, gated by the interstitial in the same way.
                        Intent to_bookmarks = new Intent(getApplicationContext(), bookmarks.class);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else
                            startActivity(to_bookmarks);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(to_bookmarks);
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                        });
                    }
                })
                .normalImageRes(R.drawable.ic_bookmarked_pages)
                .normalText("Bookmarked Pages")
                .imagePadding(new Rect(15,15,15,15))
                .normalColorRes(R.color.colorb);
        bmb.addBuilder(builder);


        builder=new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        try {
                            // The market: scheme targets an installed store app; if no activity
                            // handles it, startActivity throws ActivityNotFoundException and the
                            // web store address is opened instead. This shortcut never shows the
                            // interstitial.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                })
                .normalImageRes(R.drawable.ic_rate_us)
                .normalText("Rate Us")
                .imagePadding(new Rect(15,15,15,15))
                .normalColorRes(R.color.colorGreen);
        bmb.addBuilder(builder);

        builder=new TextInsideCircleButton.Builder()
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        // Sends the user to the home screen in a new task. On API 16 (Jelly Bean)
                        // and above, finishAffinity then closes this activity and those below it
                        // in the task; on older versions they stay in the background.
                        Intent intent =new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();}
                    }
                })
                .normalImageRes(R.drawable.ic_exit)
                .normalText("Exit")
                .imagePadding(new Rect(15,15,15,15))
                .normalColorRes(R.color.colorRed);
        bmb.addBuilder(builder);

    }
}
