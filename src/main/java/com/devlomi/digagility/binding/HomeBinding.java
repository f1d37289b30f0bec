/*
 * Abstract holder for a layout with a bottom navigation bar, a frame container and an included
 * action-bar binding. The two floating action buttons given to the constructor are not stored.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class HomeBinding extends ViewDataBinding {
    @NonNull
    public final BottomNavigationView bottomNav;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ActionBarBindingBase toolbar;

    /**
     * Of the five views passed in, only three are kept; openNewChatFab and textStatusFab are
     * accepted and dropped.
     */
    protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          BottomNavigationView bottomNav, FrameLayout frameContainer, ActionBarBindingBase toolbar,
                          FloatingActionButton openNewChatFab, FloatingActionButton textStatusFab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNav = bottomNav;
        this.frameContainer = frameContainer;
        this.toolbar = toolbar;
    }
}
