/*
 * Stand-in for RxDownloader (com.download.rx, not served from any registry): downloads a URL to a
 * file of the given name in the public Download folder, on an I/O thread, and emits the file's
 * "file://" URI on the main thread. The file is written under "<name>.part" and renamed when
 * complete.
 */
package com.download.rx;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxDownloader {
    private static RxDownloader instance;

    public static synchronized RxDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new RxDownloader();
        }
        return instance;
    }

    public Observable<String> download(final String url, final String name) {
        return Observable.fromCallable(() -> "file://" + fetch(url, name).getAbsolutePath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private File fetch(String url, String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File target = new File(dir, name);
        File part = new File(dir, name + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (target.exists() && !target.delete() || !part.renameTo(target)) {
            throw new IOException("Can't write " + target);
        }
        return target;
    }
}
