/*
 * Reads the like-us page URL from string resources, so resource qualifiers can change it.
 */
package com.alrovan.vpn.utils;

import android.content.Context;

import com.alrovan.vpn.R;

public class PageLinks {
    public static String getLikeUsUrl(Context context) {
        return context.getString(R.string.like_us_url);
    }
}
