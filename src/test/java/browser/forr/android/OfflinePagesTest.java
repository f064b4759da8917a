/*
 * Robolectric tests for offlinePages. With three files in OfflineWeb, only the two ending in .mht
 * are listed. Tapping a row starts a browser screen that loads that file. A long press asks before
 * deleting: the negative button keeps the file, while the positive one deletes it and rebuilds the
 * screen with one row fewer. Without the folder, the list is empty.
 */
package browser.forr.android;

import static browser.forr.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class OfflinePagesTest {

    private static ListView list(offlinePages screen) {
        return screen.findViewById(R.id.mylistView);
    }

    /**
     * Each row's item is the file name as a String.
     */
    private static String row(ListView list, int i) {
        return (String) list.getAdapter().getItem(i);
    }

    private static void longPress(ListView list, int i, int button) {
        // The long-click listener is called directly with position i, and the dialog that follows
        // must name that row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
        AlertDialog ask = latestDialog();
        assertEquals("Delete " + row(list, i) + " ?", text(ask, android.R.id.message));
        press(ask, button);
    }

    @Test
    public void listsOpensAndDeletesSavedPages() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "OfflineWeb");
        folder.mkdirs();
        // notes.txt is there to check that only .mht files are listed.
        for (String name : new String[]{"news.mht", "recipe.mht", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        ActivityController<offlinePages> screen = Robolectric.buildActivity(offlinePages.class).setup();
        ListView list = list(screen.get());
        assertEquals(2, list.getAdapter().getCount());
        // The rows are compared as sets, because the order in which the folder's files are listed
        // is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("news.mht", "recipe.mht")),
                new HashSet<>(Arrays.asList(row(list, 0), row(list, 1))));

        list.performItemClick(null, 0, 0);
        Intent open = nextStarted();
        assertEquals(row(list, 0), open.getStringExtra("offlineFile"));
        String page = loaded(start(searchResults.class, open));
        assertTrue(page, page.startsWith("file:///") && page.endsWith("/OfflineWeb/" + row(list, 0)));

        // Both names are read before deleting, because the rows change once the screen is rebuilt.
        String kept = row(list, 1), deleted = row(list, 0);
        longPress(list, 0, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(folder, deleted).exists());
        longPress(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(folder, deleted).exists());
        list = list(screen.get());   // the screen was made anew
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept, row(list, 0));
    }

    @Test
    public void emptyWithoutFolder() {
        assertEquals(0, list(start(offlinePages.class, new Intent())).getAdapter().getCount());
    }
}
