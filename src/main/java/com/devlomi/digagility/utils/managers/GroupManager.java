/*
 * Creates a new group in the database and in the local store. Also replaces a group's photo by
 * going through storage, the database and the local store in turn. Both methods return deferred Rx
 * types, so nothing runs until subscription, and each subscription repeats all the work; for
 * createNewGroup that means a new group id each time. Local changes are made only after the remote
 * write succeeds, so a failed write leaves the local store as it was. Locally, a group is a User
 * whose uid is the group id and which carries the Group.
 */
package com.devlomi.digagility.utils.managers;

import android.net.Uri;

import com.devlomi.digagility.events.GroupUpdateEvent;
import com.devlomi.digagility.helpers.FirebaseHelper;
import com.devlomi.digagility.model.realms.Group;
import com.devlomi.digagility.model.realms.GroupEvent;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.SessionHelper;
import com.devlomi.digagility.utils.SessionUtils;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.RealmList;

/**
 * Creates groups and changes a group's photo, locally and under groups/&lt;groupId&gt; in the
 * database.
 */
public class GroupManager {

    /**
     * The root of every group node; both operations write under groups/<id>.
     */
    private static DatabaseReference groupsRef() {
        return FirebaseDatabase.getInstance().getReference("groups");
    }

    /**
     * Creates a group of {@code members} and the signed-in user (its only admin), stores it and
     * records its creation event. Emits the group's user.
     */
    public Single<User> createNewGroup(String title, ArrayList<User> members) {
        return Single.defer(() -> {
            AppInitializer appInitializer = AppInitializer.getInstance();
            String creatorUid = SessionUtils.CurrentSession.getCurrentUid();
            // push() makes a unique, time-ordered key on the device without a network round trip.
            // That key becomes both the database child and the uid of the local group user.
            String groupId = groupsRef().push().getKey();
            long now = System.currentTimeMillis();

            // stored users are kept as they are; the given ones may be copies of them
            RealmList<User> users = new RealmList<>();
            // Members keep the order in which they were given. Duplicate entries stay duplicated
            // in this list.
            for (User member : members) {
                User stored = appInitializer.getUser(member.getUid());
                users.add(stored != null ? stored : member);
            }
            User creator = appInitializer.getUser(creatorUid);
            // When the signed-in user is not in the local store, a fresh User is built from the
            // session's username and phone number.
            if (creator == null) {
                creator = new User();
                creator.setUid(creatorUid);
                creator.setUserName(SessionHelper.getUsername());
                creator.setPhone(SessionHelper.getPhoneNumber());
            }
            // The creator always ends up last in the list. If members already held the creator,
            // the list holds them twice, while the members map below keys that uid only once.
            users.add(creator);

            Group group = new Group();
            group.setGroupId(groupId);
            group.setUsers(users);
            // At creation the creator is the only admin, both locally and in the admins map.
            group.setAdminsUids(new RealmList<>(creatorUid));
            group.setActive(true);
            group.setCreatedByNumber(SessionHelper.getPhoneNumber());
            group.setTimestamp(now);

            User groupUser = new User();
            groupUser.setUid(groupId);
            groupUser.setUserName(title);
            groupUser.setGroupBool(true);
            groupUser.setGroup(group);

            // Uids map to true, the set form the node uses, so repeated uids collapse to one key.
            Map<String, Object> memberUids = new HashMap<>();
            for (User user : users) {
                memberUids.put(user.getUid(), true);
            }
            Map<String, Object> admins = new HashMap<>();
            admins.put(creatorUid, true);
            Map<String, Object> groupNode = new HashMap<>();
            groupNode.put("name", title);
            groupNode.put("members", memberUids);
            groupNode.put("admins", admins);
            groupNode.put("createdByNumber", group.getCreatedByNumber());
            groupNode.put("timestamp", now);
            groupNode.put("active", true);

            // The database write must finish first. Only then are the group user saved and the
            // creation event recorded. A failed write emits its error and stores nothing locally.
            return FirebaseHelper.setValue(groupsRef().child(groupId), groupNode)
                    .andThen(Single.fromCallable(() -> {
                        appInitializer.saveUser(groupUser);
                        // Runs after the save, so the event is recorded against a group user that
                        // is already stored.
                        new GroupEvent(creatorUid, GroupEvent.EVENT_CREATED, null).createGroupEvent(groupUser, null);
                        return groupUser;
                    }));
        });
    }

    /**
     * Uploads the image at {@code path} as the group's photo, stores its URL under
     * groups/&lt;groupUid&gt; and on the local group user, then posts a {@link GroupUpdateEvent}.
     */
    public Completable changeGroupImage(String path, String groupUid) {
        // Deferred, so the File and the upload are created on each subscription rather than when
        // this method is called.
        return Single.defer(() -> {
            File image = new File(path);
            return FirebaseHelper.toSingle(FirebaseStorage.getInstance().getReference()
                    .child("group_images/" + groupUid + "/" + image.getName())
                    .putFile(Uri.fromFile(image)));
        }).flatMapCompletable(uri -> {
            String photoUrl = uri.toString();
            Map<String, Object> update = new HashMap<>();
            update.put("photo", photoUrl);
            // The same download URL is written as both the full photo and the thumbnail.
            update.put("thumbImg", photoUrl);
            return FirebaseHelper.toCompletable(groupsRef().child(groupUid).updateChildren(update))
                    .doOnComplete(() -> {
                        // Runs only after the database update succeeds. The local group user gets
                        // the URL for both photo fields, plus the local file path.
                        AppInitializer.getInstance().updateUserPhoto(groupUid, photoUrl, photoUrl, path);
                        // Posted after the local store is updated, so listeners that reread the
                        // group see the new photo.
                        EventBus.getDefault().post(new GroupUpdateEvent(groupUid));
                    });
        });
    }
}
