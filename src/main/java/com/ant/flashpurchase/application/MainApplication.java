package com.ant.flashpurchase.application;

import android.app.Application;

import java.io.File;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 应用入口(清单中application的android:name)
 * Holds the app-wide Volley queue and sets up Universal Image Loader once per process.
 */
public class MainApplication extends Application {

    /**
     * UIL disk cache limit (50 MB).
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

    private static MainApplication sInstance;

    // 全局共用的请求队列
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        initImageLoader();
    }

    /**
     * The running application. Set in onCreate, which runs before any Activity or Fragment.
     */
    public static MainApplication getInstance() {
        return sInstance;
    }

    /**
     * One shared queue for the whole app, created on first use (fragments may ask for it early).
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built as Volley.newRequestQueue does on API 9+, without its reference to Apache HttpClient
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    /**
     * 初始化ImageLoader: memory + disk cache. Calls without options (displayImage(url, view))
     * get the default options below, so they are cached too.
     */
    private void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            return;
        }
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // 1/8 of the heap for decoded bitmaps
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(DISK_CACHE_SIZE)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        imageLoader.init(config);
    }
}
