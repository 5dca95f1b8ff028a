/*
 * Pairs a source string with a label; only the source is exposed, and the constructor takes the
 * source first.
 */
package com.pribelio.moviemaker.model;

public class SourceInfo {
    private String label;
    private String source;

    public SourceInfo(String source, String label) {
        this.label = label;
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
