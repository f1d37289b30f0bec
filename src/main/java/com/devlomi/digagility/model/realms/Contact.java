/*
 * Realm object that can also be written to a Parcel; its two strings are written and read back in
 * the same order.
 */
package com.devlomi.digagility.model.realms;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * A phone number of an address-book contact. getNumber() and getPhoneNumber() read the same value.
 */
public class Contact extends RealmObject implements Parcelable {

    private String name;
    private String number;

    public Contact() {
    }

    protected Contact(Parcel in) {
        name = in.readString();
        // Must read in the order that writeToParcel writes: name, then number.
        number = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single Contacts and arrays of them from a
     * Parcel.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhoneNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
