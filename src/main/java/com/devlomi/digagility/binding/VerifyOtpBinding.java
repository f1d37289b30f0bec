/*
 * Binds the OTP verification screen, which includes the toolbar layout as a nested
 * ToolbarBindingBase. The include table makes mapBindings build that child binding in slot 1, and
 * this binding registers it as contained. On each pass it sets the child's title from a string
 * resource and forwards the click handler as the child's back listener, then runs the child's own
 * pending bindings. Invalidation and pending checks both reach into the child, so a pending change
 * in either one counts.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.devlomi.digagility.views.OTPEditText;
import com.nammachat.digagility.R;

public class VerifyOtpBinding extends VerifyOtpBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in all. Index 0 is the root, which contains one include, include_toolbar,
        // bound into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0
            , new String[] {"include_toolbar"}
            , new int[] {1}
            , new int[] {R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_send_to, 2);
        sViewsWithIds.put(R.id.edt_otp, 3);
        sViewsWithIds.put(R.id.tv_resend, 4);
        sViewsWithIds.put(R.id.btn_verify, 5);
    }
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public VerifyOtpBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VerifyOtpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 1 here. Slot 1 is cast to ToolbarBindingBase because the include
        // entry puts a binding, not a view, in that slot.
        super(bindingComponent, root, 1
                , (Button) bindings[5]
                , (OTPEditText) bindings[3]
                , (ToolbarBindingBase) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
        );
        // Links the toolbar binding to this one as its container.
        this.setContainedBinding(this.includeToolbar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized(this) {
            // Bit 0x2 is the click handler and 0x4 is full invalidation. Id 2 matches the
            // setVariable case.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickHandler = this.clickHandler;
        // The toolbar title is only set on a full invalidation
        if ((dirtyFlags & 0x4L) != 0) {
            this.includeToolbar.setTitle(getRoot().getResources().getString(R.string.verification));
        }
        // 0x6 is the handler bit plus the full bit. Example: after only setClickHandler the flags
        // are 0x2, so 0x2 & 0x4 is 0 and the title is left alone, while 0x2 & 0x6 is 2 and the
        // listener is forwarded.
        if ((dirtyFlags & 0x6L) != 0) {
            this.includeToolbar.setBackClickListener(clickHandler);
        }
        // Runs after the setters above, so the toolbar applies the title and listener they just
        // marked dirty within this same pass.
        ViewDataBinding.executeBindingsOn(includeToolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending when the child is, even with its own flags clear.
        if (includeToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Also invalidates the toolbar, so its full-invalidation bit is set and all its values are
        // reapplied.
        includeToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        switch (variableId) {
            case 2:
                setClickHandler((android.view.View.OnClickListener) variable);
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
