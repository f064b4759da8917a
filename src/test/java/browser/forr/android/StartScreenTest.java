/*
 * Robolectric tests for searchPage, started as the launcher entry. A query from either search box
 * starts searchResults with the text as "query" and "Google" as "searchEngine". The speed-dial
 * grid shows five sites in a fixed order, and tapping a cell searches that site's address. The
 * boom menu must pass the checks shared with the browser screens.
 */
package browser.forr.android;

import static browser.forr.android.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private searchPage launch() {
        return start(searchPage.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static void assertSearch(String query) {
        // Takes the oldest intent not yet read, so each call pairs with the one action just before
        // it.
        Intent search = nextStarted();
        assertEquals(searchResults.class.getName(), search.getComponent().getClassName());
        assertEquals(query, search.getStringExtra("query"));
        assertEquals("Google", search.getStringExtra("searchEngine"));
    }

    @Test
    public void searchesFromBothBoxes() {
        searchPage page = launch();
        ((SearchView) page.findViewById(R.id.svQuery)).setQuery("cheap flights", true);
        assertSearch("cheap flights");
        ((SearchView) page.findViewById(R.id.svQueryBar)).setQuery("example.com", true);
        assertSearch("example.com");
    }

    @Test
    public void speedDialOpensItsSites() {
        GridView grid = launch().findViewById(R.id.myGrideView);
        ListAdapter cells = grid.getAdapter();
        String[] names = {"Amazon", "YouTube", "Facebook", "Twitter", "Instagram"};
        assertEquals(names.length, cells.getCount());
        for (int i = 0; i < names.length; i++) {
            // getView with no view to reuse builds a fresh cell, whose text is the site name at
            // that position.
            assertEquals(names[i], ((TextView) cells.getView(i, null, grid)).getText().toString());
        }
        // Position 0 maps to amazon.com and position 4 to instagram.com, following the adapter's
        // order.
        grid.performItemClick(null, 0, 0);
        assertSearch("amazon.com");
        grid.performItemClick(null, 4, 4);
        assertSearch("instagram.com");
    }

    @Test
    public void boomMenuReachesEachJob() {
        checkCommonBoomButtons(launch());
    }
}
