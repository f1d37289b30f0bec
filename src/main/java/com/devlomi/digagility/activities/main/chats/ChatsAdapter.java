package com.devlomi.digagility.activities.main.chats;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.core.messages.DeletedMessageTypes;
import com.devlomi.digagility.model.realms.ChatItem;
import com.devlomi.digagility.model.realms.GroupEvent;
import com.devlomi.digagility.model.realms.MediaItem;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.Avatars;
import com.devlomi.digagility.utils.MessageFormatter;
import com.devlomi.digagility.utils.glide.GlideImages;
import com.devlomi.digagility.utils.session.CurrentSession;
import com.nammachat.digagility.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatsAdapter extends RealmRecyclerViewAdapter<ChatItem, RecyclerView.ViewHolder> {

    private Context context;
    List<ChatItem> selectedItems = new ArrayList<>();
    HashMap<String, Integer> typingStates = new HashMap<>();
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    List<ChatItem> originalItems;
    List<ChatItem> items;


    ChatActionListener listener;

    public ChatsAdapter(OrderedRealmCollection<ChatItem> data, boolean autoUpdate, Context context, ChatActionListener listener) {
        super(data, autoUpdate);
        originalItems = data;
        this.context = context;
        this.listener = listener;

        items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent
                .getContext()).inflate(R.layout.row_chats, parent, false);
        return new ChatViewHolder(view);
    }


    private Drawable createStatusIcon(MediaItem mediaItem) {


        int iconRes = MessageFormatter.getTypeDrawable(mediaItem.getType());
        if (iconRes == -1) {
            return null;
        }


        Resources res = context.getResources();
        Drawable icon = res.getDrawable(iconRes);
        icon.mutate();
        int tintColor;
        if (mediaItem.isColored()) {
            int type = mediaItem.getType();
            boolean active = mediaItem.isActive();

            if (type == 11) {
                if (!active)
                    tintColor = res.getColor(R.color.colorTextDesc);
                else
                    tintColor = res.getColor(R.color.colorBlue);

            } else {
                if (!active)
                    tintColor = res.getColor(R.color.colorGreen);
                else
                    tintColor = res.getColor(R.color.colorBlue);
            }


        } else {
            tintColor = res.getColor(R.color.colorTextDesc);
        }

        DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(icon, tintColor);

        return icon;
    }

    private void onItemClick(ChatItem chatItem, RecyclerView.ViewHolder holder, View v) {
        if (listener != null) {
            listener.onMessageClick(chatItem, holder.itemView);
        }
    }

    private boolean onItemLongClick(ChatItem chatItem, RecyclerView.ViewHolder holder, View v) {
        if (listener != null) {
            listener.onMessageLongClick(chatItem, holder.itemView);
        }
        return true;
    }

    private void onUserPhotoClick(User user, View v) {
        if (listener != null) {
            listener.onUserClicked(user);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatItem chatItem = items.get(position);
        User user = chatItem.getUser();
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;


        //notify the listener that this item was bound
        if (listener != null)
            listener.onItemBound(holder.getAdapterPosition(), chatItem);

        if (typingStates.containsKey(chatItem.getChatId())) {
            chatViewHolder.typingView.setVisibility(View.VISIBLE);
            chatViewHolder.lastMessageView.setVisibility(View.GONE);

            chatViewHolder.unreadBadgeView.setVisibility(View.GONE);
            chatViewHolder.unreadBadgeLayout.setVisibility(View.GONE);

            chatViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.text_color_grey));


            //1 = typing, 2 = recording
            int typingStatus = typingStates.get(chatItem.getChatId());
            if (typingStatus == 1) {
                chatViewHolder.typingView.setText(context.getResources().getString(R.string.typing));
            } else if (typingStatus == 2) {
                chatViewHolder.typingView.setText(context.getResources().getString(R.string.recording));
            }
        } else {
            chatViewHolder.typingView.setVisibility(View.GONE);
            chatViewHolder.lastMessageView.setVisibility(View.VISIBLE);
            chatViewHolder.unreadBadgeView.setVisibility(View.VISIBLE);
            chatViewHolder.unreadBadgeLayout.setVisibility(View.VISIBLE);
            chatViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.primaryColor));

        }

        updateSelection(holder.itemView, chatItem);

        String name = "";
        if (user != null)
            name = user.getProperUserName();
        chatViewHolder.nameView.setText(name);

        MediaItem latestMessage = chatItem.getLatestMessage();
        chatViewHolder.timeView.setText(chatItem.getLastMessageTime());


        //last message Handling
        if (latestMessage != null) {
            String content = latestMessage.getContent();
            if (latestMessage.isTextMessage() || latestMessage.getType() == MessageFormatter.TYPE_GROUP_EVENT || DeletedMessageTypes.isDeleted(latestMessage.getType())) {
                if (latestMessage.getType() == MessageFormatter.TYPE_GROUP_EVENT) {
                    content = GroupEvent.extractString(latestMessage.getContent(), user.getGroup().getUsers());
                    chatViewHolder.lastMessageView.setText(content);
                } else if (DeletedMessageTypes.isDeleted(latestMessage.getType())) {
                    int deletedStringId = latestMessage.getType() == MessageFormatter.TYPE_YOU_DELETED ? R.string.you_deleted_this_message : R.string.this_message_was_deleted;
                    chatViewHolder.lastMessageView.setText(context.getResources().getString(deletedStringId));

                } else {
                    chatViewHolder.lastMessageView.setText(content);
                }


                chatViewHolder.lastMessageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                chatViewHolder.lastMessageView.setText(MessageFormatter.getMessageText(latestMessage));
                Drawable icon = createStatusIcon(latestMessage);
                if (icon != null) {
                    chatViewHolder.lastMessageView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    chatViewHolder.lastMessageView.setCompoundDrawablePadding(5);
                } else {
                    chatViewHolder.lastMessageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }


            //if sender of last message is current user show message status tag
            if (latestMessage.getType() != MessageFormatter.TYPE_GROUP_EVENT && !DeletedMessageTypes.isDeleted(latestMessage.getType()) && latestMessage.getFromId().equals(CurrentSession.getUid())) {
                chatViewHolder.readTagView.setVisibility(View.VISIBLE);
                chatViewHolder.readTagView.setImageDrawable(Avatars.getStatusDrawable(context, latestMessage.getStatus()));


            } else {
                chatViewHolder.readTagView.setVisibility(View.GONE);
            }
        } else {
            chatViewHolder.lastMessageView.setText("");
            chatViewHolder.readTagView.setVisibility(View.GONE);
            chatViewHolder.lastMessageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        //unread badge & CountView Color
        if (chatItem.getUnreadCount() == 0) {
            chatViewHolder.unreadBadgeView.setVisibility(View.GONE);
            chatViewHolder.unreadBadgeLayout.setVisibility(View.GONE);
            chatViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.text_color_grey));
        } else if (!typingStates.containsKey(chatItem.getChatId())) {
            chatViewHolder.unreadBadgeView.setVisibility(View.VISIBLE);
            chatViewHolder.unreadBadgeLayout.setVisibility(View.VISIBLE);
            chatViewHolder.unreadBadgeView.setText(chatItem.getUnreadCount() + "");
            chatViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.primaryColor));

        }

        chatViewHolder.containerLayout.setOnClickListener(v -> onItemClick(chatItem, holder, v));


        chatViewHolder.containerLayout.setOnLongClickListener(v -> onItemLongClick(chatItem, holder, v));


        //user Photo Click
        chatViewHolder.userPhoto.setOnClickListener(v -> onUserPhotoClick(user, v));

        //load user photo or broadcast icon
        loadUserPhoto(user, chatViewHolder.userPhoto);
    }

    private void loadUserPhoto(User user, ImageView userPhoto) {
        // A recycled row may still show another chat's photo.
        GlideImages.with(context).clear(userPhoto);
        userPhoto.setImageResource(R.drawable.ic_user_round);
        if (user == null)
            return;

        if (user.getUid() == null)
            return;

        if (user.isBroadcastBool()) {
            userPhoto.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_broadcast_with_bg));
        } else if (user.getThumbImg() != null) {
            GlideImages.with(context).load(user.getThumbImg()).into(userPhoto);


        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView lastMessageView;
        public TextView timeView;
        public ImageView readTagView;
        public TextView unreadBadgeView;
        public RelativeLayout unreadBadgeLayout;
        public TextView typingView;
        private ImageView userPhoto;
        private RelativeLayout containerLayout;

        public ChatViewHolder(View view) {
            super(view);
            containerLayout = view.findViewById(R.id.container_layout);
            userPhoto = view.findViewById(R.id.user_photo);
            nameView = view.findViewById(R.id.tv_name);
            lastMessageView = view.findViewById(R.id.tv_last_message);
            timeView = view.findViewById(R.id.time_chats);
            readTagView = view.findViewById(R.id.img_read_tag_chats);
            unreadBadgeView = view.findViewById(R.id.count_unread_badge);
            unreadBadgeLayout = view.findViewById(R.id.rl_message_count);
            typingView = view.findViewById(R.id.tv_typing_stat);
        }
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void filter(String query) {
        if (query.trim().isEmpty()) {
            items = originalItems;
        } else {
            items = AppInitializer.getInstance().searchChats(query);
        }

        notifyDataSetChanged();
    }

    void select(View v, ChatItem chatItem) {
        selectedItems.add(chatItem);
        setRowBackground(v, true);
    }


    void deselect(View v, ChatItem chatItem) {
        setRowBackground(v, false);
        selectedItems.remove(chatItem);

    }

    void updateSelection(View v, ChatItem chatItem) {
        setRowBackground(v, selectedItems.contains(chatItem));
    }

    private void setRowBackground(View v, boolean isSelected) {
        int colorValue;
        if (isSelected)
            colorValue = ContextCompat.getColor(context, R.color.item_selected_background_color);
        else
            colorValue = ContextCompat.getColor(context, R.color.chats_background);

        v.setBackgroundColor(colorValue);
    }


    void release() {
        disposables.dispose();
    }


    public interface ChatActionListener {
        void onMessageClick(ChatItem chatItem, View v);

        void onMessageLongClick(ChatItem chatItem, View v);

        void onUserClicked(User user);

        void onItemBound(int position, ChatItem chatItem);
    }


}
