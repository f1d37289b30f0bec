/*
 * Maps twenty-two slots, the root plus twenty-one views found by id, onto SettingsBinding and
 * keeps the root LinearLayout. With no variables or includes, a binding pass only clears the flag
 * that invalidateAll sets.
 */
package com.devlomi.digagility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nammachat.digagility.R;

public class SettingsBindingImpl extends SettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        // No included layouts, so every view comes from the id table below.
        sIncludes = null;
        // Ids run row by row as layout, icon, then text, e.g. ll_chat 1, iv_chat 2 and txt_chat 3.
        // The table ends with txt_lang 19, ll_Switch 20 and switch_lang 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_chat, 1);
        sViewsWithIds.put(R.id.iv_chat, 2);
        sViewsWithIds.put(R.id.txt_chat, 3);
        sViewsWithIds.put(R.id.ll_group_chat, 4);
        sViewsWithIds.put(R.id.iv_group_chat, 5);
        sViewsWithIds.put(R.id.txt_group, 6);
        sViewsWithIds.put(R.id.ll_new_chat, 7);
        sViewsWithIds.put(R.id.iv_new_chat, 8);
        sViewsWithIds.put(R.id.txt_newChat, 9);
        sViewsWithIds.put(R.id.ll_contact, 10);
        sViewsWithIds.put(R.id.iv_contact, 11);
        sViewsWithIds.put(R.id.txt_contact, 12);
        sViewsWithIds.put(R.id.ll_video_call, 13);
        sViewsWithIds.put(R.id.iv_video_call, 14);
        sViewsWithIds.put(R.id.txt_call, 15);
        sViewsWithIds.put(R.id.ll_settings, 16);
        sViewsWithIds.put(R.id.iv_settings, 17);
        sViewsWithIds.put(R.id.txt_setting, 18);
        sViewsWithIds.put(R.id.txt_lang, 19);
        sViewsWithIds.put(R.id.ll_Switch, 20);
        sViewsWithIds.put(R.id.switch_lang, 21);
    }

    public SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-two slots: the root at 0 plus the twenty-one ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to fit SettingsBinding's type-grouped parameters. The icons
        // come from slots 2, 11, 5, 8, 17 and 14, and the texts from 15, 3, 12, 6, 19, 9 and 18. A
        // wrong index would bind the wrong view or fail the cast. The local field count is 0.
        super(bindingComponent, root, 0,
                (ImageView) bindings[2], (ImageView) bindings[11], (ImageView) bindings[5],
                (ImageView) bindings[8], (ImageView) bindings[17], (ImageView) bindings[14],
                (LinearLayout) bindings[1], (LinearLayout) bindings[10],
                (LinearLayout) bindings[4], (LinearLayout) bindings[7],
                (LinearLayout) bindings[16], (LinearLayout) bindings[20],
                (LinearLayout) bindings[13], (Switch) bindings[21],
                (TextView) bindings[15],
                (TextView) bindings[3],
                (TextView) bindings[12],
                (TextView) bindings[6],
                (TextView) bindings[19],
                (TextView) bindings[9],
                (TextView) bindings[18]);

        // Slot 0 is the root LinearLayout, held here as rootLayout because SettingsBinding does
        // not keep it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets flag 1, so hasPendingBindings reports work until the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, the pass only clears the flag.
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
