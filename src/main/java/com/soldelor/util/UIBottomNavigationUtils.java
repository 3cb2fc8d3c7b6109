/*
 * Sets up the bottom bar. One method shows every label by turning shifting off. The other maps a
 * tapped item to the screen at the same index in SCREENS and starts it.
 */
package com.soldelor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.soldelor.activity.AppetizerNavActivity;
import com.soldelor.activity.DesertNavActivity;
import com.soldelor.activity.DrinksNavActivity;
import com.soldelor.activity.FanClubNavActivity;
import com.soldelor.activity.FoodNavActivity;

public class UIBottomNavigationUtils {

    /** The screens of the bar's items, in their order. */
    private static final Class<?>[] SCREENS = {FoodNavActivity.class, DrinksNavActivity.class,
            FanClubNavActivity.class, DesertNavActivity.class, AppetizerNavActivity.class};

    public static void initBottomNavigationView(BottomNavigationViewEx bottomNavigationViewEx) {
        bottomNavigationViewEx.enableShiftingMode(false);
    }

    public static void enableNavigation(final Context context, final Activity activity, BottomNavigationViewEx view) {
        view.setOnNavigationItemSelectedListener(item -> {
            // Compares the tapped item with each menu item by identity, so item 2 starts
            // FanClubNavActivity. The loop reads items 0 to 4, so the menu must have at least
            // five.
            for (int i = 0; i < SCREENS.length; i++) {
                if (view.getMenu().getItem(i) == item) {
                    activity.startActivity(new Intent(context, SCREENS[i]));
                }
            }
            // Returning true shows the tapped item as selected, even when no screen matched it.
            return true;
        });
    }
}
