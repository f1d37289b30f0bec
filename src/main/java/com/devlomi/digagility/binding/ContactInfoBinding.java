/*
 * Abstract holder exposing three floating action buttons, a back image, title, name and number
 * texts, and a user image. The app bar, audio-call row and toolbar reach the constructor but are
 * not kept, and the class declares no bindable variables.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ContactInfoBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton audioCallFab;
    @NonNull
    public final FloatingActionButton messageFab;
    @NonNull
    public final FloatingActionButton videoCallFab;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView tvUserMobNo;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ImageView userImage;


    /**
     * Parameter and field names differ: userMobileText is stored as tvUserMobNo, userNameText as
     * tvUserName and titleText as tvTitle. The order of these arguments must match the slot casts
     * in ContactInfoBindingImpl.
     */
    protected ContactInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AppBarLayout appBar, FloatingActionButton audioCallFab, FloatingActionButton messageFab, FloatingActionButton videoCallFab,
                                 ImageView backButton, LinearLayout llAudioCall, Toolbar toolbar, TextView titleText,
                                 TextView userMobileText, TextView userNameText, ImageView userImage) {
        // Only the first three arguments go to ViewDataBinding; the views that follow are kept or
        // dropped below.
        super(_bindingComponent, _root, _localFieldCount);
        this.audioCallFab = audioCallFab;
        this.messageFab = messageFab;
        this.videoCallFab = videoCallFab;
        this.backButton = backButton;
        this.tvUserMobNo = userMobileText;
        this.tvUserName = userNameText;
        this.tvTitle = titleText;
        this.userImage = userImage;
    }
}
