/*
 * Abstract holder for a layout with a title field, a selected-users list, an included toolbar
 * binding and a photo view. It also declares two bindable click listeners that NewGroupBindingImpl
 * pushes into the toolbar. The edit icon, progress bar and name row passed to the constructor are
 * not stored.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class NewGroupBinding extends ViewDataBinding {
    @NonNull
    public final EditText titleEditText;
    @NonNull
    public final RecyclerView selectedUsersList;
    @NonNull
    public final ToolbarBindingBase toolbar;
    /**
     * NewGroupBindingImpl sets this as the toolbar's action listener.
     */
    @Bindable
    protected View.OnClickListener mSubmitClickListener;
    /**
     * NewGroupBindingImpl sets this as the toolbar's back listener.
     */
    @Bindable
    protected View.OnClickListener mBackClickListener;

    /**
     * editText is stored as titleEditText and recyclerSelectedUsers as selectedUsersList.
     * userPhoto is assigned here although its final declaration comes after.
     */
    protected NewGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              EditText editText, ToolbarBindingBase toolbar, ImageView ivEdit, ProgressBar progressBarSetupUserImg,
                              RelativeLayout rlGroupName, RecyclerView recyclerSelectedUsers, CircleImageView userPhoto) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleEditText = editText;
        this.toolbar = toolbar;
        this.selectedUsersList = recyclerSelectedUsers;
        this.userPhoto = userPhoto;
    }

    @NonNull
    public final CircleImageView userPhoto;

    public abstract void setSubmitClickListener(@Nullable View.OnClickListener submitClickListener);

    public abstract void setBackClickListener(@Nullable View.OnClickListener backClickListener);
}
