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
            if( this.painter == null) {
                return;
            }
            
            if( current.lineWidth != 0) {
                return;
            }
            
            final Document document = current.owner;
            final Viewport viewport = current.projection;
            final Graphics2D graphics = current.graphics;
            final double inchesPerUnitX = viewport.getInchesPerUnitX();
            final double inchesPerUnitY = viewport.getInchesPerUnitY();
            final double dotsPerUnitX = viewport.getDotsPerUnitX();
            final double dotsPerUnitY = viewport.getDotsPerUnitY();

            graphics.setStroke( Strokes.defaultStroke);
            graphics.setColor( Color.BLACK);

            final double minValX = viewport.getMinValue();
            final double maxValX = viewport.getMaxValue();
            final double left = Math.min( viewport.getStart(), viewport.getEnd());
            final double right = Math.max( viewport.getStart(), viewport.getEnd());

            final double startPosX = this.painter.getStart();
            final double heightX = this.painter.getHeight();
            final double widthX = this.painter.getWidth();
            final double angle = this.painter.getAngle();
            final double cosTheta = Math.cos( angle);
            final double sinTheta = Math.sin( angle);
            
            if( Math.abs(cosTheta) < 1.0e-5) {
                // The x axis is vertical
                this.paintHeader( current);
                return;
            } else if( ! (Math.abs(sinTheta) < 1.0e-5)) {
                // Only axis-aligned directions are drawn
                return;
            }
            
            this.paintFooter( current);
        } catch( Exception exc) {
            ErrorLogger.log(exc);
        }
    }
    
    protected void paintHeader( final LineRenderer current) {
        try {
            final Document document = current.owner;
            final Viewport viewport = current.projection;
            final Graphics2D graphics = current.graphics;
            final double inchesPerUnitX = viewport.getInchesPerUnitX();
            final double inchesPerUnitY = viewport.getInchesPerUnitY();
            final double dotsPerUnitX = viewport.getDotsPerUnitX();
            final double dotsPerUnitY = viewport.getDotsPerUnitY();

            graphics.setStroke( Strokes.defaultStroke);
            graphics.setColor( Color.BLACK);

            final double minValY = viewport.getMinValue();
            final double maxValY = viewport.getMaxValue();
            final double left = Math.min( viewport.getStart(), viewport.getEnd());
            final double bottom = Math.max( viewport.getStart(), viewport.getEnd());

            final double startPosX = this.painter.getStart();
            final double heightX = this.painter.getHeight();
            final double widthX = this.painter.getWidth();
            final double angle = this.painter.getAngle();
            final double cosTheta = Math.cos( angle);
            final double sinTheta = Math.sin( angle);
         } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    protected void paintFooter( final LineRenderer current) {
        try {
            final Document document = current.owner;
            final Viewport viewport = current.projection;
            final Graphics2D graphics = current.graphics;
            final double inchesPerUnitX = viewport.getInchesPerUnitX();
            final double inchesPerUnitY = viewport.getInchesPerUnitY();
            final double dotsPerUnitX = viewport.getDotsPerUnitX();
            final double dotsPerUnitY = viewport.getDotsPerUnitY();

            graphics.setStroke( Strokes.defaultStroke);
            graphics.setColor( Color.BLACK);

            final double minValY = viewport.getMinValue();
            final double maxValY = viewport.getMaxValue();
            final double left = Math.min( viewport.getStart(), viewport.getEnd());
            final double bottom = Math.max( viewport.getStart(), viewport.getEnd());

            final double startPosX = this.painter.getStart();
            final double heightX = this.painter.getHeight();
            final double widthX = this.painter.getWidth();
            final double angle = this.painter.getAngle();
            final double cosTheta = Math.cos( angle);
            final double sinTheta = Math.sin( angle);
        } catch( Exception ex) { ErrorLogger.log(ex); }
    }
    
    protected void drawMarker( final Graphics2D context, final MarkerStyle style,
            final int x, final int y, final int width) {
        final int flag = RenderFlags.flag;
        try {
            final int offset = width / 2;
            
            if( style == MarkerStyle.X) {
                context.drawLine( x - offset, y - offset, x + offset, y + offset);
                context.drawLine( x - offset, y + offset, x + offset, y - offset);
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
     * Supplies the start, height, width and angle of the direction.
     */
    public GridTransform painter;
}
