/*
 * Maps an eight-slot view array, with include_toolbar at slot 1, onto NewGroupBinding, and binds
 * two click listeners plus a fixed title into that toolbar. In the dirty flags, bit 2 is the back
 * listener, 4 the submit listener and 8 a full invalidation. Each setter sets its bit and requests
 * a rebind, and executeBindings applies only the parts whose bits are set before running the
 * toolbar's own bindings.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nammachat.digagility.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewGroupBindingImpl extends NewGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root, slot 1 the toolbar and slots 2 to 7 the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"include_toolbar"}, new int[]{1}, new int[]{R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar_setup_user_img, 2);
        sViewsWithIds.put(R.id.rl_group_name, 3);
        sViewsWithIds.put(R.id.user_photo, 4);
        sViewsWithIds.put(R.id.edt_group_title, 5);
        sViewsWithIds.put(R.id.iv_edit, 6);
        sViewsWithIds.put(R.id.rv_selected_users_new_group, 7);
    }

    public NewGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private NewGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 (edt_group_title) becomes the title EditText, slot 7 the selected-users list and
        // slot 4 the photo. The 1 is the local field count.
        super(bindingComponent, root, 1, (EditText) bindings[5],
                (ToolbarBindingBase) bindings[1], (ImageView) bindings[6],
                (ProgressBar) bindings[2], (RelativeLayout) bindings[3],
                (RecyclerView) bindings[7], (CircleImageView) bindings[4]);
        setContainedBinding(this.toolbar);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Flag 8 covers both listeners and the title, so the first pass sets all three even before
        // any setter has been called.
        invalidateAll();
    }

    @Override
    public void setSubmitClickListener(@Nullable View.OnClickListener submitClickListener) {
        mSubmitClickListener = submitClickListener;
        // The lock matters because executeBindings reads and clears this field under it.
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        // Variable id 1 is the submit listener and 2 the back listener, matching setVariable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setBackClickListener(@Nullable View.OnClickListener backClickListener) {
        mBackClickListener = backClickListener;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing under the lock lets a setter that runs mid-pass schedule
        // a fresh pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        android.view.View.OnClickListener submitClickListener = mSubmitClickListener;
        android.view.View.OnClickListener backClickListener = mBackClickListener;
        java.lang.String title = null;
        // 0xc covers bits 4 and 8. After only setSubmitClickListener the flags are 4, and 4 & 0xc
        // = 4, so the action listener is set; 4 & 0xa = 0, so the back listener is skipped.
        if ((dirtyFlags & 0xcL) != 0) {
            this.toolbar.setActionClickListener(submitClickListener);
        }
        // 0xa covers bits 2 and 8: the back listener is reapplied after setBackClickListener or a
        // full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {
            this.toolbar.setBackClickListener(backClickListener);
        }
        // The new_group string is read only on full invalidation. Otherwise title stays null, and
        // the same bit guards setTitle, so a listener change never pushes a null title.
        if ((dirtyFlags & 0x8L) != 0) {
            // read context.getString(R.string.new_group)
            title = getRoot().getResources().getString(R.string.new_group);
        }
        if ((dirtyFlags & 0x8L) != 0) {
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
            // Assigns rather than ORs, since bit 8 alone reaches every masked branch in
            // executeBindings.
            mDirtyFlags = 8L;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Ids 1 and 2 route to the typed setters, and anything else returns false as unhandled.
        switch (variableId) {
            case 1:
                setSubmitClickListener((android.view.View.OnClickListener) variable);
                return true;
            case 2:
                setBackClickListener((android.view.View.OnClickListener) variable);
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
