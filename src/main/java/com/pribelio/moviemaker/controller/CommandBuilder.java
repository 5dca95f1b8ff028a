/*
 * Turns the current editing state into an ExportSettings object that carries an argument list for
 * an encoder command line. buildCommand picks one of three builders by mode. The editor path
 * returns the player's export info unchanged. The converter path adds arguments for the single
 * source read from the player. The merge path joins every selected clip through one filter graph.
 * The converter and merge paths read output format and resolution from the tool registered under
 * id 15 in ToolManager, so that tool must exist in the current mode.
 */
package com.pribelio.moviemaker.controller;

import com.pribelio.moviemaker.codec.ExportSettings;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.util.MediaProbe;
import com.pribelio.moviemaker.util.TimeFormatter;
import com.pribelio.moviemaker.views.fragments.SelectedVideoFragment;
import com.pribelio.moviemaker.views.fragments.editor.FormatFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lazily created singleton that holds no state between builds.
 */
public class CommandBuilder {
    private static CommandBuilder instance;

    /**
     * Any mode other than 100, 103 or 104 leaves settings null, so the caller gets null and no
     * mode is set.
     */
    public ExportSettings buildCommand(int mode) {
        ExportSettings settings = null;
        switch (mode){
            case 100:
                settings = buildEditorExport();
                break;
            case 103:
                settings = buildConverterCommand();
                break;
            case 104:
                settings = buildMergeCommand();
                break;
        }

        if (settings != null) {
            settings.setMode(mode);
        }

        return settings;
    }

    private ExportSettings buildEditorExport() {
        return PlayerController.getInstance().getExportInfo();
    }

    /**
     * Fills in the command and output format on the object returned by getExportInfo and returns
     * that same object.
     */
    private ExportSettings buildConverterCommand() {
        ExportSettings input = PlayerController.getInstance().getExportInfo();
        FormatFragment formatFragment = (FormatFragment) ToolManager.getInstance().findToolItem(15).getFragment();

        String format = formatFragment.getFormat();

        ArrayList<String> command = new ArrayList<>();
        command.add("-y");
        // The start offset goes before -i and the length after it. With trim bounds 2000 and 7000
        // the list gets -ss formatDuration(2000) ahead of the input and -t formatDuration(5000)
        // after it.
        if (input.isTrimmed()) {
            command.add("-ss");
            command.add(TimeFormatter.formatDuration(input.getTrimLeft()));
        }
        command.add("-i");
        command.add(input.getSourcePath());
        if (input.isTrimmed()) {
            command.add("-t");
            command.add(TimeFormatter.formatDuration(input.getTrimRight() - input.getTrimLeft()));
        }

        // Audio-only formats drop the video stream
        if (!format.equals("aac") && !format.equals("mp3")) {
            command.add("-s");
            command.add(formatFragment.getResolution());
            command.add("-b:v");
            command.add("1500k");
            // Only flv output with sound gets a fixed -ar of 44100.
            if (input.isSoundEnabled()) {
                if (format.equals("flv")) {
                    command.add("-ar");
                    command.add("44100");
                }

            }
            // -async 1 is added only when a trimmed clip keeps its sound.
            if (input.isTrimmed() && input.isSoundEnabled()) {
                command.add("-async");
                command.add("1");
            }

        } else {
            command.add("-vn");
        }
        input.setCommand(command);
        input.setOutputFormat(formatFragment.getFormat());

        return input;
    }

    private ExportSettings buildMergeCommand() {
        final ArrayList<MediaSource> selectedFiles = SelectedVideoFragment.getSelectedItems();

        FormatFragment formatFragment = (FormatFragment) ToolManager.getInstance().findToolItem(15).getFragment();
        // A single file without audio switches the whole merge to a video-only concat, which drops
        // every clip's sound. With two files that both have audio, the concat text is
        // [v0][0:a][v1][1:a]concat=n=2:v=1:a=1[v][a]. If either file lacks audio, it becomes
        // [v0][v1]concat=n=2:v=1[v] and no [a] map is added.
        boolean hasNoAudio = hasFileWithoutAudio(selectedFiles);
        String resolution = formatFragment.getResolution();
        StringBuilder filterGraph = new StringBuilder();
        StringBuilder concatFilter = new StringBuilder();

        String format = formatFragment.getFormat();

        ArrayList<String> command = new ArrayList<>();
        command.add("-y");
        int inputIndex = 0;
        for (MediaSource file : selectedFiles) {
            command.add("-i");
            command.add(file.getPath());


            // Scale and letterbox every input to the target resolution
            filterGraph.append(String.format(Locale.US, "[%d:v]scale=%s:force_original_aspect_ratio=decrease,pad=%s:(ow-iw)/2:(oh-ih)/2,setsar=1:1[v%d];",
                    inputIndex, resolution, resolution, inputIndex));
            if (hasNoAudio) {
                concatFilter.append(String.format(Locale.US, "[v%d]", inputIndex));
            } else {
                concatFilter.append(String.format(Locale.US, "[v%d][%d:a]", inputIndex, inputIndex));
            }
            // inputIndex is both the -i input number and the label suffix. For two files it gives [v0]
            // and [v1].
            inputIndex++;
        }
        // n is selectedFiles.size(), which matches the number of labelled inputs appended in the
        // loop.
        if (hasNoAudio) {
            concatFilter.append(String.format(Locale.US, "concat=n=%d:v=1[v]", selectedFiles.size()));
        } else {
            concatFilter.append(String.format(Locale.US, "concat=n=%d:v=1:a=1[v][a]", selectedFiles.size()));

        }

        filterGraph.append(concatFilter.toString());
        // An audio-only format keeps the joined sound and drops the joined picture.
        boolean audioOnly = format.equals("aac") || format.equals("mp3");
        if (audioOnly) {
            // nullsink gives the [v] output a destination, since -map [v] is skipped for
            // audio-only formats.
            filterGraph.append(";[v]nullsink");
        }
        command.add("-filter_complex");
        command.add(filterGraph.toString());
        if (!audioOnly) {
            command.add("-map");
            command.add("[v]");
        }
        if (!hasNoAudio) {
            command.add("-map");
            command.add("[a]");
        }
        // The encoding flags below are added for every format, including the audio-only ones.
        command.add("-movflags");
        command.add("+faststart");
        command.add("-b:v");
        command.add("1500k");
        command.add("-s");
        command.add(resolution);
        // Clips of different frame rates are joined at one output rate, or the encode never ends.
        command.add("-r");
        command.add("30");

        if (format.equals("flv")) {
            command.add("-ar");
            command.add("44100");
        }


        // This new ExportSettings gets only a command, a duration and an output format; no source
        // path or trim is set on it.
        ExportSettings input = new ExportSettings();
        input.setCommand(command);
        // The merge's progress runs against the player's duration.
        input.setDuration(PlayerController.getInstance().getDuration());
        input.setOutputFormat(format);

        return input;
    }

    /**
     * Probes each path in order and stops at the first one without audio. An empty list yields
     * false.
     */
    private boolean hasFileWithoutAudio(ArrayList<MediaSource> files) {
        for (MediaSource file : files) {
            if (!MediaProbe.hasAudio(file.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CommandBuilder getInstance() {
        if (instance == null) {
            instance = new CommandBuilder();
        }

        return instance;
    }
}
