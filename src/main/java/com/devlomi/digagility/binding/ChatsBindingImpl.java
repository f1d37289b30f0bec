/*
 * Concrete binding: mapBindings fills a six-slot view array, the constructor hands those slots to
 * ChatsBinding, and each setter marks a dirty bit and requests a rebind. executeBindings then
 * pushes only the changed values into the included toolbar and runs that toolbar's own pending
 * bindings. In mDirtyFlags, bit 2 is the click listener, 4 the status text and 8 a full
 * invalidation.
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

public class ChatsBindingImpl extends ChatsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 8 before any
     * pass.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root, slot 1 the included toolbar and slots 2 to 5 the views found by id
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"include_toolbar"}, new int[]{1}, new int[]{R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_container, 2);
        sViewsWithIds.put(R.id.fab_open_new_chat, 3);
        sViewsWithIds.put(R.id.fab_main, 4);
        sViewsWithIds.put(R.id.bottom_nav_view, 5);
    }

    public ChatsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ChatsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slot numbers from the static block: slot 5 (bottom_nav_view) becomes
        // bottomNav and slot 4 (fab_main) the extended fabMain. The 1 is the local field count.
        super(bindingComponent, root, 1, (BottomNavigationView) bindings[5],
                (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[4], (FloatingActionButton) bindings[3],
                (FrameLayout) bindings[2], (ToolbarBindingBase) bindings[1],
                (RelativeLayout) bindings[0]);
        // Attaches the included toolbar binding to this one as its container.
        setContainedBinding(this.toolbar);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 8 so the first pass applies the title and back listener, even while both are
        // still null.
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        mClickListener = clickListener;
        // The lock matters because executeBindings reads and clears this same field under it.
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        // Variable id 2 is the click listener here and 3 the status text, matching the cases in
        // setVariable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setStatusText(@Nullable String statusText) {
        mStatusText = statusText;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags under one lock means a setter that runs during the pass
        // sets fresh bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String statusText = mStatusText;
        // 0xa covers bits 2 and 8. After setStatusText alone the flags are 4, and 4 & 0xa = 0, so
        // the listener is not reapplied.
        if ((dirtyFlags & 0xaL) != 0) {
            this.toolbar.setBackClickListener(clickListener);
        }
        // 0xc covers bits 4 and 8. With flags 4, 4 & 0xc = 4, so only the title is pushed.
        if ((dirtyFlags & 0xcL) != 0) {
            this.toolbar.setTitle(statusText);
        }
        // Runs the toolbar's pending bindings now, so the values just set on it take effect in
        // this same pass.
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included toolbar alone also counts.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 8 alone reaches both variables through the masks in
            // executeBindings.
            mDirtyFlags = 8L;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Ids 2 and 3 route to the typed setters, and any other id returns false as unhandled. A value
     * of the wrong type throws ClassCastException on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        switch (variableId) {
            case 2:
                setClickListener((android.view.View.OnClickListener) variable);
                return true;
            case 3:
                setStatusText((String) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
