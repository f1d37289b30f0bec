/*
 * Abstract base for the toolbar binding. It holds the five views as public final fields, and holds
 * the title and two click listeners as protected fields that the subclass setters write and its
 * executeBindings reads. Callers change those values through the three abstract setters, which
 * also mark them for the next binding pass.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ToolbarBindingBase extends ViewDataBinding {

    /**
     * Stays null until setTitle is called. A full pass before that hands null to
     * TextViewBindingAdapter.setText.
     */
    protected String title;
    protected View.OnClickListener backClickListener;
    protected View.OnClickListener actionClickListener;
    public final AppBarLayout appBar;
    public final ImageView ivBack;
    public final ImageView ivAction;
    public final Toolbar toolbar;
    public final TextView tvTitle;

    public abstract void setBackClickListener(View.OnClickListener backClickListener);
    public abstract void setActionClickListener(View.OnClickListener actionClickListener);
    public abstract void setTitle(String title);

    protected ToolbarBindingBase(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout appBar
        , ImageView ivBack
        , ImageView ivAction
        , Toolbar toolbar
        , TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.ivBack = ivBack;
        this.ivAction = ivAction;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }
}
