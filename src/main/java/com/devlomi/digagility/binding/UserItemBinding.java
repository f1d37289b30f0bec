/*
 * Binds a user list item layout. Seven children, from the container and photo to two arrow icons,
 * are found through the id table, and the LinearLayout root is slot 0. The constructor passes the
 * children to UserItemBindingBase, keeps the root, clears its tag and schedules a pass; with no
 * variables, each pass only clears the dirty flag.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nammachat.digagility.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserItemBinding extends UserItemBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 7 plus the root give the 8 entries mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_layout, 1);
        sViewsWithIds.put(R.id.user_photo, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.iconTintColor, 4);
        sViewsWithIds.put(R.id.tv_phone_no, 5);
        sViewsWithIds.put(R.id.iv_account_arrow, 6);
        sViewsWithIds.put(R.id.iv_notification_arrow, 7);
    }
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public UserItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private UserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the base parameter order, which differs from slot order: container from
        // slot 1, the iconTintColor view from slot 4, then the arrows from 6 and 7, name from 3,
        // phone from 5 and photo from 2.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (CircleImageView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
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
            // Any non-zero value makes hasPendingBindings return true; 0x1 is the only bit this
            // class sets.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
