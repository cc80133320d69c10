/*
 * Manages the ad material cache under the app's cache folder. Each url maps to a file in
 * ad_material named by FileNameUtil.fromUrl, and getCachedFilePath creates that folder on demand.
 * download writes the body into a .tmp file beside the target and renames it only after the stream
 * is fully copied, so a partial body never sits under the cached name. The expired folder is a
 * separate sibling, and delete removes files or whole trees.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ic.BaseLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {
    private static final String CACHE_DIR = "ad_material";
    private static final String EXPIRED_CACHE_DIR = "ad_material_expired";

    /** The folder that holds the cached ad material files. */
    public static String getCacheDir() {
        Context context = BaseLib.getContext();
        return new File(context.getCacheDir(), CACHE_DIR).getAbsolutePath();
    }

    /** The folder for expired cache files, emptied by FileCache's sweep; the live material stays apart. */
    public static String getExpiredCacheDir() {
        return new File(BaseLib.getContext().getCacheDir(), EXPIRED_CACHE_DIR).getAbsolutePath();
    }

    public static void prepareCacheDir() {
        File dir = new File(getCacheDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getCachedFilePath(String url) {
        prepareCacheDir();
        return new File(getCacheDir(), FileNameUtil.fromUrl(url)).getAbsolutePath();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        // A null or missing file returns false, so the caller can tell that nothing was removed.
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so only folders recurse; children go first
        // because File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result reflects only this top entry; failures on children are not reported.
        return file.delete();
    }

    /** Downloads a material file into its cache path; true once it is there. */
    public static boolean download(String url) {
        File target = new File(getCachedFilePath(url));
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 * 1000 ms gives ten seconds for connecting and ten seconds for each read wait.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // Any status other than 200 returns false before a temp file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // The rename is the only step that puts the file under its cache name, and its result
            // is returned as is.
            return temp.renameTo(target);
        } catch (Exception e) {
            VADLog.e("FileUtil", "download failed: " + url, e);
            // Removes any partial temp file; the cached target is left untouched.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
