package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.identity.IdentityUtils;
import com.vivo.mobilead.manager.IdentityManager;

public class CommonUtils {
    /** The device identifier that tracking urls carry in place of their id macro. */
    public static String getPlaceholderValue() {
        String id = IdentityUtils.getId(BaseLib.getContext());
        return TextUtils.isEmpty(id) ? IdentityManager.getInstance().getFallbackId() : id;
    }
}
