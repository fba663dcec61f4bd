import java.util.ResourceBundle;

/** WizardComponent interface 
*
* This interface allows for the building of a container 
* class from a ResourceBundle.  The component would call
* fetch valid resources within the ResourceBundle by prefixing
* all gets from <code>prefix</code> and a '.'.
*
*/

public interface WizardComponent {

    /**
     * Reads keys named prefix plus "." and a suffix; initGui tells whether to build the widgets
     * now.
     */
    void buildFromResourceBundle(ResourceBundle r, String prefix, boolean initGui);

}
