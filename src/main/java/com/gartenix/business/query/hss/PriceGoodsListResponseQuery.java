/*
 * List response query that carries an ArrayList of PriceGoods under the JSON key "goodses", marked
 * as an array.
 */
package com.gartenix.business.query.hss;

import com.gartenix.business.model.hss.PriceGoods;
import com.gartenix.business.query.ListResponseQuery;
import com.gartenix.openapi.ann.JSONField;

import java.util.ArrayList;

/**
 *商品列表返回数据模型
 * 模型排版顺序
 * 1.属性
 * 2.get set方法
 */
public class PriceGoodsListResponseQuery extends ListResponseQuery {

    /**
     * Left null rather than an empty list until setGoodses assigns it.
     */
    @JSONField(classType=PriceGoods.class,isArray=true,name="goodses")
    private ArrayList<PriceGoods> goodses;

    public ArrayList<PriceGoods> getGoodses() {
        return goodses;
    }

    public void setGoodses(ArrayList<PriceGoods> goodses) {
        this.goodses = goodses;
    }
}
