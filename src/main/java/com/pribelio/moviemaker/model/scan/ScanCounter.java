package com.pribelio.moviemaker.model.scan;

/**
 * Adds nothing to Counter.
 */
public class ScanCounter extends Counter {
}
