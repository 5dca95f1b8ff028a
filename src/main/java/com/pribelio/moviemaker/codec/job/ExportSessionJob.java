/*
 * Exports a trimmed clip in two passes that share temp files and progress. First, encodeVideo
 * decodes the source's video track and draws each frame inside the trim through GL into an H.264
 * encoder, writing a video-only temp file (progress 0 to 80). Then addSound has ffmpeg copy that
 * picture and add the clip's sound, the music or their mix (80 to 100). The EGL display, context
 * and surface are fields that makeCurrent sets on the exporting thread and releaseEgl clears in
 * encodeVideo's finally block. The temp video and any copied music are deleted after both passes,
 * and the save file is deleted unless a non-empty result was produced.
 */
package com.pribelio.moviemaker.codec.job;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import com.pribelio.moviemaker.codec.CodecUtils;
import com.pribelio.moviemaker.codec.ExportSettings;
import com.pribelio.moviemaker.codec.OutputSurface;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.util.FileUtils;
import com.pribelio.moviemaker.util.MediaProbe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The editor's export (mode 100) of the clip described by ExportSettings. The picture goes through
 * the device's codecs and GL: the source's video track is decoded onto an OutputSurface, whose
 * FrameRenderer (mode 1) draws each frame inside the trim with the rotation, crop, flips and
 * shader of the preview onto the encoder's input surface, and the encoded frames are muxed into a
 * video-only file. FFmpeg then adds the sound: the clip's own (trimmed, when the video sound is
 * on) and the chosen music, mixed when both are there. The result goes to the save folder.
 */
public class ExportSessionJob extends ExportJob {
    private static final String MIME = "video/avc";
    /**
     * EGL14 has no constant for EGL_RECORDABLE_ANDROID; it asks for a config whose surfaces a
     * video encoder can consume.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * Each dequeue waits at most 10 ms, so the loop keeps feeding, draining and checking cancelled
     * without blocking on one codec.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * How long the encoder may give no output after the decoder's end before the loop stops
     * waiting for its end-of-stream flag.
     */
    private static final long DRAIN_LIMIT_MS = 3000;

