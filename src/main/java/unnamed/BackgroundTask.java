/*
 * Runnable base: run reports start to its listener, calls execute unless interrupted, prints any
 * throwable, and reports finish only if no interrupt arrived in the meantime.
 */
package unnamed;

public abstract class BackgroundTask implements Runnable {

	BackgroundTask.TaskListener listener;
	
	public abstract void execute();
	
	@Override
	public final void run() {
		try {
			if (listener != null) {
				listener.onTaskStarted(this);
			}
	      
			// Thread.interrupted clears the flag, so each check consumes one interrupt.
			if (!Thread.interrupted()) {
				try {
					execute();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				if (!Thread.interrupted()) {
					if (listener != null) {
						listener.onTaskFinished(this);
					}
				}
			}
		
			
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	interface TaskListener {
		public void onTaskStarted(BackgroundTask backgroundTask);
		public void onTaskFinished(BackgroundTask task); 
	}
}
