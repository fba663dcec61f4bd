/*
 * Builds a yes/no question screen from ResourceBundle entries under a prefix and reports the
 * user's choice through getBooleanResult. buildFromResourceBundle reads the texts and creates the
 * two checkboxes, then, when initGui is true, initGui lays out a heading, an info label and the
 * radio-style choices. paint double-buffers by drawing every child into an offscreen image before
 * copying it to the screen.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class YesNoDecision extends Container
    implements BooleanDecision {
    
    /**
     * Offscreen buffer reused across paints and rebuilt only when the container's size changes.
     */
    Image gWorld;
    
    Checkbox yes = null;
    Checkbox no	 = null;
    
    public void buildFromResourceBundle(ResourceBundle res,
                                        String prefix,
                                        boolean initGui) {
        /*
         ** Reads the title, directive, yes choice, no choice and
         ** default response text needed for display
         */
        String title	= "YesNoDecision Panel";
        // These fallbacks show when a key is missing; the checkboxes are created only after all
        // four texts are found, so a missing key leaves yes and no null and initGui skips the
        // choices.
        String infoText	= "There has been an error in the setup of this panel";
        String yesText	= "Default Yes";
        String noText	= "Default No";
        String defResp	= null;
        
        try {
            title	     = res.getString(prefix + ".title");
            infoText = res.getString(prefix + ".info");
            yesText	     = res.getString(prefix + ".yes.text");
            noText	     = res.getString(prefix + ".no.text");
            
            yes = new Checkbox(yesText);
            no  = new Checkbox(noText);
            try {
                // The default decision is optional; its absence is not reported as an error.
                defResp = res.getString(prefix+".defaultDecision");
            } catch (Exception e) {
                defResp = null;
            }
        } catch (MissingResourceException e) {
            System.out.println(e.getMessage());
            System.out.println("Resource Missing: " + e.getKey());
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        if (initGui)
            initGui(title, infoText, defResp);
        
    }
    
    public void initGui(String title, String infoText,
                        String defResp) {
        CheckboxGroup decisionGroup = new CheckboxGroup();
	Container     decisionPanel = new Panel();
        Container     outerPanel	= new Panel();
	GridBagConstraints gbc	= new GridBagConstraints();
        /*
         ** At this point we have all the textual data we need from our resource
         ** files or disk
         */
	
	/*
	 ** Now build our gui
	 */
	if ( yes != null && no != null ) {
	    decisionPanel.setLayout(new GridBagLayout());
	    
	    // Column 0 with RELATIVE rows stacks yes above no, both left-aligned.
	    gbc.gridx	    = 0;
	    gbc.gridy	    = GridBagConstraints.RELATIVE;
	    gbc.gridwidth   = 3;
	    gbc.gridheight  = 3;
	    gbc.fill	    = GridBagConstraints.NONE;
	    gbc.anchor	    = GridBagConstraints.WEST;
	    
	    yes.setCheckboxGroup(decisionGroup);
	    no.setCheckboxGroup(decisionGroup);
	    
	    decisionPanel.add(yes,gbc);
	    decisionPanel.add(no,gbc);
	    
	    // Only "no", in any letter case, preselects no; any other value or none preselects yes.
	    if ( defResp != null && defResp.equalsIgnoreCase("no"))
		decisionGroup.setSelectedCheckbox(no);
	    else
		decisionGroup.setSelectedCheckbox(yes);
	    
	}
	
	outerPanel.setLayout(new BorderLayout());
	outerPanel.add(new ScableLabel(title,Label.LEFT,
				       ScableLabel.HEADING),
		       BorderLayout.NORTH);
	
	ScableLabel infoLabel = new ScableLabel(infoText,
					       Label.LEFT);
	infoLabel.setBorder(20,20,0,0);
	
	outerPanel.add(infoLabel,
		       BorderLayout.CENTER);
	
	setLayout(new BorderLayout());
	
	add(outerPanel,BorderLayout.NORTH);
	add(decisionPanel,BorderLayout.CENTER);
	setBackground(Utils.getBackgroundColor());
    }
    
    public Dimension getPreferredSize() {
	return new Dimension(347,217);
    }
    
    public void paint(Graphics g) {
	Component children[] = getComponents();
	Dimension thisSize	 = getSize();
	
	if ( thisSize.width <= 0 || thisSize.height <= 0 )
	    return;
	// createImage needs positive dimensions, hence the early return above for a container not yet
	// laid out.
	if ( gWorld == null || gWorld.getWidth(null) != thisSize.width ||
	     gWorld.getHeight(null) != thisSize.height ) {
	    gWorld = this.createImage(thisSize.width,thisSize.height);
	}
	
	Graphics gW = gWorld.getGraphics();
	gW.clearRect(0,0,thisSize.width, thisSize.height);
	
	for (int i = 0; i < children.length; i++ ) {
	    Rectangle r = children[i].getBounds();
	    // Each child draws into a Graphics translated and clipped to its bounds, so its own
	    // coordinates start at 0,0.
	    Graphics cg = gW.create(r.x, r.y, r.width, r.height);
	    children[i].paint(cg);
	    cg.dispose();
	}
	
	/*
	 ** Now copy the screen
	 */	
	g.drawImage(gWorld,0,0,null);
	gW.dispose();
    }
    
    /**
     * Routes child painting through the buffered paint.
     */
    public void paintComponents(Graphics g) {
	paint(g);
    }
    
    /**
     * True only when yes is selected and no is not; it needs both checkboxes, which exist only if
     * buildFromResourceBundle found all four texts.
     */
    public boolean getBooleanResult() {
	
	boolean ans = false;
	
	if ( yes.getState() && !no.getState() )
	    ans = true;
	
	return ans;
    }
}
