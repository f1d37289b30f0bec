/*
 * Immutable pair of image references; both are fixed in the constructor.
 */
package com.devlomi.digagility.data;

/**
 * The two images of a profile: the full photo and its thumbnail (either may be null).
 */
public class ProfileImages {

    private final String photo;
    private final String thumb;

    public ProfileImages(String photo, String thumb) {
        this.photo = photo;
        this.thumb = thumb;
    }

    public String getPhoto() {
        return photo;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Returns the same value as getThumb, for callers that use the thumbImg name.
     */
    public String getThumbImg() {
        return thumb;
    }
}
