package com.qiniu.entity;

/**
 * A track of the music list: its name (the asset file's name), path, shown duration and whether it is playing.
 */
public class QiniuMusicEntity {

    private String musicName;
    private String musicPath;
    private String musicTime;
    private boolean play;

    public String getMusicName() { return musicName; }

    public void setMusicName(String musicName) { this.musicName = musicName; }

    public String getMusicPath() { return musicPath; }

    public void setMusicPath(String musicPath) { this.musicPath = musicPath; }

    public String getMusicTime() { return musicTime; }

    public void setMusicTime(String musicTime) { this.musicTime = musicTime; }

    public boolean isPlay() { return play; }

    public void setPlay(boolean play) { this.play = play; }
}
