/*
 * Maps a twelve-slot view array onto ContactInfoBinding and keeps the root LinearLayout. Since the
 * layout has no variables or includes, a binding pass only clears the single dirty bit that
 * invalidateAll sets.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nammachat.digagility.R;

public class ContactInfoBindingImpl extends ContactInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // No included layouts, so mapBindings finds views only by the ids below.
        sIncludes = null;
        // Each id receives the slot index that the constructor reads back; slot 0 is reserved for
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.user_image, 5);
        sViewsWithIds.put(R.id.tv_user_name, 6);
        sViewsWithIds.put(R.id.tv_user_mob_no, 7);
        sViewsWithIds.put(R.id.ll_audio_call, 8);
        sViewsWithIds.put(R.id.fab_message, 9);
        sViewsWithIds.put(R.id.fab_video_call, 10);
        sViewsWithIds.put(R.id.fab_audio_call, 11);
    }

    public ContactInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root plus the eleven ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ContactInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order does not follow slot order. Slot 11 (fab_audio_call) is audioCallFab,
        // slot 9 messageFab and slot 10 videoCallFab, while slots 7 and 6 go to the number and
        // name texts. The local field count is 0.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[1],
                (FloatingActionButton) bindings[11],
                (FloatingActionButton) bindings[9],
                (FloatingActionButton) bindings[10],
                (ImageView) bindings[3],
                (LinearLayout) bindings[8],
                (Toolbar) bindings[2],
                (TextView) bindings[4],
                (TextView) bindings[7],
                (TextView) bindings[6],
                (ImageView) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 1, so hasPendingBindings reports work until the first pass clears it.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With nothing to push into views, the pass only clears the flags, and hasPendingBindings
        // then returns false.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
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
