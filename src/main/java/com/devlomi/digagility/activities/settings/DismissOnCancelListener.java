/*
 * A dialog button listener that only dismisses its dialog; because it holds no state, the single
 * shared instance can serve the cancel button of any dialog.
 */
package com.devlomi.digagility.activities.settings;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnClickListener {
    public static final DismissOnCancelListener cancelListener = new DismissOnCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
