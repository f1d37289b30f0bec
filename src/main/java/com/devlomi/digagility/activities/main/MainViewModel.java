/*
 * View model for the main screen. It exposes a menu-visibility flag, a text LiveData and an
 * activity-result LiveData, and offers an update check and a one-off cleanup of the user's
 * server-side message nodes. The cleanup has two gates: locally the session's deletion-synced
 * flag, and remotely the user's hasDeletedMessages node. Its subscription is kept in the base
 * class's disposables.
 */
package com.devlomi.digagility.activities.main;

import android.app.Application;
import android.content.Intent;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.devlomi.digagility.activities.main.result.ActivityResult;
import com.devlomi.digagility.base.BaseAndroidViewModel;
import com.devlomi.digagility.helpers.FirebaseHelper;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.FireConstants;
import com.devlomi.digagility.utils.SessionHelper;
import com.devlomi.digagility.utils.firebase.FireManager;
import com.devlomi.digagility.utils.update.UpdateChecker;
import com.google.firebase.database.DatabaseReference;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Arrays;

public final class MainViewModel extends BaseAndroidViewModel {
    private ObservableBoolean menuItemsVisible;
    private final MutableLiveData<ActivityResult> activityResults;
    private final MutableLiveData<String> text;
    private final Application application;

    public final Single<Boolean> checkForUpdates() {
        return new UpdateChecker(this.application).check();
    }

    /**
     * Skipped entirely once the local flag is set, so at most one completed sync happens per
     * session state.
     */
    public final void syncDeletionEvents() {
        if (!SessionHelper.isDeletionSynced()) {
            DatabaseReference reference = FireConstants.userMessages;
            FireManager.Companion fireManager = FireManager.Companion;
            // The userMessages, deletedMessages and newGroups nodes under the current uid are each
            // written null.
            DatabaseReference userReference = reference.child(fireManager.getUid());
            Completable userMessagesSync = FirebaseHelper.setValue(userReference, null);
            reference = FireConstants.deletedMessages;
            userReference = reference.child(fireManager.getUid());
            Completable deletedMessagesSync = FirebaseHelper.setValue(userReference, null);
            reference = FireConstants.newGroups;
            userReference = reference.child(fireManager.getUid());
            Completable newGroupsSync = FirebaseHelper.setValue(userReference, null);
            reference = FireConstants.hasDeletedMessages;
            userReference = reference.child(fireManager.getUid());
            Completable hasDeletedSync = FirebaseHelper.setValue(userReference, true);
            // hasDeletedSync is left out of the merge so it runs only after all three deletions
            // finish; merge subscribes to the three at the same time.
            Completable[] syncs = new Completable[]{userMessagesSync, deletedMessagesSync, newGroupsSync};
            Completable deleteEvents = Completable.merge(Arrays.asList(syncs));
            // reference still points at hasDeletedMessages here, so this is the same node
            // hasDeletedSync writes to.
            DatabaseReference hasDeletedReference = reference.child(fireManager.getUid());
            // Runs the deletions only if the flag is not set yet, then sets it
            io.reactivex.disposables.Disposable disposable = FirebaseHelper.exists(hasDeletedReference).flatMapCompletable(new ExistenceCheckMapper<>(deleteEvents)).andThen(hasDeletedSync).doOnComplete(ClearFlagAction.INSTANCE).subscribe(NoOpAction.INSTANCE, ErrorIgnorer.INSTANCE);
            // If any step fails, ErrorIgnorer receives the error before ClearFlagAction can run,
            // so the local flag stays unset and the next call retries the whole chain. If the
            // remote flag already exists, the deletions are skipped but true is still written.
            this.getDisposables().add(disposable);
        }
    }

    public final LiveData<String> getText() {
        return this.text;
    }

    public final ObservableBoolean getMenuItemsVisible() {
        return this.menuItemsVisible;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are dropped. postValue lets this be called off the main thread.
        if (data != null) {
            this.activityResults.postValue(new ActivityResult.ResultWithData(requestCode, resultCode, data));
        }

    }

    public final void setText(String text) {
        // postValue delivers on the main thread later, so rapid calls may deliver only the last
        // text.
        this.text.postValue(text);
    }

    public MainViewModel(Application application) {
        super(application);
        this.application = application;
        // Runs before any field is assigned.
        AppInitializer.initialize();
        this.menuItemsVisible = new ObservableBoolean(true);
        this.activityResults = new MutableLiveData<>();
        this.text = new MutableLiveData<>();
    }


}
