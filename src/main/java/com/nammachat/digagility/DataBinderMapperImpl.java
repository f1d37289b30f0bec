/*
 * Maps the app's layouts to their binding classes for the data binding library. A static table
 * turns a layout id into the layout's name. The root view's tag is then checked against that name,
 * and a switch on the name builds the binding. getLayoutId goes the other way, from a root tag
 * back to the layout id. Layouts outside the table give null or 0.
 */
package com.nammachat.digagility;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.devlomi.digagility.binding.AccountSettingsBinding;
import com.devlomi.digagility.binding.ActionBarBinding;
import com.devlomi.digagility.binding.CallsBinding;
import com.devlomi.digagility.binding.ChatsBindingImpl;
import com.devlomi.digagility.binding.ContactInfoBindingImpl;
import com.devlomi.digagility.binding.DeleteItemBinding;
import com.devlomi.digagility.binding.NewGroupBindingImpl;
import com.devlomi.digagility.binding.ProfileSetupBindingImpl;
import com.devlomi.digagility.binding.SettingsBindingImpl;
import com.devlomi.digagility.binding.ToolbarBinding;
import com.devlomi.digagility.binding.VerifyOtpBinding;

import java.util.Collections;
import java.util.List;

/**
 * The app's binding mapper: layout id to the hand-written binding class of that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by R.layout id. The value is the layout's file name, which is used both to check the
     * root tag and to choose the binding class.
     */
    private static final SparseArray<String> LAYOUTS = new SparseArray<>();

    static {
        LAYOUTS.put(R.layout.activity_main, "activity_main");
        LAYOUTS.put(R.layout.activity_start, "activity_start");
        LAYOUTS.put(R.layout.activity_user_profile, "activity_user_profile");
        LAYOUTS.put(R.layout.activity_new_group_name, "activity_new_group_name");
        LAYOUTS.put(R.layout.activity_setup_user, "activity_setup_user");
        LAYOUTS.put(R.layout.fragment_delete_account, "fragment_delete_account");
        LAYOUTS.put(R.layout.fragment_verify_phone, "fragment_verify_phone");
        LAYOUTS.put(R.layout.include_toolbar, "include_toolbar");
        LAYOUTS.put(R.layout.toolbar, "toolbar");
        LAYOUTS.put(R.layout.fagment_profile_settings, "fagment_profile_settings");
        LAYOUTS.put(R.layout.fragment_calls, "fragment_calls");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String name = LAYOUTS.get(layoutId);
        // A layout this mapper does not know gives null, and no tag check is made.
        if (name == null) {
            return null;
        }
        Object tag = view.getTag();
        // The root view must carry the tag "layout/<name>_0"; for example, "layout/toolbar_0" for
        // toolbar. A root with a different tag, or none, throws instead of binding.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // Each name builds its own binding class, and several names map to classes with unrelated
        // names; for example, activity_start builds SettingsBindingImpl.
        switch (name) {
            case "activity_main":
                return new ChatsBindingImpl(component, view);
            case "activity_start":
                return new SettingsBindingImpl(component, view);
            case "activity_user_profile":
                return new ContactInfoBindingImpl(component, view);
            case "activity_new_group_name":
                return new NewGroupBindingImpl(component, view);
            case "activity_setup_user":
                return new ProfileSetupBindingImpl(component, view);
            case "fragment_delete_account":
                return new DeleteItemBinding(component, view);
            case "fragment_verify_phone":
                return new VerifyOtpBinding(component, view);
            case "include_toolbar":
                return new ToolbarBinding(component, view);
            case "toolbar":
                return new ActionBarBinding(component, view);
            case "fagment_profile_settings":
                return new AccountSettingsBinding(component, view);
            // Only fragment_calls reaches this branch, because names outside the table have
            // already returned null.
            default:
                return new CallsBinding(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first root is used; an empty array gives null.
        return views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, or one not shaped "layout/…_0", gives 0, the same value as an unknown
        // layout.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // Strips the 7-character "layout/" prefix and the 2-character "_0" suffix. For example,
        // "layout/toolbar_0" has length 16, so substring(7, 14) gives "toolbar".
        String name = tag.substring(7, tag.length() - 2);
        // A linear search of the eleven entries by name; the first match returns its layout id.
        for (int i = 0; i < LAYOUTS.size(); i++) {
            if (LAYOUTS.valueAt(i).equals(name)) {
                return LAYOUTS.keyAt(i);
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR ids are named, so every id converts to null.
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // No other modules' mappers are chained behind this one.
        return Collections.emptyList();
    }
}
