/*
 * Pages through media items, building a VideoFragment for each video item and an ImageFragment for
 * every other item. FragmentStatePagerAdapter saves the state of pages that leave the screen.
 * setPrimaryItem records the current page's fragment so getCurrentView can return the current
 * image view. getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.devlomi.digagility.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.devlomi.digagility.fragments.ImageFragment;
import com.devlomi.digagility.fragments.VideoFragment;
import com.devlomi.digagility.model.realms.MediaItem;

import java.util.List;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    VideoFragment videoFragment;
    ImageFragment imageFragment;
    private int startPosition;
    private Context context;
    private List<MediaItem> items;

    public MediaPagerAdapter(FragmentManager fm, Context context, List<MediaItem> items, int startPosition) {
        super(fm);

        this.context = context;
        this.items = items;
        this.startPosition = startPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The cast relies on getItem having made the fragment type that matches this item. That
        // holds as long as items keeps each position's video flag unchanged.
        if (items.get(position).isVideo())
            videoFragment = (VideoFragment) object;
        else {
            imageFragment = (ImageFragment) object;
            // On image pages videoFragment is cleared. On video pages imageFragment keeps the last
            // image page, which getCurrentView ignores while videoFragment is set.
            videoFragment = null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (items.get(position).isVideo())
            return VideoFragment.newInstance(context, items.get(position));
        else
            return ImageFragment.newInstance(context, items.get(position), position,
                    startPosition);


    }


    /**
     * Returns null while a video page is the current page. Otherwise it returns the image view of
     * the current image page.
     */
    public View getCurrentView() {
        if (videoFragment != null)
            return null;
        else
            return imageFragment.getImageView();

    }
}
