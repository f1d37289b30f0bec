/*
 * Drives the profile setup screen through two LiveData streams: fetchUserData fills userPhotoUrl,
 * and setupUser fills setupResult after an offline check, an optional upload and a database write.
 * With a photo, the upload runs first and then saveProfile runs on the main thread; without one,
 * saveProfile runs at once. When there is no new photo, saveProfile reads userPhotoUrl as its
 * fallback photo, so fetchUserData must be called and finish first to carry an existing photo into
 * the local user. The upload subscription is held in disposables until onCleared.
 */
package com.devlomi.digagility.activities.setup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.devlomi.digagility.exceptions.NetworkException;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.FireConstants;
import com.devlomi.digagility.utils.NetworkUtils;
import com.devlomi.digagility.utils.SessionHelper;
import com.devlomi.digagility.utils.SessionUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.nammachat.digagility.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;

/**
 * Profile setup: shows the photo the signed-in user already has, and on submit stores the name,
 * the phone number and an optional new photo (users/&lt;uid&gt;), then marks setup as completed
 * and keeps the own user locally. setupResult carries (true, null) on success and (false, error)
 * otherwise; being offline gives a NetworkException without trying anything.
 */
public class SetupViewModel extends AndroidViewModel {

    /**
     * first is the success flag; second is the error, which is null only on success.
     */
    private final MutableLiveData<Pair<Boolean, Throwable>> setupResult = new MutableLiveData<>();
    private final MutableLiveData<String> userPhotoUrl = new MutableLiveData<>();
    /**
     * Holds the upload subscription so onCleared can keep it from calling saveProfile after the
     * ViewModel is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SetupViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Pair<Boolean, Throwable>> getSetupResult() {
        return setupResult;
    }

    public LiveData<String> getUserPhotoUrl() {
        return userPhotoUrl;
    }

    /**
     * Built on each call from the current uid, so it points at whoever is signed in at that
     * moment.
     */
    private DatabaseReference userReference() {
        return FireConstants.FirebaseDatabaseRef.child(SessionUtils.CurrentSession.getCurrentUid());
    }

    /**
     * Posts the stored photo url, or null when there is none, so the screen stops waiting either way.
     */
    public void fetchUserData() {
        // A single read: the listener is dropped after one answer, so later photo changes never
        // reach userPhotoUrl.
        userReference().child("photo").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                userPhotoUrl.setValue(snapshot.exists() ? snapshot.getValue(String.class) : null);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                userPhotoUrl.setValue(null);
            }
        });
    }

    public void setupUser(@Nullable String photoPath, String userName) {
        // Checked before any upload or write, so nothing starts offline and setupResult gets the
        // failure at once.
        if (!NetworkUtils.isConnected(getApplication())) {
            setupResult.setValue(new Pair<Boolean, Throwable>(false,
                    new NetworkException(getApplication().getString(R.string.no_internet_connection))));
            return;
        }

        // No new photo: skip the upload and write only the name and phone.
        if (photoPath == null) {
            saveProfile(null, userName);
            return;
        }

        // The upload also writes users/<uid>/photo and thumbImg; it emits (photo, thumb, path).
        disposables.add(SessionUtils.CurrentSession.instance.uploadProfileImage(photoPath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploaded -> saveProfile(uploaded, userName),
                        error -> setupResult.setValue(new Pair<Boolean, Throwable>(false, error))));
    }

    private void saveProfile(@Nullable Triple<String, String, String> uploaded, String userName) {
        String uid = SessionUtils.CurrentSession.getCurrentUid();
        // The phone number comes from the auth account, not from the screen's input.
        String phone = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

        Map<String, Object> values = new HashMap<>();
        values.put("name", userName);
        values.put("phone", phone);

        // updateChildren touches only name and phone, so the photo and thumbImg written by the
        // upload stay in place.
        userReference().updateChildren(values)
                .addOnSuccessListener(unused -> {
                    // Session state changes only after the server write succeeds; on failure none
                    // of this runs and setup can be tried again.
                    SessionHelper.setUsername(userName);
                    SessionHelper.setSetupCompleted(true);

                    User user = new User();
                    user.setUid(uid);
                    user.setUserName(userName);
                    user.setPhone(phone);
                    if (uploaded != null) {
                        user.setPhoto(uploaded.getFirst());
                        user.setThumbImg(uploaded.getSecond());
                        user.setUserLocalPhoto(uploaded.getThird());
                    } else {
                        // No new photo: the one already stored, if fetchUserData found one.
                        user.setPhoto(userPhotoUrl.getValue());
                    }
                    AppInitializer.getInstance().saveUser(user);

                    // Reported last, so an observer that reacts to success finds the session flags
                    // and local user already in place.
                    setupResult.setValue(new Pair<Boolean, Throwable>(true, null));
                })
                .addOnFailureListener(error -> setupResult.setValue(new Pair<Boolean, Throwable>(false, error)));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the upload result from reaching saveProfile once the ViewModel is cleared; the
        // database write's Task listeners are not held here.
        disposables.dispose();
    }
}
