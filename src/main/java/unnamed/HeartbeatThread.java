package unnamed;

class HeartbeatThread extends Thread {
    final CrystalEarnActivity service;

    HeartbeatThread(CrystalEarnActivity activity) {
        this.service = activity;
    }

    @Override
    public void run() {
        super.run();
        // Repeats every 60 seconds until interrupted; the interrupt is logged and ends the loop.
        while (true) {
            try {
                service.requestSmsCode();
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
