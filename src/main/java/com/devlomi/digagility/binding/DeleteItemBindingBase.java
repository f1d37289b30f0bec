/*
 * Abstract base for the delete row binding. It forwards the binding component, root and field
 * count to ViewDataBinding and publishes only the arrow icon.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class DeleteItemBindingBase extends ViewDataBinding {

    public final ImageView ivDeleteArrow;

    protected DeleteItemBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView ivDeleteArrow
        , RelativeLayout rlSubMain
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivDeleteArrow = ivDeleteArrow;
    }
}
