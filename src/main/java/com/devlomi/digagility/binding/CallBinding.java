package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for the call screen. Only the local video container is kept as a field.
 */
public abstract class CallBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout localVideoViewContainer;


    /**
     * Parameter order is fixed by the implementation's casts. Many neighbours share a type, so
     * reordering compiles silently and attaches the wrong views.
     */
    protected CallBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          RelativeLayout callOngoing, RelativeLayout callRinging, ImageView
                                  callEndBtn, ImageView callStartBtn, CircleImageView contactImg,
                          FrameLayout
                                  localVideoViewContainer, ImageView onPauseBtn, ImageView
                                  onSpeakerBtn, RelativeLayout mainLayout, TextView tvCallerNameRinging,
                          TextView txtStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.localVideoViewContainer = localVideoViewContainer;
    }
}
