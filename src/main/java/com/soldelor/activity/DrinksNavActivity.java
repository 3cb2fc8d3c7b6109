/*
 * Checks bottom-bar item 1 on create and loads posts for category "beverages".
 */
package com.soldelor.activity;

public class DrinksNavActivity extends HomeNavActivity {

    @Override
    protected int getActivityId() {
        return 1;
    }

    @Override
    protected String getCategory() {
        return "beverages";
    }
}
