/*
 * Binds SubBank.SubBankItem to ItemHolder, whose constructor calls createView and whose setData
 * calls bind.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.bean.hwh.SubBank;

public class SubBankHolder extends ItemHolder<SubBank.SubBankItem> {
    @Override
    public View createView() {
        return null;
    }

    @Override
    public void bind(SubBank.SubBankItem item) {

    }
}
