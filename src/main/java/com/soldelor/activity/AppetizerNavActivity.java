/*
 * Checks bottom-bar item 4 on create and loads posts for category "appetizers".
 */
package com.soldelor.activity;

public class AppetizerNavActivity extends HomeNavActivity {
    @Override
    protected int getActivityId() {
        return 4;
    }

    @Override
    protected String getCategory() {
        return "appetizers";
    }
}
