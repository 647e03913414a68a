/*
 * Draws distance-labelled X markers along a direction, but only on the renderer's first pass and
 * only when the direction is close to vertical or horizontal. render checks that a direction is
 * set and that the pass is 0, then uses the cosine and sine of the angle to pick an orientation.
 * paintTicks turns each station into screen pixels through the viewport's scale and offset, then
 * draws a marker and a label there. isVisible always answers false, getOrder always answers 0, and
 * the two write methods do nothing.
 */
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Layer renderer that prepares the marker drawing for axis-aligned
 * directions.
 */
public class MarkerOverlay implements LayerRenderer {
    public MarkerOverlay() {
    }

    @Override
    public boolean isVisible( final int i) {
        return false;
    }

    @Override
    public int getOrder( final int i) {
        return 0;
    }

    @Override
    public void render( final LineRenderer current, final int j) {
        try {
            // With no direction there is nothing to place, so render returns before it touches the
            // graphics.
            if( this.direction == null) {
                return;
            }
            
            // Markers are drawn only when the renderer's pass is 0; any other pass returns at
            // once.
            if( current.pass != 0) {
                return;
            }
            
            final double angle = this.direction.getAngle();
            final double cosTheta = Math.cos( angle);
            final double sinTheta = Math.sin( angle);
            
            // A tolerance of 1e-5 allows for rounding: an angle of pi/2 gives a cosine of about
            // 6e-17, which counts as vertical, and an angle of 0 gives a sine of 0, which counts
            // as horizontal. An angle of 45 degrees matches neither test, so nothing is drawn.
            if( Math.abs(cosTheta) < 1.0e-5) {
                // The x axis is vertical
                this.paintVerticalTicks( current);
                return;
            } else if( ! (Math.abs(sinTheta) < 1.0e-5)) {
                // Only axis-aligned directions are drawn
                return;
            }
            
            this.paintHorizontalTicks( current);
        } catch( Exception exc) {
            ErrorLogger.log(exc);
        }
    }
    
    /** Ticks along a vertical direction, labelled beside. */
    protected void paintVerticalTicks( final LineRenderer current) {
        this.paintTicks( current, true);
    }

    /** Ticks along a horizontal direction, labelled below. */
    protected void paintHorizontalTicks( final LineRenderer current) {
        this.paintTicks( current, false);
    }

    /** An X at each station of the direction, from its first to its last, labelled with its distance. */
    protected void paintTicks( final LineRenderer current, final boolean vertical) {
        try {
            final Viewport viewport = current.projection;
            final Graphics2D graphics = current.graphics;

            graphics.setStroke( Strokes.DEFAULT);
            graphics.setColor( Color.BLACK);
            graphics.setFont( FontStyles.LABEL);

            final double spacing = this.direction.getSpacing();
            // Station numbers are the direction's bounds divided by the spacing and rounded. For
            // example, min 0, max 250 and spacing 100 give first 0 and last 3, so markers are
            // labelled 0, 100, 200 and 300.
            final long first = Math.round( this.direction.getMin() / spacing);
            final long last = Math.round( this.direction.getMax() / spacing);
            for( long i = first; i <= last; i++) {
                final int x = (int) (this.direction.xAt( (int) i) * viewport.getScaleX() + viewport.getOffsetX());
                final int y = (int) (this.direction.yAt( (int) i) * viewport.getScaleY() + viewport.getOffsetY());
                this.drawMarker( graphics, MarkerStyle.X, x, y, 9);
                final String label = TextValidator.formatValue( i * spacing, spacing, true);
                if( vertical) {
                    // Vertical labels sit 8 pixels right and 4 pixels below the marker. Horizontal
                    // labels are centred on x using the string's pixel width and sit 18 pixels
                    // below.
                    graphics.drawString( label, x + 8, y + 4);
                } else {
                    graphics.drawString( label, x - graphics.getFontMetrics().stringWidth( label) / 2, y + 18);
                }
            }
        } catch( Exception ex) { ErrorLogger.log(ex); }
    }
    
    protected void drawMarker( final Graphics2D context, final MarkerStyle style,
            final int x, final int y, final int width) {
        final int flag = RenderFlags.flag;
        try {
            // The integer half-width is used as the offset: a width of 9 gives 4, so an X spans 8
            // pixels while the oval and the square span the full 9.
            final int offset = width / 2;
            
            if( style == MarkerStyle.X) {
                context.drawLine( x - offset, y - offset, x + offset, y + offset);
                context.drawLine( x - offset, y + offset, x + offset, y - offset);
                // With the flag at 0, X and HollowOval each draw one shape and return, and any
                // other style falls through to the filled square.
                if( flag == 0) {
                    return;
                }
            }
            if( style == MarkerStyle.HollowOval) {
                context.drawOval( x - offset, y - offset, width, width);
                if( flag == 0) {
                    return;
                }
            }
            context.fillRect( x - offset, y - offset, width, width);
        } catch (Exception exc) { ErrorLogger.log( exc); }
    }

    @Override
    public void writeData( final DataSeries inputSeries, 
            final DataSeries outputSeries, final int j) {
    }

    @Override
    public void writeEmpty( final DataSeries outputSeries, final int j) {
    }
    
    /**
     * The direction: its angle, station spacing and first and last stations.
     */
    public GridTransform direction;
}
