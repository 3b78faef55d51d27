package com.ixrenix.jiyansdk.ui;

/** Told which clause (its name and link) was tapped. */
public interface ClauseClickedCallback {
    void handler(String clause, String url);
}
