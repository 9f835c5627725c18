package unnamed;

/** Whether a task succeeded.
 */
public final class Result {

	private final boolean success;

	public Result( final boolean success ) {
		this.success = success;
	}
}
