/*
 * Lists MarkerStyle constants as string items in values() order, so item position i stands for
 * values()[i]. setLicenseType and getLicenseType convert between a constant and the selected index
 * through that match. Exceptions are logged with ErrorLogger rather than thrown.
 */
import javax.swing.JComboBox;

public class LicenseTypeComboBox extends JComboBox<String>
{

    public LicenseTypeComboBox()
    {
        boolean flag = Viewport.flowFlag;
        try
        {
            MarkerStyle styles[] = MarkerStyle.values();
            for(int k = 0; k < styles.length; k++)
            {
                addItem(styles[k].toString());
                if(flag)
                {
                    break;
                }
            }

            // If no items were added, JComboBox rejects index 0 with an exception, which is logged
            // below.
            setSelectedIndex(0);
        }
        catch(Exception exception)
        {
            ErrorLogger.log(exception);
        }
    }

    public void setLicenseType(MarkerStyle markerstyle)
    {
        boolean flag = Viewport.flowFlag;
        try
        {
            MarkerStyle styles[] = MarkerStyle.values();
            for(int i = 0; i < styles.length; i++)
            {
                try
                {
                    // The comparison is by identity, so a null argument matches no item and leaves
                    // the selection unchanged.
                    if(styles[i] == markerstyle)
                    {
                        setSelectedIndex(i);
                    }
                }
                catch(Exception exception)
                {
                    throw exception;
                }
                if(flag)
                {
                    break;
                }
            }

        }
        catch(Exception exception1)
        {
            ErrorLogger.log(exception1);
        }
    }

    public MarkerStyle getLicenseType()
    {
        try
        {
            // With nothing selected, getSelectedIndex is -1 and the array access throws, so
            // MarkerStyle.X is returned.
            return MarkerStyle.values()[getSelectedIndex()];
        }
        catch(Exception exception)
        {
            ErrorLogger.log(exception);
            return MarkerStyle.X;
        }
    }
}
