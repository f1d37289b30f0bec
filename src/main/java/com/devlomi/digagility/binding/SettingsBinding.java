package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the settings layout: six menu rows, each with its layout and label, plus a language
 * label and switch. It has no variables or includes.
 */
public abstract class SettingsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout chatLayout;
    @NonNull
    public final LinearLayout contactLayout;
    @NonNull
    public final LinearLayout groupChatLayout;
    @NonNull
    public final LinearLayout newChatLayout;
    @NonNull
    public final LinearLayout settingsLayout;
    @NonNull
    public final LinearLayout videoCallLayout;
    @NonNull
    public final Switch langSwitch;
    @NonNull
    public final TextView callText;
    @NonNull
    public final TextView chatText;
    @NonNull
    public final TextView contactText;
    @NonNull
    public final TextView groupText;
    @NonNull
    public final TextView langText;
    @NonNull
    public final TextView newChatText;
    @NonNull
    public final TextView settingText;

    /**
     * Many neighbouring parameters share a type, so the order must match the implementation's
     * casts exactly. A swap still compiles but attaches the wrong view.
     */
    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView ivChat, ImageView ivContact, ImageView ivGroupChat, ImageView ivNewChat, ImageView ivSettings,
                              ImageView ivVideoCall, LinearLayout chatLayout, LinearLayout contactLayout, LinearLayout groupChatLayout,
                              LinearLayout newChatLayout, LinearLayout settingsLayout, LinearLayout switchLayout,
                              LinearLayout videoCallLayout, Switch langSwitch, TextView callText, TextView chatText, TextView contactText,
                              TextView groupText, TextView langText, TextView newChatText, TextView settingText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatLayout = chatLayout;
        this.contactLayout = contactLayout;
        this.groupChatLayout = groupChatLayout;
        this.newChatLayout = newChatLayout;
        this.settingsLayout = settingsLayout;
        this.videoCallLayout = videoCallLayout;
        this.langSwitch = langSwitch;
        this.callText = callText;
        this.chatText = chatText;
        this.contactText = contactText;
        this.groupText = groupText;
        this.langText = langText;

        this.newChatText = newChatText;
        this.settingText = settingText;
    }
}
