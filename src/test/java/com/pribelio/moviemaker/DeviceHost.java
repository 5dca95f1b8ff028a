package com.pribelio.moviemaker;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: what a device would hold for the app. Media files are copied to external
 * storage (videos to Movies, audio to Music, pictures to Pictures), the facts Robolectric's media
 * shadows need about them are probed from the real files with the host's ffprobe, Android's media
 * provider (authority "media") serves their rows, and FFmpegAndroid's binary path (filesDir/ffmpeg)
 * links to the host's ffmpeg. App code runs unchanged.
 */
public final class DeviceHost {
    private DeviceHost() {}

    /** Files named by -Dmedia (a folder, or files separated by commas), else none. */
    public static List<File> mediaFromProperty() {
        List<File> files = new ArrayList<>();
        String spec = System.getProperty("media", "");
        for (String part : spec.split(",")) {
            if (part.trim().isEmpty()) continue;
            File f = new File(part.trim());
            File[] children = f.isDirectory() ? f.listFiles() : new File[] {f};
            if (children == null) continue;
            for (File c : children) if (c.isFile()) files.add(c);
        }
        files.sort(null);
        return files;
    }

    /**
     * Links the host's ffmpeg where FFmpegAndroid installs its binary. The device's CPU is the
     * host's, for which FFmpegAndroid has no build of its own to put there instead. As on a device,
     * the app's ApplicationInfo is its process's own copy (FFmpegAndroid clears its flags), not the
     * package manager's record.
     */
    public static void installFfmpeg(Application app) throws IOException {
        File bin = new File(app.getFilesDir(), "ffmpeg");
        bin.getParentFile().mkdirs();
        if (!bin.exists()) Files.createSymbolicLink(bin.toPath(), new File("/usr/bin/ffmpeg").toPath());
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", System.getProperty("os.arch"));
        Object loadedApk = ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo");
        ReflectionHelpers.setField(loadedApk, "mApplicationInfo", new ApplicationInfo(app.getApplicationInfo()));
    }

