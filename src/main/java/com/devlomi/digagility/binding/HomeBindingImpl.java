/*
 * Maps six slots onto HomeBinding, with the toolbar layout included at slot 1 as an
 * ActionBarBindingBase. There are no variables, so a pass clears this binding's flag and then runs
 * the toolbar's pending bindings.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nammachat.digagility.R;

public class HomeBindingImpl extends HomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The included layout here is named toolbar, not include_toolbar, and fills slot 1 inside
        // the root.
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_container, 2);
        sViewsWithIds.put(R.id.open_new_chat_fab, 3);
        sViewsWithIds.put(R.id.text_status_fab, 4);
        sViewsWithIds.put(R.id.bottom_nav_view, 5);
    }

    public HomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 (open_new_chat_fab) and 4 (text_status_fab) are handed on in that order. The 1
        // is the local field count.
        super(bindingComponent, root, 1, (BottomNavigationView) bindings[5],
                (FrameLayout) bindings[2], (ActionBarBindingBase) bindings[1],
                (FloatingActionButton) bindings[3], (FloatingActionButton) bindings[4]);
        // Attaches the included toolbar binding to this one as its container.
        setContainedBinding(this.toolbar);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 2 and invalidates the toolbar, so both report pending work until the first
        // pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // Even with nothing of its own to bind, this binding still runs the included toolbar's
        // bindings here.
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the toolbar alone also counts.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // No variables exist, so every id is reported as unhandled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
