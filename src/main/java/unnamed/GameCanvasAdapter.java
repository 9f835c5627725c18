/*
 * Routes each canvas callback (key, pointer, size change, show and hide) to the matching static
 * handler on GameScreen and passes the owning screen along. The screen holds the logic, and this
 * class only supplies the MIDP canvas.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/** Canvas that forwards its events to the static handlers
 * of the owning game screen.
 */
final class GameCanvasAdapter extends GameCanvas {

		private Graphics cachedGraphics;
		private final GameScreen owner;

		GameCanvasAdapter( final GameScreen owner ) {
			// Passing false keeps key events flowing to keyPressed and keyReleased, not only into
			// the polled key state.
			super( false );
			this.owner = owner;
		}

		/**
		 * Caches the first Graphics so that every caller shares one object, and any clip, color or
		 * translation set on it carries over to later callers.
		 */
		public final Graphics getGraphics() {
			if( this.cachedGraphics == null ) {
				this.cachedGraphics = super.getGraphics();
			}

			return this.cachedGraphics;
		}

		protected final void keyPressed( final int keyCode ) {
			GameScreen.onKeyPressed( this.owner, keyCode );
		}
		
		protected final void keyReleased( final int keyCode ) {
			GameScreen.onKeyReleased( this.owner, keyCode );
		}

		protected final void pointerDragged( int x, int y ) {
			GameScreen.onPointerDragged( this.owner, x, y );
		}

		protected final void pointerPressed( int x, int y ) {
			GameScreen.onPointerPressed( this.owner, x, y );
		}

		protected final void pointerReleased( int x, int y ) {
			GameScreen.onPointerReleased( this.owner, x, y );
		}

		protected final void sizeChanged( int width, int height ) {
			GameScreen.onSizeChanged( this.owner, width, height );
		}

		protected final void hideNotify() {
			GameScreen.onHideNotify( this.owner );
		}

		protected final void showNotify() {
			GameScreen.onShowNotify( this.owner );
		}
	}
