// Stand-in for com.stephentuso.welcome.WelcomePage (library not served for android.support): one intro page with a title, a text and a background colour.
package com.stephentuso.welcome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class WelcomePage {
    final String title;
    final String description;
    int backgroundColorResId;
    int backgroundColor;

    WelcomePage(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public WelcomePage background(int colorResId) {
        this.backgroundColorResId = colorResId;
        return this;
    }

    /** The picture part of the page: an image or an inflated layout. */
    abstract View createTop(Context context);

    /** Moves the page's parts while it scrolls; position runs from -1 (left) over 0 to 1 (right). */
    void transform(View page, float position) {
    }

    View createView(Context context) {
        int padding = dp(context, 24);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(padding, padding, padding, padding);
        page.setBackgroundColor(backgroundColor);

        View top = createTop(context);
        top.setTag(WelcomePage.class);
        page.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(0, padding, 0, padding / 2);
        page.addView(tvTitle);

        TextView tvDescription = new TextView(context);
        tvDescription.setText(description);
        tvDescription.setTextColor(Color.WHITE);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvDescription.setGravity(Gravity.CENTER);
        page.addView(tvDescription);
        return page;
    }

    static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
