package com.devlomi.digagility.activities.main;

import android.app.Application;
import android.content.Intent;

import androidx.databinding.g;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.u_2;

import com.devlomi.digagility.activities.main.result.ActivityResult;
import com.devlomi.digagility.base.BaseAndroidViewModel;
import com.devlomi.digagility.helpers.FirebaseHelper;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.FireConstants;
import com.devlomi.digagility.utils.SessionHelper;
import com.devlomi.digagility.utils.firebase.FireManager;
import com.devlomi.digagility.utils.update.UpdateChecker;
import com.google.firebase.database.DatabaseReference;

import o.c.b;
import o.c.l_2;

public final class MainViewModel extends BaseAndroidViewModel {
    private g loading;
    private final u_2<ActivityResult> activityResults;
    private final u_2<String> text;
    private final Application application;

    public final l_2<Boolean> checkForUpdates() {
        return new UpdateChecker(this.application).check();
    }

    /**
     * Skipped entirely once SessionHelper reports deletion as synced. ClearFlagAction is what sets
     * that flag.
     */
    public final void syncDeletionEvents() {
        if (!SessionHelper.isDeletionSynced()) {
            DatabaseReference reference = FireConstants.userMessages;
            FireManager.Companion fireManager = FireManager.Companion;
            // Every path is keyed by FireManager's uid, so this needs a signed-in user.
            DatabaseReference userReference = reference.child(fireManager.getUid());
            b userMessagesSync = FirebaseHelper.setValue(userReference, null);
            reference = FireConstants.deletedMessages;
            userReference = reference.child(fireManager.getUid());
            b deletedMessagesSync = FirebaseHelper.setValue(userReference, null);
            reference = FireConstants.newGroups;
            userReference = reference.child(fireManager.getUid());
            b newGroupsSync = FirebaseHelper.setValue(userReference, null);
            reference = FireConstants.hasDeletedMessages;
            userReference = reference.child(fireManager.getUid());
            b hasDeletedSync = FirebaseHelper.setValue(userReference, true);
            b[] syncs = new b[]{userMessagesSync, deletedMessagesSync, newGroupsSync};
            b deleteEvents = b.k(r.u.h.c(syncs));
            // Same node hasDeletedSync writes to, because reference still points at
            // hasDeletedMessages.
            DatabaseReference hasDeletedReference = reference.child(fireManager.getUid());
            // Runs the deletions only if the flag is not set yet, then sets it
            o.c.c0.b disposable = FirebaseHelper.exists(hasDeletedReference).i(new ExistenceCheckMapper<>(deleteEvents)).c(hasDeletedSync).h(ClearFlagAction.INSTANCE).o(NoOpAction.INSTANCE, ErrorIgnorer.INSTANCE);
            o.c.i0.a.a(disposable, this.getDisposables());
        }
    }

    public final LiveData<String> getText() {
        return this.text;
    }

    public final g getLoading() {
        return this.loading;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are dropped and never posted.
        if (data != null) {
            this.activityResults.l(new ActivityResult.ResultWithData(requestCode, resultCode, data));
        }

    }

    public final void setText(String text) {
        this.text.l(text);
    }

    public MainViewModel(Application context) {
        super(context);
        this.application = context;
        AppInitializer.initialize();
        this.loading = new g(true);
        this.activityResults = new u_2();
        this.text = new u_2();
    }


}
