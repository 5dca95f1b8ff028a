/*
 * Base class holding a count that starts at 0; subclasses change it through the protected field.
 */
package com.pribelio.moviemaker.model.scan;

public class Counter {
    protected int count;
    public int getCount(){
        return count;
    }
}
