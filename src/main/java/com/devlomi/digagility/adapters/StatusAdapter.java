/*
 * Shows the current user's statuses from a Realm collection that updates itself. A status found in
 * the shared selection list is drawn as selected. Each row shows its time and seen count, plus
 * either a coloured text box or a thumbnail. Taps and long taps go to a listener along with the
 * row's selection icon, so the caller can change the selection and the icon and then rebind.
 */
package com.devlomi.digagility.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.model.realms.Status;
import com.devlomi.digagility.utils.TimeFormatter;
import com.devlomi.digagility.views.TextViewWithShapeBackground;
import com.devlomi.hidely.hidelyviews.HidelyImageView;
import com.nammachat.digagility.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

public class StatusAdapter extends RealmRecyclerViewAdapter<Status, StatusAdapter.StatusViewHolder> {

    private List<Status> statuses;
    /**
     * contains compares statuses with equals, so the caller must add and remove the same objects
     * that the collection yields.
     */
    private List<Status> selectedStatuses;
    private OnStatusClickListener listener;
    private Context context;

    public StatusAdapter(OrderedRealmCollection<Status> data, List<Status> selectedStatuses, Context context) {
        // true turns on automatic updates, so changes in Realm refresh the list without a manual
        // notify.
        super(data, true);
        this.statuses = data;
        this.selectedStatuses = selectedStatuses;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        holder.bind(statuses.get(position));
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_status, parent, false);
        return new StatusViewHolder(v);
    }

    public void setListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }


    class StatusViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImage;
        private TextView timeText;
        private HidelyImageView selectedIcon;
        private TextView seenCountText;
        private TextViewWithShapeBackground textStatus;

        public StatusViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profile_image);
            timeText = itemView.findViewById(R.id.tv_status_time);
            selectedIcon = itemView.findViewById(R.id.img_selected);
            seenCountText = itemView.findViewById(R.id.tv_status_seen_count);
            textStatus = itemView.findViewById(R.id.tv_text_status);
        }

        public void bind(Status status) {
            // Both branches set the background and the icon, so a recycled row never keeps the
            // state of the status it showed before.
            if (selectedStatuses.contains(status)) {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
                // INVISIBLE keeps the icon's space, so row layouts do not shift when the selection
                // changes.
                selectedIcon.setVisibility(View.INVISIBLE);
            }

            timeText.setText(TimeFormatter.formatTime(status.getTimestamp()));
            // Adding "" turns the count into a String. setText with an int would treat the number
            // as a resource ID.
            seenCountText.setText(status.getSeenCount() + "");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onStatusClick(view, selectedIcon, status);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null)
                        listener.onStatusLongClick(view, selectedIcon, status);
                    // Returning true consumes the long press, so a normal click does not fire
                    // after it.
                    return true;
                }
            });

            // type 3 is a text status
            if (status.getType() == 3) {
                textStatus.setVisibility(View.VISIBLE);
                profileImage.setVisibility(View.GONE);

                textStatus.setText(status.getTextStatus().getText());
                // Color.parseColor throws IllegalArgumentException if the stored colour string is
                // not in a format it accepts.
                textStatus.setShapeColor(Color.parseColor(
                        status.getTextStatus().getBackgroundColor()));
            } else {
                // Each branch shows one view and hides the other, so recycled rows swap cleanly
                // between text statuses and image statuses.
                textStatus.setVisibility(View.GONE);
                profileImage.setVisibility(View.VISIBLE);

                Glide.with(context).load(status.getThumbImg())
                        .into(profileImage);
            }
        }
    }


    public interface OnStatusClickListener {
        void onStatusClick(View view, HidelyImageView selectedIcon, Status status);

        void onStatusLongClick(View view, HidelyImageView selectedIcon, Status status);
    }
}
