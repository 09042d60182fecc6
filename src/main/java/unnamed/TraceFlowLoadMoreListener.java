/*
 * Pulling up on the trade-flow list advances the page number, then either fetches that page or,
 * once past the last page, shows an end-of-data toast. Pulling down does nothing.
 */
package unnamed;

import android.widget.ListView;

import com.gartenix.quicka.activity.hwh.TraceFlowActivity;

public class TraceFlowLoadMoreListener implements PullToRefresh.OnRefreshListener<ListView> {
	
    final TraceFlowActivity activity;
    
    public TraceFlowLoadMoreListener(TraceFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefresh<ListView> refreshView) {
    	
    }

    @Override
    public void onPullUpToRefresh(PullToRefresh<ListView> refreshView) {
        TraceFlowActivity.nextPage(activity);
        // 10 records per page
        if (TraceFlowActivity.getPageNo(activity) > TraceFlowActivity.getTotalCount(activity) / 10 + 1) {
        	ToastUtil.showToast(activity, "交易信息查询完毕,已没有更多数据");
        	TraceFlowActivity.getListView(activity).postDelayed(new TraceFlowLoadMoreTask(this), 1000);
        } else {
        	TraceFlowActivity.triggerFetch(activity);
        }
    }
}
