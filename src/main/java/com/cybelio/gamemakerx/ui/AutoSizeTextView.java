/*
 * Shrinks the font so the longest line of the text fits the view's width inside its padding. It
 * binary-searches pixel sizes between a floor of 1 and a ceiling, where the ceiling starts as the
 * initial text size and changes with each setTextSize(float) call. A fit runs on every text change
 * and on every width change. Measuring uses a private Paint copy, so trial sizes never touch the
 * view's own paint.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.cybelio.gamemakerx.GameUtils;

class AutoSizeTextView extends AppCompatTextView
{
    /**
     * Scratch paint, reset from the view's paint before each fit so that trial sizes are measured
     * with the current typeface and flags.
     */
    private  Paint paint;
    private float minTextSize = 1;
    /**
     * Ceiling in pixels; the search never picks a size above it.
     */
    private float maxTextSize;

    public AutoSizeTextView(Context context)
    {
        super(context, null);
        paint = new Paint();
        maxTextSize = getTextSize();
    }

    private void fitTextToWidth(String text, int textViewWidth)
    {
        // Lines are compared by character count, not measured width, and ties keep the earlier
        // line. Empty text splits to one empty line, so longest stays null and nothing is resized.
        String[] lines = text.split("\n");
        int maxLen = 0;
        String longest = null;
        for (int i = 0; i < lines.length; i++)
        {
            if (lines[i].length() > maxLen) {
                longest = lines[i];
                maxLen = longest.length();
            }
        }

        // Before layout the width is 0, so the fit is skipped; onSizeChanged runs it again once a
        // real width exists.
        if (textViewWidth > 0 && longest != null)
        {
            if (longest.length()!=0)
            {
                int availableWidth = textViewWidth - this.getPaddingLeft() - this.getPaddingRight();

                paint.set(this.getPaint());
                paint.setTextSize(maxTextSize);

                float fontSize;
                float textPixWidth = paint.measureText(longest);
                // Text that already fits at the ceiling is set to the ceiling, which also grows
                // text back after an earlier shrink.
                if (textPixWidth <= availableWidth) {
                    //base case we don't need to scale the text
                    fontSize = maxTextSize;
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                    return;
                }

                float min = minTextSize;
                float max = maxTextSize;
                float accuracy = 0.5f;

                // Binary search to fit the text properly
                while ((max - min) > accuracy)
                {
                    fontSize = (min + max) / 2;
                    paint.setTextSize(fontSize);
                    if (paint.measureText(longest) >= availableWidth)
                        max = fontSize;
                    else
                        min = fontSize;
                }

                // The two-argument overload is used here, so the overridden setTextSize(float)
                // below is not reached and the ceiling stays unchanged.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The fit depends only on width, so a height-only change is ignored.
        if (w != oldw)
            fitTextToWidth(this.getText().toString(), w);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
    {
        fitTextToWidth(text.toString(), this.getWidth());
    }

    /**
     * Only records the new ceiling, converted by GameUtils.dpToPx. The text is not resized until
     * the next text or width change.
     */
    @Override
    public void setTextSize(float size)
    {
        maxTextSize = GameUtils.dpToPx(getContext(), size);
    }
}
