/*
 * Stateless action that records through SessionHelper that deletion events are synced; it runs
 * once the sync chain in MainViewModel completes.
 */
package com.devlomi.digagility.activities.main;

import com.devlomi.digagility.utils.SessionHelper;

final class ClearFlagAction implements io.reactivex.functions.Action {

    public static final ClearFlagAction INSTANCE = new ClearFlagAction();

    ClearFlagAction() {
    }

    @Override
    public final void run() {
        SessionHelper.setDeletionSynced(true);
    }
}
