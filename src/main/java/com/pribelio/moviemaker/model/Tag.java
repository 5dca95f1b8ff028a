/*
 * Wraps one string value, set by the constructor and read through getValue.
 */
package com.pribelio.moviemaker.model;

public class Tag {
    String value;

    public String getValue(){
        return value;
    }

    public Tag(String value) {
        this.value = value;
    }
}
