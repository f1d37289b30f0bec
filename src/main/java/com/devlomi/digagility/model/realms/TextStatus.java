/*
 * Holds the text and background colour of a text status; it has no primary key and lives only as a
 * link from a Status.
 */
package com.devlomi.digagility.model.realms;

import io.realm.RealmObject;

/**
 * Text and background colour (e.g. "#FF5722") of a text status.
 */
public class TextStatus extends RealmObject {

    private String text;
    private String backgroundColor;

    public TextStatus() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
