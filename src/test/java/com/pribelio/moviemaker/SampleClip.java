package com.pribelio.moviemaker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Short test-pattern clips made with the host's ffmpeg and put on the device (Movies/). */
public final class SampleClip {
    private SampleClip() {}

    /** A 2 s, 160x120 clip with sound. */
    public static File onDevice(String name) throws Exception {
        return onDevice(name, "160x120", 10, true, 2);
    }

    /** A clip of the given size, frame rate and length, with a tone when {@code sound}. */
    public static File onDevice(String name, String size, int rate, boolean sound, int seconds) throws Exception {
        File clip = new File(Files.createTempDirectory("clip").toFile(), name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=" + rate));
        if (sound) cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine"));
        cmd.addAll(Arrays.asList("-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", clip.getPath()));
        DeviceHost.run(cmd.toArray(new String[0]));
        return DeviceHost.putMedia(Collections.singletonList(clip)).get(0);
    }
}
