package unnamed;

/** A piece of work bound to a service, which keeps its result.
 */
public final class Task {

	Service service;
	Object argument;
	private Object result;

	public final void execute() {
		this.result = this.service.runTask( this.argument );
	}
}
