/*
 * Reads two JSON string lists from the shared preferences file named by searchResults.PREFERENCES,
 * one of links and one of titles, and shows the titles in a ListView. Tapping a row starts
 * searchResults with the link at the same position as its "url" extra, so the two lists are paired
 * by index. Up navigation in the action bar acts as the back key.
 */
package browser.forr.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists the bookmarked pages by title, as saved by the browser screens, and opens one on tap.
 */
public class bookmarks extends AppCompatActivity {
    /**
     * Both lists start empty and stay empty when either preference is missing, so the screen then
     * shows an empty list instead of failing.
     */
    ArrayList<String> all_links = new ArrayList<>();
    ArrayList<String> all_titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offlinepages);

        getSupportActionBar().setTitle("Bookmarks");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPreferences sharedpreferences = getSharedPreferences(searchResults.PREFERENCES, Context.MODE_PRIVATE);
        String json_web_links = sharedpreferences.getString(searchResults.WEB_LINKS, null);
        String json_web_title = sharedpreferences.getString(searchResults.WEB_TITLE, null);

        // Neither list is parsed unless both keys are stored.
        if (json_web_links != null && json_web_title != null) {
            // The TypeToken keeps the generic type ArrayList<String>, so Gson builds a list of
            // strings instead of raw objects.
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            all_links = new Gson().fromJson(json_web_links, type);
            all_titles = new Gson().fromJson(json_web_title, type);
        }

        ListView lst = findViewById(R.id.mylistView);
        lst.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, all_titles));
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent message = new Intent(bookmarks.this, searchResults.class);
                // Row i opens all_links.get(i); tapping row 1, for example, opens the second saved
                // link.
                message.putExtra("url", all_links.get(i));
                startActivity(message);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
