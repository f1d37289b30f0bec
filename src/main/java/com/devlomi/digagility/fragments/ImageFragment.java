/*
 * Builds one pager page for a locally stored image. Only the image's local path is kept, in the
 * fragment arguments, and Glide loads it when the view is created.
 */
package com.devlomi.digagility.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.model.realms.MediaItem;
import com.nammachat.digagility.R;

/**
 * One image page of the media pager: the image file of the message, fitted to the screen. The
 * positions given to newInstance are the pager's; the page itself does not need them.
 */
public class ImageFragment extends Fragment {

    private static final String ARG_PATH = "path";

    private ImageView imageView;

    public static ImageFragment newInstance(Context context, MediaItem mediaItem, int position, int startPosition) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field so that it survives the system recreating the
        // fragment.
        args.putString(ARG_PATH, mediaItem.getLocalPath());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = view.findViewById(R.id.image_view_fullscreen);
        // Glide.with(this) ties the load to this fragment's lifecycle, so the load stops when the
        // fragment does.
        Glide.with(this).load(requireArguments().getString(ARG_PATH)).into(imageView);
        return view;
    }

    /**
     * Null until onCreateView has run.
     */
    public View getImageView() {
        return imageView;
    }
}
