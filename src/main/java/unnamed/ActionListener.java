/*
 * Receives the command a form fires; Form passes the chosen MenuItem as the event's source.
 */
package unnamed;

public interface ActionListener {

	public void handleAction( Event event );
}
