// Stand-in for com.stephentuso.welcome.WelcomeActivity (library not served for android.support): shows the configured pages in a ViewPager with a button that moves on ("Tiếp", on the last page "Xong") and calls completeWelcomeScreen() after the last page.
package com.stephentuso.welcome;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class WelcomeActivity extends AppCompatActivity {
    WelcomeConfiguration configuration;
    ViewPager pager;
    LinearLayout bottomBar;
    Button btnNext;

    protected abstract WelcomeConfiguration configuration();

    /** Called after the last page; by default it only closes the intro. */
    protected void completeWelcomeScreen() {
        // This stub's default only finishes, while the library's default also saves that the intro
        // was completed.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        configuration = configuration();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagesAdapter());
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                int index = (Integer) page.getTag();
                if (index < configuration.pages.size()) {
                    configuration.pages.get(index).transform(page, position);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == configuration.pages.size()) {
                    // the empty page after the last one, reached by swiping when swipeToDismiss is on
                    complete();
                } else {
                    showPage(position);
                }
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        // Only a next/done button is built in this stub, while the library's default bottom bar
        // also has a skip button and page indicator dots.
        bottomBar = new LinearLayout(this);
        bottomBar.setGravity(Gravity.END);
        int padding = WelcomePage.dp(this, 8);
        bottomBar.setPadding(padding, padding, padding, padding);
        btnNext = new Button(this);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = pager.getCurrentItem() + 1;
                if (next < configuration.pages.size()) {
                    pager.setCurrentItem(next, true);
                } else {
                    complete();
                }
            }
        });
        bottomBar.addView(btnNext);
        root.addView(bottomBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        showPage(0);
    }

    void showPage(int position) {
        bottomBar.setBackgroundColor(configuration.pages.get(position).backgroundColor);
        btnNext.setText(position == configuration.pages.size() - 1 ? "Xong" : "Tiếp");
    }

    void complete() {
        completeWelcomeScreen();
        if (configuration.exitAnimation != 0) {
            overridePendingTransition(0, configuration.exitAnimation);
        }
    }

    class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return configuration.pages.size() + (configuration.swipeToDismiss ? 1 : 0);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page;
            if (position < configuration.pages.size()) {
                page = configuration.pages.get(position).createView(WelcomeActivity.this);
            } else {
                page = new View(WelcomeActivity.this);
                page.setBackgroundColor(Color.TRANSPARENT);
            }
            page.setTag(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
