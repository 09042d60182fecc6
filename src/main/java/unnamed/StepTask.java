/*
 * Runs a step's execute with the given code on a pool thread and routes any exception to the
 * owning processor's handleError.
 */
package unnamed;

class StepTask implements Runnable {
    final EmvProcessorImpl.AbstractStep step;
    final Integer code;

    StepTask(EmvProcessorImpl.AbstractStep step, Integer code) {
        this.step = step;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            step.execute(code);
        } catch (Exception e) {
            step.owner().handleError(e);
        }
    }

}
