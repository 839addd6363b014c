/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view, using a fixed
 * corner radius. Every constructor creates the path once. Each draw resets and rebuilds the path
 * from the current width and height, so the clip follows size changes.
 */
package com.game.booster.gamebooster212.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundRectCornerImageView extends AppCompatImageView {

    /**
     * The radius is in raw pixels, not density-scaled units, so the same 18 looks smaller on
     * denser screens.
     */
    private float cornerRadius = 18.0f;

    public RoundRectCornerImageView(Context context) {
        super(context);
        initPath();
    }

    public RoundRectCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public RoundRectCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPath();
    }

    private Path path;
    private RectF bounds;

    private void initPath() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds = new RectF(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must be set before super.onDraw, so the image is drawn inside the rounded
        // shape. Anything drawn before this line is not clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
