package com.pribelio.moviemaker.codec.job;

import com.pribelio.moviemaker.util.MediaProbe;

import java.io.File;

/**
 * Runs one ffmpeg argument list whose last argument is the output file. Progress is ffmpeg's
 * "time=" against the output's duration: the source's duration divided by the speed, or the
 * duration set by the caller. With a save path, a finished output is moved there.
 */
public class FfmpegJob extends ExportJob {
    private final String[] command;
    private final String sourcePath;
    private final String outputPath;
    private int duration;
    private String savePath;

    public FfmpegJob(String[] command, String sourcePath, String outputPath, float speed) {
        this(command, sourcePath, outputPath);
        duration = (int) (MediaProbe.getDuration(sourcePath) / speed);
    }

    public FfmpegJob(String[] command, String sourcePath, String outputPath) {
        this.command = command;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public String run() {
        publishProgress(0);
        boolean done = runFfmpeg(command, duration, 0, 100);
        File output = new File(outputPath);
        if (done && output.length() > 0) {
            publishProgress(100);
            return savePath != null && output.renameTo(new File(savePath)) ? savePath : outputPath;
        }
        // A failed or cancelled run leaves no partial file behind.
        output.delete();
        return null;
    }
}
