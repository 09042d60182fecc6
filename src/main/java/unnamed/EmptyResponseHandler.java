/*
 * Network callback that keeps a manager reference but ignores every response and its data.
 */
package unnamed;

class EmptyResponseHandler implements NetCallback {

	final CreditReportManager controller;

	EmptyResponseHandler(CreditReportManager controller) {
		this.controller = controller;
	}

	@Override
	public void onResponse(NetRequest request, byte[] data) {

	}
}
