/*
 * Paints a panel with a solid pale-yellow fill and, when an image is set, draws that image on top
 * at its own size. loadImage, setImage and clearImage each replace the single image field and then
 * call repaint, so paintComponent draws whichever image was set last.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class ImagePanel extends JPanel
{
    protected BufferedImage image;
    protected Color background = new Color(255, 255, 200);

    public void loadImage(String path)
    {
        try
        {
            // Cleared first so that a missing or unreadable file leaves the panel blank instead of
            // still showing the previous image.
            image = null;
            File file = new File(path);

            try
            {
                if (file.exists())
                    image = ImageIO.read(file);
            }

            catch (Exception error)
            { throw error; }

            repaint();
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }

    public void setImage(BufferedImage newImage)
    {
        try
        {
            image = newImage;
            repaint();
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }

    public void clearImage()
    {
        try
        {
            image = null;
            repaint();
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }

    @Override
    public void paintComponent(Graphics graphics)
    {
        try
        {
            Graphics2D g2 = (Graphics2D)graphics;
            int panelWidth = getSize().width;
            int panelHeight = getSize().height;
            g2.setColor(background);
            g2.fillRect(0, 0, panelWidth, panelHeight);

            // The background is filled before this check so that an empty panel still paints over
            // any old pixels.
            if (image == null)
                return;

            // Center the image when it is smaller than the panel
            int imageX = 0;

            // For example, a 400-wide panel with a 100-wide image gives imageX 150, while a wider
            // image keeps 0 and is clipped on the right.
            if (panelWidth > image.getWidth())
                imageX = (panelWidth - image.getWidth()) / 2;

            int imageY = 0;

            if (panelHeight > image.getHeight())
                imageY = (panelHeight - image.getHeight()) / 2;

            g2.drawImage(image, imageX, imageY, null);
        }

        catch (Exception error)
        {
            ErrorLogger.log(error);
        }
    }
}
