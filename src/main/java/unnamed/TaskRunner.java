package unnamed;

/**
 * Either hands a request over or runs a plain runnable. Which one depends on the constructor used.
 */
public final class TaskRunner implements Runnable {

	private Runnable task;
	private int mode;
	private RuntimeException failure;
	private boolean done = false;
	private Request request; // Request to hand over, if any.
	private Callback callback; // Callback to dispatch, if any.


	/** Constructs the task runner for a request.
	 * @param request Request to be handled.
	 * @param callback Callback to be dispatched once the form is loaded, or null.
	 */
	public TaskRunner(Request request, Callback callback) {
		this.request = request;
		this.callback = callback;
	}

	/** Constructs the task runner to run the runnable.
	 */
	public TaskRunner( final Runnable task, final int mode ) {
		this.task = task;
		this.mode = mode;
	}

	public final RuntimeException getFailure() {
		return failure;
	}

	public final boolean isDone() {
		return done;
	}

	public final void run() {
		if (request != null) {
			// Without a callback, the request is simply submitted.
			if(callback == null) {
				Engine.getInstance().submit(request);
			} else {

				// Hack: wait until the form is loaded before returning the result.
				Form form = (Form)request;
				// The request must be a Form when a callback is given. This polls every 40 ms
				// until it is loaded, and interrupts are swallowed so the wait goes on.
				while(!form.isLoaded()) {
					try {
						synchronized(Engine.lock) {
							Engine.lock.wait(40);
						}
					} catch (InterruptedException ie) {

					}
				}

				// Now the callback can be dispatched.
				request.getHandler().dispatch(callback);



			}
		} else {
			// We're running a runnable task.
			switch (mode) {	

			// Mode 0 runs the task, marks it done and wakes one thread waiting on Engine.lock.
			case 0:
				task.run();
				done = true;

				synchronized (Engine.lock) {
					Engine.lock.notify();
				}
				break;

			case 2:
				// Mode 2 hands itself to the engine to run as mode 0, and returns only once that
				// run sets done. A missed notify costs at most one 40 ms interval.
				mode = 0;
				Engine.getInstance().submit(this);
				while (!done) {
					synchronized (Engine.lock) {
						try {
							Engine.lock.wait(40);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				break;

			// Mode 1 keeps a RuntimeException for getFailure instead of throwing it. Done stays
			// false, and any other mode does nothing.
			case 1:
				try {
					task.run();
				} catch (RuntimeException e) {
					failure = e;
				}
				break;
			}
		}
	}
}
