// Stand-in for jp.shts.android.library.TriangleLabelView (not served by any registry): a plain triangle in the top-left corner with one line of text on it, set by setPrimaryText.
package jp.shts.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleLabelView extends View {
    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String primaryText = "";

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trianglePaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPrimaryText(String text) {
        primaryText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(0, h);
        path.close();
        canvas.drawPath(path, trianglePaint);
        // The text runs along the triangle's long side, centred in its upper-left half.
        textPaint.setTextSize(Math.min(w, h) / 4f);
        canvas.save();
        canvas.translate(w / 3f, h / 3f);
        canvas.rotate(-45);
        canvas.drawText(primaryText, 0, textPaint.getTextSize() / 3f, textPaint);
        canvas.restore();
    }
}
