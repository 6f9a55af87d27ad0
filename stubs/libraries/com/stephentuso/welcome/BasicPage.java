// Stand-in for com.stephentuso.welcome.BasicPage (library not served for android.support): an intro page showing a drawable above its title and text.
package com.stephentuso.welcome;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class BasicPage extends WelcomePage {
    final int drawableResId;

    public BasicPage(int drawableResId, String title, String description) {
        super(title, description);
        this.drawableResId = drawableResId;
    }

    @Override
    View createTop(Context context) {
        ImageView image = new ImageView(context);
        image.setImageResource(drawableResId);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return image;
    }
}
