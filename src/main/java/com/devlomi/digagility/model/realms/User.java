/*
 * Declares the Realm record for a contact, group or broadcast list, keyed by uid. It can also pass
 * between screens as a Parcelable. writeToParcel and the Parcel constructor must read and write
 * the fields in exactly the same order and with the same types. The linked Group is never written,
 * so a User rebuilt from a Parcel always has a null group. getProperUserName is the display
 * fallback that the call search also matches against.
 */
package com.devlomi.digagility.model.realms;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A contact, group or broadcast list stored in Realm. Groups carry their {@link Group}; the group
 * itself is not written to a Parcel.
 */
public class User extends RealmObject implements Parcelable {

    @PrimaryKey
    private String uid;
    /**
     * The field that name searches and contact sorting run on; a user without it never matches a
     * name search.
     */
    private String userName;
    private String phone;
    private String status;
    private String photo;
    private String thumbImg;
    private String userLocalPhoto;
    private int appVer;
    /**
     * Milliseconds since the epoch, stamped by updateUserThumb each time the thumbnail is fetched.
     */
    private long lastTimeFetchedImage;
    private boolean broadcastBool;
    private boolean groupBool;
    private boolean blocked;
    /**
     * True only for users found in the address book; getAllUsers and the contacts-only search
     * filter on it.
     */
    private boolean storedInContacts;
    private Group group;

    public User() {
    }

    /**
     * Reads in writeToParcel's order: seven strings, an int, a long, then four flag bytes. Adding
     * a field means adding it at the same position in both methods, or every value after it
     * shifts.
     */
    protected User(Parcel in) {
        uid = in.readString();
        userName = in.readString();
        phone = in.readString();
        status = in.readString();
        photo = in.readString();
        thumbImg = in.readString();
        userLocalPhoto = in.readString();
        appVer = in.readInt();
        lastTimeFetchedImage = in.readLong();
        // Each flag travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        broadcastBool = in.readByte() != 0;
        groupBool = in.readByte() != 0;
        blocked = in.readByte() != 0;
        storedInContacts = in.readByte() != 0;
    }

    /**
     * Android needs this static field, named CREATOR, to rebuild Users and arrays of Users from a
     * Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(userName);
        dest.writeString(phone);
        dest.writeString(status);
        dest.writeString(photo);
        dest.writeString(thumbImg);
        dest.writeString(userLocalPhoto);
        dest.writeInt(appVer);
        dest.writeLong(lastTimeFetchedImage);
        dest.writeByte((byte) (broadcastBool ? 1 : 0));
        dest.writeByte((byte) (groupBool ? 1 : 0));
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeByte((byte) (storedInContacts ? 1 : 0));
    }

    /**
     * The name to show: the user name, or the phone number when there is no name.
     */
    public String getProperUserName() {
        // TextUtils.isEmpty covers both null and "", so a name of "" also falls back to the phone.
        // When both are missing the result is null.
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return phone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getUserLocalPhoto() {
        return userLocalPhoto;
    }

    public void setUserLocalPhoto(String userLocalPhoto) {
        this.userLocalPhoto = userLocalPhoto;
    }

    public int getAppVer() {
        return appVer;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public long getLastTimeFetchedImage() {
        return lastTimeFetchedImage;
    }

    public void setLastTimeFetchedImage(long lastTimeFetchedImage) {
        this.lastTimeFetchedImage = lastTimeFetchedImage;
    }

    public boolean isBroadcastBool() {
        return broadcastBool;
    }

    public void setBroadcastBool(boolean broadcastBool) {
        this.broadcastBool = broadcastBool;
    }

    public boolean isGroupBool() {
        return groupBool;
    }

    public void setGroupBool(boolean groupBool) {
        this.groupBool = groupBool;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isStoredInContacts() {
        return storedInContacts;
    }

    public void setStoredInContacts(boolean storedInContacts) {
        this.storedInContacts = storedInContacts;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Compares on uid alone, so a managed row and a detached copy of the same user are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        return Objects.equals(uid, ((User) o).uid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }
}
