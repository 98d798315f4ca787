/*
 * Shows a short Snackbar anchored to the given view. When an input view is passed, it first hides
 * the soft keyboard so the keyboard does not cover the message.
 */
package com.evlato.waimaistaff.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evlato.waimaistaff.widget.BaseApplication;


public class SnackUtils {
    public static void show(View view, String content, View editText) {
        if (editText != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) BaseApplication.context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the input view's window token; passing null skips
            // this step.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        Snackbar.make(view, content, Snackbar.LENGTH_SHORT).show();
    }
}
