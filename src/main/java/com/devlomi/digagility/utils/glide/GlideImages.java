/*
 * Gives screens a single place to get a Glide request manager from.
 */
package com.devlomi.digagility.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for loading images into views.
 */
public class GlideImages {

    public static RequestManager with(Context context) {
        // Glide ties the manager to the context: an activity's requests stop with that activity,
        // while the application's requests last as long as the app.
        return Glide.with(context);
    }
}
