/*
 * Returns the build's product name from android.os.Build.PRODUCT.
 */
package com.vivo.ic;

import android.os.Build;

public class SystemUtils {
    public static String getProductName() {
        return Build.PRODUCT;
    }
}
