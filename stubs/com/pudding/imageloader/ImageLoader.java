/*
 * Stand-in for pudding's image loader (com.pudding.imageloader.ImageLoader): downloads an image
 * from its URL on a pool of worker threads (the newest request first: Type.LIFO) into the
 * app's cache dir, decodes it, keeps it in a memory cache, and hands the result back on the main
 * thread: to the listener if there is one, else straight into an ImageView.
 */
package com.pudding.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    public enum Type {LIFO}

    private static ImageLoader sInstance;

    private final ThreadPoolExecutor mPool;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mMemoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private ImageLoader(int threadCount) {
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return offerFirst(r);
            }
        };
        mPool = new ThreadPoolExecutor(threadCount, threadCount, 0, TimeUnit.MILLISECONDS, queue);
    }

    /** The first call fixes the thread count. */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (sInstance == null) sInstance = new ImageLoader(threadCount);
        return sInstance;
    }

    public static ImageLoader getInstance() {
        return getInstance(3, Type.LIFO);
    }

    /** errorDrawable is handed to onLoadFailed; flag is taken as given and not used here. */
    public void loadImage(ImageRequestListener listener, String url, View view, boolean useCache,
                          Drawable errorDrawable, int flag) {
        load(listener, url, view, useCache, errorDrawable);
    }

    public void loadImage(ImageRequestListener listener, String url, View view, boolean useCache) {
        load(listener, url, view, useCache, null);
    }

    /** tag is taken as given and not used here. */
    public void loadImage(String url, ImageView view, boolean useCache, String tag) {
        load(null, url, view, useCache, null);
    }

    /** Empties the memory cache; withDisk is taken as given and not used here. */
    public void clearCache(Context context, boolean withDisk) {
        mMemoryCache.evictAll();
    }

    private void load(final ImageRequestListener listener, final String url, final View view,
                      final boolean useCache, final Drawable errorDrawable) {
        final File file = new File(cacheDir(view.getContext()), md5(url));
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = useCache ? mMemoryCache.get(url) : null;
                try {
                    if (bitmap == null) {
                        if (!useCache || !file.exists()) download(url, file);
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null) mMemoryCache.put(url, bitmap);
                    }
                } catch (Exception e) {
                    file.delete();
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            if ((listener == null || !listener.onResourceReady(file.getAbsolutePath(), result))
                                    && view instanceof ImageView) {
                                ((ImageView) view).setImageBitmap(result);
                            }
                        } else if ((listener == null || !listener.onLoadFailed(errorDrawable))
                                && view instanceof ImageView && errorDrawable != null) {
                            ((ImageView) view).setImageDrawable(errorDrawable);
                        }
                    }
                });
            }
        });
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            if (!part.renameTo(file)) throw new java.io.IOException("cannot write " + file);
        } finally {
            conn.disconnect();
        }
    }

    private static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "imageloader");
        dir.mkdirs();
        return dir;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
