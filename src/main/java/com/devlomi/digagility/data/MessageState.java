/*
 * Mutable holder for one message's transfer display; every field keeps its Java default (0, false
 * or null) until a setter runs.
 */
package com.devlomi.digagility.data;

/**
 * Upload/download state of one message on the chat screen.
 */
public class MessageState {

    private int progress;
    private boolean flag;
    private String progressText;
    private int stateCode;
    private byte[] content;

    public MessageState() {
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to it show through here.
     */
    public void setContent(byte[] content) {
        this.content = content;
    }
}
