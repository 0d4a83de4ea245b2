/*
 * Keeps one image cache per application. loadDrawable answers from a map when it can; otherwise it
 * queues a decode of the asset on a single background thread. That thread stores the result and
 * posts it to the main thread for the waiting ImageLoadTarget. Because callers and that thread
 * share the map, every access locks it.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's memory cache of images decoded from its assets; misses are decoded off the main thread. */
public final class ImageCache {
    private static ImageCache instance;

    private final Context application;
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        application = context.getApplicationContext();
    }

    public static synchronized ImageCache getInstance(Context context) {
        // A caller whose application context is a different object gets a fresh cache with an
        // empty map.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /** Returns the cached image of this asset, or null after starting its decoding for target. */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadTarget target) {
        synchronized (drawables) {
            BitmapDrawable drawable = drawables.get(assetPath);
            if (drawable != null) {
                return drawable;
            }
        }
        // A miss that is requested twice before it finishes is decoded twice. The single thread
        // runs decodes in queue order, and GalleryGridTest relies on that order.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A failed decode caches nothing and never calls the target, so the view stays
                // empty.
                if (drawable == null) {
                    return;
                }
                synchronized (drawables) {
                    drawables.put(assetPath, drawable);
                }
                // Delivery goes through the main looper because views are touched only on the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = application.getAssets().open(assetPath)) {
            return new BitmapDrawable(application.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
