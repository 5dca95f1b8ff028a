/*
 * Builds and starts MediaCodec decoders and encoders, and picks tracks from a MediaExtractor.
 * selectVideoTrack or selectAudioTrack picks a track by the MIME prefix of its format, and that
 * format suits createDecoder. findEncoder supplies the MediaCodecInfo that createEncoder takes.
 * Creation failures reach the caller as IllegalStateException instead of IOException. The class
 * keeps no state besides its logging flag and tag.
 */
package com.pribelio.moviemaker.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.pribelio.moviemaker.common.Logger;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public class CodecUtils {

    /**
     * When true, the track selectors log each track's MIME; Logger's methods have empty bodies, so
     * output is the same either way.
     */
    private static boolean VERBOSE = false;
    private static String TAG = "Codec";

    public static MediaCodec createDecoder(MediaFormat format, Surface surface) {
        Logger.logInfo("createDecoder");
        MediaCodec codec = null;
        try {
             // If creation throws IOException, the failure goes on to the caller as an
             // IllegalStateException.
             codec = MediaCodec.createDecoderByType(CodecUtils.getMime(format));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        // A null surface leaves the decoder in buffer output mode; with a surface, decoded frames
        // go to it. The codec is returned started, ready to take input buffers.
        codec.configure(format, surface, null, 0);
        codec.start();
        return codec;
    }

    public static MediaCodec createDecoder(MediaFormat format) {
        return createDecoder(format, null);
    }

    public static String getMime(MediaFormat format) {
        // Returns null when the format has no MIME key, so isVideoFormat and isAudioFormat throw
        // NullPointerException on such a format.
        return format.getString(MediaFormat.KEY_MIME);
    }

    public static boolean isVideoFormat(MediaFormat format) {
        return getMime(format).startsWith("video/");
    }

    public static boolean isAudioFormat(MediaFormat format) {
        return getMime(format).startsWith("audio/");
    }

    /**
     * Selects the first track whose MIME starts with "video/" and returns its index; with no such
     * track it returns -1 and selects nothing. For tracks audio/mp4a then video/avc, it selects
     * and returns 1.
     */
    public static int selectVideoTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (VERBOSE) {
                Logger.logInfo(
                        TAG,
                        "format for track "
                                + i
                                + " is "
                                + getMime(extractor.getTrackFormat(i)));
            }
            if (isVideoFormat(extractor.getTrackFormat(i))) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    public static int selectAudioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (VERBOSE) {
                Logger.logInfo(
                        TAG,
                        "format for track "
                                + i
                                + " is "
                                + getMime(extractor.getTrackFormat(i)));
            }
            if (isAudioFormat(extractor.getTrackFormat(i))) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    public static MediaCodec createEncoder(MediaCodecInfo codecInfo, MediaFormat format, AtomicReference<Surface> inputSurface) {
        Logger.logInfo("createEncoder");
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createByCodecName(codecInfo.getName());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec needs createInputSurface between configure and start, so only this branch
        // starts the codec. Without a holder the encoder comes back configured but not started,
        // and start must still be called on it.
        if (inputSurface != null) {
            inputSurface.set(codec.createInputSurface());
            codec.start();
        }
        return codec;
    }

    public static MediaCodec createEncoder(MediaCodecInfo codecInfo, MediaFormat format) {
        return createEncoder(codecInfo, format, null);
    }

    /**
     * Walks the device codec list in order and returns the first encoder that lists the MIME type,
     * compared case-insensitively; returns null if none does.
     */
    public static MediaCodecInfo findEncoder(String mime) {
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder()) {
                String[] types = info.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mime)) {
                        return info;
                    }
                }
            }
        }

        return null;
    }
}
