package com.devlomi.digagility.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.devlomi.digagility.adapters.MediaPagerAdapter;
import com.devlomi.digagility.model.realms.MediaItem;
import com.devlomi.digagility.utils.AppInitializer;
import com.nammachat.digagility.R;

import java.util.List;

/**
 * Pages through the images and videos of the chat named by "uid", starting at the message named
 * by "messageId".
 */
public class FullscreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        String uid = getIntent().getStringExtra("uid");
        String messageId = getIntent().getStringExtra("messageId");
        List<MediaItem> items = AppInitializer.getInstance().getMediaInChat(uid);

        int startPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMessageId().equals(messageId)) {
                startPosition = i;
                break;
            }
        }

        ViewPager viewPager = findViewById(R.id.view_pager_fullscreen);
        viewPager.setAdapter(new MediaPagerAdapter(getSupportFragmentManager(), this, items, startPosition));
        viewPager.setCurrentItem(startPosition, false);
    }
}
