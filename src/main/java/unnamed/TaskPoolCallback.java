/*
 * Listener the pool attaches to each submitted task; when a task finishes, it unmaps the task
 * without cancelling anything.
 */
package unnamed;

class TaskPoolCallback implements BackgroundTask.TaskListener {
	final TaskThreadPool manager;

	TaskPoolCallback(TaskThreadPool manager) {
		this.manager = manager;
	}
	
	@Override
	public void onTaskStarted(BackgroundTask backgroundTask) {
		
	}
	
	@Override
	public void onTaskFinished(BackgroundTask backgroundTask) {
		manager.removeTask(backgroundTask, false);
	}
}
