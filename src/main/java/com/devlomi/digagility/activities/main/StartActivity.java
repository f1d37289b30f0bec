/*
 * Home menu screen. It binds activity_start, wires each tile to open its screen, and switches the
 * tile labels between English and Tamil string sets. The language is a Boolean in PrefUtils, where
 * true leads to the English labels and false to the Tamil ones. onCreate applies the stored choice
 * first, then setupListeners sets the switch and only afterwards attaches its listener. Because of
 * that order, restoring the switch at start does not itself rewrite the preference or the labels.
 */
package com.devlomi.digagility.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.devlomi.digagility.activities.NewCallActivity;
import com.devlomi.digagility.activities.NewChatActivity;
import com.devlomi.digagility.activities.NewGroupActivity;
import com.devlomi.digagility.activities.settings.SettingsActivity;
import com.devlomi.digagility.binding.SettingsBinding;
import com.devlomi.digagility.utils.PrefUtils;
import com.nammachat.digagility.R;

public final class StartActivity extends AppCompatActivity {
    private SettingsBinding binding;

    /**
     * Fills all seven tile labels from the English strings; setTamilLabels fills the same views
     * from the tamil_ strings, so a new tile needs an entry in both.
     */
    private final void setEnglishLabels() {
        SettingsBinding currentBinding = this.binding;

        TextView label = currentBinding.txtChat;
        label.setText(this.getResources().getString(R.string.chat));

        label = currentBinding.txtCall;
        label.setText(this.getResources().getString(R.string.calls));

        label = currentBinding.txtContact;
        label.setText(this.getResources().getString(R.string.contact));

        label = currentBinding.txtNewChat;
        label.setText(this.getResources().getString(R.string.new_chat));

        label = currentBinding.txtSetting;
        label.setText(this.getResources().getString(R.string.Settings));

        label = currentBinding.txtLang;
        label.setText(this.getResources().getString(R.string.language));

        label = currentBinding.txtGroup;
        label.setText(this.getResources().getString(R.string.group_chat));
    }

    private final void setTamilLabels() {
        SettingsBinding currentBinding = this.binding;

        TextView label = currentBinding.txtChat;
        label.setText(this.getResources().getString(R.string.tamil_chat));

        label = currentBinding.txtCall;
        label.setText(this.getResources().getString(R.string.tamil_calls));

        label = currentBinding.txtContact;
        label.setText(this.getResources().getString(R.string.tamil_contact));

        label = currentBinding.txtNewChat;
        label.setText(this.getResources().getString(R.string.tamil_new_chat));

        label = currentBinding.txtSetting;
        label.setText(this.getResources().getString(R.string.tamil_setting));

        label = currentBinding.txtLang;
        label.setText(this.getResources().getString(R.string.tamil_language));

        label = currentBinding.txtGroup;
        label.setText(this.getResources().getString(R.string.tamil_group_chat));
    }

    private final void setupListeners() {
        SettingsBinding currentBinding = this.binding;

        currentBinding.chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The chat tile is the only one that passes an extra, "flag" set to 1.
                StartActivity.this.startActivity(new Intent(StartActivity.this, MainActivity.class).putExtra("flag", 1));
            }
        });

        currentBinding.groupChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StartActivity.this.startActivity(new Intent(StartActivity.this, NewGroupActivity.class));
            }
        });

        currentBinding.newChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StartActivity.this.startActivity(new Intent(StartActivity.this, NewChatActivity.class));
            }
        });

        // Opens the same screen as the new-chat tile.
        currentBinding.contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StartActivity.this.startActivity(new Intent(StartActivity.this, NewChatActivity.class));
            }
        });

        currentBinding.videoCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StartActivity.this.startActivity(new Intent(StartActivity.this, NewCallActivity.class));
            }
        });

        currentBinding.settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StartActivity.this.startActivity(new Intent(StartActivity.this, SettingsActivity.class));
            }
        });
        // Default to English when no language has been stored yet
        if (PrefUtils.getLanguage(this) == null) {
            PrefUtils.setLanguage(this, Boolean.valueOf(true));
        }

        Switch langSwitch = currentBinding.switchLang;
        Boolean isEnglish = PrefUtils.getLanguage(this);
        // Unboxed directly; this relies on a non-null value having been stored just above or in
        // onCreate.
        langSwitch.setChecked(isEnglish);

        // Each toggle writes the preference and then swaps every label at once.
        currentBinding.switchLang.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                PrefUtils.setLanguage(this, Boolean.valueOf(true));
                StartActivity.this.setEnglishLabels();
            } else {
                PrefUtils.setLanguage(this, Boolean.valueOf(false));
                StartActivity.this.setTamilLabels();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_start);
        // If false is stored, the Tamil labels are applied. If true is stored, onCreate sets no
        // labels and the layout's own texts stay.
        if (PrefUtils.getLanguage(this) != null) {
            if (!PrefUtils.getLanguage(this)) {
                PrefUtils.setLanguage(this, Boolean.valueOf(false));
                this.setTamilLabels();
            }
        } else {
            PrefUtils.setLanguage(this, Boolean.valueOf(true));
            SettingsBinding currentBinding = this.binding;

            Switch langSwitch = currentBinding.switchLang;
            // On first launch the switch is unchecked here, but setupListeners then checks it from
            // the stored true before its listener exists. The switch ends checked and no callback
            // fires.
            langSwitch.setChecked(false);
            this.setEnglishLabels();
        }

        this.setupListeners();
    }
}