    private final ExportSettings settings;
    /**
     * The EGL handles start as the NO_ values so releaseEgl can tell whether makeCurrent got as
     * far as a display.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public ExportSessionJob(ExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public String run() {
        String source = settings.getSourcePath();
        // Trim points are kept only for a trimmed clip; otherwise the whole clip is exported.
        int start = settings.isTrimmed() ? settings.getTrimLeft() : 0;
        // Length is in ms; for example, a trim of 2000 to 7000 exports 5000 ms starting at 2000.
        int length = settings.isTrimmed() ? settings.getTrimRight() - settings.getTrimLeft()
                : settings.getDuration();
        File output = FileUtils.getSaveFile(".mp4");
        File video = new File(FileUtils.getTempBasePath() + "_video.mp4");
        File music = null;
        boolean done = false;
        publishProgress(0);
        try {
            // The trim bounds go to the codec pass in microseconds: start 2000 ms becomes 2000000
            // us and end 7000 ms becomes 7000000 us.
            done = encodeVideo(source, video.getPath(), start * 1000L, (start + length) * 1000L, length);
            if (done) {
                music = musicFile(settings.getMusic());
                done = addSound(video.getPath(), source, music, start, length, output.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            done = false;
        } finally {
            video.delete();
            // A copied asset track has a temp path unlike the track's own path and is deleted; a
            // device track is returned as its own path and stays.
            if (music != null && settings.getMusic() != null && !music.getPath().equals(settings.getMusic().getPath())) {
                music.delete();
            }
        }
        // Exit code 0 is not enough: an empty save file also counts as failure, so it is removed
        // and null is returned.
        if (done && output.length() > 0) {
            publishProgress(100);
            return output.getPath();
        }
        output.delete();
        return null;
    }

    /**
     * Decodes [startUs, endUs] of the source's video onto the renderer and encodes what it draws.
     * Progress 0-80.
     */
    private boolean encodeVideo(String source, String target, long startUs, long endUs, int length) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        OutputSurface outputSurface = null;
        boolean muxerStarted = false;
        try {
            extractor.setDataSource(source);
            int track = CodecUtils.selectVideoTrack(extractor);
            MediaCodecInfo codecInfo = CodecUtils.findEncoder(MIME);
            if (track < 0 || codecInfo == null) {
                Logger.logWarning("Export: no video track or no " + MIME + " encoder");
                return false;
            }
            MediaFormat inputFormat = extractor.getTrackFormat(track);
            int width = settings.getWidth();
            int height = settings.getHeight();
            // The encoder size is the preview size turned by the user's and the source's rotation
            // together: 90 + 0 or 90 + 180 swaps width and height, while 0 or 180 keeps them.
            if ((settings.getRotation() + settings.getSourceRotation()) % 180 != 0) {
                width = settings.getHeight();
                height = settings.getWidth();
            }
            // The size is rounded down to even and kept at least 2: 721 becomes 720, and 1 becomes
            // 0 and then 2.
            width = Math.max(2, width & ~1);
            height = Math.max(2, height & ~1);
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            // COLOR_FormatSurface makes the encoder take its frames from an input surface that GL
            // draws into, not from byte buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 1500000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30);
            // The source's frame rate is used when the track reports one, with a key frame every
            // second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

            AtomicReference<Surface> inputSurface = new AtomicReference<>();
            encoder = CodecUtils.createEncoder(codecInfo, format, inputSurface);
            // From here on, GL calls draw into the encoder's input surface, which createEncoder
            // hands back through the AtomicReference; the viewport matches the even encoder size.
            if (!makeCurrent(inputSurface.get())) {
                return false;
            }
            GLES20.glViewport(0, 0, width, height);
            outputSurface = new OutputSurface();
            decoder = CodecUtils.createDecoder(inputFormat, outputSurface.getSurface());
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Seeking to the previous sync sample can start decoding before startUs; those earlier
            // frames are decoded but not drawn (see render below).
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            int muxerTrack = -1;
            long idleSince = 0;
            // Each pass feeds one sample to the decoder, takes one encoder output and then one
            // decoder output; an encoder output restarts the pass at once, so encoded data is
            // drained before more is drawn.
            while (!cancelled) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        long time = extractor.getSampleTime();
                        // Input ends at the source's end or at the first sample past endUs; the
                        // empty END_OF_STREAM buffer lets the decoder flush the frames it still
                        // holds.
                        if (size < 0 || time > endUs) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }

                int encoded = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // The muxer can start only once the encoder reports its output format, so its
                // track is added here, before any sample is written.
                if (encoded == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxerTrack = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                } else if (encoded >= 0) {
                    idleSince = 0;
                    ByteBuffer data = encoder.getOutputBuffer(encoded);
                    // Codec config data is carried by the output format, so only real frames that
                    // arrive after the muxer started are written.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxerStarted) {
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        muxer.writeSampleData(muxerTrack, data, info);
                    }
                    encoder.releaseOutputBuffer(encoded, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                    continue;
                } else if (decoderDone) {
                    // An encoder that never reports the end of its stream must not hold the job.
                    if (idleSince == 0) {
                        // The idle clock starts at the first empty dequeue after the decoder's end
                        // and resets whenever the encoder gives output; more than 3000 ms idle
                        // ends the loop.
                        idleSince = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - idleSince > DRAIN_LIMIT_MS) {
                        break;
                    }
                }

