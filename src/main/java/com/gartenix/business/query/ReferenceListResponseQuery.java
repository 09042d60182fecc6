/*
 * List reply holding an array of Item records next to the total count inherited from
 * ListResponseQuery, which stays -1 until set.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Item;
import com.gartenix.openapi.ann.JSONField;
import java.util.ArrayList;

/**
 * Reply query of ReferenceItemList.
 */
public class ReferenceListResponseQuery extends ListResponseQuery {
    @JSONField(isArray = true, classType = Item.class)
    private ArrayList<Item> items;

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }
}
