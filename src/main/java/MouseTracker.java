/**
 * Keeps the last mouse-move position, in pixels and in model units from the event's transform, and
 * notifies listeners; painting and reset do nothing.
 */
public class MouseTracker extends AbstractRenderer {

public int mouseX;
public int mouseY;
public double normX;
public double normY;

   @Override
   public void handleInput(InputEvent event) {
   try {
 if (event.type != EventType.MouseMoved) return;

 mouseX = event.x;
 mouseY = event.y;

 normX = event.transform.toModelX(mouseX);
 normY = event.transform.toModelY(mouseY);

// Fires only after all four fields are set.
fireChange(this, null);
} catch (Exception ex) {
  ErrorLogger.log(ex);
}
} //end-of-fn

   @Override
   public void paintOverlay(LineRenderer rend) {
}

//---------------------------------------------------------
   @Override
   public void reset() {
}

   }
