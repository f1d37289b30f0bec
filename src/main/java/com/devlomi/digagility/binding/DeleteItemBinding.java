/*
 * Binds a delete row layout. The inner RelativeLayout and the arrow icon come from the id table,
 * and the root RelativeLayout comes from slot 0. Construction maps three slots, passes the two
 * children to DeleteItemBindingBase, clears the root's tag and schedules a first pass; with no
 * variables, that pass only resets the dirty flag.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nammachat.digagility.R;

public class DeleteItemBinding extends DeleteItemBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root takes slot 0. The view with id rl_sub_main sits in slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_sub_main, 1);
        sViewsWithIds.put(R.id.iv_delete_arrow, 2);
    }
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public DeleteItemBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the slot count: the root plus the two ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DeleteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arrow icon from slot 2 comes first, then the sub layout from slot 1, matching the
        // base constructor's parameter order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // There are no variables, so any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change is ever
        // reported.
        return false;
    }
}
