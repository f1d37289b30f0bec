/*
 * The callback receives the action mode's create, prepare, item-click and destroy events.
 */
package com.devlomi.digagility.interfaces;

import android.view.ActionMode;

/**
 * Implemented by the host activity so that its fragments can start a framework action mode.
 */
public interface ActionModeListener {
    void requestActionMode(ActionMode.Callback callback);
}
