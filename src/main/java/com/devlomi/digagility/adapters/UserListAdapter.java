/*
 * Lists users from a Realm collection with a name, a status and a photo. Each row forwards taps on
 * the row and on the photo to the listener. The listener is the Context given at construction,
 * cast to the listener interface.
 */
package com.devlomi.digagility.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.glide.GlideImages;
import com.nammachat.digagility.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

public class UserListAdapter extends RealmRecyclerViewAdapter<User, RecyclerView.ViewHolder> {

    List<User> users;
    Context context;

    private OnUserActionListener listener;

    public UserListAdapter(OrderedRealmCollection<User> data, boolean autoUpdate, Context context) {
        super(data, autoUpdate);

        users = data;
        this.context = context;
        // The context must implement OnUserActionListener, or this cast throws ClassCastException.
        this.listener = (OnUserActionListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user,
                parent, false);
        return new UserViewHolder(v);
    }


    private void handleUserClick(User user, View view) {
        if (listener != null) {
            listener.onUserClick(user);
        }
    }

    private void handlePhotoClick(User user, View view) {
        if (listener != null) {
            listener.onPhotoClick(user);
        }
    }

    /**
     * The default picture stays when the user, its UID or its thumbnail is null.
     */
    private void loadThumbnail(User user, ImageView photo) {
        // Clearing first cancels any load still pending from an earlier bind of this recycled
        // view, so an old photo cannot land later.
        GlideImages.with(context).clear(photo);
        // The default is set before any early return, so every exit path leaves a defined image.
        photo.setImageResource(R.drawable.ic_user_round);
        if (user == null)
            return;

        if (user.getUid() == null)
            return;

        if (user.getThumbImg() != null)
            GlideImages.with(context).load(user.getThumbImg())
                    .into(photo);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final User user = users.get(position);


        UserViewHolder userViewHolder = (UserViewHolder) holder;

        userViewHolder.nameText.setText(user.getProperUserName());
        userViewHolder.statusText.setText(user.getStatus());

        // Both listeners are set again on each bind, and they capture this row's user.
        userViewHolder.containerLayout.setOnClickListener(v -> handleUserClick(user, v));

        userViewHolder.photoView.setOnClickListener(v -> handlePhotoClick(user, v));


        loadThumbnail(user, userViewHolder.photoView);


    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    class UserViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout containerLayout;
        private ImageView photoView;
        private TextView nameText;
        private TextView statusText;

        public UserViewHolder(View itemView) {
            super(itemView);

            containerLayout = itemView.findViewById(R.id.container_layout);
            photoView = itemView.findViewById(R.id.user_photo);
            nameText = itemView.findViewById(R.id.tv_name);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }

    public interface OnUserActionListener {
        void onPhotoClick(User user);

        void onUserClick(User user);
    }
}
