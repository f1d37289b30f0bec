/*
 * Abstract base for the calls binding. It passes the binding component, root and field count up to
 * ViewDataBinding, and exposes the ad view and the calls RecyclerView as public final fields.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

public abstract class CallsBindingBase extends ViewDataBinding {

    public final AdView adView;
    public final RecyclerView rvCalls;

    protected CallsBindingBase(Object bindingComponent, View root, int localFieldCount
        , AdView adView
        , RecyclerView rvCalls
        , TextView tvNoData
    ) {
        super(bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.rvCalls = rvCalls;
    }
}
