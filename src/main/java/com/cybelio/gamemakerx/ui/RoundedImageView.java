/*
 * Clips the drawn image to a rectangle whose four corners are each rounded by their own radius.
 * The view size is cached in onLayout and read in onDraw to build the clip path. Before API 18 the
 * view draws in software, as its comment notes.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.cybelio.gamemakerx.LayoutMetrics;

public class RoundedImageView extends AppCompatImageView
{
    /**
     * Cached by onLayout; these stay 0 before the first layout, which leaves clipping off.
     */
    float width;
    float height;
    /**
     * Radii in pixels, defaulting to 0, which gives a square corner.
     */
    float bottomLeft;
    float bottomRight;
    float topLeft;
    float topRight;

    public RoundedImageView(Context context)
    {
        super(context, null, 0);
        //hardware acceleration doesn't support this type of clip until rev 18
        if(Build.VERSION.SDK_INT < 18)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Arguments run clockwise from the top left. Nothing is invalidated, so new radii appear on
     * the next draw.
     */
    public void setCornerRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius)
    {
        topLeft = topLeftRadius;
        topRight = topRightRadius;
        bottomRight = bottomRightRadius;
        bottomLeft = bottomLeftRadius;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Views below LayoutMetrics.paddingTiny draw unclipped; the width check allows equality
        // but the height check does not.
        if(width >= LayoutMetrics.paddingTiny && height > LayoutMetrics.paddingTiny)
        {
            //set the clip path so that the edges of the image are all rounded slightly
            Path clipPath = new Path();
            // Each corner is a quadratic curve with its control point at the rectangle corner. For
            // example, topRight 8 on width 100 curves from (92,0) to (100,8).
            clipPath.moveTo(topLeft, 0);
            clipPath.lineTo(width - topRight, 0);
            clipPath.quadTo(width, 0, width, topRight);
            clipPath.lineTo(width, height - bottomRight);
            clipPath.quadTo(width, height, width - bottomRight, height);
            clipPath.lineTo(bottomLeft, height);
            clipPath.quadTo(0, height, 0, height - bottomLeft);
            clipPath.lineTo(0, topLeft);
            clipPath.quadTo(0, 0, topLeft, 0);
            // The clip is set before super.onDraw, so the image is drawn inside it.
            canvas.clipPath(clipPath);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
