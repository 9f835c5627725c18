package unnamed;

import javax.microedition.lcdui.Canvas;

/** Repaints the current canvas at a fixed rate on its own thread.
 */
public final class RepaintTimer implements Runnable {
	
	/**
	 * One lock serializes canvas changes with paint cycles, so setCanvas waits for a paint in
	 * progress.
	 */
	private static final Object lock = new Object();
	private static RepaintTimer instance = null;

	private long frameInterval = 80;
	private long nextFrameTime = System.currentTimeMillis();
	private boolean running = false;
	private Canvas canvas;

	/** Returns an instance of the repaint timer.
	 */
	public static synchronized RepaintTimer getInstance() {
		if( instance == null ) {
			instance = new RepaintTimer();
		}
		
		return instance;
	}

	private RepaintTimer() {
		// The repaint thread starts with the only instance. Running is never cleared, so it runs
		// for the life of the process.
		synchronized( lock ) {
			if( !this.running ) {
				this.running = true;
				new Thread( this ).start();
			}
		}
	}
	
	public final void setCanvas( Canvas canvas ) {
		synchronized( lock ) {
			this.canvas = canvas;
		}
	}

	public final void run() {
		while( this.running ) {
			// A negative delay throws and is swallowed, so a late frame repaints at once.
			try {	Thread.sleep( this.nextFrameTime - System.currentTimeMillis() ); }
			catch( final Throwable t ) { }

			synchronized( lock ) {
				try
				{
					// Computed before painting, so paint time counts within the 80 ms interval,
					// about 12.5 frames per second.
					this.nextFrameTime = System.currentTimeMillis() + this.frameInterval;
					
					// Request a repaint, then immediately process it. When serviceRepaints is called, the canvas paint method will be 
					// called at this point and it's return will be synchronous:
					
					if (canvas != null) {
						canvas.repaint();
						canvas.serviceRepaints();
					}
					
				}
				catch( final Throwable t ) { t.printStackTrace(); }
			}
		}
	}
}
