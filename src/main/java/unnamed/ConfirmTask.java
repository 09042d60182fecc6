/*
 * Delivers the approved flag and the result to the listener's onConfirm on a pool thread, and
 * passes any listener exception to the processor's handleError.
 */
package unnamed;

class ConfirmTask implements Runnable {
    final EmvProcessorImpl processor;
    final boolean approved;
    final ProcessResult result;

    ConfirmTask(EmvProcessorImpl processor, boolean approved, ProcessResult result) {
        this.processor = processor;
        this.approved = approved;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            processor.listener.onConfirm(approved, result);
        } catch (Exception e) {
            processor.handleError(e);
        }
    }
}
