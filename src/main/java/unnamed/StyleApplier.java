/*
 * Acts as a style visitor that copies one named property at a time from a source style into the
 * target. When the source is the target itself, the fallback target receives the copy. Each
 * property's second setter argument is true only when that property's flag bit in the source is
 * clear. Foreground and background colors are never copied.
 */
package unnamed;

/** Copies properties from the one style to the other.
 */
final class StyleApplier implements StyleVisitor {

    private final Style target;
    private final Style fallbackTarget;
    /**
     * True while a copy is under way, so any call made during it, such as one triggered from
     * inside a setter, returns without copying.
     */
    private boolean applying;

    StyleApplier( final Style target, final Style fallbackTarget ) {
        this.target = target;
        this.fallbackTarget = fallbackTarget;
    }

    public final void applyProperty( final String name, final Style source ) {

        if( name.equals( "fgColor" ) ) return;
        if( name.equals( "bgColor" ) ) return;

        if( !applying ) {
            applying = true;

            // When the source is the target itself, copy the properties to the other style instead.
            final Style target = source == this.target ? this.fallbackTarget : this.target;

            // Each branch tests only its own bit. Source flags of 0x20 pass false for the
            // background image and true for every other property.
            if( name.equals( "bgImage" ) ) {
                target.setBgImage( source.getBgImage(), ( Style.getFlags( source ) & 0x20 ) == 0 );
            }
            else if( name.equals( "border" ) ) {
                target.setBorder( source.getBorder(), ( Style.getFlags( source ) & 0x400 ) == 0 );
            }
            else if( name.equals( "font" ) ) {
                target.setFont( source.getFont(), ( Style.getFlags( source ) & 0x10 ) == 0 );
            }
            else if( name.equals( "margin" ) ) {
                final boolean override = ( Style.getFlags( source ) & 0x200 ) == 0;

                // All four margin slots are copied with one shared override flag; padding below
                // follows the same pattern with its own bit.
                target.setMargin( 0, source.getMargin( 0 ), override );
                target.setMargin( 2, source.getMargin( 2 ), override );
                target.setMargin( 1, source.getMargin( 1 ), override );
                target.setMargin( 3, source.getMargin( 3 ), override );
            }
            else if( name.equals( "padding" ) ) {
                final boolean override = ( Style.getFlags( source ) & 0x100 ) == 0;

                target.setPadding( 0, source.getPadding( 0 ), override );
                target.setPadding( 2, source.getPadding( 2 ), override );
                target.setPadding( 1, source.getPadding( 1 ), override );
                target.setPadding( 3, source.getPadding( 3 ), override );
            }
            else if( name.equals( "transparency" ) ) {
                // Only the low eight bits are passed on, so 0x1FF becomes 0xFF.
                target.setTransparency( source.getTransparency() & 0xFF, ( Style.getFlags( source ) & 0x80 ) == 0 );
            }

            // A name that matches none of the branches copies nothing but still resets the guard
            // here.
            applying = false;
        }
    }
}
