/*
 * List reply holding an array of Goods records next to the total count inherited from
 * ListResponseQuery, which stays -1 until set.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Goods;
import com.gartenix.openapi.ann.JSONField;
import java.util.ArrayList;

/**
 * Reply query of GoodsList.
 */
public class GoodsListResponseQuery extends ListResponseQuery {
    @JSONField(isArray = true, classType = Goods.class)
    private ArrayList<Goods> goodses;

    public ArrayList<Goods> getGoodses() {
        return goodses;
    }

    public void setGoodses(ArrayList<Goods> goodses) {
        this.goodses = goodses;
    }
}
