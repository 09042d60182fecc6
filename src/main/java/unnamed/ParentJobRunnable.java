/*
 * Runnable that, when run, makes its ConnectionHost execute its pending jobs.
 */
package unnamed;

class ParentJobRunnable implements Runnable {
   final ConnectionHost parent;

   ParentJobRunnable(ConnectionHost parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      parent.runPendingJobs();
   }
}
