// Stand-in for org.byters.dotsindicator.ViewDotsIndicator (not served for android.support): a row of plain dot views, one per item of a RecyclerView, the first visible item's dot selected and coloured.
package org.byters.dotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ViewDotsIndicator extends LinearLayout {
    private RecyclerView.OnScrollListener scrollListener;

    public ViewDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void init(final RecyclerView recyclerView) {
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        mark(0);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                    mark(((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void mark(int position) {
        if (position < 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setSelected(i == position);
            dot.setBackgroundColor(i == position ? Color.parseColor("#D32F2F") : Color.parseColor("#BDBDBD"));
        }
    }
}
