package com.devlomi.digagility.activities.main.messaging;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.activities.BaseActivity;
import com.devlomi.digagility.core.messages.DeletedMessageTypes;
import com.devlomi.digagility.model.realms.GroupEvent;
import com.devlomi.digagility.model.realms.MediaItem;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.MessageFormatter;
import com.nammachat.digagility.R;

import java.util.List;

/**
 * The conversation with the user, group or broadcast named by the "uid" extra: its messages, oldest
 * first. A long press selects or deselects a message; back first clears a selection before it
 * leaves the screen.
 */
public class ChatActivity extends BaseActivity {

    private MessageViewModel viewModel;
    private MessagesAdapter adapter;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        String uid = getIntent().getStringExtra("uid");
        user = AppInitializer.getInstance().getUser(uid);
        if (user != null) {
            setTitle(user.getProperUserName());
        }

        viewModel = new ViewModelProvider(this).get(MessageViewModel.class);

        adapter = new MessagesAdapter(AppInitializer.getInstance().getMessages(uid));
        RecyclerView recyclerView = findViewById(R.id.rv_chat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        viewModel.getSelectedMessagesLiveData().observe(this, selected -> adapter.notifyDataSetChanged());
    }

    @Override
    public void onBackPressed() {
        if (!viewModel.getSelectedMessages().isEmpty()) {
            viewModel.clearSelectedMessages();
        } else {
            super.onBackPressed();
        }
    }

    // as ChatsAdapter shows a chat's last message
    private String getDisplayText(MediaItem message) {
        if (message.getType() == MessageFormatter.TYPE_GROUP_EVENT) {
            return GroupEvent.extractString(message.getContent(), user.getGroup().getUsers());
        }
        if (DeletedMessageTypes.isDeleted(message.getType())) {
            return getString(message.getType() == MessageFormatter.TYPE_YOU_DELETED
                    ? R.string.you_deleted_this_message : R.string.this_message_was_deleted);
        }
        return message.isTextMessage() ? message.getContent() : MessageFormatter.getMessageText(message);
    }

    private class MessagesAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        private final List<MediaItem> messages;

        MessagesAdapter(List<MediaItem> messages) {
            this.messages = messages;
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            MediaItem message = messages.get(position);
            holder.messageText.setText(getDisplayText(message));

            boolean selected = viewModel.getSelectedMessages().contains(message);
            holder.itemView.setBackgroundColor(selected
                    ? ContextCompat.getColor(ChatActivity.this, R.color.item_selected_background_color)
                    : Color.TRANSPARENT);

            holder.itemView.setOnLongClickListener(view -> {
                viewModel.toggleSelection(holder.getAdapterPosition(), message);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView messageText;

        MessageViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tv_message_text);
        }
    }
}
