/*
 * List response packet carrying a FileListResponseQuery under the JSON key "q", with getQuery
 * overridden to return that concrete type.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.FileListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public class UploadFilesResponse extends ListResponse {
    /**
     * Package-private and pre-filled with an empty query, so getQuery has an object before
     * setQuery runs.
     */
    @JSONField(classType= FileListResponseQuery.class, isObject= true, name= "q")
    FileListResponseQuery query = new FileListResponseQuery();

    @Override
    public FileListResponseQuery getQuery() {
        return query;
    }

    public void setQuery(FileListResponseQuery query) {
        this.query = query;
    }
}
