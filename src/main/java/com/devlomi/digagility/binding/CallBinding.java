/*
 * Abstract view holder whose constructor receives account, notification and profile widgets but
 * keeps only localVideoViewContainer as a field. The other widgets are accepted and not stored.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for the profile settings layout. Only the photo frame (imgFram) is kept as a field.
 */
public abstract class CallBinding extends ViewDataBinding {
    /**
     * The only view this binding exposes; it is marked non-null, so the mapped layout must supply
     * this container.
     */
    @NonNull
    public final FrameLayout localVideoViewContainer;


    protected CallBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          RelativeLayout accountSetting, RelativeLayout containerLayout, ImageView
                                  imageButtonChangeUserProfile, ImageView imageButtonEditUsername, CircleImageView imageViewUserProfile,
                          FrameLayout
                                  localVideoViewContainer, ImageView ivAccountArrow, ImageView
                                  ivNotificationArrow, RelativeLayout notificationSetting, TextView tvPhoneNumber,
                          TextView tvUsername) {
        // Only the binding component, root and local field count go to ViewDataBinding; of the
        // widget arguments, just localVideoViewContainer is kept.
        super(_bindingComponent, _root, _localFieldCount);
        this.localVideoViewContainer = localVideoViewContainer;
    }
}
