package com.pribelio.moviemaker.widget.overlay;

/**
 * An overlay that animates on its own clock, paused and resumed with the player.
 */
public interface PlayableOverlay extends Overlay {
    void pause();

    void resume();
}
