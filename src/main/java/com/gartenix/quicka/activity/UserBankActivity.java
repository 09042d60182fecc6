/*
 * Builds a bank picker. onCreate inflates the layout, sets the title and then hides it, and loads
 * every bank from QuickaDatabase on the calling thread. It then binds a list adapter and an
 * item-click listener that both get this activity.
 */
package com.gartenix.quicka.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gartenix.business.model.Bank;
import com.gartenix.quicka.R;

import java.util.List;

import unnamed.BankListAdapter;
import unnamed.QuickaDatabase;
import unnamed.UserBankItemClickListener;

/**
 * Lists the banks held by QuickaDatabase and lets the user pick one.
 */
@Deprecated
public class UserBankActivity extends BaseTitleBarActivity {
    public List<Bank> banks;
    QuickaDatabase bankDao;
    BankListAdapter bankAdapter;
    ListView bankList;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = inflateContent(R.layout.activity_user_bank);
        setTitle("选择银行");
        getTitleBar().titleText.setVisibility(View.GONE);
        // The banks must be loaded before bindViews, because the adapter is built from this list.
        // Swapping the two calls would hand the adapter a null list.
        this.banks = loadBanks();
        this.bindViews(view);
    }

    private List<Bank> loadBanks() {
        bankDao = QuickaDatabase.getInstance(this);
        return bankDao.queryAllBanks();
    }

    private void bindViews(View view) {
        bankList = (ListView) view
                .findViewById(R.id.user_bank_list_view);
        bankAdapter = new BankListAdapter(banks, this);
        this.bankList.setAdapter(this.bankAdapter);
        bankList.setOnItemClickListener(new UserBankItemClickListener(this));
    }
}
