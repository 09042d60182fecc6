/*
 * Delivers a failure to the listener's onFailure on a pool thread. An exception thrown there is
 * only logged, since sending it to handleError would queue another ErrorTask.
 */
package unnamed;

class ErrorTask implements Runnable {
    final EmvProcessorImpl processor;
    final Exception error;

    ErrorTask(EmvProcessorImpl processor, Exception error) {
        this.processor = processor;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            this.processor.listener.onFailure(this.processor, this.error);
        } catch (Exception e) {
            EmvProcessorImpl.logger.error("do listener onEmvError meeting error!", e);
        }
    }
}
