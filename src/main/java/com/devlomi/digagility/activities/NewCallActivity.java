/*
 * Lists every user from AppInitializer in a RecyclerView and starts a voice or video call with the
 * tapped user through a CallManager built from the base activity's call client and disposables.
 * Search works by swapping in a new adapter on every query change. The searching flag is set when
 * the search menu item is picked and cleared on collapse or close, and it decides whether back
 * collapses the search or leaves the screen. onCreateOptionsMenu must have run before
 * collapseSearch, because searchView is only assigned there.
 */
package com.devlomi.digagility.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.adapters.NewCallAdapter;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.CallManager;
import com.nammachat.digagility.R;

import io.realm.RealmResults;

public class NewCallActivity extends BaseActivity implements NewCallAdapter.OnCallClickListener {


    NewCallAdapter adapter;
    SearchView searchView;
    private RecyclerView contactsRecycler;
    /**
     * Unfiltered list kept so that clearing the query or closing search can restore it without
     * querying again.
     */
    private RealmResults<User> users;
    private CallManager callManager;
    /**
     * True while the search view is open, so back and up collapse the search instead of finishing.
     */
    private boolean searching = false;

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (searching) {
            collapseSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_call);

        contactsRecycler = findViewById(R.id.rv_new_call);

        getSupportActionBar().setTitle(R.string.select_contact);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        users = AppInitializer.getInstance().getAllUsers();


        adapter = new NewCallAdapter(users, true, this);


        contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        contactsRecycler.setAdapter(adapter);

        adapter.setListener(this);
        // The call manager shares the base activity's disposables, so work it subscribes is tied
        // to this activity's lifetime.
        callManager = new CallManager(this, getCallClient(), getDisposables());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        searchView = (SearchView) menu.findItem(R.id.menu_search)
                .getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only the emptiness check trims; the raw text goes to searchUsers, so "  " shows
                // the full list while " ann" is searched as typed.
                if (!newText.trim().isEmpty())
                    adapter = new NewCallAdapter(AppInitializer.getInstance().searchUsers(newText, false), true, NewCallActivity.this);
                else
                    adapter = new NewCallAdapter(users, true, NewCallActivity.this);

                // Each keystroke builds a fresh adapter, so the click listener has to be attached
                // again or taps would not start calls.
                adapter.setListener(NewCallActivity.this);
                contactsRecycler.setAdapter(adapter);
                return false;
            }
        });

        searchView.setOnCloseListener(() -> restoreContactList());

        return super.onCreateOptionsMenu(menu);
    }


    private void collapseSearch() {
        searching = false;
        // Collapses the action view directly because back is consumed here rather than by the menu
        // item.
        searchView.onActionViewCollapsed();
        adapter.refresh();
    }

    private boolean restoreContactList() {
        searching = false;
        // Returning false lets SearchView still clear its text and iconify itself after the list
        // is restored.
        adapter = new NewCallAdapter(users, true, this);
        contactsRecycler.setAdapter(adapter);

        return false;
    }

    @Override
    public void onCallClick(View view, User user, boolean isVideoCall) {
        // Only the tapped user's uid and the voice or video choice are passed on; CallManager does
        // the rest.
        callManager.startCall(isVideoCall, user.getUid());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed, so an open search is collapsed first and a second press
        // leaves.
        if (item.getItemId() == android.R.id.home) {
            //Disable search if we're searching
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_search) {
            // Marked before expanding so a later back press collapses the search.
            searching = true;

            if (searchView.isIconified())
                searchView.onActionViewExpanded();

            searchView.requestFocus();
        }
        return super.onOptionsItemSelected(item);
    }
}
