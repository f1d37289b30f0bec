/*
 * Shows call log entries as RecyclerView rows. The rows come from a Realm collection that the base
 * adapter watches for changes. filter switches displayList between that full collection and a
 * search result. onBindViewHolder and getItemCount both read displayList, so they always agree
 * with the last filter call. Each row's bind fills in the name, picture, direction icon, call
 * button and time, and highlights the row if its entry is in the shared selectedCalls list. bind
 * also hands clicks, long clicks and call-button taps to the CallActionListener. The adapter only
 * reads selectedCalls, so a row's highlight changes only when that row is bound again.
 */
package com.devlomi.digagility.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.model.realms.CallLog;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.TimeFormatter;
import com.devlomi.hidely.hidelyviews.HidelyImageView;
import com.nammachat.digagility.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

public class CallLogAdapter extends RealmRecyclerViewAdapter<CallLog, CallLogAdapter.CallViewHolder> {
    private Context context;
    /**
     * Rows are read from this list. It holds allCalls or the latest search result, whichever
     * filter chose last.
     */
    private List<CallLog> displayList;
    /**
     * Kept so that blank filter text can restore the full collection after a search.
     */
    private OrderedRealmCollection<CallLog> allCalls;
    /**
     * Owned by the caller, which adds and removes entries. The adapter only checks membership,
     * using CallLog equals.
     */
    private List<CallLog> selectedCalls;
    private CallActionListener actionListener;

    public CallLogAdapter
            (OrderedRealmCollection<CallLog> calls, List<CallLog> selectedCalls, Context context, CallActionListener actionListener) {
        // Passing true makes the base adapter listen for changes to calls and post row
        // notifications for them automatically.
        super(calls, true);
        this.displayList = calls;
        this.allCalls = calls;
        this.selectedCalls = selectedCalls;
        this.context = context;
        this.actionListener = actionListener;
    }

    /**
     * text must not be null. Blank or whitespace-only text restores the full list. Any other text
     * swaps in the result of searchCalls and redraws every row. While a search result shows, the
     * base adapter follows no collection, so changes to the full list report no positions that
     * the shown rows lack.
     */
    public void filter(String text) {

        if (text.trim().isEmpty()) {
            displayList = allCalls;
            // Hands the collection back to the base adapter so its change notifications resume for
            // the full list.
            updateData(allCalls);
        } else {
            displayList = AppInitializer.getInstance().searchCalls(text);
            updateData(null);
        }
    }

    @Override
    public void onBindViewHolder(final CallViewHolder holder, int position) {
        // Indexes displayList, not the base adapter's data, which is null while a search result is
        // shown.
        CallLog callItem = displayList.get(position);

        holder.bind(callItem, position);
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_call, viewGroup, false);
        return new CallViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Counting displayList keeps the count matched to the rows onBindViewHolder reads,
        // including during a search, when the base adapter holds no data.
        return displayList.size();
    }

    /**
     * Inner, not static, so each holder reads the adapter's context, selectedCalls and
     * actionListener directly.
     */
    class CallViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImage;
        private TextView userName, callTime;
        private ImageView callTypeIcon;
        private ImageButton callButton;
        private HidelyImageView selectedIcon;

        public CallViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profile_image);
            userName = itemView.findViewById(R.id.tv_username);
            callTime = itemView.findViewById(R.id.tv_call_time);
            callTypeIcon = itemView.findViewById(R.id.call_type);
            callButton = itemView.findViewById(R.id.btn_call);
            selectedIcon = itemView.findViewById(R.id.img_selected);
        }

        //type 1 gets the green "call made" icon, type 2 the green "call received" icon, any other type the red one
        private Drawable getCallIcon(int callType) {
            Drawable receivedIcon = context.getResources().getDrawable(R.drawable.ic_call_received);
            Drawable madeIcon = context.getResources().getDrawable(R.drawable.ic_call_made);

            switch (callType) {
                case 1:
                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other users of the same resource.
                    madeIcon.mutate();
                    androidx.core.graphics.drawable.DrawableCompat.setTintMode(madeIcon, PorterDuff.Mode.SRC_IN);
                    androidx.core.graphics.drawable.DrawableCompat.setTint(madeIcon, context.getResources().getColor(R.color.colorGreen));
                    return madeIcon;
                case 2:
                    receivedIcon.mutate();
                    androidx.core.graphics.drawable.DrawableCompat.setTintMode(receivedIcon, PorterDuff.Mode.SRC_IN);
                    androidx.core.graphics.drawable.DrawableCompat.setTint(receivedIcon, context.getResources().getColor(R.color.colorGreen));
                    return receivedIcon;

                default:
                    receivedIcon.mutate();
                    androidx.core.graphics.drawable.DrawableCompat.setTintMode(receivedIcon, PorterDuff.Mode.SRC_IN);
                    androidx.core.graphics.drawable.DrawableCompat.setTint(receivedIcon, context.getResources().getColor(R.color.red));
                    return receivedIcon;
            }
        }

        private void handleItemClick(CallLog callItem, View view) {
            // With no listener set, a tap does nothing.
            if (actionListener != null)
                actionListener.onItemClick(selectedIcon, view, callItem);
        }

        private boolean handleItemLongClick(CallLog callItem, View view) {
            if (actionListener != null) {
                actionListener.onItemLongClick(selectedIcon, view, callItem);
            }

            // Returns true even without a listener. This consumes the long press, so no ordinary
            // click follows it.
            return true;
        }

        private void handleCallButtonClick(CallLog callItem, View view) {
            if (actionListener != null) {
                actionListener.onCallButtonClick(view, callItem);
            }
        }

        public void bind(CallLog callItem, int position) {
            User user = callItem.getUser();

            // With no linked user the row shows the raw phone number and the default picture.
            if (user != null) {
                userName.setText(user.getProperUserName());
                // Loading into a reused view replaces any request still pending for the row's
                // previous entry.
                Glide.with(context).load(user.getThumbImg()).into(profileImage);
            } else {
                userName.setText(callItem.getPhoneNumber());
                // Clearing first stops an earlier load for a reused row from later overwriting the
                // default picture.
                Glide.with(context).clear(profileImage);
                profileImage.setImageResource(R.drawable.ic_user_round);
            }

            callTypeIcon.setImageDrawable(getCallIcon(callItem.getType()));

            // Shows a video or an audio icon on the call button, matching how the call was made.
            callButton.setImageResource(callItem.isVideo() ? R.drawable.ic_video_call_primary : R.drawable.ic_audio_call_primary);

            String time = TimeFormatter.formatTime(callItem.getTimestamp());

            callTime.setText(time);

            if (selectedCalls.contains(callItem)) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrayTransparent));
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.bgColor));
                // INVISIBLE rather than GONE, so the row keeps the same layout whether or not it
                // is selected.
                selectedIcon.setVisibility(View.INVISIBLE);
            }

            // Listeners are set again on every bind so they capture this row's current entry, not
            // one from an earlier use of the view.
            itemView.setOnClickListener(view -> handleItemClick(callItem,view));

            itemView.setOnLongClickListener(view -> handleItemLongClick(callItem,view));

            callButton.setOnClickListener(view -> handleCallButtonClick(callItem,view));
        }
    }

    /**
     * selectedIcon is passed to the listener so it can show or hide the tapped row's check mark
     * without waiting for a rebind.
     */
    public interface CallActionListener {
        void onItemClick(HidelyImageView selectedIcon, View view, CallLog call);

        void onItemLongClick(HidelyImageView selectedIcon, View view, CallLog call);

        void onCallButtonClick(View view, CallLog call);
    }
}
