/*
 * Declares an empty interface that a type can implement as a tag.
 */
package com.devlomi.digagility.adapters;

public interface AdapterMarker {

}
