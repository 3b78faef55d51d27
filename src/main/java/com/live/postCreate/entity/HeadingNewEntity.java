/*
 * Holds one heading record as a plain serializable bean: a name, a type string, a float
 * widthheightratio, a heading_id and a postid, and an addtime long. Each has a getter and setter,
 * with no checks or logic.
 */
package com.live.postCreate.entity;

import java.io.Serializable;

public class HeadingNewEntity implements Serializable {

    private String name;
    private String type;
    /**
     * The class has no constructor that fills its fields, so this stays 0 until set, as do the int
     * ids and addtime.
     */
    private float widthheightratio;
    private int heading_id;
    private int postid;
    private long addtime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getWidthheightratio() {
        return widthheightratio;
    }

    public void setWidthheightratio(float widthheightratio) {
        this.widthheightratio = widthheightratio;
    }

    public int getHeading_id() {
        return heading_id;
    }

    public void setHeading_id(int heading_id) {
        this.heading_id = heading_id;
    }

    public int getPostid() {
        return postid;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
