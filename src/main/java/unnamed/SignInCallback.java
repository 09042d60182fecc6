/*
 * Handles the reply to the user-creation request sent by requestSignIn. On success it posts
 * SignInSuccessTask to the UI thread and saves loginName and password through LoginInfoStore. In
 * every other case it posts SignInFailureTask.
 */
package unnamed;

class SignInCallback implements NetCallback {
    final SignInThirdFragment fragment;
    SignInCallback(SignInThirdFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResponse(NetRequest request, byte[] response) {
        // Stops if the activity is gone or finishing, because both branches below need it.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (!request.isExpired()) {
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(response);
            if (reportResponse.isSuccess()) {
                fragment.getActivity().runOnUiThread(new SignInSuccessTask(this));
                LoginInfoStore.setLoginName(fragment.getActivity(), fragment.loginName);
                LoginInfoStore.setPassword(fragment.getActivity(), fragment.password);
                return;
            }
        }
        // Expired requests and unsuccessful replies both reach this failure path.
        fragment.getActivity().runOnUiThread(new SignInFailureTask(this));
    }
}
