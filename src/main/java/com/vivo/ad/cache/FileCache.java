package com.vivo.ad.cache;

import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.util.FileNameUtil;
import com.vivo.mobilead.util.FileUtil;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class FileCache {
    private static FileCache instance;

    private String cachePath;
    private final AtomicInteger count;
    private final int maxSize;

    private FileCache(String cachePath, int maxSize) {
        this.cachePath = cachePath;
        this.maxSize = maxSize;
        clearExpiredFiles();
        FileUtil.prepareCacheDir();
        this.count = new AtomicInteger();
        checkCacheSize();
    }

    public static synchronized FileCache getInstance() {
        if (instance == null) {
            instance = new FileCache(FileUtil.getCacheDir(), 100);
        }
        return instance;
    }

    private void checkCacheSize() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FileCache.this) {
                    try {
                        File[] files = new File(cachePath).listFiles();
                        if (files != null) {
                            count.set(files.length);
                        }
                        while (count.get() > maxSize) {
                            VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + count.get());
                            deleteOldest();
                        }
                        VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + count.get());
                    } catch (Exception e) {
                        e.printStackTrace();
                        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + e);
                    }
                }
            }
        });
    }

    private void trimCache() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                deleteOldest();
            }
        });
    }

    private  void deleteOldest() {
        synchronized (FileCache.this) {
            try {
                File[] files = new File(cachePath).listFiles();
                if (files == null) {
                    return;
                }
                File oldestFile = null;
                Long oldestTime = null;
                for (File file : files) {
                    if (oldestFile ==  null) {
                        oldestFile = file;
                        oldestTime = file.lastModified();
                    } else {
                        Long lastModified = file.lastModified();
                        if (lastModified < oldestTime) {
                            oldestFile = file;
                            oldestTime = lastModified;
                        }
                    }
                }
                if (oldestFile != null) {
                    oldestFile.delete();
                    VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + oldestFile.getName() + Utf8XorDecoder.decode("", ""));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                count.addAndGet(-1);
            }
        }
    }

    private void clearExpiredFiles() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String path;
                long curTimestamp = System.currentTimeMillis();
                long timeStamp = com.vivo.mobilead.manager.SettingsManager.getInstance().getLong(Utf8XorDecoder.decode("", ""), 0L);
                if (timeStamp > curTimestamp) {
                    com.vivo.mobilead.manager.SettingsManager.getInstance().putLong(Utf8XorDecoder.decode("", ""), curTimestamp);
                }
                // At most once every five days
                if (curTimestamp - timeStamp < 432000000) {
                    return;
                }
                path = FileUtil.getExpiredCacheDir();
                if (!TextUtils.isEmpty(path)) {
                    FileUtil.delete(new File(path));
                }
                com.vivo.mobilead.manager.SettingsManager.getInstance().putLong(Utf8XorDecoder.decode("", ""), curTimestamp);
            }
        });
    }

    private void touchFile(String url) {
        Long time = Long.valueOf(System.currentTimeMillis());
        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + url + Utf8XorDecoder.decode("", "") + time);
        File file = new File(this.cachePath, toFileName(url));
        if (file.isFile() && file.exists()) {
            file.setLastModified(time.longValue());
        }
    }

    public void addFile(final String url) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FileCache.this) {
                    if (count.get() >= maxSize) {
                        trimCache();
                    }
                    count.addAndGet(1);
                    touchFile(url);
                }
            }
        });
    }

    public boolean hasMissingFiles(AdMaterial material) {
        if (material == null || material.getImageUrls() == null || material.getImageUrls().size() == 0) {
            return false;
        }
        boolean hasFilesToCache = false;
        for (String url : material.getImageUrls()) {
            if (isCached(url)) {
                refreshFile(url);
            } else {
                hasFilesToCache = true;
            }
        }
        return hasFilesToCache;
    }

    public boolean isCached(String url) {
        try {
            return new File(this.cachePath, toFileName(url)).exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void refreshFile(String url) {
        try {
            File file = new File(this.cachePath, toFileName(url));
            if (file.exists()) {
                touchFile(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean needsCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean needed = true;
        if (isCached(url)) {
            refreshFile(url);
            needed = false;
        }
        return needed;
    }

    public String toFileName(String url) {
        return FileNameUtil.fromUrl(url);
    }
}
