/*
 * Abstract holder for a layout with six rows (chat, group chat, new chat, contact, video call,
 * settings), keeping each row's layout and text, plus a language switch and its label. The six row
 * icons and the switch's container row reach the constructor but are not stored. No bindable
 * variables are declared.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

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
    public final Switch switchLang;
    @NonNull
    public final TextView txtCall;
    @NonNull
    public final TextView txtChat;
    @NonNull
    public final TextView txtContact;
    @NonNull
    public final TextView txtGroup;
    @NonNull
    public final TextView txtLang;
    @NonNull
    public final TextView txtNewChat;
    @NonNull
    public final TextView txtSetting;

    /**
     * Parameters are grouped by type, not by row, so callers must pass them in exactly this order:
     * six icons, then seven layouts with switchLayout sixth, then the switch, then seven texts
     * starting with callText.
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
        // Names change on the way in: langSwitch becomes switchLang, callText becomes txtCall, and
        // each other text parameter goes to the matching txt field.
        this.switchLang = langSwitch;
        this.txtCall = callText;
        this.txtChat = chatText;
        this.txtContact = contactText;
        this.txtGroup = groupText;
        this.txtLang = langText;

        this.txtNewChat = newChatText;
        this.txtSetting = settingText;
    }
}
