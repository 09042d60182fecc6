/*
 * List reply holding an array of Region records next to the total count inherited from
 * ListResponseQuery, which stays -1 until set by the reply.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Region;
import com.gartenix.openapi.ann.JSONField;
import java.util.ArrayList;

/**
 * Reply query of RegionList.
 */
public class RegionListResponseQuery extends ListResponseQuery {
    @JSONField(isArray = true, classType = Region.class)
    private ArrayList<Region> regions;

    public ArrayList<Region> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<Region> regions) {
        this.regions = regions;
    }
}
