/*
 * Joins a normal and a selected Style through one StyleApplier set as the visitor of both, then
 * checks what a change to one carries to the other: sizes copy across, colours stay 0.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StyleApplierTest {

	private final Style normal = new Style();
	private final Style selected = new Style();

	public StyleApplierTest() {
		final StyleApplier applier = new StyleApplier( this.normal, this.selected );
		this.normal.setVisitor( applier );
		this.selected.setVisitor( applier );
	}

	@Test
	public void eachStyleCopiesToTheOtherButColours() {
		this.normal.setPadding( 3, 4, false );
		this.selected.setBorder( 2, false );
		this.normal.setFgColor( 0x123456, false );
		this.selected.setBgColor( 0x654321, false );
		assertEquals( 4, this.selected.getPadding( 3 ) );
		assertEquals( 2, this.normal.getBorder() );
		assertEquals( 0, this.selected.getFgColor() );
		assertEquals( 0, this.normal.getBgColor() );
	}

	@Test
	public void theModifiedBitsCarryOverAsTheOverrideFlag() {
		this.normal.setMargin( 1, 5, false );
		this.normal.setTransparency( 255, true );
		assertEquals( 5, this.selected.getMargin( 1 ) );
		// After a transparency set with true, the other style has flag bit 0x200 set, 0x80 clear,
		// and transparency -1.
		assertEquals( 0x200, Style.getFlags( this.selected ) & 0x200 );
		assertEquals( -1, this.selected.getTransparency() );
		assertEquals( 0, Style.getFlags( this.selected ) & 0x80 );
	}
}
