/*
 * Static helpers for setting view visibility, tinting a drawable from a color resource, and
 * turning a platform Location into a map LatLng and then into text.
 */
package com.devlomi.digagility.base.extensions;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.model.LatLng;

public final class ExtensionsKt {

    public static void setHidden(View view, boolean hidden, boolean keepVisibilityIfHidden) {
        // hidden=false gives VISIBLE whatever the second flag is. hidden=true gives INVISIBLE,
        // which keeps the view's space, when keepVisibilityIfHidden is true, and GONE otherwise.
        view.setVisibility(hidden ? (keepVisibilityIfHidden ? View.INVISIBLE : View.GONE) : View.VISIBLE);
    }

    //Tint a drawable
    public static void tint(Drawable drawable, Context context, @ColorRes int tintColorRes) {
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, tintColorRes));
    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    //get Lat,lng in a String format
    public static String toLatLngString(LatLng latLng) {
        // Uses Java's double-to-string form with a bare comma, so 12.5 and 77.25 give
        // "12.5,77.25", and a value like 0.0001 prints as 1.0E-4.
        return latLng.latitude + "," + latLng.longitude;
    }
}
