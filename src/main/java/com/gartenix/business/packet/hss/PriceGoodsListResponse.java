/*
 * List response packet whose payload is a PriceGoodsListResponseQuery holding a list of
 * PriceGoods, read from the JSON key "q".
 */
package com.gartenix.business.packet.hss;

import com.gartenix.business.query.hss.PriceGoodsListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

/**
 * Price goods list response
 * <p>
 * <pre class="code">
 * 商品列表返回参数，使用了一个实体类 {@link PriceGoodsListResponseQuery}
 * </pre>
 */
public class PriceGoodsListResponse extends ListResponse {

    /**
     * 服务器返回参数 q:{@link PriceGoodsListResponseQuery}
     */
    @JSONField(classType = PriceGoodsListResponseQuery.class, isObject = true, name = "q")
    PriceGoodsListResponseQuery query;

    /**
     * Unlike the detail response, the query field has no initializer, so this returns null until
     * the field is assigned.
     */
    @Override
    public PriceGoodsListResponseQuery getQuery() {
        return query;
    }

    public void setQuery(PriceGoodsListResponseQuery query) {
        this.query = query;
    }
}
