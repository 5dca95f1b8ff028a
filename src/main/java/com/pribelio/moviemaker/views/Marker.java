/*
 * Declares no methods; implementing it adds a type and nothing else.
 */
package com.pribelio.moviemaker.views;

public interface Marker {
}
