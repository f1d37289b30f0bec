/*
 * Shows the user list from AppInitializer so one can be picked to open a chat, or to view their
 * profile photo. It also runs a contact sync when the screen is created. onCreate binds views
 * first, loads users before the recycler and empty state use them, and shows the list from local
 * data before the sync starts. The progress bar shown by loadContacts is hidden when the sync ends
 * either way, and the empty state is then checked again. An ad banner is requested only when a
 * boolean resource enables it, and its visibility follows the load result. Search swaps adapters
 * in the same way as the call picker.
 */
package com.devlomi.digagility.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.activities.main.messaging.ChatActivity;
import com.devlomi.digagility.adapters.UserListAdapter;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.ContactSyncer;
import com.devlomi.digagility.utils.IntentFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nammachat.digagility.R;

import io.realm.RealmResults;

public class NewChatActivity extends BaseActivity implements UserListAdapter.OnUserActionListener {


    /**
     * Full result list; the empty state is judged from this, never from search results.
     */
    RealmResults<User> users;
    UserListAdapter adapter;
    AdView adView;
    private RecyclerView contactsRecycler;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private LinearLayout noContactsContainer;
    private LinearLayout recyclerContainer;
    private Button inviteButton;
    private TextView noContactsText;

    /**
     * The sync result is observed on the main thread because both callbacks touch views; the
     * subscription joins the base activity's disposables.
     */
    private void loadContacts() {
        progressBar.setVisibility(View.VISIBLE);
        getDisposables().add(ContactSyncer.sync()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSyncSuccess, this::onSyncError));
    }

    /**
     * With zero users the app name is formatted into the no_contacts string and the list is
     * hidden; with any user the list is shown.
     */
    private void updateEmptyState() {
        if (users == null) return;

        if (users.isEmpty()) {
            String noContactsMessage = String.format(getString(R.string.no_contacts), getString(R.string.app_name));

            noContactsText.setText(noContactsMessage);
            noContactsContainer.setVisibility(View.VISIBLE);
            recyclerContainer.setVisibility(View.GONE);
        } else {

            noContactsContainer.setVisibility(View.GONE);
            recyclerContainer.setVisibility(View.VISIBLE);
        }

        // Reached for every non-null list, so the spinner also goes away when the empty state is
        // first computed.
        progressBar.setVisibility(View.GONE);
    }

    private RealmResults<User> loadUsers() {
        return AppInitializer.getInstance().getAllUsers();
    }

    private void bindViews() {
        contactsRecycler = findViewById(R.id.rv_new_chat);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress_bar_contacts);
        adView = findViewById(R.id.ad_view);
        noContactsContainer = findViewById(R.id.no_contacts_container);
        recyclerContainer = findViewById(R.id.recycler_container);
        inviteButton = findViewById(R.id.btn_invite);
        noContactsText = findViewById(R.id.tv_no_contacts);
    }

    private void onInviteClicked(View v) {
        startActivity(IntentFactory.createInviteIntent(this));

    }

    /**
     * Returning false lets SearchView carry out its own clearing and iconifying after the full
     * list is back.
     */
    private boolean restoreContactList() {
        adapter = new UserListAdapter(users, true, this);
        contactsRecycler.setAdapter(adapter);

        return false;
    }

    /**
     * Both outcomes go through hideLoading so the empty or list view is checked again after
     * syncing.
     */
    private void onSyncSuccess() {
        hideLoading();

        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
    }

    private void onSyncError(Throwable t) {
        hideLoading();
        Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();

    }

    private void setupAd() {
        // The listener is attached before any load so the first result sets visibility; when ads
        // are disabled no request is made and visibility stays as the layout sets it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                //hide ad if ad failedToLoad
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //show ad if ad loaded successfully
                adView.setVisibility(View.VISIBLE);

            }
        });
        if (NewChatActivity.this.getResources().getBoolean(R.bool.is_new_chat_ad_enabled)) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * When users is null only the spinner is hidden, because updateEmptyState returns early.
     */
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        updateEmptyState();
    }

    private void setupRecycler() {

        adapter = new UserListAdapter(users, true, this);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        contactsRecycler.setAdapter(adapter);
    }

    @Override
    public void onPhotoClick(User user) {
        Intent intent = new Intent(this, ProfilePhotoDialog.class);
        intent.putExtra("uid", user.getUid());
        // SINGLE_TOP with CLEAR_TOP reuses an existing ProfilePhotoDialog at the top of the task
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onUserClick(User user) {
        Intent intent = new Intent(NewChatActivity.this, ChatActivity.class);
        intent.putExtra("uid", user.getUid());
        startActivity(intent);
        // Finishing means back from the chat does not return to this picker.
        finish();
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_chat);

        // Must come first; every later step reads the bound views or the toolbar.
        bindViews();
        setSupportActionBar(toolbar);


        users = loadUsers();

        setupRecycler();

        getSupportActionBar().setTitle(R.string.select_contact);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupAd();

        updateEmptyState();

        // Runs after the empty state is computed so local users show at once while syncing
        // continues.
        loadContacts();

        inviteButton.setOnClickListener(this::onInviteClicked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_new_chat, menu);


        SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // As in the call picker, the untrimmed query is searched and a blank one restores
                // the full list.
                if (!newText.trim().isEmpty())
                    adapter = new UserListAdapter(AppInitializer.getInstance().searchUsers(newText, false), true, NewChatActivity.this);
                else
                    adapter = new UserListAdapter(users, true, NewChatActivity.this);


                contactsRecycler.setAdapter(adapter);
                return false;
            }
        });

        searchView.setOnCloseListener(() -> restoreContactList());


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The invite menu item starts the same invite intent as the empty-state button.
            onBackPressed();
        } else if (item.getItemId() == R.id.invite_item) {
            startActivity(IntentFactory.createInviteIntent(this));
        }

        return super.onOptionsItemSelected(item);
    }
}
