/*
 * Abstract holder keeping a number checkbox, a username field, a floating action button, an
 * included toolbar binding, a progress bar and a user image view. It declares one bindable click
 * listener, which changes only through the abstract setter.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ProfileSetupBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkTextViewNumber;
    @NonNull
    public final EditText etUsernameSetup;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final ToolbarBindingBase toolbar;
    /**
     * ProfileSetupBindingImpl hands this to the toolbar as its back listener.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * checkBox is stored as checkTextViewNumber and etUsername as etUsernameSetup.
     * progressBarSetupUserImg and userImage are final fields declared after the constructor and
     * assigned in it.
     */
    protected ProfileSetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  CheckBox checkBox, EditText etUsername, FloatingActionButton fab, ToolbarBindingBase toolbar,
                                  ProgressBar progressBarSetupUserImg, CircleImageView userImageSetup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkTextViewNumber = checkBox;
        this.etUsernameSetup = etUsername;
        this.fab = fab;
        this.toolbar = toolbar;
        // userImage receives the user_img_setup view.
        this.progressBarSetupUserImg = progressBarSetupUserImg;
        this.userImage = userImageSetup;
    }

    @NonNull
    public final ProgressBar progressBarSetupUserImg;
    @NonNull
    public final CircleImageView userImage;

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
