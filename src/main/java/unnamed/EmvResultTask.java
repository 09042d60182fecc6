/*
 * Delivers the final ProcessResult to the listener's onResult on a pool thread, and passes any
 * listener exception to the processor's handleError.
 */
package unnamed;

class EmvResultTask implements Runnable {
    final EmvProcessorImpl processor;
    final ProcessResult result;

    EmvResultTask(EmvProcessorImpl processor, ProcessResult result) {
        this.processor = processor;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            processor.listener.onResult(result);
        } catch (Exception e) {
            processor.handleError(e);
        }
    }
}
