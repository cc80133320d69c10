package com.vivo.ic.identity;

import android.content.Context;
import android.provider.Settings;

public class IdentityUtils {
    /** The device's Android id, or null where it cannot be read. */
    public static String getId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
