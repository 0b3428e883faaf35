// Stand-in for the Appnext SDK's AppnextAdCreativeType.
package com.appnext.core;

/**
 * Kind of creative a loaded Appnext ad carries.
 */
public enum AppnextAdCreativeType {
    STATIC,
    VIDEO
}
