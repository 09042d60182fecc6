/*
 * List reply holding an array of File records next to the inherited total count, which stays -1
 * until set.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.File;
import com.gartenix.openapi.ann.JSONField;
import java.util.ArrayList;

/**
 * Reply query of UploadFiles.
 */
public class FileListResponseQuery extends ListResponseQuery {
    /**
     * File here is the business model type, not java.io.File.
     */
    @JSONField(isArray = true, classType = File.class)
    private ArrayList<File> files;

    public ArrayList<File> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }
}
