package com.soldelor.activity;

/**
 * Bottom-bar item 2 is checked on create, and posts are loaded for category "deserts".
 */
public class DesertNavActivity extends HomeNavActivity {
    @Override
    protected int getActivityId() {
        return 2;
    }

    @Override
    protected String getCategory() {
        return "deserts";
    }
}
