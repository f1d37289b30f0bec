/*
 * Keeps the messaging screen's UI state and publishes it through LiveData: the selected media
 * items, a progress map and a map of MessageState per message id. Each mutator changes its backing
 * collection and then posts that same collection object, so observers receive the live instance,
 * not a snapshot. postValue lets these methods run off the main thread, and observers get the
 * latest posted value on the main thread.
 */
package com.devlomi.digagility.activities.main.messaging;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.devlomi.digagility.data.MessageState;
import com.devlomi.digagility.model.realms.MediaItem;
import com.devlomi.digagility.utils.UiMessenger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageViewModel extends ViewModel {

    private final MutableLiveData<List<MediaItem>> selectedMessagesLiveData = new MutableLiveData<>();
    /**
     * The read-only LiveData fields alias their mutable counterparts, so callers can observe but
     * cannot post.
     */
    private final LiveData<List<MediaItem>> selectedMessagesLive = selectedMessagesLiveData;

    private final MutableLiveData<Map<String, Integer>> progressLiveData = new MutableLiveData<>();
    private final LiveData<Map<String, Integer>> progressLive = progressLiveData;

    private final MutableLiveData<Map<String, MessageState>> statesLiveData = new MutableLiveData<>();
    private final LiveData<Map<String, MessageState>> statesLive = statesLiveData;

    private final ArrayList<MediaItem> selectedMessagesData = new ArrayList<>();
    /**
     * getSelectedMessages hands out this alias, which is the mutable list itself, so later
     * selection changes show up in any reference a caller kept.
     */
    private final List<MediaItem> selectedMessagesView = selectedMessagesData;

    private final Map<String, Integer> progressData = new LinkedHashMap<>();
    private final Map<String, MessageState> messageStates = new LinkedHashMap<>();

    public final LiveData<Map<String, MessageState>> getStatesLiveData() {
        return statesLive;
    }

    public final LiveData<List<MediaItem>> getSelectedMessagesLiveData() {
        return selectedMessagesLive;
    }

    public final LiveData<Map<String, Integer>> getProgressLiveData() {
        return progressLive;
    }

    public final List<MediaItem> getSelectedMessages() {
        return selectedMessagesView;
    }

    public final void toggleSelection(int position, MediaItem message) {
        // Membership and removal use the item's equality, so toggling the same item twice adds it
        // and then removes it.
        if (selectedMessagesData.contains(message)) {
            selectedMessagesData.remove(message);
        } else {
            selectedMessagesData.add(message);
        }
        selectedMessagesLiveData.postValue(selectedMessagesData);
    }

    public final void clearSelectedMessages() {
        selectedMessagesData.clear();
        selectedMessagesLiveData.postValue(selectedMessagesData);
    }

    public final void setProgress(String messageId, int progress) {
        progressData.put(messageId, progress);
        progressLiveData.postValue(progressData);
    }

    // -1 when no state is tracked for the message
    public final int getProgress(String messageId) {
        // Reads only messageStates; values written by setProgress go to the separate progressData
        // map and are not consulted here.
        MessageState state = messageStates.get(messageId);
        if (state != null) {
            return state.getProgress();
        }
        return -1;
    }

    public final void removeProgress(String messageId) {
        progressData.remove(messageId);
        progressLiveData.postValue(progressData);
    }

    public final void setMessageStatus(String messageId, int progress) {
        MessageState state = getOrCreateState(messageId);
        // Every status update clears the flag, even one set earlier by setMessageFlag.
        state.setFlag(false);
        state.setProgress(progress);
        state.setProgressText(UiMessenger.formatProgress(progress));
        // Storing is required because getOrCreateState does not insert new states; putting an
        // existing key back keeps its LinkedHashMap position.
        messageStates.put(messageId, state);
        statesLiveData.postValue(messageStates);
    }

    public final void setStateCode(String messageId, int stateCode) {
        MessageState state = getOrCreateState(messageId);
        state.setStateCode(stateCode);
        messageStates.put(messageId, state);
        statesLiveData.postValue(messageStates);
    }

    public final void setMessageFlag(String messageId, boolean flag) {
        MessageState state = getOrCreateState(messageId);
        state.setFlag(flag);
        // For a message with no tracked state, getProgress returns -1, so a first call here stores
        // a new state with progress -1; otherwise it rewrites the current progress unchanged.
        state.setProgress(getProgress(messageId));
        messageStates.put(messageId, state);
        statesLiveData.postValue(messageStates);
    }

    public final void setMessageContent(String messageId, int progress, byte[] content) {
        MessageState state = getOrCreateState(messageId);
        state.setProgress(progress);
        String progressText = UiMessenger.formatProgress(progress);
        // A null content keeps whatever bytes the state already holds.
        if (content != null) {
            state.setContent(content);
        }
        state.setProgressText(progressText);
        messageStates.put(messageId, state);
        statesLiveData.postValue(messageStates);
    }

    /**
     * Each caller puts the returned state into messageStates before posting.
     */
    private MessageState getOrCreateState(String messageId) {
        MessageState state = messageStates.get(messageId);
        return state != null ? state : new MessageState();
    }
}
