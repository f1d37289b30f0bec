/*
 * Shows the users that are currently selected, each with a thumbnail, a name and a delete control.
 * A tap on the control is reported to the listener. The adapter itself never changes the list.
 */
package com.devlomi.digagility.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.model.realms.User;
import com.nammachat.digagility.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SelectedUserAdapter extends RecyclerView.Adapter<SelectedUserAdapter.SelectedUserViewHolder> {

    private List<User> users;
    private Context context;
    /**
     * This field is package-private, unlike the others, so classes in the same package can replace
     * it.
     */
    OnSelectedUserRemovedListener listener;

    public SelectedUserAdapter(List<User> dataUsers, Context context, OnSelectedUserRemovedListener listener) {
        this.users = dataUsers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SelectedUserViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public SelectedUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_group_selected_user,
                parent, false);
        return new SelectedUserViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the view type equals the position, no holder is recycled into a different position.
        return position;
    }


    class SelectedUserViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImage;
        private TextView nameText;
        private FrameLayout deleteLayout;

        public SelectedUserViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.user_img_selected_user_group);
            nameText = itemView.findViewById(R.id.tv_selected_user_group);
            deleteLayout = itemView.findViewById(R.id.delete_selected_user_group_layout);
        }

        public void bind(User user) {


            Glide.with(context).load(user.getThumbImg())
                    .into(profileImage);

            nameText.setText(user.getProperUserName());

            // The listener is the only thing that reacts here. To make the row disappear, it must
            // remove the user from the list and notify the adapter.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onUserRemoved(user);
                }
            });
        }

    }

    public interface OnSelectedUserRemovedListener {
        void onUserRemoved(User user);
    }
}
