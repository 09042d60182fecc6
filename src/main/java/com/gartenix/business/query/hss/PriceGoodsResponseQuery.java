/*
 * Response query wrapping a single PriceGoods, mapped as a nested object under the JSON key
 * "goods".
 */
package com.gartenix.business.query.hss;

import com.gartenix.business.model.hss.PriceGoods;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.ResponseQuery;

/**
 *商品详情返回数据模型
 * 模型排版顺序
 * 1.属性
 * 2.get set方法
 */
public class PriceGoodsResponseQuery extends ResponseQuery {

    /**
     * Stays null until setGoods assigns it.
     */
    @JSONField(classType=PriceGoods.class,isObject=true,name="goods")
    private PriceGoods goods;

    public PriceGoods getGoods() {
        return goods;
    }

    public void setGoods(PriceGoods goods) {
        this.goods = goods;
    }
}
