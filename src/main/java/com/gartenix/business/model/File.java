/*
 * Holds an uploaded file's path and filename as two Strings; because the served address puts
 * filename straight after path, any separator between them has to end path.
 */
package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * An uploaded file, served at <host>/uploadfiles/<path><filename>.
 */
public class File extends unnamed.BaseModel {
    private String path;
    private String filename;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
