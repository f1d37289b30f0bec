/*
 * Shows media thumbnails for one user. When there are more than 13 items, it adds one extra
 * trailing arrow row that opens MediaGalleryActivity for that user. Tapping a thumbnail opens
 * FullscreenActivity with the item's path, the user's uid and the message id. View type 0 is a
 * media row and type 1 is the arrow row. getItemViewType, onCreateViewHolder and onBindViewHolder
 * must agree on these numbers.
 */
package com.devlomi.digagility.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.activities.FullscreenActivity;
import com.devlomi.digagility.activities.MediaGalleryActivity;
import com.devlomi.digagility.model.realms.MediaItem;
import com.devlomi.digagility.model.realms.User;
import com.nammachat.digagility.R;

import java.util.List;

public class MediaPreviewAdapter extends RecyclerView.Adapter {
    List<MediaItem> items;
    User user;
    Context context;

    public MediaPreviewAdapter(Context context, List<MediaItem> items, User user) {
        this.context = context;
        this.items = items;
        this.user = user;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The branch follows getItemViewType, so the holder cast matches what onCreateViewHolder
        // built for this position.
        if (getItemViewType(position) == 0) {
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;

            MediaItem mediaItem = items.get(position);

            String imagePath = mediaItem.getLocalPath();
            String messageId = mediaItem.getMessageId();

            if (!mediaItem.isVideo()) {
                Glide.with(context).load(imagePath).placeholder(R.drawable.image_placeholder).into(mediaHolder.imageView);
                mediaHolder.videoInfoLayout.setVisibility(View.GONE);
            } else {
                mediaHolder.videoInfoLayout.setVisibility(View.VISIBLE);
                // Videos show their thumbnail and their length overlay instead of the file itself.
                Glide.with(context).load(mediaItem.getVideoThumb()).placeholder(R.drawable.image_placeholder).into(mediaHolder.imageView);

                String videoLength = mediaItem.getVideoLength();
                mediaHolder.videoLengthText.setText(videoLength);


            }

            mediaHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FullscreenActivity.class);
                    intent.putExtra("path", imagePath);
                    // Requires user to be non-null when the tap happens.
                    intent.putExtra("uid", user.getUid());
                    intent.putExtra("messageId", messageId);
                    context.startActivity(intent);
                }
            });
        } else {
            ArrowViewHolder arrowViewHolder = (ArrowViewHolder) holder;
            arrowViewHolder.arrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MediaGalleryActivity.class);
                    intent.putExtra("uid", user.getUid());
                    context.startActivity(intent);

                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_arrow, parent, false);
            return new ArrowViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_media, parent, false);
            return new MediaViewHolder(v);
        }

    }

    @Override
    public int getItemCount() {
        // Every item is always shown, and the arrow is only added after them. Example: 14 items
        // give a count of 15, with position 14 as the arrow. 13 items give a count of 13, so no
        // position reaches items.size() and no arrow appears.
        if (items.size() > 13) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last item is the arrow type. That slot exists only when
        // getItemCount has added it.
        if (position == items.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private RelativeLayout videoInfoLayout;
        private TextView videoLengthText;

        public MediaViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view_media);
            videoInfoLayout = itemView.findViewById(R.id.layout_video_info_gallery);
            videoLengthText = itemView.findViewById(R.id.tv_video_length);
        }


    }

    class ArrowViewHolder extends RecyclerView.ViewHolder {

        private ImageButton arrowButton;


        public ArrowViewHolder(View itemView) {
            super(itemView);
            arrowButton = itemView.findViewById(R.id.btn_arrow);
        }


    }

}
