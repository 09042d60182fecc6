/*
 * Binds Bank.BankItem to ItemHolder, whose constructor calls createView and whose setData calls
 * bind.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.bean.hwh.Bank;

public class BankHolder extends ItemHolder<Bank.BankItem> {
    @Override
    public View createView() {
        return null;
    }

    @Override
    public void bind(Bank.BankItem item) {

    }
}
