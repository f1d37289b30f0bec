/*
 * Lets code give a text view a rounded background in a solid colour, building a new shape each
 * time the colour is set.
 */
package com.devlomi.digagility.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.devlomi.digagility.utils.DimensionUtils;

/**
 * A text view drawn on a rounded rectangle whose colour is set in code (text statuses).
 */
public class TextViewWithShapeBackground extends AppCompatTextView {

    private static final float CORNER_RADIUS_DP = 8f;

    public TextViewWithShapeBackground(Context context) {
        super(context);
    }

    public TextViewWithShapeBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeColor(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // dpToPx turns the 8dp radius into pixels for this screen's density before the radius is
        // applied.
        shape.setCornerRadius(DimensionUtils.dpToPx(CORNER_RADIUS_DP, getContext()));
        shape.setColor(color);
        // Replaces any earlier background, including one set in XML. Calling this again swaps in a
        // new shape rather than recolouring the old one.
        setBackground(shape);
    }
}
