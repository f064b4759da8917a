/*
 * Robolectric tests for the bookmarks screen. The first test saves two pages through the browser's
 * boom menu, checks that the list shows them in the order they were saved, taps one, and follows
 * the started intent back into searchResults. The second test checks that the list is empty when
 * nothing has been saved.
 */
package browser.forr.android;

import static browser.forr.android.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private static ListView list() {
        return start(bookmarks.class, new Intent()).findViewById(R.id.mylistView);
    }

    @Test
    public void listsSavedPagesAndOpensOne() {
        for (String site : new String[]{"example.org", "example.net"}) {
            searchResults browser = start(searchResults.class, new Intent().putExtra("query", site));
            loadPage(browser, loaded(browser));
            chooseBoomButton(browser, "add to Bookmarks");
        }
        ListView list = list();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("http://www.example.org", list.getAdapter().getItem(0));
        assertEquals("http://www.example.net", list.getAdapter().getItem(1));

        // Clicking position 1 must send the second saved link, which shows that titles and links
        // are matched by index.
        list.performItemClick(null, 1, 1);
        Intent open = nextStarted();
        assertEquals(searchResults.class.getName(), open.getComponent().getClassName());
        assertEquals("http://www.example.net", open.getStringExtra("url"));
        assertEquals("http://www.example.net", loaded(start(searchResults.class, open)));
    }

    @Test
    public void emptyWithNothingSaved() {
        assertEquals(0, list().getAdapter().getCount());
    }
}
