/*
 * Lists users for starting a call, and each row has a voice button and a video button. The adapter
 * wraps a Realm collection that can update itself. Button taps go to a listener set through
 * setListener, with a flag that tells voice apart from video.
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

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

public class NewCallAdapter extends RealmRecyclerViewAdapter<User, NewCallAdapter.CallViewHolder> {

    /**
     * This is the same collection that was handed to the Realm base adapter, and both binding and
     * getItemCount read it.
     */
    private List<User> users;
    private Context context;
    private OnCallClickListener listener;

    /**
     * When autoUpdate is true, the Realm base adapter listens for changes to data and refreshes
     * the rows by itself.
     */
    public NewCallAdapter(OrderedRealmCollection<User> data, boolean autoUpdate, Context context) {
        super(data, autoUpdate);

        users = data;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CallViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_call,
                parent, false);
        return new CallViewHolder(v);
    }

    /**
     * Until a listener is set, or after null is set, taps on the buttons do nothing.
     */
    public void setListener(OnCallClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every visible row. This is useful after outside changes that the collection does not
     * report.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    class CallViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImage;
        private TextView usernameText;
        private ImageView callButton;
        private ImageView videoCallButton;

        public CallViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profile_image);
            usernameText = itemView.findViewById(R.id.tv_username);
            callButton = itemView.findViewById(R.id.btn_call);
            videoCallButton = itemView.findViewById(R.id.btn_video_call);
        }

        /**
         * false marks a voice call, and onVideoCallClicked passes true for video.
         */
        private void onCallClicked(User user, View view) {
            if (listener != null)
                listener.onCallClick(view, user, false);
        }

        private void onVideoCallClicked(User user, View view) {
            if (listener != null)
                listener.onCallClick(view, user, true);
        }

        public void bind(final User user) {
            usernameText.setText(user.getProperUserName());


            // The lambdas capture the user for this bind, so a recycled row reports the user it
            // shows now.
            callButton.setOnClickListener(v -> onCallClicked(user, v));

            videoCallButton.setOnClickListener(v -> onVideoCallClicked(user, v));

            Glide.with(context).load(user.getThumbImg()).into(profileImage);
        }
    }

    public interface OnCallClickListener {
        void onCallClick(View v, User user, boolean isVideoCall);
    }
}
