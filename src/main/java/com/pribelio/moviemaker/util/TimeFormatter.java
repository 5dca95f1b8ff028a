/*
 * Formats millisecond counts as clock strings, truncating to whole seconds.
 */
package com.pribelio.moviemaker.util;

public class TimeFormatter {
    public static String formatDuration(int durationMilis) {
        String duration = "00:00:00";

        if (durationMilis >= 0) {
            int second = durationMilis / 1000;
            // For example, 3,725,000 ms is 3725 s, which gives 01:02:05; negative input keeps
            // 00:00:00.
            duration = String.format("%02d:%02d:%02d", second / 3600, (second % 3600) / 60, (second % 3600) % 60);
        }

        return duration;
    }

    public static String formatTime(int milis) {
        milis = milis < 0 ? 0 : milis;
        int second = milis / 1000;
        // Hours are dropped, so 3,725,000 ms gives 02:05; negative input is clamped to 00:00.
        return String.format("%02d:%02d", (second % 3600) / 60, (second % 3600) % 60);
    }
}
