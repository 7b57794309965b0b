// Stand-in for PRDownloader (not served by any registry): initialize keeps the application context and the
// configuration; the app starts no downloads through it.
package com.downloader;

import android.content.Context;

public final class PRDownloader {

    private static Context appContext;
    private static PRDownloaderConfig config;

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        appContext = context.getApplicationContext();
        config = downloaderConfig;
    }
}
