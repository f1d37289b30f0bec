/*
 * Binds the toolbar layout with three variables: a back click listener, an action click listener
 * and a title. Each setter stores the value in the base class field, sets its own dirty bit,
 * notifies observers and requests a rebind. executeBindings then copies only the values whose bit,
 * or the full-invalidation bit 0x8, is set onto the back icon, action icon and title text.
 * setVariable routes the numeric variable ids 1 to 3 to the same setters.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.nammachat.digagility.R;

public class ToolbarBinding extends ToolbarBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the toolbar is looked up by id. The app bar, back icon, title and action icon in slots
     * 0 to 3 are found by their binding tags during mapping, which is why their tags are cleared
     * in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
    }

    private long mDirtyFlags = -1L;

    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[0]
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
                , (Toolbar) bindings[4]
                , (TextView) bindings[2]
        );
        this.appBar.setTag(null);
        this.ivAction.setTag(null);
        this.ivBack.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setActionClickListener(View.OnClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
        synchronized(this) {
            // Bit 0x2 marks the action listener. The id 1 passed to notifyPropertyChanged is the
            // same id setVariable maps to this setter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
        synchronized(this) {
            // Bit 0x1 marks the back listener; property id 2 matches its setVariable case.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A setter running during the pass then sets
        // fresh bits and requests another pass instead of having its change wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener backClickListener = this.backClickListener;
        View.OnClickListener actionClickListener = this.actionClickListener;
        java.lang.String title = this.title;

        // Bit layout: 0x1 back listener, 0x2 action listener, 0x4 title, 0x8 full invalidation, so
        // each mask is one value's bit plus 0x8. Example: after only setTitle the flags are 0x4,
        // so 0x9 and 0xa give 0 and only the title is set.
        if ((dirtyFlags & 0x9L) != 0) {
            this.ivBack.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.ivAction.setOnClickListener(actionClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, title);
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
            // 0x8 is the all-values bit, so the next pass applies all three values, including ones
            // still null because their setter was never called.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Ids follow the notifyPropertyChanged ids in the setters. A value of the wrong type
        // throws ClassCastException from the cast, and an unknown id returns false.
        switch (variableId) {
            case 1:
                setActionClickListener((android.view.View.OnClickListener) variable);
                return true;
            case 2:
                setBackClickListener((android.view.View.OnClickListener) variable);
                return true;
            case 3:
                setTitle((String) variable);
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
