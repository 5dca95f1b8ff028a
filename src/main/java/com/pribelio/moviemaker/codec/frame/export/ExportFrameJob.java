package com.pribelio.moviemaker.codec.frame.export;

import android.media.MediaMetadataRetriever;

import com.pribelio.moviemaker.codec.job.ExportJob;
import com.pribelio.moviemaker.controller.StorageDirectories;
import com.pribelio.moviemaker.util.MediaProbe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Makes the reversed copy of a clip through its frames: ffmpeg writes every frame to the picture
 * folder, the frames are renumbered last to first, and ffmpeg joins them at the clip's rate into
 * reverse.mp4 in the video folder, with the clip's sound reversed.
 */
public class ExportFrameJob extends ExportJob {
    private static final String FRAME = "frame_";
    private static final String REVERSED = "reversed_";

    private final String sourcePath;
    private int width;
    private int height;

    public ExportFrameJob(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String run() {
        File pictures = new File(StorageDirectories.pictureDir);
        File output = new File(StorageDirectories.videoDir, "reverse.mp4");
        pictures.mkdirs();
        output.getParentFile().mkdirs();
        clearFrames(pictures);
        int duration = MediaProbe.getDuration(sourcePath);
        publishProgress(0);

        ArrayList<String> extract = new ArrayList<>(Arrays.asList("-y", "-i", sourcePath));
        String scale = scaleFilter();
        if (scale != null) {
            extract.add("-vf");
            extract.add(scale);
        }
        extract.addAll(Arrays.asList("-q:v", "2", new File(pictures, FRAME + "%05d.jpg").getPath()));
        boolean done = runFfmpeg(extract, duration, 0, 50);

        int count = done ? reverseFrames(pictures) : 0;
        if (count > 0 && duration > 0) {
            ArrayList<String> join = new ArrayList<>(Arrays.asList("-y",
                    "-framerate", String.format(Locale.US, "%d/%d", count * 1000, duration),
                    "-i", new File(pictures, REVERSED + "%05d.jpg").getPath()));
            if (MediaProbe.hasAudio(sourcePath)) {
                join.addAll(Arrays.asList("-i", sourcePath, "-map", "0:v", "-map", "1:a", "-af", "areverse"));
            }
            join.addAll(Arrays.asList("-pix_fmt", "yuv420p", "-b:v", "1500k", output.getPath()));
            done = runFfmpeg(join, duration, 50, 100);
        } else {
            done = false;
        }
        clearFrames(pictures);

        if (done && output.length() > 0) {
            publishProgress(100);
            return output.getPath();
        }
        output.delete();
        return null;
    }

    /**
     * Scales the frames to the player's size, turned with the clip's rotation since ffmpeg writes
     * the frames upright. Null when the size is unknown.
     */
    private String scaleFilter() {
        if (width <= 0 || height <= 0) {
            return null;
        }
        int w = width;
        int h = height;
        String rotation = MediaProbe.extract(sourcePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (rotation != null && Integer.parseInt(rotation) % 180 != 0) {
            w = height;
            h = width;
        }
        return String.format(Locale.US, "scale=%d:%d", w & ~1, h & ~1);
    }

    /**
     * Renames frame n of count to reversed frame count - n + 1 and returns the count.
     */
    private int reverseFrames(File pictures) {
        int count = 0;
        while (new File(pictures, String.format(Locale.US, FRAME + "%05d.jpg", count + 1)).exists()) {
            count++;
        }
        for (int i = 1; i <= count; i++) {
            File frame = new File(pictures, String.format(Locale.US, FRAME + "%05d.jpg", i));
            if (!frame.renameTo(new File(pictures, String.format(Locale.US, REVERSED + "%05d.jpg", count - i + 1)))) {
                return 0;
            }
        }
        return count;
    }

    private void clearFrames(File pictures) {
        File[] files = pictures.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(FRAME) || f.getName().startsWith(REVERSED)) {
                    f.delete();
                }
            }
        }
    }
}
