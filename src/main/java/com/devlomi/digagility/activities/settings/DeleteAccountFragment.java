/*
 * Shows a delete-account screen whose arrow opens a confirmation dialog. Confirming dismisses the
 * dialog and shows an "In Progress" toast. The data binding is created in onCreateView and must
 * exist before onActivityCreated attaches the arrow's click listener. The Cancel button uses the
 * shared DismissOnCancelListener instance, while the Delete button has its own listener.
 */
package com.devlomi.digagility.activities.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.devlomi.digagility.binding.DeleteItemBindingBase;
import com.nammachat.digagility.R;

import java.util.HashMap;

public final class DeleteAccountFragment extends Fragment {
    /**
     * Assigned in onCreateView and read in onActivityCreated, so it is only non-null once the view
     * has been created.
     */
    private DeleteItemBindingBase binding;
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_delete_account, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.binding.ivDeleteArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // requireActivity throws if the fragment is no longer attached, so the dialog can
                // only be built while the fragment has a host activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(DeleteAccountFragment.this.requireActivity());
                builder.setTitle(R.string.confirmation);
                builder.setMessage(R.string.delete_account_confirmation_message);
                builder.setNegativeButton(R.string.cancel, DismissOnCancelListener.cancelListener);
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the toast appears.
                        dialog.dismiss();
                        Toast.makeText(DeleteAccountFragment.this.requireActivity(), "In Progress", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied after the superclass has torn down the view.
        this.clearViewCache();
    }

    /**
     * Does nothing when no cache map exists, so it can be called before any view has been cached.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
