package com.ixrenix.jiyansdk.ui;

/** The host's logo loader. */
public interface LogoDownloadInterface {
    void run(LogoDownloadCallback callback);
}
