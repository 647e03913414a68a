/*
 * Draws a line segment between two data-space points, with an optional marker at each end, as one
 * layer of a line renderer. render maps (x1,y1) and (x2,y2) through the viewport's scale and
 * offset into pixels. It then draws the start and end markers through drawShape, draws the
 * connecting line, and clears needsRedraw. isVisible reports needsRedraw only while the layer is
 * enabled. writeData appends both endpoints to the supplied x and y series in parallel.
 */
import java.awt.Color;
import java.awt.Graphics2D;

public class MarkerLine implements LayerRenderer {
   @Override
   public boolean isVisible(int layerIndex) {
      // Visible only when enabled and a redraw is pending; the constructor sets needsRedraw to
      // true and a completed render clears it.
      return !this.enabled ? false : this.needsRedraw;
   }

   @Override
   public int getOrder(int layerIndex) {
      return this.layer;
   }

   @Override
   public void render(LineRenderer renderer, int layerIndex) {
      try {
         if (!this.enabled) {
            return;
         }

         // Draws only during the renderer pass whose number matches this layer.
         if (renderer.pass != this.layer) {
            return;
         }

         Document owner = renderer.owner;
         Viewport projection = renderer.projection;
         Graphics2D graphics = renderer.graphics;
         double scaleX = projection.getScaleX();
         double offsetX = projection.getOffsetX();
         double scaleY = projection.getScaleY();
         double offsetY = projection.getOffsetY();
         graphics.setStroke(Strokes.DEFAULT);
         // Pixel equals data times scale plus offset, truncated toward zero by the int cast; for
         // example x1 = 2.5, scaleX = 10 and offsetX = 3 give 28.
         int startX = (int)(this.x1 * scaleX + offsetX);
         int startY = (int)(this.y1 * scaleY + offsetY);

         try {
            graphics.setColor(this.startColor);
            if (this.showMarkers) {
               this.drawShape(graphics, this.startShape, startX, startY, this.startSize);
            }
         } catch (Exception e) {
            throw e;
         }

         int endX = (int)(this.x2 * scaleX + offsetX);
         int endY = (int)(this.y2 * scaleY + offsetY);

         try {
            graphics.setColor(this.endColor);
            if (this.showMarkers) {
               this.drawShape(graphics, this.endShape, endX, endY, this.endSize);
            }
         } catch (Exception e) {
            throw e;
         }

         // The line is drawn after both markers, so it is painted over them.
         graphics.setColor(this.lineColor);
         graphics.drawLine(startX, startY, endX, endY);
         // Reached only if no drawing step threw; an exception goes to the outer catch and is
         // logged, and needsRedraw stays true.
         this.needsRedraw = false;
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   protected void drawShape(Graphics2D graphics, MarkerStyle style, int x, int y, int size) {
      int stopCode = Defaults.stopCode;

      try {
         // Integer halving centres the shape on the point; the default size 11 gives half = 5, so
         // the X spans x-5 to x+5 and the oval or square box starts at x-5 and is 11 pixels wide.
         int half = size / 2;

         try {
            if (style == MarkerStyle.X) {
               graphics.drawLine(x - half, y - half, x + half, y + half);
               graphics.drawLine(x - half, y + half, x + half, y - half);
               if (stopCode == 0) {
                  return;
               }
            }
         } catch (Exception e) {
            throw e;
         }

         try {
            if (style == MarkerStyle.HollowOval) {
               graphics.drawOval(x - half, y - half, size, size);
               if (stopCode == 0) {
                  return;
               }
            }
         } catch (Exception e) {
            throw e;
         }

         // When stopCode is 0, this filled square is the shape for any style other than X and
         // HollowOval.
         graphics.fillRect(x - half, y - half, size, size);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public void writeData(DataSeries xSeries, DataSeries ySeries, int layerIndex) {
      try {
         if (!this.enabled) {
            return;
         }

         // The start point is added before the end point in both series, which keeps the x and y
         // entries index-aligned.
         xSeries.add(this.x1);
         ySeries.add(this.y1);
         xSeries.add(this.x2);
         ySeries.add(this.y2);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public void writeEmpty(DataSeries series, int layerIndex) {
   }

   /**
    * Defaults are a blue X start marker and a green hollow-oval end marker, both 11 pixels, with a
    * yellow line on layer 0; nothing draws until enabled is set.
    */
   public MarkerLine() {
      this.needsRedraw = true;
      this.startShape = MarkerStyle.X;
      this.startColor = Color.BLUE;
      this.startSize = 11;
      this.endShape = MarkerStyle.HollowOval;
      this.endColor = Color.GREEN;
      this.endSize = 11;
      this.showMarkers = true;
      this.layer = 0;
      this.lineColor = Color.YELLOW;
   }

   public double x1;
   public double y1;
   public double x2;
   public double y2;
   public boolean enabled = false;
   public boolean needsRedraw;
   public MarkerStyle startShape;
   public Color startColor;
   public int startSize;
   public MarkerStyle endShape;
   public Color endColor;
   public int endSize;
   public boolean showMarkers;
   public int layer;
   public Color lineColor;
}
