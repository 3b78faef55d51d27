package com.qiniu.entity;

/**
 * EventBus event of the recording and editing screens: videoType 0 edited video, 1 camera photo;
 * optionType 0 cancelled, 1 done; hash, name, type and size of the uploaded file, or the photo's path as hash.
 */
public class QiniuVideoOptionStatusEventEntity {

    private int videoType;
    private int optionType;
    private String hash;
    private String name;
    private String type;
    private String localPath;
    private int size;

    public int getVideoType() { return videoType; }

    public void setVideoType(int videoType) { this.videoType = videoType; }

    public int getOptionType() { return optionType; }

    public void setOptionType(int optionType) { this.optionType = optionType; }

    public String getHash() { return hash; }

    public void setHash(String hash) { this.hash = hash; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getLocalPath() { return localPath; }

    public void setLocalPath(String localPath) { this.localPath = localPath; }

    public int getSize() { return size; }

    public void setSize(int size) { this.size = size; }
}
