/*
 * Response packet whose payload is a PriceGoodsResponseQuery holding one PriceGoods, read from the
 * JSON key "q".
 */
package com.gartenix.business.packet.hss;

import com.gartenix.business.query.hss.PriceGoodsResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/**
 * Price goods details response
 * <p>
 * <pre class="code">
 * 商品详情返回参数，使用了一个实体类 {@link PriceGoodsResponseQuery}
 * </pre>
 */
public class PriceGoodsDetailsResponse extends Response {

    /**
     * 服务器返回参数 q:{@link PriceGoodsResponseQuery}
     */
    @JSONField(classType = PriceGoodsResponseQuery.class, isObject = true, name = "q")
    private PriceGoodsResponseQuery query = new PriceGoodsResponseQuery();

    /**
     * Returns the concrete query type; the field starts as an empty query, so this returns an
     * object unless setQuery is given null.
     */
    @Override
    public PriceGoodsResponseQuery getQuery() {
        return query;
    }

    public void setQuery(PriceGoodsResponseQuery query) {
        this.query = query;
    }
}
