package unnamed;

import java.util.Vector;

/** Runs queued work one piece at a time on its own thread, and renders the screen between.
 */
public final class Engine implements Runnable {

	static final Object lock = new Object();
	private static Engine instance;

	/** The screen that registered itself to be rendered. */
	static GameScreen screen;

	private final Vector queue = new Vector();

	public static synchronized Engine getInstance() {
		if( instance == null ) {
			instance = new Engine();
			new Thread( instance ).start();
		}
		return instance;
	}

	/** Queues work for the engine thread. */
	public final void submit( final Runnable task ) {
		synchronized( lock ) {
			this.queue.addElement( task );
		}
	}

	/** Runs the callback on the engine thread and returns once it is done. */
	public final void dispatch( final Callback callback ) {
		final TaskRunner runner = new TaskRunner( callback, 0 );
		this.submit( runner );
		synchronized( lock ) {
			while( !runner.isDone() ) {
				try { lock.wait( 40 ); }
				catch( final InterruptedException e ) { }
			}
		}
	}

	/** Stores an edited value into its text area. */
	public static void saveValue( final TextArea key, final String value ) {
		key.setText( value );
	}

	public final void run() {
		while( true ) {
			Runnable task = null;
			synchronized( lock ) {
				if( this.queue.isEmpty() ) {
					try { lock.wait( 40 ); }
					catch( final InterruptedException e ) { }
				}
				if( !this.queue.isEmpty() ) {
					task = (Runnable)this.queue.firstElement();
					this.queue.removeElementAt( 0 );
				}
			}

			if( task != null ) {
				final TaskRunner runner = new TaskRunner( task, 1 );
				runner.run();
				if( runner.getFailure() != null ) {
					runner.getFailure().printStackTrace();
				}
			}

			if( screen != null ) {
				screen.render();
			}
		}
	}
}
