/*
 * Checks bottom-bar item 0 on create and loads posts for category "main".
 */
package com.soldelor.activity;

public class FoodNavActivity extends HomeNavActivity {
    @Override
    protected int getActivityId() {
        return 0;
    }

    @Override
    protected String getCategory() {
        return "main";
    }
}
