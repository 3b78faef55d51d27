package com.tordenix.rum.android.sdk.api;

import java.util.Map;

/**
 * Context enrichment interface responsible for writing different types of default context information
 * to events.
 *
 */
public interface ContextEnricher {
    /**
     * Write device context information to event fields and tags
     *
     */
    void enrichDevice(Map<String, Object> fields, Map<String, String> tags);

    /**
     * Write application context information to event fields
     *
     */
    void enrichApp(Map<String, Object> fields, Map<String, String> tags);

    /**
     * Write session context information to event fields and tags.
     *
     */
    void enrichSession(Map<String, Object> fields, Map<String, String> tags);

    /**
     * Write user information to event fields and tags.
     *
     */
    void enrichUser(Map<String, Object> fields, Map<String, String> tags);

    /**
     * Write view information to event fields and tags.
     *
     */
    void enrichView(Map<String, Object> fields, Map<String, String> tags);
}
