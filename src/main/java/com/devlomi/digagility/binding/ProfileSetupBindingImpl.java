/*
 * Maps seven slots, with include_toolbar at slot 1, onto ProfileSetupBinding and binds one click
 * listener and a fixed title into the toolbar. Bit 2 marks the listener and bit 4 a full
 * invalidation; only bit 4 loads the profile_setup title from resources. Each pass ends by running
 * the toolbar's own bindings.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nammachat.digagility.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileSetupBindingImpl extends ProfileSetupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root, slot 1 the toolbar and slots 2 to 6 the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"include_toolbar"}, new int[]{1}, new int[]{R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_username_setup, 2);
        sViewsWithIds.put(R.id.user_img_setup, 3);
        sViewsWithIds.put(R.id.progress_bar_setup_user_img, 4);
        sViewsWithIds.put(R.id.check_text_view_number, 5);
        sViewsWithIds.put(R.id.fab_setup_user, 6);
    }

    public ProfileSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ProfileSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 (fab_setup_user) becomes fab, slot 3 (user_img_setup) userImage and slot 5 the
        // checkbox. The 1 is the local field count.
        super(bindingComponent, root, 1, (CheckBox) bindings[5],
                (EditText) bindings[2], (FloatingActionButton) bindings[6],
                (ToolbarBindingBase) bindings[1], (ProgressBar) bindings[4],
                (CircleImageView) bindings[3]);
        // Attaches the included toolbar binding to this one as its container.
        setContainedBinding(this.toolbar);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 4 so the first pass applies both the listener and the title.
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        mClickListener = clickListener;
        // The lock matters because executeBindings reads and clears this field under it.
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        // Variable id 2 is this listener, the only id setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing under the lock keeps bits set by a setter mid-pass for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String title = null;
        // 0x6 covers bits 2 and 4. After setClickListener the flags are 2, and 2 & 0x6 = 2, so the
        // listener is pushed; 2 & 0x4 = 0, so the title is left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            this.toolbar.setBackClickListener(clickListener);
        }

        // The title is loaded only with bit 4. Because setTitle below uses the same test, the null
        // default is never pushed.
        if ((dirtyFlags & 0x4L) != 0) {
            // read context.getString(R.string.profile_setup)
            title = getRoot().getResources().getString(R.string.profile_setup);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.toolbar.setTitle(title);
        }
        // Runs the toolbar's pending bindings within this pass.
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 4 alone reaches both masked branches.
            mDirtyFlags = 4L;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Any id other than 2 returns false as unhandled.
        switch (variableId) {
            case 2:
                setClickListener((android.view.View.OnClickListener) variable);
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
