/*
 * Adds nothing to its parent; photo and thumb pass straight through.
 */
package com.devlomi.digagility.data;

/**
 * {@link ProfileImages} under the name the profile popup uses.
 */
public class UserImage extends ProfileImages {

    public UserImage(String photo, String thumb) {
        super(photo, thumb);
    }
}
