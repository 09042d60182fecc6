/*
 * Maps five consult category labels to type codes 1 to 5 and opens ConsultDetailActivity with that
 * code as the type extra.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartenix.quicka.activity.hss.ConsultDetailActivity;

public class ConsultTypeFragment extends BaseLoadingFragment implements View.OnClickListener {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.consult_type, container, false);
		ViewInjector.inject(this, rootView);
		bindClickListeners(rootView);
		return rootView;
	}
	
	/**
	 * All five labels share this fragment as their listener.
	 */
	private void bindClickListeners(View rootView) {
		rootView.findViewById(R.id.sccx_textview).setOnClickListener(this);
		rootView.findViewById(R.id.blhf_textview).setOnClickListener(this);
		rootView.findViewById(R.id.jyj_textview).setOnClickListener(this);
		rootView.findViewById(R.id.zhz_textview).setOnClickListener(this);
		rootView.findViewById(R.id.cpzl_textview).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Starts at 1, so a click from any other view opens the first category.
		int type = 1;
		switch (v.getId()) {
		case R.id.sccx_textview:
			type = 1;
			break;
		case R.id.blhf_textview:
			type = 2;
			break;
		case R.id.jyj_textview:
			type = 3;
			break;
		case R.id.zhz_textview:
			type = 4;
			break;
		case R.id.cpzl_textview:
			type = 5;
			break;
		}
		// For example, tapping the jyj label sends type 3.
		Intent intent = new Intent(getActivity(), ConsultDetailActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

}
