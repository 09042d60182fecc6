/*
 * Network callback that holds a manager reference and discards every response without reading it.
 */
package unnamed;

class NoOpResponseHandler implements NetCallback {

	final CreditReportManager controller;

	NoOpResponseHandler(CreditReportManager controller) {
		this.controller = controller;
	}

	@Override
	public void onResponse(NetRequest request, byte[] data) {

	}
}
