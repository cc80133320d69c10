/*
 * Permission names, decoded by Utf8XorDecoder, that PermissionChecker.checkEnvironment requires in
 * the manifest.
 */
package com.vivo.mobilead.util.permission;

import com.ralledor.drift.Utf8XorDecoder;

/**
 * 广告SDK所需权限
 */
public class RequiredPermissions {

    public static final String[] permissions = new String[]{
            Utf8XorDecoder.decode("", ""),
            Utf8XorDecoder.decode("", ""),
    };
}
