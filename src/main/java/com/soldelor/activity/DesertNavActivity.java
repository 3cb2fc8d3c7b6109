package com.soldelor.activity;

/**
 * Bottom-bar item 3 is checked on create, and posts are loaded for category "deserts".
 */
public class DesertNavActivity extends HomeNavActivity {
    @Override
    protected int getActivityId() {
        return 3;
    }

    @Override
    protected String getCategory() {
        return "deserts";
    }
}
