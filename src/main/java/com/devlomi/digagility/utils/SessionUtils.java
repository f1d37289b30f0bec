/*
 * Gathers the signed-in user's profile operations over Firebase: the current uid, and reading or
 * watching the photo and thumbnail of users and groups. It also uploads a new own photo along with
 * a locally made thumbnail, and changes the user name. Users live under users/<uid> and groups
 * under groups/<groupId>; profileRef picks the node, and every profile read goes through it. The
 * results are RxJava streams that do nothing until subscribed. Local side effects, such as session
 * values and Realm updates through AppInitializer, follow only a successful remote step. Group
 * photo changes are handed to GroupManager.
 */
package com.devlomi.digagility.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.devlomi.digagility.data.ProfileImages;
import com.devlomi.digagility.data.UserImage;
import com.devlomi.digagility.helpers.FirebaseHelper;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.managers.GroupManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.Triple;

/**
 * Holder of the session service ({@link CurrentSession}) and the group image uploader.
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    /**
     * The signed-in user's session and profile service: current uid, profile images of users and
     * groups (users/&lt;uid&gt; and groups/&lt;groupId&gt; hold "photo" and "thumbImg"), own photo
     * upload and user name change.
     */
    public static class CurrentSession {

        /**
         * A shared instance; the class has no instance fields, so any instance behaves the same.
         */
        public static final CurrentSession instance = new CurrentSession();

        // longest side of an own-photo thumbnail, in pixels
        private static final int THUMB_SIZE = 100;
        /**
         * JPEG quality (0-100) used when encoding the thumbnail; a lower value gives a smaller
         * file to upload.
         */
        private static final int THUMB_QUALITY = 50;

        /**
         * The signed-in Firebase user's uid, else the uid stored in the session.
         */
        public static String getCurrentUid() {
            // Firebase Auth takes priority here, the reverse of SessionHelper.getCurrentUserId.
            // The two differ only when the stored uid is not the signed-in one.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                return user.getUid();
            }
            return SessionHelper.getCurrentUserId();
        }

        /**
         * The same id string points to a different node depending on isGroup, so callers must pass
         * the right flag for the id.
         */
        private static DatabaseReference profileRef(String uid, boolean isGroup) {
            if (isGroup) {
                return FirebaseDatabase.getInstance().getReference("groups").child(uid);
            }
            return FireConstants.FirebaseDatabaseRef.child(uid);
        }

        private static String photoOf(DataSnapshot profile) {
            // Returns null when the node has no photo child.
            return profile.child("photo").getValue(String.class);
        }

        private static String thumbOf(DataSnapshot profile) {
            return profile.child("thumbImg").getValue(String.class);
        }

        /**
         * Reads the photo and thumbnail of a user or group once.
         */
        public Observable<ProfileImages> fetchUserImages(User user) {
            // One read and one emission: the Single becomes an Observable that completes right
            // after its value.
            return FirebaseHelper.read(profileRef(user.getUid(), user.isGroupBool()))
                    .map(snapshot -> new ProfileImages(photoOf(snapshot), thumbOf(snapshot)))
                    .toObservable();
        }

        /**
         * Emits the photo and thumbnail of a user or group now and on every change, until disposed.
         */
        public Observable<UserImage> observeUserImage(User user) {
            DatabaseReference reference = profileRef(user.getUid(), user.isGroupBool());
            // The create block runs once per subscriber, so each subscription attaches its own
            // listener.
            return Observable.create(emitter -> {
                ValueEventListener listener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        emitter.onNext(new UserImage(photoOf(snapshot), thumbOf(snapshot)));
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // tryOnError drops the error when the stream is already disposed, instead
                        // of passing it to the global RxJava error handler.
                        emitter.tryOnError(error.toException());
                    }
                };
                reference.addValueEventListener(listener);
                // Disposing removes the listener; without this, the database would keep calling an
                // emitter that nobody reads.
                emitter.setCancellable(() -> reference.removeEventListener(listener));
            });
        }

        /**
         * The photo URL of a user or group; it is also stored as the local user's photo. Fails
         * when there is no photo. {@code localPath} is not read: callers show an existing local
         * file themselves before asking.
         */
        public Single<String> fetchUserPhoto(String uid, String localPath, boolean isGroup) {
            return FirebaseHelper.read(profileRef(uid, isGroup).child("photo"))
                    .flatMap(snapshot -> {
                        String photoUrl = snapshot.getValue(String.class);
                        if (photoUrl == null) {
                            // A missing photo fails the Single, and nothing is stored locally in
                            // that case.
                            return Single.<String>error(new NoSuchElementException("No photo for " + uid));
                        }
                        // Runs before the URL is emitted, so the local update comes before any
                        // subscriber reacts.
                        AppInitializer.getInstance().updateUserPhoto(uid, photoUrl, null, null);
                        return Single.just(photoUrl);
                    });
        }

        /**
         * Uploads the own photo at {@code path} and a thumbnail of it, writes both URLs under
         * users/&lt;uid&gt; and keeps {@code path} as the own profile image. Emits (photo URL,
         * thumbnail URL, path).
         */
        public Single<Triple<String, String, String>> updateProfilePhoto(String path) {
            // defer moves the uid lookup, thumbnail creation and upload start to subscription
            // time, so each subscription redoes them. An IOException from createThumbnail becomes
            // the Single's error instead of escaping this call.
            return Single.defer(() -> {
                String uid = getCurrentUid();
                File photo = new File(path);
                File thumb = createThumbnail(path);
                StorageReference root = FirebaseStorage.getInstance().getReference();
                Single<String> photoUpload = FirebaseHelper.toSingle(
                        root.child("profile_images/" + uid + "/" + photo.getName()).putFile(Uri.fromFile(photo)))
                        .map(Uri::toString);
                Single<String> thumbUpload = FirebaseHelper.toSingle(
                        root.child("profile_thumbs/" + uid + "/" + thumb.getName()).putFile(Uri.fromFile(thumb)))
                        .map(Uri::toString);
                // putFile has already been called for both files while the two Singles were built.
                // This chain only waits for the photo result and then the thumbnail result, and
                // any failure skips the database write.
                return photoUpload
                        .flatMap(photoUrl -> thumbUpload.map(thumbUrl -> new Triple<>(photoUrl, thumbUrl, path)))
                        .flatMap(urls -> {
                            // updateChildren writes both fields in a single update, so this call
                            // never leaves a new photo beside an old thumbnail.
                            Map<String, Object> update = new HashMap<>();
                            update.put("photo", urls.getFirst());
                            update.put("thumbImg", urls.getSecond());
                            // andThen emits the URLs only after the database write completes.
                            return FirebaseHelper.toCompletable(FireConstants.FirebaseDatabaseRef.child(uid).updateChildren(update))
                                    .andThen(Single.just(urls));
                        })
                        .doOnSuccess(urls -> SessionHelper.setProfileImagePath(path));
            });
        }

        /**
         * Another name for updateProfilePhoto, with the same behaviour.
         */
        public Single<Triple<String, String, String>> updateMyPhoto(String path) {
            return updateProfilePhoto(path);
        }

        public Single<Triple<String, String, String>> uploadProfileImage(String path) {
            return updateProfilePhoto(path);
        }

        /**
         * Writes users/&lt;uid&gt;/name and keeps the name in the session.
         */
        public Completable updateUsername(String name) {
            // The session name changes only after the database write completes; on failure it
            // stays as before.
            return FirebaseHelper.setValue(FireConstants.FirebaseDatabaseRef.child(getCurrentUid()).child("name"), name)
                    .doOnComplete(() -> SessionHelper.setUsername(name));
        }

        /**
         * Reads the thumbnail of a user or group and stores it on the local user together with the
         * fetch time. Fails when there is no thumbnail (the fetch time is stored anyway).
         */
        public Single<String> checkAndDownloadUserImage(User user) {
            String uid = user.getUid();
            return FirebaseHelper.read(profileRef(uid, user.isGroupBool()).child("thumbImg"))
                    .flatMap(snapshot -> {
                        String thumbImg = snapshot.getValue(String.class);
                        // Called before the null test, so a missing thumbnail is recorded locally
                        // as null before the Single fails.
                        AppInitializer.getInstance().updateUserThumb(uid, thumbImg);
                        if (thumbImg == null) {
                            return Single.<String>error(new NoSuchElementException("No image for " + uid));
                        }
                        return Single.just(thumbImg);
                    });
        }

        // A JPEG of at most THUMB_SIZE pixels a side in the cache dir.
        private static File createThumbnail(String path) throws IOException {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // decodeFile returns null for a missing or undecodable file. Turning that into an
            // IOException stops the update before any upload starts.
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + path);
            }
            // A 400x300 image gives min(1, 100/400) = 0.25, so the thumbnail is 100x75. An 80x60
            // image keeps scale 1 and its own size, because min(1, ...) never enlarges.
            float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            // Math.max(1, ...) keeps a very thin side from rounding to zero. For example, 1000x2
            // at scale 0.1 would give a height of 0.2, which rounds to 0 and is raised to 1.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // Each call writes to a new cache file, so the thumbnail's upload name comes from that
            // file and not from the original photo.
            File thumb = CacheFileFactory.createImageFile();
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, out);
            }
            return thumb;
        }
    }

    /**
     * Changes a group's photo (see {@link GroupManager#changeGroupImage}).
     */
    public static class ProfileImageUploader {

        public Completable uploadImage(String path, String groupUid) {
            // Each call creates a new GroupManager and returns its Completable unchanged.
            return new GroupManager().changeGroupImage(path, groupUid);
        }
    }
}
