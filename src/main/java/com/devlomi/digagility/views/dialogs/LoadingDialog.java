/*
 * Builds the dialog's layout in code: a horizontal row holding a spinner and the loading string,
 * with padding on all sides.
 */
package com.devlomi.digagility.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.devlomi.digagility.utils.DimensionUtils;
import com.nammachat.digagility.R;

/**
 * A small modal dialog with a spinner and "loading" text, shown while work runs; show() and
 * dismiss() as on any dialog. The user cannot cancel it.
 */
public class LoadingDialog extends Dialog {

    private static final float PADDING_DP = 24f;

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, because the framework accepts window features only
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The cast truncates the pixel value; for example, 24dp at density 2.75 is 66px.
        int padding = (int) DimensionUtils.dpToPx(PADDING_DP, context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText(R.string.loading);
        // Padding on the left only, which spaces the text away from the spinner.
        message.setPadding(padding, 0, 0, 0);

        content.addView(new ProgressBar(context));
        content.addView(message);
        setContentView(content);
        // Neither the back key nor a tap outside closes it; only dismiss() does.
        setCancelable(false);
    }
}
