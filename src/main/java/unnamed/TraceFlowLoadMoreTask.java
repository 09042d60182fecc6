/*
 * Runnable posted after the end-of-data toast. It ends the pull-to-refresh animation on the
 * trade-flow list view.
 */
package unnamed;

import com.gartenix.quicka.activity.hwh.TraceFlowActivity;

class TraceFlowLoadMoreTask implements Runnable {
    final TraceFlowLoadMoreListener holder;
    TraceFlowLoadMoreTask(TraceFlowLoadMoreListener holder) {
        this.holder=holder;
    }

    @Override
    public void run() {
    	TraceFlowActivity.getListView(holder.activity).onRefreshComplete();
    }
}
