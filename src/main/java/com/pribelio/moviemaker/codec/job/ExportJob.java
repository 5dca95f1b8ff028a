package com.pribelio.moviemaker.codec.job;

import android.os.Handler;
import android.os.Looper;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.common.MainApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One export run by EncodeTask in the background: run() returns the output path, or null when the
 * job failed or was cancelled. Progress (0-100) reaches the listener on the main thread.
 * <p>
 * FFmpeg runs as the binary FFmpegAndroid installs in the app's files folder, started here as a
 * process on the job's own thread (FFmpegAndroid's execute would queue behind EncodeTask on the
 * serial AsyncTask executor).
 */
public abstract class ExportJob {

    public interface ExportJobListener {
        void onProgressChanged(int progress);
    }

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private ExportJobListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected volatile boolean cancelled;
    private volatile Process process;

    public abstract String run();

    public void cancel() {
        cancelled = true;
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }

    public void setListener(ExportJobListener listener) {
        this.listener = listener;
    }

    protected void publishProgress(final int progress) {
        final ExportJobListener target = listener;
        if (target != null) {
            mainHandler.post(() -> target.onProgressChanged(Math.max(0, Math.min(100, progress))));
        }
    }

    /**
     * Runs ffmpeg with the arguments and maps its "time=" reports against durationMs onto the
     * progress range [from, to]. Returns true when ffmpeg exits with 0 and the job wasn't
     * cancelled.
     */
    protected boolean runFfmpeg(List<String> args, long durationMs, int from, int to) {
        if (cancelled) {
            return false;
        }
        List<String> command = new ArrayList<>();
        command.add(new File(MainApplication.getInstance().getFilesDir(), "ffmpeg").getAbsolutePath());
        command.addAll(args);
        Logger.logInfo("ffmpeg " + args);
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            String last = null;
            while ((line = reader.readLine()) != null) {
                last = line;
                Matcher m = TIME.matcher(line);
                if (m.find() && durationMs > 0) {
                    double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3));
                    publishProgress(from + (int) ((to - from) * Math.min(1.0, seconds * 1000 / durationMs)));
                }
            }
            int code = process.waitFor();
            if (code != 0) {
                Logger.logWarning("ffmpeg exited with " + code + ": " + last);
            }
            return code == 0 && !cancelled;
        } catch (Exception e) {
            // A cancel closes the process under the reader; only other failures are reported.
            if (!cancelled) {
                e.printStackTrace();
            }
            return false;
        } finally {
            process = null;
        }
    }

    protected boolean runFfmpeg(String[] args, long durationMs, int from, int to) {
        return runFfmpeg(Arrays.asList(args), durationMs, from, to);
    }
}
