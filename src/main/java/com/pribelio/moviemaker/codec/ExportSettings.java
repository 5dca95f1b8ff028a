/*
 * Holds the options of one export: the source clip and its rotation, output size, format, mode and
 * command arguments, sound and music, trim points and duration. Each value is a plain field behind
 * a getter and setter that do no checks. The most recently constructed object is shared through
 * the static getInstance.
 */
package com.pribelio.moviemaker.codec;

import com.pribelio.moviemaker.model.MusicTrack;

import java.util.ArrayList;

public class ExportSettings {
    /**
     * Stored as given, so later changes to the caller's list show through getCommand.
     */
    private ArrayList<String> command;
    private String outputFormat;
    private int mode;
    private int width;
    private int height;
    private int sourceRotation;

    /**
     * Overwritten by every constructor call; getInstance returns null until the first one.
     */
    private static ExportSettings instance;
    private String sourcePath;
    private int rotation;
    private boolean soundEnabled;
    private MusicTrack music;
    /**
     * trimLeft and trimRight are set separately; nothing here keeps trimLeft below trimRight.
     */
    private int trimLeft;
    private int trimRight;
    private boolean trimmed;
    private int duration;

    /**
     * Constructing a second ExportSettings replaces the shared instance, so the first is no longer
     * reachable through getInstance.
     */
    public ExportSettings() {
        instance = this;

        // A null source path and a zero rotation, source rotation and duration mean those
        // values are unset.
        sourcePath = null;
        rotation = 0;
        soundEnabled = true;
        music = null;
        // The trim points start at -1: they are set only for a trimmed clip.
        trimLeft = -1;
        trimRight = -1;
        // Sound is on by default and the clip counts as untrimmed.
        trimmed = false;
        sourceRotation = 0;
        duration = 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    public void setCommand(ArrayList<String> command) {
        this.command = command;
    }

    public ArrayList<String> getCommand() {
        return command;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Width and height start at 0 and are stored unchecked.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSourceRotation(int sourceRotation) {
        this.sourceRotation = sourceRotation;
    }

    public int getSourceRotation() {
        return sourceRotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setMusic(MusicTrack music) {
        this.music = music;
    }

    public MusicTrack getMusic() {
        return music;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static ExportSettings getInstance() {
        return instance;
    }

    /**
     * The path stays null until set, and nothing here checks that it exists.
     */
    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isTrimmed() {
        return trimmed;
    }

    /**
     * Independent of the trim points: setTrimLeft and setTrimRight leave this flag unchanged.
     */
    public void setTrimmed(boolean trimmed) {
        this.trimmed = trimmed;
    }

    public void setTrimLeft(int trimLeft) {
        this.trimLeft = trimLeft;
    }

    public int getTrimLeft() {
        return trimLeft;
    }

    public void setTrimRight(int trimRight) {
        this.trimRight = trimRight;
    }

    public int getTrimRight() {
        return trimRight;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
