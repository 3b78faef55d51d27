package com.live.postCreate.entity;

import java.util.ArrayList;

/**
 * Posted on EventBus when the post creation screen hands on its media: type 1 a video, type 2 photos.
 */
public class SelectPhotoEventEntity {

    private ArrayList<String> selectedPaths;
    private int type;

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