                if (!decoderDone) {
                    int decoded = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (decoded >= 0) {
                        // Only frames timed inside [startUs, endUs] are released to the surface;
                        // the rest, such as those before startUs from the sync seek, are dropped.
                        boolean render = info.size > 0 && info.presentationTimeUs >= startUs
                                && info.presentationTimeUs <= endUs;
                        decoder.releaseOutputBuffer(decoded, render);
                        if (render) {
                            outputSurface.awaitFrame();
                            // The frame time is rebased to the trim start: a frame at 3500000 us
                            // with startUs 2000000 is drawn at 1500 ms and stamped 1500000000 ns
                            // for the encoder.
                            long time = info.presentationTimeUs - startUs;
                            outputSurface.drawFrame((int) (time / 1000));
                            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, time * 1000);
                            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
                            // Progress is the drawn time over the length, scaled to 80: 1500 ms of
                            // 5000 gives 24.
                            if (length > 0) {
                                publishProgress((int) (80 * Math.min(1.0, time / 1000.0 / length)));
                            }
                        }
                        // The decoder's end of stream is passed on through signalEndOfInputStream,
                        // so the encoder can finish and flag its last buffer.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        }
                    }
                }
            }
            // A run counts only if it was not cancelled and the muxer started, which needs the
            // encoder's format report; stopping at the drain limit still counts as success.
            return !cancelled && muxerStarted;
        } finally {
            // Everything is released whatever happened; the muxer is stopped only when it was
            // started, since MediaMuxer.stop throws otherwise.
            extractor.release();
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
            if (outputSurface != null) {
                outputSurface.release();
            }
            releaseEgl();
            if (muxer != null) {
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            }
        }
    }

    /**
     * Puts an EGL context on this thread that draws into the encoder's input surface.
     */
    private boolean makeCurrent(Surface surface) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            return false;
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only the first matching config is asked for; if none matches, the export ends.
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return false;
        }
        // An OpenGL ES 2 context, matching the ES2 bit asked of the config.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // The window surface wraps the encoder's input Surface, so eglSwapBuffers hands a frame to
        // the encoder.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        return EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    private void releaseEgl() {
        // Teardown runs only if a display was obtained; the fields are reset either way, so a
        // second call does nothing.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * The music as a file ffmpeg can read: a device track is its own file, an asset track is
     * copied out of the app first. Null without music.
     */
    private File musicFile(MusicTrack track) throws Exception {
        if (track == null) {
            return null;
        }
        // Only an AssetFileDescriptor uri is copied out; for any other uri, the track's path is
        // used as the file.
        Object uri = track.getUri();
        if (!(uri instanceof AssetFileDescriptor)) {
            return new File(track.getPath());
        }
        String name = track.getPath();
        File copy = new File(FileUtils.getTempBasePath() + "_music" + name.substring(name.lastIndexOf('.')));
        try (InputStream in = ((AssetFileDescriptor) uri).createInputStream();
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy;
    }

    /**
     * Muxes the encoded picture with the clip's trimmed sound (when on and present) and the
     * music; both together are mixed. Progress 80-100.
     */
    private boolean addSound(String video, String source, File music, int start, int length, String output) {
        // Input numbers depend on what is added: the encoded picture is 0, the clip is 1 when its
        // sound is used, and the music is 1 or 2 after it.
        boolean sound = settings.isSoundEnabled() && MediaProbe.hasAudio(source);
        ArrayList<String> args = new ArrayList<>(Arrays.asList("-y", "-i", video));
        if (sound) {
            // Putting -ss and -t before this -i trims the clip's input to the same window the
            // picture pass used.
            args.addAll(Arrays.asList("-ss", seconds(start), "-t", seconds(length), "-i", source));
        }
        if (music != null) {
            args.addAll(Arrays.asList("-i", music.getPath()));
        }
        args.addAll(Arrays.asList("-map", "0:v"));
        // With both sounds, amix mixes the clip's sound and the music and ends with the first
        // input, the clip; with only one, it is input 1 either way.
        if (sound && music != null) {
            args.addAll(Arrays.asList("-filter_complex", "[1:a][2:a]amix=inputs=2:duration=first[a]", "-map", "[a]"));
        } else if (sound || music != null) {
            args.addAll(Arrays.asList("-map", "1:a"));
        }
        // The picture is copied unchanged and only the sound is encoded to AAC; the last -t cuts
        // the output to the trim length, which also scales ffmpeg's progress.
        args.addAll(Arrays.asList("-c:v", "copy", "-c:a", "aac", "-t", seconds(length), output));
        return runFfmpeg(args, length, 80, 100);
    }

    /**
     * Turns milliseconds into seconds with three decimals and a dot whatever the device locale;
     * for example, 1500 gives 1.500.
     */
    private static String seconds(int ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
