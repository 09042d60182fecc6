/*
 * Runnable that calls the ConnectionHost's refresh with its host's handler and the fixed arguments
 * null, -1 and 0.
 */
package unnamed;

class ParentRefreshTask implements Runnable {
   final ConnectionHost parent;

   ParentRefreshTask(ConnectionHost parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      parent.refresh(parent.host.handler, null, -1, 0);
   }
}
