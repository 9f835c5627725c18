/*
 * Holds a width and a height, with equality and hashing based on both values.
 */
package unnamed;

public final class Dimension {
	private int width;
	private int height;
	//A 2D Dimension class
	public Dimension() { }

	
	public Dimension (int width, int height) {
		
		this.width = width;
		this.height = height;
	}
	
	public final void setWidth(int width) {
		this.width = width;
	}
	
	public final void setHeight(int height) {
		this.height = height;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}
	public final String toString() {
		return "width = " + width + " height = " + height;
	}
	
	/**
	 * Combines both fields so that equal dimensions hash alike. For 2 by 5 the result is 71 * (71
	 * * 3 + 2) + 5 = 15270.
	 */
	public final int hashCode() {
		int result = 3;
		result = 71 * result + width;
		result = 71 * result + height;
		return result;
	}
	
	public final boolean equals(final Object object) {
		// Null or any other type is not equal.
		if (object instanceof Dimension && ((Dimension)object).width == width &&  ((Dimension)object).height == height) {
			return true;
		}
		return false;
	}

	
}
