/*
 * Response query that carries one Goods object, declared a nested Goods object by its JSONField
 * mark, on top of the base ResponseQuery fields.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Goods;
import com.gartenix.openapi.ann.JSONField;

/**
 * Reply query carrying a goods entry.
 */
public class GoodsResponseQuery extends com.gartenix.openapi.model.ResponseQuery {
    @JSONField(isObject = true, classType = Goods.class)
    private Goods goods;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }
}
