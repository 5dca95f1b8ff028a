package com.pribelio.moviemaker.views.activities;

import com.pribelio.moviemaker.DeviceHost;

import java.io.File;
import java.util.Collections;

/** A short clip made with the host's ffmpeg and put on the device (Movies/). */
final class SampleClip {
    private SampleClip() {}

    static File onDevice(String name) throws Exception {
        File clip = new File(System.getProperty("java.io.tmpdir"), name);
        DeviceHost.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine", "-t", "2", "-shortest", "-pix_fmt", "yuv420p", clip.getAbsolutePath());
        return DeviceHost.putMedia(Collections.singletonList(clip)).get(0);
    }
}
