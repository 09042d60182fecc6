package com.gartenix.business.model.hss;

import com.gartenix.openapi.ann.JSONField;
import java.util.ArrayList;

/**
 * A goods entry of the price comparison, with the banks that offer it.
 */
public class PriceGoods extends com.gartenix.business.model.Goods {
    @JSONField(isArray = true, classType = PriceBank.class)
    private ArrayList<PriceBank> banks;

    public ArrayList<PriceBank> getBanks() {
        return banks;
    }

    public void setBanks(ArrayList<PriceBank> banks) {
        this.banks = banks;
    }
}
