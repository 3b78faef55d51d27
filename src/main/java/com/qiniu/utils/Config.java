package com.qiniu.utils;

import com.sigo.app.MyApplication;

import java.io.File;

/**
 * Paths of the recording and editing files, and the addresses of the app's server and media host.
 * The addresses are settings: the system properties {@code sellalio.apiHost} and {@code sellalio.mediaHost}
 * point them elsewhere, such as at the server replacement on this machine.
 */
public class Config {

    public static String API_HOST = System.getProperty("sellalio.apiHost", "https://api.example/");
    public static String MEDIA_HOST = System.getProperty("sellalio.mediaHost", "https://media.example/");

    public static final String VIDEO_STORAGE_DIR_NAME = "ShortVideo";
    public static final String VIDEO_STORAGE_DIR =
            new File(MyApplication.getContext().getExternalFilesDir(null), VIDEO_STORAGE_DIR_NAME).getAbsolutePath() + "/";
    public static final String DEFAULT_CACHE_DIR = VIDEO_STORAGE_DIR + "cache/";
    public static final String RECORD_FILE_PATH = VIDEO_STORAGE_DIR + "record.mp4";
    public static final String EDITED_FILE_PATH = VIDEO_STORAGE_DIR + "edited.mp4";
    public static final String TRIM_FILE_PATH = VIDEO_STORAGE_DIR + "trimmed.mp4";

    static {
        new File(DEFAULT_CACHE_DIR).mkdirs();
    }
}
