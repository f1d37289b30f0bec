/*
 * Builds one pager page for a video. newInstance copies the thumbnail reference and the length
 * text into the arguments, and onCreateView shows both; the video file itself is not loaded here.
 */
package com.devlomi.digagility.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.devlomi.digagility.model.realms.MediaItem;
import com.nammachat.digagility.R;

/**
 * One video page of the media pager: the video's thumbnail and its length.
 */
public class VideoFragment extends Fragment {

    private static final String ARG_THUMB = "videoThumb";
    private static final String ARG_LENGTH = "videoLength";

    /**
     * Only these two strings are kept, so the page no longer depends on the media item after this
     * returns.
     */
    public static VideoFragment newInstance(Context context, MediaItem mediaItem) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_THUMB, mediaItem.getVideoThumb());
        args.putString(ARG_LENGTH, mediaItem.getVideoLength());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ImageView thumbView = view.findViewById(R.id.image_view_video_thumb);
        TextView lengthText = view.findViewById(R.id.tv_video_length_fullscreen);
        // The thumbnail load is tied to this fragment's lifecycle.
        Glide.with(this).load(requireArguments().getString(ARG_THUMB)).into(thumbView);
        // Shown exactly as stored, with no formatting; a null string leaves the text empty.
        lengthText.setText(requireArguments().getString(ARG_LENGTH));
        return view;
    }
}
