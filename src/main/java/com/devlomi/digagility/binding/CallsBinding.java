/*
 * Binds the calls screen layout. A list, an empty-state text and an ad banner sit in slots 1 to 3,
 * and the RelativeLayout root sits in slot 0. The constructor maps the views, passes the three
 * children to CallsBindingBase and keeps the root itself; there are no variables, so binding
 * passes only clear the dirty flag.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.nammachat.digagility.R;

public class CallsBinding extends CallsBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * One slot per child id. With the root in slot 0, the array needs 4 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_calls, 1);
        sViewsWithIds.put(R.id.tv_no_data, 2);
        sViewsWithIds.put(R.id.ad_view, 3);
    }
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public CallsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CallsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matches CallsBindingBase: ad view from slot 3, list from slot 1, empty text from
        // slot 2.
        super(bindingComponent, root, 0
                , (AdView) bindings[3]
                , (RecyclerView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty with 0x1 and schedules a pass, so hasPendingBindings reports
        // true until that pass runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound to the views, so the pass only marks the binding clean.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
