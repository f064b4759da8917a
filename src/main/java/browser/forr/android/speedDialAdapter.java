package browser.forr.android;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Speed-dial cells of the start screen's grid, in the order that searchPage's click handler maps
 * positions 0 to 4.
 */
public class speedDialAdapter extends ArrayAdapter<String> {

    public speedDialAdapter(Context context) {
        // searchPage's click handler maps positions to sites, so reordering these names makes a
        // cell open another site.
        super(context, android.R.layout.simple_list_item_1,
                new String[]{"Amazon", "YouTube", "Facebook", "Twitter", "Instagram"});
    }
}
