/*
 * Binds the account settings layout. A static table gives each child view id a slot, mapBindings
 * fills a 12-slot array from the inflated root, and the private constructor hands slots 1 to 11 to
 * the superclass while keeping slot 0 as the root LinearLayout. The layout has no variables, so
 * setVariable refuses every id and executeBindings only clears the dirty flag that invalidateAll
 * sets.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nammachat.digagility.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountSettingsBinding extends CallBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, and the
     * highest slot here is 11, which is why mapBindings is asked for 12 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_layout, 1);
        sViewsWithIds.put(R.id.imgFram, 2);
        sViewsWithIds.put(R.id.image_view_user_profile, 3);
        sViewsWithIds.put(R.id.image_button_change_user_profile, 4);
        sViewsWithIds.put(R.id.tv_username, 5);
        sViewsWithIds.put(R.id.image_button_edit_username, 6);
        sViewsWithIds.put(R.id.tv_phone_number, 7);
        sViewsWithIds.put(R.id.accountSetting, 8);
        sViewsWithIds.put(R.id.iv_account_arrow, 9);
        sViewsWithIds.put(R.id.notificationSetting, 10);
        sViewsWithIds.put(R.id.iv_notification_arrow, 11);
    }
    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1. A value
     * of 0 means nothing is pending.
     */
    private long mDirtyFlags = -1L;

    public AccountSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AccountSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, the
        // accountSetting row from slot 8 comes first and the container layout from slot 1 comes
        // second.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (CircleImageView) bindings[3]
                , (FrameLayout) bindings[2]
                , (ImageView) bindings[9]
                , (ImageView) bindings[11]
                , (RelativeLayout) bindings[10]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        // invalidateAll then schedules the first binding pass.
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
        // No layout variables exist, so every id is refused and the caller learns this from the
        // false result.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
