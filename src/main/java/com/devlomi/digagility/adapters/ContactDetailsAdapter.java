/*
 * Lists the phone numbers of a RealmList of contacts, one number per row. Taps and long presses go
 * to an optional ContactClickListener. The listener receives the row's adapter position read at
 * click time, not the position the row was bound at. So after insertions or removals, the reported
 * index follows the row's current place in the list.
 */
package com.devlomi.digagility.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.model.realms.Contact;
import com.nammachat.digagility.R;

import io.realm.RealmList;

public class ContactDetailsAdapter extends RecyclerView.Adapter {

    /**
     * May be null. The handlers read this field at click time, so setContactClickListener also
     * takes effect for rows that are already bound.
     */
    ContactClickListener listener;
    private RealmList<Contact> contacts;


    public ContactDetailsAdapter(RealmList<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        Contact contact = contacts.get(position);
        contactViewHolder.numberText.setText(contact.getNumber());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(view, holder.getAdapterPosition());
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null)
                    listener.onItemLongClick(view, holder.getAdapterPosition());
                // Returns true even with no listener, which consumes the long press.
                return true;
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_details, parent, false);
        return new ContactViewHolder(v);
    }

    public void setContactClickListener(ContactClickListener contactClickListener) {
        this.listener = contactClickListener;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        private TextView numberText;
        public ContactViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tv_number_details);
        }
    }

    public interface ContactClickListener {
        void onItemClick(View view, int pos);
        void onItemLongClick(View view, int pos);
    }
}
