/*
 * Base fragment for verification screens. On attach it keeps the host context as its listener if
 * the context implements AuthListener, and null otherwise, so every caller of getListener must
 * null-check it. The input methods are empty hooks that subclasses override.
 */
package com.devlomi.digagility.activities.authentication;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class BaseAuthFragment extends Fragment {

    private HashMap _$_findViewCache;
    private AuthListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (AuthListener) (!(context instanceof AuthListener) ? null : context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }


    public void clearViewCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }

    }

    /**
     * Empty here; VerifyPhoneFragment overrides both to toggle its code field.
     */
    public void disableInput() {
    }

    public void enableInput() {
    }

    public final AuthListener getListener() {
        return this.listener;
    }
}
