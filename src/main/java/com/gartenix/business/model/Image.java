package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * An image of a goods entry.
 */
public class Image extends unnamed.BaseModel {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
