/*
 * Abstract contract for a layout with a bottom navigation bar, an extended and a regular floating
 * action button, a frame container, an included toolbar binding and a root RelativeLayout. Its two
 * bindable values, a click listener and a status text, change only through the abstract setters,
 * which ChatsBindingImpl implements by marking dirty bits and requesting a rebind.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ChatsBinding extends ViewDataBinding {
    @NonNull
    public final BottomNavigationView bottomNavView;
    @NonNull
    public final ExtendedFloatingActionButton fabMain;
    @NonNull
    public final FloatingActionButton fabOpenNewChat;
    @NonNull
    public final FrameLayout frameContainer;
    /**
     * Last value given to setClickListener; ChatsBindingImpl passes it to the toolbar's back
     * listener during a binding pass.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * Last value given to setStatusText; ChatsBindingImpl uses it as the toolbar title.
     */
    @Bindable
    protected String mStatusText;
    @NonNull
    public final ToolbarBindingBase toolbar;

    /**
     * The bottomNav argument is stored as bottomNavView. rootLayout is assigned here although its
     * final declaration follows the constructor, which Java allows.
     */
    protected ChatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           BottomNavigationView bottomNav, ExtendedFloatingActionButton fabMain,
                           FloatingActionButton fabOpenNewChat, FrameLayout frameContainer, ToolbarBindingBase toolbar,
                           RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNavView = bottomNav;
        this.fabMain = fabMain;
        this.fabOpenNewChat = fabOpenNewChat;
        this.frameContainer = frameContainer;
        this.toolbar = toolbar;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Null is accepted and forwarded to the toolbar as is on the next pass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setStatusText(@Nullable String statusText);
}
