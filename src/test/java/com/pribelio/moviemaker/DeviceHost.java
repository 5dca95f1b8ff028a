package com.pribelio.moviemaker;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part: what a device would hold for the app. Media files are copied to external
 * storage (videos to Movies, audio to Music, pictures to Pictures), the facts Robolectric's media
 * shadows need about them are probed from the real files with the host's ffprobe, and FFmpegAndroid's
 * binary path (filesDir/ffmpeg) links to the host's ffmpeg. App code runs unchanged.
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

    /** Links the host's ffmpeg where FFmpegAndroid installs its binary. */
    public static void installFfmpeg(Application app) throws IOException {
        File bin = new File(app.getFilesDir(), "ffmpeg");
        bin.getParentFile().mkdirs();
        if (!bin.exists()) Files.createSymbolicLink(bin.toPath(), new File("/usr/bin/ffmpeg").toPath());
    }

    /** Copies each file to the device's storage and registers it with the media shadows. */
    public static List<File> putMedia(List<File> sources) throws IOException, InterruptedException {
        List<File> placed = new ArrayList<>();
        for (File src : sources) {
            String dir = folderFor(src.getName());
            if (dir == null) continue;
            File target = new File(Environment.getExternalStoragePublicDirectory(dir), src.getName());
            target.getParentFile().mkdirs();
            Files.copy(src.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            register(target);
            placed.add(target);
        }
        return placed;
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
    }

    static List<String> run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) lines.add(l);
        }
        p.waitFor();
        return lines;
    }
}
