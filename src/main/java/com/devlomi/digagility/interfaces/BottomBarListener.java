/*
 * One boolean per call; the host decides the actual margins.
 */
package com.devlomi.digagility.interfaces;

/**
 * Implemented by the host activity so that a child screen can push the new-chat button up, above a
 * bar or snackbar at the bottom, and back down again.
 */
public interface BottomBarListener {
    void setFabBottomMargin(boolean shouldBeShifted);
}
