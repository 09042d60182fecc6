package unnamed;

class SmsCodePollThread extends Thread {
    final ProfileFragment fragment;

    SmsCodePollThread(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        // Requests a code at once and then every minute. Interruption is logged and ends the loop,
        // so the thread stops when interrupted.
        while(true) {
            try {
                fragment.requestSmsCode();
                sleep(60*1000); // wait 1 minute
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
