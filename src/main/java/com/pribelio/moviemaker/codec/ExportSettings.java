package com.pribelio.moviemaker.codec;

import com.pribelio.moviemaker.model.MusicTrack;

import java.util.ArrayList;

/**
 * The constructor stores itself as the shared instance, so getInstance always returns the most
 * recently built settings, or null before any.
 */
public class ExportSettings {
    private ArrayList<String> inputPaths;
    private String outputPath;
    private int frameRate;
    private int width;
    private int height;
    private int colorFormat;

    private static ExportSettings instance;
    private String codecName;
    private int bitRate;
    private boolean videoEnabled;
    private MusicTrack muxer;
    private int videoTrack;
    private int audioTrack;
    private boolean audioEnabled;
    private int keyFrameInterval;

    public ExportSettings() {
        instance = this;

        // A null codec name and a zero bit rate, color format and key frame interval mean those
        // values are unset.
        codecName = null;
        bitRate = 0;
        videoEnabled = true;
        muxer = null;
        // Track indexes start at -1, the same value the select methods return when no track is
        // found.
        videoTrack = -1;
        audioTrack = -1;
        // Video is on by default and audio is off.
        audioEnabled = false;
        colorFormat = 0;
        keyFrameInterval = 0;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setInputPaths(ArrayList<String> inputPaths) {
        this.inputPaths = inputPaths;
    }

    public ArrayList<String> getInputPaths() {
        return inputPaths;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setColorFormat(int colorFormat) {
        this.colorFormat = colorFormat;
    }

    public int getColorFormat() {
        return colorFormat;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setMuxer(MusicTrack muxer) {
        this.muxer = muxer;
    }

    public MusicTrack getMuxer() {
        return muxer;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    public static ExportSettings getInstance() {
        return instance;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public String getCodecName() {
        return codecName;
    }

    public int getBitRate() {
        return bitRate;
    }

    public boolean getAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setVideoTrack(int videoTrack) {
        this.videoTrack = videoTrack;
    }

    public int getVideoTrack() {
        return videoTrack;
    }

    public void setAudioTrack(int audioTrack) {
        this.audioTrack = audioTrack;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public void setKeyFrameInterval(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }
}
