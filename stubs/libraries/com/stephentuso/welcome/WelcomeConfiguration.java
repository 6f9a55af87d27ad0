// Stand-in for com.stephentuso.welcome.WelcomeConfiguration (library not served for android.support): the pages of the intro, their colours, whether swiping past the last page ends it, and the exit animation.
package com.stephentuso.welcome;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class WelcomeConfiguration {
    final List<WelcomePage> pages;
    final boolean swipeToDismiss;
    final int exitAnimation;

    WelcomeConfiguration(Builder builder) {
        this.pages = builder.pages;
        this.swipeToDismiss = builder.swipeToDismiss;
        this.exitAnimation = builder.exitAnimation;
    }

    public static class Builder {
        final Context context;
        final List<WelcomePage> pages = new ArrayList<>();
        int defaultBackgroundColor = android.R.color.white;
        boolean swipeToDismiss;
        int exitAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder defaultBackgroundColor(int colorResId) {
            this.defaultBackgroundColor = colorResId;
            return this;
        }

        public Builder page(WelcomePage page) {
            pages.add(page);
            return this;
        }

        public Builder swipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        public Builder exitAnimation(int animResId) {
            this.exitAnimation = animResId;
            return this;
        }

        /** Resolves each page's colour, or the default one where the page sets none. */
        public WelcomeConfiguration build() {
            for (WelcomePage page : pages) {
                int colorResId = page.backgroundColorResId != 0 ? page.backgroundColorResId : defaultBackgroundColor;
                page.backgroundColor = ContextCompat.getColor(context, colorResId);
            }
            return new WelcomeConfiguration(this);
        }
    }
}
