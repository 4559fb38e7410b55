package com.brilalor.marketplace.internal;

/**
 * Marks the fragment that displays the icons of the apps the grid lists.
 */
public interface AppIconDisplayRequest {
}
