package com.vivo.unionsdk.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.SdkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PluginLoader {
    private final static String PLUGIN_FILE_PATH = Utf8XorDecoder.decode("", "");

    private final static String TAG = Utf8XorDecoder.decode("", "");

    private final static String KEY_LOADED_APK_VERSION = Utf8XorDecoder.decode("", "");

    private final static String KEY_SDK_VERSION_CODE = Utf8XorDecoder.decode("", "");

    final static int SDK_VERSION_CODE = 1540;

    public static class PluginInfo {
        private String packageName;

        private String path;

        private Context context;

        private Resources resources;

        public String getPath() {
            return path;
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return resources;
        }

        public String getPackageName() {
            return packageName;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(Utf8XorDecoder.decode("", "")).append(packageName).append(Utf8XorDecoder.decode("", "")).append(path).append(Utf8XorDecoder.decode("", ""));
            return builder.toString();
        }
    }

    public static interface LoadCallback {
        public void onLoaded(boolean pSuccess);
    }

    private Context context = null;

    private LoadCallback callback;

    private PluginInfo info;

    private String pluginDir;

    private Handler handler = null;

    public class LoadTask extends AsyncTask<Void, Void, Void> {
        private boolean forceCopy = false;

        private LoadTask(boolean pForceCopy) {
            forceCopy = pForceCopy;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return copyAndLoad(params);
        }

        @Override
        protected void onPostExecute(Void vo) {
            onLoadFinished(vo);
        }

        protected Void copyAndLoad(Void... params) {
            Logger.debug(TAG, Utf8XorDecoder.decode("", "") + forceCopy);
            String apkPath = null;
            String[] existingPlugins = null;
            try {
                existingPlugins = context.getAssets().list(PLUGIN_FILE_PATH);
            } catch (IOException e) {
            }
            if (existingPlugins != null && existingPlugins.length > 0) {
                for (String plugin : existingPlugins) {
                    if (!TextUtils.isEmpty(plugin) && plugin.endsWith(Utf8XorDecoder.decode("", ""))) {
                        apkPath = plugin;
                        break;
                    }
                }

                Logger.debug(TAG, Utf8XorDecoder.decode("", "") + apkPath);
                if (TextUtils.isEmpty(apkPath)) {
                    return null;
                }

                boolean fileExist = false;
                if (!forceCopy) {
                    File apkFile = new File(pluginDir + File.separator + apkPath);
                    fileExist = apkFile.exists() && apkFile.canRead();
                    Logger.debug(TAG, Utf8XorDecoder.decode("", "") + fileExist);
                }

                if (fileExist) {
                    info = parsePluginInfo(pluginDir + File.separator + apkPath);
                    return null;
                }

                deleteRecursively(new File(pluginDir));

                boolean copySucc = copyAssetToFile(context, apkPath, new File(pluginDir + File.separator + apkPath));
                Logger.info(TAG, Utf8XorDecoder.decode("", "") + copySucc);
                if (copySucc) {
                    info = parsePluginInfo(pluginDir + File.separator + apkPath);
                    return null;
                }
            }
            return null;
        }

        protected void onLoadFinished(Void vo) {
            super.onPostExecute(vo);
            Logger.debug(TAG, Utf8XorDecoder.decode("", "") + String.valueOf(info));
            handler.post(new LoadFinishRunnable(LoadTask.this));
        }

        final PluginLoader getLoader() {
            return PluginLoader.this;
        }
    }

    PluginLoader(Context pContext, LoadCallback pCallback) {
        context = pContext.getApplicationContext();
        callback = pCallback;
        handler = new Handler(context.getMainLooper());
        pluginDir = context.getFilesDir().getAbsolutePath() + File.separator + PLUGIN_FILE_PATH;
    }

    final void applyPlugin() {
        if (info == null) {
            Logger.error(TAG, Utf8XorDecoder.decode("", ""));
            callback.onLoaded(false);
            return;
        }

        String pkgName = info.getPackageName();
        String path = info.getPath();
        if (TextUtils.isEmpty(pkgName)) {
            Logger.error(TAG, Utf8XorDecoder.decode("", "") + pkgName + Utf8XorDecoder.decode("", "") + path);
            info = null;
            callback.onLoaded(false);
            return;
        }

        Resources pluginRes = createPluginResources(context, path);
        Context pluginContext = null;
        if (pluginRes != null) {
            pluginContext = patchContext(context, pluginRes);
            if (pluginContext == null) {
                Logger.error(TAG, Utf8XorDecoder.decode("", ""));
            }
        } else {
            Logger.error(TAG, Utf8XorDecoder.decode("", ""));
        }

        if (pluginRes != null && pluginContext != null) {
            info.context = pluginContext;
            info.resources = pluginRes;
            callback.onLoaded(true);

            SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = defaultSp.edit();
            editor.putInt(KEY_LOADED_APK_VERSION, SdkUtils.getVersionCode(context, context.getPackageName())).apply();

            editor = defaultSp.edit();
            editor.putInt(KEY_SDK_VERSION_CODE, SDK_VERSION_CODE).apply();
            return;
        }

        info = null;
        callback.onLoaded(false);
    }

    private boolean needsUpdate() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int loadedApkVersion = sp.getInt(KEY_LOADED_APK_VERSION, -1);
        int jarVersionCode = sp.getInt(KEY_SDK_VERSION_CODE, -1);
        return (SDK_VERSION_CODE != jarVersionCode ? true : SdkUtils.getVersionCode(context, context.getPackageName()) != loadedApkVersion);
    }

    // Swaps the package context's resources, class loader and application for the plugin via reflection.
    private Context patchContext(Context context, Resources resources) {
        Context pluginContext = null;

        try {
            pluginContext = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
            Field resField = pluginContext.getClass().getDeclaredField(Utf8XorDecoder.decode("", ""));
            resField.setAccessible(true);
            resField.set(pluginContext, resources);

            Field mPackageInfoField = pluginContext.getClass().getDeclaredField(Utf8XorDecoder.decode("", ""));
            mPackageInfoField.setAccessible(true);
            Object packageInfo = mPackageInfoField.get(pluginContext);
            Field mClassLoaderField = packageInfo.getClass().getDeclaredField(Utf8XorDecoder.decode("", ""));
            mClassLoaderField.setAccessible(true);
            mClassLoaderField.set(packageInfo, this.context.getClassLoader());
            Field mAppField = packageInfo.getClass().getDeclaredField(Utf8XorDecoder.decode("", ""));
            mAppField.setAccessible(true);
            mAppField.set(packageInfo, this.context.getApplicationContext());
        } catch (Exception exception) {
            Logger.error(TAG, Utf8XorDecoder.decode("", ""), exception);
            pluginContext = null;
        }

        return pluginContext;
    }

    private Resources createPluginResources(Context pContext, String pPluginPath) {
        if (TextUtils.isEmpty(pPluginPath)) {
            Logger.debug(TAG, Utf8XorDecoder.decode("", ""));
            return null;
        }

        AssetManager assetManager = null;
        try {
            assetManager = AssetManager.class.newInstance();
            addAssetPath(assetManager, pPluginPath);
        } catch (Exception e) {
            Logger.debug(TAG, Utf8XorDecoder.decode("", ""), e);
        }

        if (assetManager != null) {
            Resources superRes = pContext.getResources();
            return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        }
        return null;
    }

    private PluginInfo parsePluginInfo(String pPath) {
        if (TextUtils.isEmpty(pPath)) {
            return null;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(pPath, 0);
            if (packageInfo != null) {
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.packageName = packageInfo.packageName;
                pluginInfo.path = pPath;
                Logger.debug(TAG, Utf8XorDecoder.decode("", "") + pluginInfo);
                return pluginInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void addAssetPath(AssetManager assetManager, String pPluginPath) {
        try {
            Method addAssetPathMethod = assetManager.getClass().getMethod(Utf8XorDecoder.decode("", ""), String.class);
            Object ret = addAssetPathMethod.invoke(assetManager, pPluginPath);
            Logger.debug(TAG, Utf8XorDecoder.decode("", "") + ret);
        } catch (Exception e) {
            Logger.debug(TAG, Utf8XorDecoder.decode("", ""), e);
        }
    }

    public static void deleteRecursively(File pDir) {
        if (pDir == null) {
            return;
        }

        if (pDir.isFile()) {
            pDir.delete();
        } else if (pDir.isDirectory()) {
            File[] childrenFiles = pDir.listFiles();
            if (childrenFiles == null || childrenFiles.length == 0) {
                pDir.delete();
                return;
            }
            for (int i = 0; i < childrenFiles.length; i++) {
                deleteRecursively(childrenFiles[i]);
            }
            pDir.delete();
        }
    }

    public static boolean copyAssetToFile(Context pContext, String pFileName, File pDestFile) {
        boolean fileSaved = false;
        File dir = pDestFile.getParentFile();
        if (dir != null) {
            deleteRecursively(dir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        if (!pDestFile.exists()) {
            try {
                pDestFile.createNewFile();
            } catch (IOException e) {
                Logger.error(TAG, Utf8XorDecoder.decode("", ""), e);
            }
        }

        if (!pDestFile.exists()) {
            Logger.error(TAG, Utf8XorDecoder.decode("", "") + pDestFile.getAbsolutePath());
            return fileSaved;
        }

        InputStream in = null;
        OutputStream out = null;
        BufferedInputStream bufin = null;
        BufferedOutputStream bufout = null;
        try {
            in = pContext.getAssets().open(PLUGIN_FILE_PATH + File.separator + pFileName);
            bufin = new BufferedInputStream(in);
            out = new FileOutputStream(pDestFile);
            bufout = new BufferedOutputStream(out);

            int bufferSize = 8 * 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = bufin.read(buffer, 0, bufferSize)) > 0) {
                bufout.write(buffer, 0, len);
            }

            bufout.flush();
            if (null != bufout) {
                bufout.close();
            }
            if (null != bufin) {
                bufin.close();
            }

            fileSaved = true;
        } catch (Exception ex) {
            Logger.debug(TAG, Utf8XorDecoder.decode("", ""), ex);
        } finally {
            try {
                if (null != bufout) {
                    bufout.close();
                }
            } catch (IOException ioEx) {
            }
            try {
                if (null != bufin) {
                    bufin.close();
                }
            } catch (IOException ioEx) {
            }
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException ioEx) {
            }
        }

        return fileSaved;
    }

    public final String getLoadedPath() {
        return null;
    }

    public final PluginInfo getInfo() {
        return info;
    }

    public final void startLoad(boolean pForceLoad) {
        info = null;
        boolean needsUpdate = pForceLoad == true ? true : needsUpdate();
        Logger.info(TAG, Utf8XorDecoder.decode("", "") + needsUpdate + Utf8XorDecoder.decode("", "") + pForceLoad);
        new LoadTask(needsUpdate).execute((Void[]) null);
    }
}
