/*
 * Hands the processor's onCancel callback to a pool thread; if the listener throws, the
 * processor's handleError tries to end the session and reports the failure.
 */
package unnamed;

class CancelTask implements Runnable {
    final EmvProcessorImpl processor;
    final ProcessResult result;

    CancelTask(EmvProcessorImpl processor, ProcessResult transInfo) {
        this.processor = processor;
        this.result = transInfo;
    }

    @Override
    public void run() {
        try {
            processor.listener.onCancel(processor, result);
        } catch (Exception e) {
            processor.handleError(e);
        }
    }
}
