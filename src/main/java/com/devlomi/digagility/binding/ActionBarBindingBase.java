/*
 * Abstract base for the action bar binding. It hands the binding component, root and local field
 * count to ViewDataBinding, and keeps the add icon and the root ConstraintLayout as public final
 * fields for callers.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActionBarBindingBase extends ViewDataBinding {

    public final ImageView ivAdd;
    /**
     * The subclass constructor reads this field to clear the root's tag.
     */
    public final ConstraintLayout rootLayout;

    protected ActionBarBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView ivAdd
        , ImageView ivBack
        , ImageView ivDelete
        , ImageView ivMoreOption
        , ImageView ivSearch
        , ConstraintLayout rootLayout
        , TextView txtTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivAdd = ivAdd;
        this.rootLayout = rootLayout;
    }
}
