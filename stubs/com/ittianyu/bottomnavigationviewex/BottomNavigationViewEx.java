// Small replacement for BottomNavigationViewEx (not served): material's bar with the member the app calls.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without shifting mode every item shows its label. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LABEL_VISIBILITY_SELECTED : LABEL_VISIBILITY_LABELED);
    }
}
