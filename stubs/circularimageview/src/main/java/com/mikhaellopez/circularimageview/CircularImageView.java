package com.mikhaellopez.circularimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in of CircularImageView: an ImageView whose picture is clipped to a circle, with a
 * coloured ring around it.
 */
public class CircularImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - borderPaint.getStrokeWidth() / 2;
        clip.reset();
        clip.addCircle(cx, cy, Math.max(0, r), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawCircle(cx, cy, Math.max(0, r), borderPaint);
    }
}
