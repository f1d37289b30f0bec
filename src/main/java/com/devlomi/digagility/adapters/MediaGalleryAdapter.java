/*
 * Shows a grid of image and video items whose context must be a MediaGalleryActivity, since the
 * constructor casts it. The activity owns the selection-mode flag, and this adapter owns the
 * selected items. In selection mode a tap toggles an item. Outside it, a tap opens
 * FullscreenActivity with the item's path, the chat user's uid and the message id, and a long
 * press selects the item and enters selection mode. Every selection change reports the new count
 * to the activity, and removing the last selected item makes the activity leave selection mode.
 * deleteSelected deletes each selected message through AppInitializer and empties the selection,
 * but does not change items or redraw the grid.
 */
package com.devlomi.digagility.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.activities.FullscreenActivity;
import com.devlomi.digagility.activities.MediaGalleryActivity;
import com.devlomi.digagility.model.realms.MediaItem;
import com.devlomi.digagility.utils.AppInitializer;
import com.nammachat.digagility.R;

import java.util.ArrayList;
import java.util.List;

public class MediaGalleryAdapter extends RecyclerView.Adapter {
    Context context;
    List<MediaItem> items;
    /**
     * Starts empty. contains and remove use MediaItem equals, so items compare by that rule, not
     * by grid position.
     */
    List<MediaItem> selectedItems = new ArrayList<>();
    MediaGalleryActivity activity;

    public MediaGalleryAdapter(Context context, List<MediaItem> items) {
        this.context = context;
        this.items = items;
        // Throws ClassCastException if the context is not a MediaGalleryActivity.
        this.activity = (MediaGalleryActivity) context;
    }

    private Drawable getOverlay() {
        return ContextCompat.getDrawable(context, R.drawable.check_image_overlay);
    }


    private boolean isSelectionMode() {
        return activity.isInSelectionMode();
    }

    /**
     * Updates the tapped frame's overlay directly, so the change shows without rebinding the row.
     */
    private void selectItem(FrameLayout frameLayout, MediaItem messageItem) {
        selectedItems.add(messageItem);
        setOverlay(frameLayout, true);
        activity.updateSelectedCount(selectedItems.size());
    }

    private void deselectItem(FrameLayout frameLayout, MediaItem messageItem) {
        setOverlay(frameLayout, false);
        selectedItems.remove(messageItem);
        activity.updateSelectedCount(selectedItems.size());
        // Ends selection mode when the last item is removed. Example: with two selected, the first
        // deselect reports 1 and stays in the mode; the second reports 0 and exits.
        if (selectedItems.isEmpty())
            activity.exitSelectionMode();
    }

    //RecyclerView reuses views, so the overlay is set again on every bind
    private void updateOverlay(GalleryViewHolder holder, MediaItem messageItem) {
        boolean selected = selectedItems.contains(messageItem);

        setOverlay(holder.frameLayout, selected);
    }

    //here we set the overlay to our frame layout
    private void setOverlay(FrameLayout frameLayout, boolean enabled) {
        // A null foreground removes the check overlay.
        frameLayout.setForeground(enabled ? getOverlay() : null);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        GalleryViewHolder galleryHolder = (GalleryViewHolder) holder;

        MediaItem mediaItem = items.get(position);

        String imagePath = mediaItem.getLocalPath();

        String messageId = mediaItem.getMessageId();

//handle selected overlay
        updateOverlay(galleryHolder, mediaItem);


        // Images load from their local path. Videos load their thumbnail and also show their
        // length.
        if (!mediaItem.isVideo()) {
            Glide.with(context).load(imagePath).placeholder(R.drawable.image_placeholder).into(galleryHolder.imageView);
            galleryHolder.videoInfoLayout.setVisibility(View.GONE);
        } else {
            galleryHolder.videoInfoLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(mediaItem.getVideoThumb()).placeholder(R.drawable.image_placeholder).into(galleryHolder.imageView);

            String videoLength = mediaItem.getVideoLength();
            galleryHolder.videoLengthText.setText(videoLength);


        }


        //here we handle click listener
        galleryHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //if selection is enabled, here we handle the click so it
                //will toggle the selection
                if (isSelectionMode()) {
                    //toggle the selection
                    if (selectedItems.contains(mediaItem)) {
                        // view is the frameLayout this listener was set on, so the cast always
                        // holds.
                        deselectItem((FrameLayout) view, mediaItem);
                    } else {
                        selectItem((FrameLayout) view,mediaItem);
                    }
                } else {
                    //go to fullscreen activity
                    Intent intent = new Intent(context, FullscreenActivity.class);
                    intent.putExtra("path", imagePath);
                    // Needs the activity's chat user to be non-null when a tap happens outside
                    // selection mode.
                    intent.putExtra("uid", activity.getChatUser().getUid());
                    intent.putExtra("messageId", messageId);
                    context.startActivity(intent);
                }
            }
        });

        galleryHolder.frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //if selection is not enabled, then enable selection
                //and select this item
                if (!isSelectionMode()) {
                    // A long press selects only when not already in selection mode. Example: the
                    // first long press selects the item (count 1) and enters the mode. A later
                    // long press on another item selects nothing and just calls enterSelectionMode
                    // again.
                    selectItem((FrameLayout) view,mediaItem);
                }

                //in any case, we return true here
                activity.enterSelectionMode();
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery, parent, false);
        return new GalleryViewHolder(v);
    }

    public void deleteSelected(boolean deleteForEveryOne) {
        // Deletes by chat id and message id. items and the displayed rows are left as they are.
        for (MediaItem item : selectedItems) {
            AppInitializer.getInstance().deleteMessage(item.getChatId(), item.getMessageId(), deleteForEveryOne);
        }

        //after items being deleted, clear the selectedItems
        selectedItems.clear();
    }

    //clears the selection and refreshes the list
    public void clearSelection() {
        selectedItems.clear();

        // Rebinding every row lets updateOverlay recompute each overlay against the now empty
        // list, so no stale check marks remain.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so callers see later selection changes, and changes they make affect
     * this adapter.
     */
    public List<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class GalleryViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private RelativeLayout videoInfoLayout;
        private FrameLayout frameLayout;
        private TextView videoLengthText;

        public GalleryViewHolder(View itemView) {
            super(itemView);


            imageView = itemView.findViewById(R.id.image_view_gallery);
            videoInfoLayout = itemView.findViewById(R.id.layout_video_info_gallery);
            videoLengthText = itemView.findViewById(R.id.tv_video_length);
            frameLayout = itemView.findViewById(R.id.frame_layout);
        }


    }
}
