/*
 * Shows a row for each user with a photo and a display name. The adapter reads a list supplied by
 * the caller and uses one plain view holder type.
 */
package com.devlomi.digagility.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.model.realms.User;
import com.nammachat.digagility.R;

import java.util.List;

/**
 * The adapter has no holder type parameter, so onBindViewHolder has to cast the holder it
 * receives.
 */
public class GroupPartialUserAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list is stored as it is, so the caller must call a notify method after changing
     * it.
     */
    private List<User> users;

    public GroupPartialUserAdapter(List<User> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to PartialUserViewHolder below
        // always holds.
        User user = users.get(position);
        ((PartialUserViewHolder) holder).bind(user);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_parital_group_user,
                viewGroup, false);
        return new PartialUserViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    class PartialUserViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoImage;
        private TextView usernameText;

        public PartialUserViewHolder(View itemView) {
            super(itemView);

            photoImage = itemView.findViewById(R.id.img_user);
            usernameText = itemView.findViewById(R.id.tv_username);
        }

        public void bind(User user) {
            // The round user drawable shows while the photo loads, and it stays if the load brings
            // no image.
            Glide.with(context).load(user.getPhoto())
                    .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_user_round))
                    .into(photoImage);
            usernameText.setText(user.getProperUserName());
        }
    }
}
