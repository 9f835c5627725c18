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
	
	public final int hashCode() {
		int result = 3;
		// e.g. 10×20 gives (3·71 + 10)·71 + 20 = 15853.
		result = 71 * result + width;
		result = 71 * result + height;
		return result;
	}
	
	public final boolean equals(final Object object) {
		// The argument must be a non-null Dimension, because it is cast without a check.
		if (((Dimension)object).width == width &&  ((Dimension)object).height == height) {
			return true;
		}
		return false;
	}

	
}
