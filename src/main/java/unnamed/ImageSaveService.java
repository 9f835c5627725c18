/*
 * Saves a snapshot of the current screen to a file on a background thread that the constructor
 * starts. The thread submits a task and executes it, and runTask waits one second before calling
 * saveImage. saveImage stamps a credit image onto the snapshot, encodes it and tries each
 * candidate folder in turn until one accepts the file. The folder that worked is kept in a record
 * store and placed first in the cached candidate list on later saves.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import com.centirion.mobile.jfog.App;

public final class ImageSaveService
	extends Service
	implements Runnable
{
	
	/**
	 * Built once by getCandidatePaths and shared across instances. saveImage may insert the
	 * remembered path at the front, which changes the list for all later calls.
	 */
	private static Vector candidatePaths;
	
	public ImageSaveService() {
		new Thread( this ).start();
	}
	
	public final void run() {
		
		try
		{
			final Task task = new Task();
			this.submit( null, task );
			task.execute();
		}
		catch( final Throwable t ) { t.printStackTrace(); }
	}

	private Result saveImage() {
		
		System.out.println( "SaveImageService.saveImage()" );
		
		try {

			System.gc();

			final Image image = App.getInstance().getCurrentScreen().getImage();
			
			//BEGIN CREDIT
			final Image creditImage = Image.createImage("/credit.png");
			final Graphics g = image.getGraphics();
			// Centres the credit horizontally at the bottom edge. For a 240 by 320 snapshot and a
			// 100 by 20 credit, it is drawn at x 70, y 300.
			g.drawImage(creditImage, image.getWidth()/2 - creditImage.getWidth()/2, image.getHeight()-creditImage.getHeight(), Graphics.LEFT|Graphics.TOP);
			//END CREDIT
			
			final byte[] imageData = ImageEncoder.encode(image, 100 );
			// The millisecond timestamp keeps names distinct between saves, which matters because
			// FileConnection.create fails when the file already exists.
			final String filename = "jfog_" + System.currentTimeMillis() + ".jpg";

			System.out.println( "filename: [" + filename + "]" );
			
			final Vector candidatePaths = ImageSaveService.getCandidatePaths();
			
			// The first path that works is persisted for reuse.
			try {
				
				// A previously used path, read from record 1, is tried first.
				
				final String usedPath = loadSavedPath();

				if ( usedPath != null ) {
					System.out.println("*** Previously successfully used path found ["+usedPath+"]");
					
					// The insert is skipped when the path is already first, so repeated successes
					// with the same path do not keep growing the shared list.
					if(!candidatePaths.firstElement().equals(usedPath))
						candidatePaths.insertElementAt(usedPath, 0);
					
				}
				
			} catch (final Throwable t) {}

			// Paths are tried in list order. A failure at open, create or write is caught below
			// and the loop moves on, and the first complete write ends the method with success.
			for ( int i = 0; i < candidatePaths.size(); i++ ) {

				try {
					
					final String path = (String)candidatePaths.elementAt( i );
					final String uri =  path + filename;

					System.out.println( "Trying: [" + uri +"]" );
					
					final FileConnection fconn = (FileConnection)Connector.open( uri, Connector.WRITE );
					DataOutputStream out = null;
					try {
						fconn.create();

						out = fconn.openDataOutputStream();
						out.write( imageData );
						out.flush();
					} finally {
						// Closed whether or not the path took the file.
						if( out != null ) out.close();
						fconn.close();
					}
					
					System.out.println( "'\tWrote: [" + uri + "]" );

					// Succeeded, save the path
					try
					{
						// The store keeps one record, record 1, which loadSavedPath reads back.
						RecordStore rs = RecordStore.openRecordStore("images_path", true);
						final byte[] pathBytes = path.getBytes();
						// The first save adds the record, which becomes record 1; later saves
						// overwrite record 1 in place.
						if( rs.getNumRecords() == 0 )
							rs.addRecord( pathBytes, 0, pathBytes.length );
						else
							rs.setRecord( 1, pathBytes, 0, pathBytes.length );
						rs.closeRecordStore();
					} 
					catch( final Throwable t ) { t.printStackTrace(); }

					System.out.println( "\tSuccessfully used path saved " + filename + " to: " + uri.substring( 7 ) );
					
					return new Result(true);

				} catch (final Throwable t) {
					t.printStackTrace();
				}			
			}			
		} catch (final Throwable t) {
			t.printStackTrace();
		}

		// Completely failed, zilch, nill.

		return new Result(false);

	}
	
	/**
	 * Reads record 1 of the path store and creates the store if it is absent. It returns null when
	 * the store has no records or when any error occurs.
	 */
	private static String loadSavedPath() {
		
		String savedPath = null;
		
		try
		{
			RecordStore rs = RecordStore.openRecordStore("images_path", true);
			final byte[] recordData = rs.getNumRecords() == 0 ? null : rs.getRecord( 1 );
			
			if( recordData != null ) {
				savedPath = new String(recordData);  
			}
			
			rs.closeRecordStore();
		}  
		catch( final Throwable t ) { t.printStackTrace(); }
		
		return savedPath;
	}

	/**
	 * Any error, including an interrupted sleep, yields null in place of a Result.
	 */
	protected final Object runTask(Object o) {
		try {
			Thread.sleep(1000);
			return saveImage();
		} catch( final Throwable t ) {
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the list on first use, in the order the paths are tried. The fixed entries come
	 * first, then the photo directory system property, then the file connection root property when
	 * it is set.
	 */
	private static Vector getCandidatePaths() {
		
		if (candidatePaths == null) {
		
			String fileSeparator = "/";
			System.out.println( "file_seperator: [" + fileSeparator + "]" );
	
			final Vector candidatePaths = new Vector();
			
			try {
				candidatePaths.addElement( "file:///CFCard/" );
				  
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file:///SDCard/" );
				  
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file:///MemoryStick/" );
				  
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file:///C:/" );
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file:///D:/" );
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file:///E:/" );
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file://" );
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file:///" );
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file:////" );
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file:///c:/Nokia/Images/" );
				  
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file://localhost/root1/photos/" );
				  
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file:///store/home/user/" );
				
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file:///store/home/user/jFog/" );
				  
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file://root1/" );
				  
			} catch (final Throwable t) {}
	
			try {
				candidatePaths.addElement( "file://localhost" + fileSeparator + "root1" + fileSeparator + "photos" + fileSeparator  );
				  
			} catch (final Throwable t) {}
	
			
			try {
				candidatePaths.addElement( System.getProperty( "fileconn.dir.photos" ) );
				  
			} catch (final Throwable t) {}
	
			try {
				
				final String fileconnDir = System.getProperty( "fileconn.dir" );
				if ( fileconnDir != null ) {
					candidatePaths.addElement( fileconnDir );
				}
				
			} catch (final Throwable t) {}
			
			ImageSaveService.candidatePaths = candidatePaths;
			
		}
        
        return candidatePaths;		
	}
	
}
