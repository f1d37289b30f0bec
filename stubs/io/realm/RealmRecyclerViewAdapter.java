// Stand-in for Realm's android-adapters: RecyclerView adapter over a Realm collection that can follow its changes.
package io.realm;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final boolean autoUpdate;
    /**
     * Every change triggers a full notifyDataSetChanged; the library can send fine-grained range
     * notifications built from Realm's change sets.
     */
    private final RealmChangeListener<RealmResults<T>> listener = results -> notifyDataSetChanged();
    private OrderedRealmCollection<T> data;
    private boolean attached;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }

    public T getItem(int index) {
        return data != null && index >= 0 && index < data.size() ? data.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void updateData(OrderedRealmCollection<T> data) {
        if (attached) {
            follow(false);
        }
        this.data = data;
        if (attached) {
            follow(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attached = true;
        follow(true);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attached = false;
        follow(false);
    }

    private void follow(boolean on) {
        // A RealmList is never followed here; the library also listens to managed lists.
        if (autoUpdate && data instanceof RealmResults) {
            RealmResults<T> results = (RealmResults<T>) data;
            if (on) {
                results.addChangeListener(listener);
            } else {
                results.removeChangeListener(listener);
            }
        }
    }
}
