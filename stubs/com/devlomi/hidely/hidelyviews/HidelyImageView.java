// Stand-in for the hidely library: an ImageView that can be shown and hidden.
package com.devlomi.hidely.hidelyviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * show() and hide() only flip visibility, unlike the hidely library, which animates the change.
 */
public class HidelyImageView extends AppCompatImageView {

    public HidelyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
