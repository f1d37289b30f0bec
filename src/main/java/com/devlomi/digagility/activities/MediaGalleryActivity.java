package com.devlomi.digagility.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.adapters.MediaGalleryAdapter;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.nammachat.digagility.R;

/**
 * Grid of the images and videos of the chat named by the "uid" extra. A long press starts
 * selection mode, where the title shows the number of selected items and Delete removes them.
 * Back in selection mode only clears the selection.
 */
public class MediaGalleryActivity extends BaseActivity {

    private User user;
    private MediaGalleryAdapter adapter;
    private Button deleteButton;
    private boolean selectionMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_gallery);

        String uid = getIntent().getStringExtra("uid");
        user = AppInitializer.getInstance().getUser(uid);

        RecyclerView recyclerView = findViewById(R.id.rv_media_gallery);
        deleteButton = findViewById(R.id.btn_delete_media);

        adapter = new MediaGalleryAdapter(this, AppInitializer.getInstance().getMediaInChat(uid));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        deleteButton.setOnClickListener(view -> deleteSelected());
        showUserTitle();
    }

    private void showUserTitle() {
        if (user != null) {
            setTitle(user.getProperUserName());
        }
    }

    private void deleteSelected() {
        adapter.deleteSelected(false);
        exitSelectionMode();
        // deleteSelected does not redraw; the deleted items are gone from the live list.
        adapter.notifyDataSetChanged();
    }

    public boolean isInSelectionMode() {
        return selectionMode;
    }

    public void enterSelectionMode() {
        selectionMode = true;
        deleteButton.setVisibility(View.VISIBLE);
    }

    public void exitSelectionMode() {
        selectionMode = false;
        deleteButton.setVisibility(View.GONE);
        showUserTitle();
    }

    public void updateSelectedCount(int count) {
        setTitle(String.valueOf(count));
    }

    public User getChatUser() {
        return user;
    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            adapter.clearSelection();
            exitSelectionMode();
        } else {
            super.onBackPressed();
        }
    }
}
