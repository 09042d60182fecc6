/*
 * Process-wide fixed-size executor for BackgroundTasks that maps each submitted task to its
 * Future. submitTask gives the task the shared TaskPoolCallback as listener and records the
 * Future; on finish the callback's removeTask drops the entry. destroy cancels all recorded
 * Futures, shuts the executor down and clears the singleton, so the next getInstance builds a new
 * pool.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskThreadPool {
	private ExecutorService executor;
	
	/**
	 * Submitted tasks and their futures
	 */
	private ConcurrentHashMap<BackgroundTask, Future<?>> runningTasks = new ConcurrentHashMap<BackgroundTask, Future<?>>();
	
	/**
	 * Task listener
	 */
	private BackgroundTask.TaskListener taskListener = new TaskPoolCallback(this);
	
	
	
	private static TaskThreadPool instance = null;
	
	public static synchronized TaskThreadPool getInstance(int threadNumber) {
		// threadNumber matters only on the first call; later calls return the existing pool
		// whatever size they pass.
		if (instance == null)
			instance = new TaskThreadPool(threadNumber);
		
		return instance;
	}
    
    private TaskThreadPool(int threadNumber) {
    	try {
    		this.executor = Executors.newFixedThreadPool(threadNumber);
    	} catch (Throwable e)
    	{
    		e.printStackTrace();
    	}
    }
	
    /**
     * Add a task to the thread pool for execution
     * @param task the task to run
     * @throws SdkException
     */
    public synchronized void submitTask(BackgroundTask task) throws SdkException {
    	try {
	        // A task already mapped is skipped silently, so resubmitting it does nothing.
	        if (!isTaskRunning(task)) {
	            task.listener = this.taskListener;
	            Future<?> future = this.executor.submit(task);
	            if (future != null) {
	                // submitTask and removeTask lock this pool, so a task that finishes at once
	                // blocks in onTaskFinished until its entry exists, then removes it.
	                addTask(task, future);
	            }
	        }
    	} catch (Throwable e)
    	{
    		throw new SdkException(-100, "thread pool has exception");
    	}
    }
    
    /**
     * destroy current thread pool
     */
    public static synchronized void destroy() {
    	try {
    		// With no instance this throws, and the error is only printed.
    		instance.cancelAll();
    		instance = null;
    	} catch (Throwable e)
    	{
    		e.printStackTrace();
    	}
    }
   
    private void cancelAll() {
    	try {
	      for (Map.Entry<BackgroundTask, Future<?>> pairs : this.runningTasks.entrySet()) {
	    	  BackgroundTask task = pairs.getKey();
	          Future<?> future = (Future<?>)this.runningTasks.get(task);
	          if (future != null) {
	            try
	            {
	              // cancel(true) interrupts a running task, after which BackgroundTask skips
	              // onTaskFinished; the clear below drops its entry.
	              future.cancel(true);
	            }
	            catch (Exception e)
	            {
	              e.printStackTrace();
	            }
	          }
	      }
	      this.runningTasks.clear();
	      this.executor.shutdown();
    	} catch (Throwable e)
    	{
    		e.printStackTrace();
    	}
    }
    
    private synchronized boolean isTaskRunning(BackgroundTask task) {
    	try {
    		return this.runningTasks.containsKey(task);
    	} catch (Throwable e)
    	{
    		e.printStackTrace();
    	}
    	
    	return false;
    }
    
    private synchronized void addTask(BackgroundTask task, Future<?> future) {
    	try {
    		this.runningTasks.put(task, future);
    	} catch (Throwable e)
    	{
    		e.printStackTrace();
    	}
    }
    
    synchronized void removeTask(BackgroundTask task, boolean cancelRunning) {
    	try {
	      Future<?> future = (Future<?>)this.runningTasks.remove(task);
	      // TaskPoolCallback passes false, so finished tasks are only unmapped.
	      if ((cancelRunning) && (future != null))
	      {
	        future.cancel(true);
	        return;
	      }
    	} catch (Throwable e)
    	{
    		e.printStackTrace();
    	}
    }
    
}
