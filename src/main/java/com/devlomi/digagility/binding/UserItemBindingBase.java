/*
 * Abstract base for the user item binding. Its constructor takes the seven child views and passes
 * the binding component, root and local field count to ViewDataBinding.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class UserItemBindingBase extends ViewDataBinding {

    protected UserItemBindingBase(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout containerLayout
        , ImageView iconTintColor
        , ImageView ivAccountArrow
        , ImageView ivNotificationArrow
        , TextView tvName
        , TextView tvPhoneNo
        , CircleImageView userPhoto
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
