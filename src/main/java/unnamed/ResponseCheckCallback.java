package unnamed;

/**
 * Answer of the user record sync that follows a first query; the page goes on either way.
 */
class ResponseCheckCallback implements NetCallback {
    final AuthCodeFragment fragment;

    ResponseCheckCallback(AuthCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] response) {
        if (response != null) {
            new ReportResponse().parseResponse(response);
        }
    }
}
