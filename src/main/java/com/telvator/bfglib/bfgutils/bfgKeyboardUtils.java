/*
 * Shows or hides the soft keyboard through the activity's InputMethodManager. A null activity is
 * logged and skipped, and a null service makes the call do nothing.
 */
package com.telvator.bfglib.bfgutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class bfgKeyboardUtils {

    public static void showSoftKeyboard(Activity activity) {
        if (bfgAssert.nullParameter(activity, "activity")) {
            return;
        }
        // Prefers the focused view and falls back to the window's decor view when nothing has
        // focus.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (bfgAssert.nullParameter(activity, "activity")) {
            return;
        }
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Any view in the window gives the same token; flag 0 hides the keyboard however it
            // was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
