/*
 * Report callback whose status and data methods do nothing. The SDK's getCallback supplies it when
 * no callback has been set.
 */
package unnamed;

class NoOpReportCallback implements ReportCallback {

	final CreditReportSdk engine;

	NoOpReportCallback(CreditReportSdk sdk) {
		this.engine = sdk;
	}

	@Override
	public void onStatus(ReportStatus status) {

	}

	@Override
	public void onReportData(String reportData) {

	}
}
