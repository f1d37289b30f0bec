/*
 * Binds each user to a participant row with a thumbnail, a name, a status and an admin tag. Taps
 * and long taps are passed to an optional listener. Both the name shown and the click handling
 * compare the user's UID with the session's current UID, so the current user's row is handled
 * apart from the others.
 */
package com.devlomi.digagility.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.SessionUtils;
import com.nammachat.digagility.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists group members. UIDs found in adminUids get the admin tag, and the current user's row
 * shows the "you" string and ignores taps.
 */
public class GroupParticipantsAdapter extends RecyclerView.Adapter<GroupParticipantsAdapter.ParticipantViewHolder> {

    private List<User> users;
    private Context context;
    private List<String> adminUids;
    private OnParticipantClickListener listener;

    public GroupParticipantsAdapter(Context context, List<User> users, OnParticipantClickListener listener) {
        this.context = context;
        // With an empty list, contains is always false, so no row shows the admin tag.
        this.adminUids = new ArrayList<>();
        this.users = users;
        this.listener = listener;
    }

    public GroupParticipantsAdapter(Context context, List<String> adminUids, List<User> users, OnParticipantClickListener listener) {
        this.context = context;
        // The list is kept as passed, and bind calls contains on it, so it must not be null.
        this.adminUids = adminUids;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ParticipantViewHolder holder, int position) {
        User user = users.get(position);
        holder.bind(user);

        // A new listener is set on each bind, so a recycled row always acts for the user bound to
        // it most recently. getUid must not be null, or equals throws.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //you
                if (user.getUid().equals(SessionUtils.CurrentSession.getCurrentUid())) {
                    return;
                }

                if (listener != null)
                    listener.onUserClick(user, view);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //you
                if (user.getUid().equals(SessionUtils.CurrentSession.getCurrentUid())) {
                    // The method returns true even for the current user, so the long press counts
                    // as handled and nothing else reacts to it.
                    return true;
                }

                if (listener != null)
                    listener.onUserLongClick(user, view);
                return true;
            }
        });

    }

    @Override
    public ParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group_participant,
                parent, false);
        return new ParticipantViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the view type equals the position, every position has its own type. A holder is
        // then reused only for the same position, so holders are not shared between rows.
        return position;
    }


    class ParticipantViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView participantImage;
        private TextView nameText;
        private TextView statusText;
        private TextView adminTag;

        public ParticipantViewHolder(View itemView) {
            super(itemView);

            participantImage = itemView.findViewById(R.id.img_view_group_participant);
            nameText = itemView.findViewById(R.id.tv_username_group);
            statusText = itemView.findViewById(R.id.tv_user_status);
            adminTag = itemView.findViewById(R.id.tv_group_admin_tag);
        }

        public void bind(User user) {
            Glide.with(context).load(user.getThumbImg())
                    .into(participantImage);

            String userName;

            if (user.getUid().equals(SessionUtils.CurrentSession.getCurrentUid())) {
                userName = context.getResources().getString(R.string.you);

            } else {
                userName = user.getProperUserName();
            }

            nameText.setText(userName);
            statusText.setText(user.getStatus());
            // GONE hides the tag and also removes its space from the layout, and it resets the tag
            // when a row used for an admin is recycled.
            int visibility = adminUids.contains(user.getUid()) ? View.VISIBLE : View.GONE;
            adminTag.setVisibility(visibility);
        }
    }

    public interface OnParticipantClickListener {
        void onUserClick(User user, View view);

        void onUserLongClick(User user, View view);
    }

}
