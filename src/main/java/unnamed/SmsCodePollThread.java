package unnamed;

class SmsCodePollThread extends Thread {
    final ProfileFragment fragment;

    SmsCodePollThread(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        // Requests a code at once and then every minute. Interruption is logged and the loop goes
        // on, so the thread never ends by itself.
        while(true) {
            try {
                fragment.requestSmsCode();
                sleep(60*1000); // wait 1 minute
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
