/*
 * Holds the results array, which JSONField types as Result entries; the class has a getter but no
 * setter, and the list stays null until filled.
 */
package com.gartenix.business.packet;

import com.gartenix.business.model.Result;
import com.gartenix.openapi.ann.JSONField;

import java.util.ArrayList;

/**
 * The version file: {"results":[...]}.
 */
public class VersionCheckResponse {
    @JSONField(isArray = true, classType = Result.class)
    private ArrayList<Result> results;

    public ArrayList<Result> getResults() {
        return results;
    }
}
