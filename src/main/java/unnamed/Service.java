package unnamed;

/** Runs the tasks that are submitted to it.
 */
public abstract class Service {

	/** Binds the task to this service and its argument. */
	public final void submit( final Object argument, final Task task ) {
		task.service = this;
		task.argument = argument;
	}

	protected abstract Object runTask( Object argument );
}
