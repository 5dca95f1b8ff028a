package com.pribelio.moviemaker.external.firebase.handler;

import java.util.Map;

/**
 * Receives the full message map, including the "type" key.
 */
public interface MessageHandler {
    void handle(Map<String, String> data);
}
