/*
 * Finds a drawable whose name is the lower-cased code, for example "GB" finds drawable gb;
 * Locale.ROOT keeps the result independent of the device language.
 */
package com.alrovan.vpn.utils;

import android.content.Context;

import java.util.Locale;

public class FlagResolver {

    // Drawable id by name (lower-cased), 0 when there is none.
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
    }
}
