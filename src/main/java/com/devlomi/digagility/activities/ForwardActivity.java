package com.devlomi.digagility.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.adapters.ForwardAdapter;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nammachat.digagility.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks users from the list of all users. The ForwardAdapter adds and removes users in
 * selectedForwardList and reports every change here. Next hands the selection back to the caller
 * under "data". The list, adapter and button are only set up when isForwardable() is true, so
 * subclasses that switch forwarding off set their own content.
 */
public class ForwardActivity extends BaseActivity {

    protected List<User> selectedForwardList = new ArrayList<>();
    protected ForwardAdapter adapter;
    protected RecyclerView forwardRecycler;
    protected FloatingActionButton nextFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isForwardable()) {
            setContentView(R.layout.activity_forward);
            forwardRecycler = findViewById(R.id.rv_forward);
            nextFab = findViewById(R.id.fab_forward);

            adapter = new ForwardAdapter(AppInitializer.getInstance().getAllUsers(), selectedForwardList, true, this, null);
            forwardRecycler.setLayoutManager(new LinearLayoutManager(this));
            forwardRecycler.setAdapter(adapter);

            nextFab.setOnClickListener(view -> onNextClick());
            updateSelection();
        }
    }

    /**
     * Returns the selected users to the caller with RESULT_OK.
     */
    protected void onNextClick() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", new ArrayList<User>(selectedForwardList));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called by the adapter after each add or remove: the count shows as the subtitle and Next is
     * only offered while something is selected.
     */
    public void updateSelection() {
        if (nextFab == null) return;
        nextFab.setVisibility(selectedForwardList.isEmpty() ? View.GONE : View.VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(selectedForwardList.isEmpty() ? null
                    : getString(R.string.selected_count, selectedForwardList.size()));
        }
    }

    /**
     * Called by the adapter once the last user has been removed.
     */
    public void onSelectionCleared() {
        if (nextFab != null) {
            nextFab.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the adapter just before a user is added to the selection.
     */
    public void onItemSelected() {
        if (nextFab != null) {
            nextFab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.disposeAll();
        }
        super.onDestroy();
    }
}
