/*
 * A plain bean for one tile of the cover list; every field has a getter and setter except
 * videoPath, which has only a getter. Because it is Serializable, it can travel in an Intent or
 * Bundle, provided its HeadingNewEntity value is serializable too.
 */
package com.live.postCreate.entity;

import java.io.Serializable;

/**
 * One tile of the post's cover list. type: 0 the add tile, 1 a video, 2 a photo.
 */
public class LivePostPublishCoverEntity implements Serializable {

    /**
     * Starts at 0, so a new instance is the add tile until setType is called.
     */
    private int type;
    private String filePath;
    private String coverLocalPath;
    private String coverUrl;
    private String videoPath;
    /**
     * False by default, and setCover is the only way to change it here.
     */
    private boolean cover;
    /**
     * Stays null until setmHeadingNewEntity is called, and serialization writes it along with the
     * tile.
     */
    private HeadingNewEntity mHeadingNewEntity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCoverLocalPath() {
        return coverLocalPath;
    }

    public void setCoverLocalPath(String coverLocalPath) {
        this.coverLocalPath = coverLocalPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    public HeadingNewEntity getmHeadingNewEntity() {
        return mHeadingNewEntity;
    }

    public void setmHeadingNewEntity(HeadingNewEntity mHeadingNewEntity) {
        this.mHeadingNewEntity = mHeadingNewEntity;
    }
}
