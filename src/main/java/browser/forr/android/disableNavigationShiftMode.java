/*
 * Uses reflection to set the private mShiftingMode flag to false on the BottomNavigationMenuView
 * that is the given view's first child. It then turns shifting off on each item view and sets each
 * item's checked state again, so the item is redrawn under the new mode. If the field is absent or
 * can't be set, the view is left unchanged.
 */
package browser.forr.android;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

/**
 * Turns off the shifting of a BottomNavigationView with more than three items, so that every item
 * shows its label.
 */
public class disableNavigationShiftMode {

    static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }
}
