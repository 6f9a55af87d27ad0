// Stand-in for org.angmarch.views.NiceSpinner (not served for android.support): a plain TextView that shows the first entry of its data as its label; clicks go to its OnClickListener.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

public class NiceSpinner extends TextView {

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public <T> void attachDataSource(List<T> list) {
        setText(list.isEmpty() ? "" : list.get(0).toString());
    }
}
