package com.renmeto.ddgmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;

/**
 * Small helpers shared by the screens.
 */
public class Common {

    /**
     * Hides the soft keyboard from the view that has the focus, or from the window when none has.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Groups digits in threes and keeps up to three decimals without trailing zeros, with the
     * default locale's separators: 1500000.0 gives "1,500,000".
     */
    public static String doubleFormat(double value) {
        DecimalFormat df = new DecimalFormat("###,###.###");
        return df.format(value);
    }

    /**
     * Offers the text to the apps that accept plain text.
     */
    public static void share(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Chia sẻ"));
    }
}
