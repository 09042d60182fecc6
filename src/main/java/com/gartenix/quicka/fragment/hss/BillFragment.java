/*
 * Shows the logged-in user's bills in a list, loaded from the database by the user's mobile
 * number, with all banks passed to the adapter. `loadData` must run before `initViews`, because
 * the adapter is built on the `bills` and `banks` lists it fills. Every reload clears and refills
 * that same `bills` list, so the adapter always sees current data. A local bill-update broadcast
 * triggers that reload, and so does an OK result from the edit screen. The broadcast is sent when
 * a row's button stamps a bill, and on the first resume in the process.
 */
package com.gartenix.quicka.fragment.hss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.gartenix.business.model.Bank;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.hss.BillEditActivity;
import com.gartenix.quicka.dbhss.model.Bill;

import java.util.Calendar;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseLoadingFragment;
import unnamed.BillAdapter;
import unnamed.BillDao;
import unnamed.BillDaoImpl;
import unnamed.BillPhoneQuery;
import unnamed.BroadcastManagerWrapper;
import unnamed.QuickaDatabase;
import unnamed.ViewInjector;

public class BillFragment extends BaseLoadingFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
    private BillDao billRepository;
    /**
     * One list instance, shared with the adapter for the fragment's life; replacing it instead of
     * refilling it would leave the adapter showing stale rows.
     */
    private List<Bill> bills;
    private List<Bank> banks;
    private BillAdapter adapter;
    private ListView listView;
    private ImageView emptyView;
    private BillUpdateReceiver updateReceiver;
    /**
     * `onActivityResult` does not compare request codes, so an OK result from either request
     * reloads the list.
     */
    private int requestEdit = 0;
    private int requestNew = 1;
    ProgressBar progressBar;
    /**
     * Static, so it is shared by every instance in the process: only the first resume of any
     * `BillFragment` broadcasts, and later resumes, including those of new instances, only
     * refresh.
     */
    private static boolean firstResume = true;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.hss_fragment_bills, container, false);
    	ViewInjector.inject(this, view);
    	// The receiver is registered once per fragment instance even if the view is recreated;
    	// `onDestroy` removes it.
    	if (updateReceiver == null) {
    		updateReceiver = new BillUpdateReceiver();
    		BroadcastManagerWrapper.getInstance(getActivity())
    			.registerReceiver(updateReceiver, new IntentFilter(BillUpdateReceiver.ACTION_HSS_BILL_UPDATE));
    	}
    	loadData();
    	initViews(view);
    	return view;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        if (firstResume) {
            firstResume = false;
    		// The broadcast reaches this fragment's own receiver, which reloads bills from the
    		// database before refreshing.
    		BroadcastManagerWrapper.getInstance(getActivity()).sendBroadcast(new Intent(BillUpdateReceiver.ACTION_HSS_BILL_UPDATE));
        }
        else {
            refreshList();
        }
    }
    
    private void refreshList() {
        adapter.notifyDataSetChanged();
        if( bills.size()>0){
    		emptyView.setVisibility(View.GONE);
    	}else{
    		emptyView.setVisibility(View.VISIBLE);
    	}
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		BroadcastManagerWrapper.getInstance(getActivity()).unregisterReceiver(updateReceiver);
	}
    
    public void initViews(View view){
    	emptyView = (ImageView) view.findViewById(R.id.empty_view);
    	listView = (ListView) view.findViewById(R.id.list_view);
    	adapter = new BillAdapter(getActivity(), bills, banks);
    	adapter.setClickListener(this);
    	listView.setOnItemClickListener(this);
    	listView.setAdapter(adapter);
    }
    
    public void loadData() {
        QuickaDatabase database = QuickaDatabase.getInstance(getActivity());
    	banks = database.queryAllBanks();
    	billRepository = new BillDaoImpl(getActivity());
    	bills = billRepository.queryByCondition( new BillPhoneQuery(AppConfig.currentUser.getMobile()));
    }

	@Override
	public void onClick(View view) {
		
		// Expects the clicked view's tag to be an `Integer` row index into `bills`.
		int position = (Integer)view.getTag();
		bills.get(position).setPreYear(Calendar.getInstance().get(Calendar.YEAR));
		// `Calendar.MONTH` is zero-based, so January is stored as 0.
		bills.get(position).setPreMonth(Calendar.getInstance().get(Calendar.MONTH));
		billRepository.save(bills.get(position));
        
        adapter.notifyDataSetChanged();
        
		// Besides refreshing this list through its receiver, the broadcast reaches any other
		// receiver registered for the same action.
		BroadcastManagerWrapper.getInstance(getActivity())
				.sendBroadcast(new Intent(BillUpdateReceiver.ACTION_HSS_BILL_UPDATE));
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (resultCode == Activity.RESULT_OK) {
	        bills.clear();
	        bills.addAll(billRepository.queryByCondition(new BillPhoneQuery(AppConfig.currentUser.getMobile())));
	        refreshList();
	    }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), BillEditActivity.class);
		// Positions at or past the list size open the editor with no "bill" extra and
		// `requestNew`; with 3 bills, position 3 starts a new bill.
		if (position < bills.size()) {
			intent.putExtra("bill", bills.get(position));
			startActivityForResult(intent, requestEdit);
		}
		else {
            startActivityForResult(intent, requestNew);
		}
	}
	
    public class BillUpdateReceiver extends BroadcastReceiver {
        static final public String ACTION_HSS_BILL_UPDATE = "com.gartenix.quicka.hss.bill.update";

    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// The filter admits only this action; the check guards the reload anyway.
    		if (intent.getAction().equals(ACTION_HSS_BILL_UPDATE)) {
    	        bills.clear();
    	        bills.addAll(billRepository.queryByCondition(new BillPhoneQuery(AppConfig.currentUser.getMobile())));
    	        refreshList();
    		}
    	}
    }

}
