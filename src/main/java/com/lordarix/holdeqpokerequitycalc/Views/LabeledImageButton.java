/*
 * Draws the content description as one centered line on a white band below the button's image. The
 * constructor reserves the band by enlarging the bottom padding and raises the minimum width to
 * fit the text. onDraw then paints the band and the text after the image.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;

/** an ImageButton that writes its content description under its image, on a white label */
public class LabeledImageButton extends ImageButton {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint();
    private final int labelHeight;
    private final int margin;
    private final String word;

    public LabeledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(33, 33, 33));
        labelPaint.setColor(Color.WHITE);
        labelHeight = (int) Math.ceil(textPaint.getFontSpacing());
        margin = StaticMethods.dpToPx(2f, context);
        // The layout must give a content description, since toString is called on it.
        word = getContentDescription().toString();
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + labelHeight);
        // The minimum width is the text width plus four margins; the band itself takes the text
        // width plus two margins.
        setMinimumWidth((int) textPaint.measureText(word) + 4 * margin + getPaddingLeft() + getPaddingRight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float top = getHeight() - getPaddingBottom();
        float halfWidth = textPaint.measureText(word) / 2f + margin;
        canvas.drawRect(x - halfWidth, top, x + halfWidth, top + labelHeight, labelPaint);
        // ascent is negative, so subtracting it puts the text's top at the band's top edge.
        canvas.drawText(word, x, top - textPaint.ascent(), textPaint);
    }
}
