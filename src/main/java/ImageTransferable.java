/*
 * Wraps one image for clipboard or drag transfer and offers only the standard image flavor. A
 * request for any other flavor, or for the image flavor while no image is held, ends in
 * UnsupportedFlavorException.
 */
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class ImageTransferable implements Transferable {

    public ImageTransferable(ToolsDialog owner, Image img) {
        this.owner = owner;
        image = img;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        try {
            if(!flavor.equals(DataFlavor.imageFlavor))
                throw new UnsupportedFlavorException(flavor);
            else if (image != null)
                return image;
        } catch (UnsupportedFlavorException e) {
            throw e;
        }
        // Reached when the flavor matches but image is null.
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        boolean toggle = ToolsDialog.toggled;
        DataFlavor[] flavors = { DataFlavor.imageFlavor };
        if (Toggles.count!=0){
        ToolsDialog.toggled = !toggle;}
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        boolean toggle = ToolsDialog.toggled;
        DataFlavor[] flavors = getTransferDataFlavors();
        // Checks the requested flavor against the list that getTransferDataFlavors offers.
        for (int i = 0; i < flavors.length; i++) {
            if (flavor.equals(flavors[i]))
                return true;
            if(toggle) {
                Toggles.count++;
                break;
            }
        }
        return false;
    }
    
    /**
     * May be null, and then even the image flavor is refused.
     */
    Image image;

    final ToolsDialog owner;
}