    /**
     * Copies each file to the device's storage, registers it with the media shadows and gives it a
     * row in the media provider. As on a device, the public folders (Movies, Music, Pictures,
     * Download) are inside the storage root.
     */
    public static List<File> putMedia(List<File> sources) throws IOException, InterruptedException {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        List<File> placed = new ArrayList<>();
        ContentProvider current = ShadowContentResolver.getProvider(Uri.parse("content://media"));
        MediaProvider provider = current instanceof MediaProvider
                ? (MediaProvider) current : Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (File src : sources) {
            String dir = folderFor(src.getName());
            if (dir == null) continue;
            File target = new File(Environment.getExternalStoragePublicDirectory(dir), src.getName());
            target.getParentFile().mkdirs();
            Files.copy(src.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            register(target);
            provider.files.add(target);
            placed.add(target);
        }
        return placed;
    }

    /**
     * Android's media provider for the files put here: rows of content://media/external/{video,
     * audio,images}/media[/id] with the asked columns (path, names, bucket, size, dates, mime type,
     * and the duration and size the media shadows know). Selection and sort order are not applied.
     */
    public static class MediaProvider extends ContentProvider {
        final List<File> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            String[] columns = projection != null ? projection : new String[] {"_id", "_data", "_display_name"};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                if (path.size() < 2 || !path.get(1).equals(kindOf(f.getName()))) continue;
                if (path.size() > 3 && Long.parseLong(path.get(3)) != i + 1) continue;
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) row[c] = column(columns[c], f, i + 1);
                cursor.addRow(row);
            }
            return cursor;
        }

        private static String kindOf(String name) {
            String dir = folderFor(name);
            return Environment.DIRECTORY_MOVIES.equals(dir) ? "video"
                    : Environment.DIRECTORY_MUSIC.equals(dir) ? "audio" : "images";
        }

        private static Object column(String name, File f, long id) {
            String n = f.getName();
            switch (name) {
                case "_id": return id;
                case "_data": return f.getAbsolutePath();
                case "_display_name": return n;
                case "title": return n.contains(".") ? n.substring(0, n.lastIndexOf('.')) : n;
                case "bucket_display_name": return f.getParentFile().getName();
                case "bucket_id": return f.getParent().toLowerCase(Locale.ROOT).hashCode();
                case "_size": return f.length();
                case "date_added": case "date_modified": return f.lastModified() / 1000;
                case "mime_type": return URLConnection.guessContentTypeFromName(n);
                case "duration": return fact(f, MediaMetadataRetriever.METADATA_KEY_DURATION);
                case "width": return fact(f, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                case "height": return fact(f, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                default: return null;
            }
        }

        private static String fact(File f, int key) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(f.getAbsolutePath());
            return retriever.extractMetadata(key);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static String folderFor(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.matches(".*\\.(mp4|3gp|mkv|webm|mov|avi|flv|m4v)$")) return Environment.DIRECTORY_MOVIES;
        if (n.matches(".*\\.(mp3|m4a|aac|wav|ogg|flac)$")) return Environment.DIRECTORY_MUSIC;
        if (n.matches(".*\\.(png|jpe?g|gif|webp)$")) return Environment.DIRECTORY_PICTURES;
        return null;
    }

    /** Probes a real file with ffprobe and tells Robolectric's media shadows what it found. */
    public static void register(File file) throws IOException, InterruptedException {
        String path = file.getAbsolutePath();
        WRITTEN.put(path, state(file));
        List<String> out = run("ffprobe", "-v", "error", "-show_entries",
                "format=duration:stream=codec_type,width,height:stream_tags=rotate",
                "-of", "default=noprint_wrappers=1", path);
        long durationMs = 0;
        String width = null, height = null, rotation = "0";
        boolean audio = false, video = false;
        for (String line : out) {
            String[] kv = line.split("=", 2);
            if (kv.length < 2 || kv[1].equals("N/A")) continue;
            switch (kv[0]) {
                case "duration": durationMs = Math.round(Double.parseDouble(kv[1]) * 1000); break;
                case "codec_type": audio |= kv[1].equals("audio"); video |= kv[1].equals("video"); break;
                case "width": if (width == null) width = kv[1]; break;
                case "height": if (height == null) height = kv[1]; break;
                case "TAG:rotate": rotation = kv[1]; break;
                default: break;
            }
        }
        DataSource ds = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        if (audio) ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        if (video) {
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
            File frame = File.createTempFile("frame", ".png");
            run("ffmpeg", "-v", "error", "-y", "-i", path, "-frames:v", "1", "-vf", "scale=320:-2", frame.getAbsolutePath());
            Bitmap bitmap = BitmapFactory.decodeFile(frame.getAbsolutePath());
            if (bitmap != null) {
                for (long t = 0; t <= durationMs * 1000; t += 500_000) ShadowMediaMetadataRetriever.addFrame(ds, t, bitmap);
            }
            frame.delete();
        }
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        // A player opened by Uri knows the file under its file:// name
        DataSource uri = DataSource.toDataSource(Uri.fromFile(file).toString());
        ShadowMediaPlayer.addMediaInfo(uri, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        if (video) {
            int[] size = {Integer.parseInt(width), Integer.parseInt(height)};
            VIDEO_SIZES.put(ds, size);
            VIDEO_SIZES.put(uri, size);
        }
    }

    private static final Map<DataSource, int[]> VIDEO_SIZES = new HashMap<>();

    /** MediaPlayer as on a device: it knows any media file, and a video's size once it is the source. */
    @Implements(MediaPlayer.class)
    public static class MediaPlayerWithVideoSize extends ShadowMediaPlayer {
        @Implementation
        protected int getVideoWidth() {
            int[] size = VIDEO_SIZES.get(getDataSource());
            return size == null ? 0 : size[0];
        }

        @Implementation
        @Override
        protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
            setDataSource(fdFile(fd, offset, length));
        }

        @Implementation
        protected int getVideoHeight() {
            int[] size = VIDEO_SIZES.get(getDataSource());
            return size == null ? 0 : size[1];
        }

        /** A file the app wrote while running (an export) is probed when a player first opens it. */
        @Implementation
        protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
                throws IOException {
            if ("file".equals(uri.getScheme())) probeWritten(new File(uri.getPath()));
            super.setDataSource(context, uri, headers, cookies);
        }
    }

    /** Files the media shadows know, with their state (time and size) when they were probed. */
    private static final Map<String, String> WRITTEN = new HashMap<>();

    private static String state(File file) {
        return file.lastModified() + ":" + file.length();
    }

    /** A file the app wrote while running (an export): probed when it is first opened, again once rewritten. */
    static void probeWritten(File file) throws IOException {
        if (!file.isFile() || state(file).equals(WRITTEN.get(file.getAbsolutePath()))) return;
        try {
            register(file);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static final Map<String, String> FD_FILES = new HashMap<>();

    /**
     * Media opened by file descriptor (the app's assets): a device reads the bytes at the offset;
     * here they are copied to a file once and probed like any other.
     */
    static String fdFile(FileDescriptor fd, long offset, long length) throws IOException {
        String key = offset + "-" + length;
        if (!FD_FILES.containsKey(key)) {
            File copy = new File(System.getProperty("java.io.tmpdir"), "device-fd-" + key);
            try (FileChannel in = new FileInputStream(fd).getChannel(); FileChannel out = new FileOutputStream(copy).getChannel()) {
                in.transferTo(offset, length, out);
            }
            try {
                register(copy);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            FD_FILES.put(key, copy.getAbsolutePath());
        }
        return FD_FILES.get(key);
    }

    /** MediaMetadataRetriever as on a device: files the app wrote and a file descriptor's media are read too. */
    @Implements(MediaMetadataRetriever.class)
    public static class MetadataRetrieverWithFd extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            try {
                probeWritten(new File(path));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
            super.setDataSource(path);
        }

        @Implementation
        @Override
        protected void setDataSource(FileDescriptor fd, long offset, long length) {
            try {
                setDataSource(fdFile(fd, offset, length));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * A device's web engine, as far as a sign-in page needs: the page is fetched, and each redirect
     * goes through the WebViewClient as a browser would send it (the launcher's screens only).
     */
    @Implements(WebView.class)
    public static class WebViewThatLoads extends ShadowWebView {
        @RealObject
        private WebView page;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            if (url.startsWith("http")) new Handler(Looper.getMainLooper()).post(() -> fetch(url));
        }

        private void fetch(String url) {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                http.setInstanceFollowRedirects(false);
                String location = http.getResponseCode() / 100 == 3 ? http.getHeaderField("Location") : null;
                WebViewClient client = getWebViewClient();
                if (location == null) {
                    if (client != null) client.onPageFinished(page, url);
                } else if (client == null || !client.shouldOverrideUrlLoading(page, location)) {
                    loadUrl(location);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static List<String> run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) lines.add(l);
        }
        p.waitFor();
        return lines;
    }
}
