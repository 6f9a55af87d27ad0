// Stand-in for com.stephentuso.welcome.ParallaxPage (library not served for android.support): an intro page showing a layout whose children move at speeds from 1 (first) to lastParallaxFactor (last) while the page scrolls.
package com.stephentuso.welcome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ParallaxPage extends WelcomePage {
    final int layoutResId;
    float lastParallaxFactor = 1f;

    public ParallaxPage(int layoutResId, String title, String description) {
        super(title, description);
        this.layoutResId = layoutResId;
    }

    public ParallaxPage lastParallaxFactor(float factor) {
        this.lastParallaxFactor = factor;
        return this;
    }

    @Override
    View createTop(Context context) {
        FrameLayout holder = new FrameLayout(context);
        LayoutInflater.from(context).inflate(layoutResId, holder, true);
        return holder;
    }

    @Override
    void transform(View page, float position) {
        View layout = ((ViewGroup) page.findViewWithTag(WelcomePage.class)).getChildAt(0);
        if (!(layout instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) layout;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            // In this stub the first child's factor is fixed at 1, so it moves with the page; the
            // library also offers a setter for the first child's factor.
            float factor = count == 1 ? lastParallaxFactor : 1f + (lastParallaxFactor - 1f) * i / (count - 1);
            group.getChildAt(i).setTranslationX((factor - 1f) * position * page.getWidth());
        }
    }
}
