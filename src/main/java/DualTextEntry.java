import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.MissingResourceException;
import java.util.Observer;
import java.util.ResourceBundle;

/**
The DualTextEntry class displays two prompted text fields to the user,
each with an optional browse button.

<strong>RESTRICTIONS</strong><br>
This class is designed only for the use in a
Wizard.  It will not work on it's own.
<br>
<br>
<strong>BUILDING A WIZARD</strong><br>
Bundle file format<br>
BASENAME.title                         Title of this section<br>
BASENAME.info                          Additional information<br>
<br>
BASENAME.1.id                          Id of the first input<br>
BASENAME.1.prompt                      Prompt for the first input (displayed)<br>
BASENAME.2.id                          Id of the second input<br>
BASENAME.2.prompt                      Prompt for the second input (displayed)<br>
<br>
BASENAME.browse.button                 true to show browse buttons (optional)<br>
BASENAME.1.fileDialog.searchForDir     Browse dialog text for the first input<br>
BASENAME.2.fileDialog.searchForDir     Browse dialog text for the second input<br>
BASENAME.required                      true to continue only once both inputs have text (optional)<br>
*/

public class DualTextEntry extends Container implements TextListener, ActionListener,
							 DualTextUserInput {
	private Image gWorld;
	private TextField userInput;
	private TextField userInput2;
	protected TextEntry userData;
	protected TextEntry userData2;
	private String browseDialogText;
	private String browseDialogText2;
	private boolean browse;
	private boolean goAhead;
	private boolean required;
	private Observer watcher;
	private String basename;
	private Frame parent;

	public DualTextEntry() {
	  userInput = new TextField();
	  userInput.setColumns(30);
	  userInput.addTextListener(this);

	  userInput2 = new TextField();
	  userInput2.setColumns(30);
	  userInput2.addTextListener(this);

	  userData = new TextEntry();
	  userData2 = new TextEntry();
	  userData.dataEntered = false;
	  userData2.dataEntered = false;
	  browse = false;
	  goAhead = false;
	  required = false;
	}
	
	/**
	 * Reads the panel settings from the resource bundle, and calls
	 * initGui if guiLayout is true
	 */
	public void buildFromResourceBundle(ResourceBundle bundle, String basename,
										boolean guiLayout) {
	  String frameCaption = "SingleTextEntry";
          String frameHeader = "There has been an error in the setup of this panel";
	  this.basename = basename;

	  // One try covers all mandatory keys. The first missing key skips every read after it,
	  // including the browse and required options, which keep their constructor defaults.
	  try {
	    /**
	     * Read in the mandatory title and info
	     */
	    frameCaption = bundle.getString(basename + ".title");
	    frameHeader = bundle.getString(basename + ".info");

	    /**
	     * Read in the first input's prompt and id
	     */
	    userData.caption = bundle.getString(basename + ".1.prompt");
	    userData.id = bundle.getString(basename + ".1.id");

	    /**
	     * Read in the second input's prompt and id
	     */
	    userData2.caption = bundle.getString(basename + ".2.prompt");
	    userData2.id = bundle.getString(basename + ".2.id");

	    /**
	     * Read in optional data
	     * browse - display the browse button or not
	       required - continue only once both inputs have text
	     */
	    try {
	      // Boolean.valueOf is true only for "true" in any case. Any other value, including a
	      // typo, gives false.
	      browse = Boolean.valueOf(bundle.getString(basename + ".browse.button")).
		booleanValue();
	    }
	    catch (MissingResourceException e) {
	      browse = false;
	    }

	    try {
	      required = Boolean.valueOf(bundle.getString(basename + ".required")).
		booleanValue();
	    }
	    catch (MissingResourceException e) {
	      required = false;
	      // Only a missing key enables goAhead here. A "required" key with any value other than
	      // "true" also leaves required false, and isTextReady then returns true without reading
	      // goAhead.
	      goAhead = true;
	    }

	    if (browse) {
	      browseDialogText = bundle.getString(basename+".1.fileDialog.searchForDir");
	      browseDialogText2 = bundle.getString(basename+".2.fileDialog.searchForDir");
	    }
	  }
	  catch (MissingResourceException e) {
	    System.out.println(e.getMessage());
	    System.out.println(e.getClassName());
	    System.out.println("Resource Missing: " + e.getKey());
	  }
	  catch (Exception e) {
	    System.out.println(e);
	    e.printStackTrace();
	  }
	  /**
	   * if we're meant to build the gui, build!
	   */
	  if (guiLayout) {
	    // This runs even after a missing resource, so the panel still shows the fallback caption
	    // and header, and any unread prompts stay null.
	    initGui(frameCaption, frameHeader);
	  }
	}
	
	/**
	 * Builds the heading panel and a GridBag panel holding the prompts,
	 * the text fields and the optional browse buttons.
	 */
	public void initGui(String caption, String header) {
		Container panel1 = new Panel();
		Container panel2 = new Panel();
		// getBundle throws MissingResourceException if the "ui" bundle is absent, even when browse
		// is false.
		ResourceBundle ui = ResourceBundle.getBundle("ui");
		String browseString = "Browse...";

		panel1.setLayout(new BorderLayout());
		panel1.add(new ScableLabel(caption, Label.LEFT, ScableLabel.HEADING), "North");
		ScableLabel lab = new ScableLabel(header, Label.LEFT);
		lab.setBorder(20, 5, 0, 0);
		panel1.add(lab, "Center");

		panel2.setLayout(new GridBagLayout());
		// Rows 0-1 hold the first prompt, field and button. Rows 2-3 hold the second. Each prompt
		// spans both columns.
		addComp(panel2, new ScableLabel(userData.caption, Label.LEFT, ScableLabel.NONE), 0, 0, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		addComp(panel2, userInput, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		if (browse) {
		  try {
		    browseString = ui.getString("browse.button");
		  }
		  catch (MissingResourceException e) {
		    browseString = "Browse...";
		  }
		  Button button = new SpecialButton(browseString);
		  button.addActionListener(this);
		  // actionPerformed compares this command ignoring case. "userInput2" does not equal
		  // "userInput", so the two buttons stay distinct.
		  button.setActionCommand("userInput");
		  addComp(panel2, button, 1, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		}

		addComp(panel2, new ScableLabel(userData2.caption, Label.LEFT, ScableLabel.NONE), 0, 2, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		addComp(panel2, userInput2, 0, 3, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		if (browse) {
		  Button button = new SpecialButton(browseString);
		  button.addActionListener(this);
		  button.setActionCommand("userInput2");
		  addComp(panel2, button, 1, 3, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		}
		setLayout(new BorderLayout());
		add(panel1, "North");
		add(panel2, "Center");
		this.setBackground(Utils.getBackgroundColor());
	}
  
	/**
	 * Adds a component with the given grid constraints, but only when
	 * the container uses a GridBagLayout
	 */
	private void addComp(final Container cont, final Component com,
			     final int gridx, final int gridy,
			     final int gridwidth, final int gridheight,
			     final int fill, final int alignment) {
		// Any other layout adds nothing, silently.
		if (cont.getLayout() instanceof GridBagLayout) {
			GridBagConstraints gbc;
			gbc = new GridBagConstraints();
			gbc.gridx = gridx;
			gbc.gridy = gridy;
			gbc.gridwidth = gridwidth;
			gbc.gridheight = gridheight;
			gbc.anchor = alignment;
			gbc.fill = fill;
			cont.add(com, gbc);
		}
	}

	/**
	 * Set the Dimensions for This Component
	 */
	public Dimension getPreferredSize() {
		return new Dimension(347, 217);
	}

	/**
	 * actionPeformed 
	 * Opens a directory browser for the text field whose browse button was pressed.
	 */
	public void actionPerformed(final ActionEvent ae) {
	  DirectoryBrowser db = null;
	  // parent is null until setParentFrame has been called.
	  Dimension size = parent.getSize();
	  Point pt = parent.getLocation();

	  if ( ae.getActionCommand().equalsIgnoreCase("userInput") )
	    {
	      String dir = userInput.getText();
	      db = new DirectoryBrowser(parent, userData.caption, browseDialogText); 
	      if (parent.isVisible()) {
		Dimension d = db.getSize();
		// For example, an 800x600 parent at (100,50) and a 400x300 browser give (300,200).
		db.setLocation(size.width/2 - d.width/2 + pt.x, size.height/2 - d.height/2 + pt.y);
	      } // if

	      // An empty field leaves the browser's own starting directory.
	      if ( dir != null && ! dir.equalsIgnoreCase("") )
		{
		  db.setDirectory(dir);
		}
	      
	      db.show(); 
	      // The field is overwritten with whatever the browser returns once show returns.
	      userInput.setText(db.getDirectory());
	    }

	  if ( ae.getActionCommand().equalsIgnoreCase("userInput2") )
	    {
	      String dir = userInput2.getText();
	      db = new DirectoryBrowser(parent, userData2.caption, browseDialogText2);
	      if (parent.isVisible()) {
		Dimension d = db.getSize();
		db.setLocation(size.width/2-d.width/2 + pt.x, size.height/2-d.height/2 + pt.y);
	      } // if 

	      if ( dir != null && ! dir.equalsIgnoreCase("") )
		{
		  db.setDirectory(dir);
		}
	      
	      db.show(); 
	      userInput2.setText(db.getDirectory());	      
	    }
	  // db is null when the command matched neither field.
	  if (db != null) {
	    db.dispose();
	  }
	}


	/**
	 * Resets the field colour and, when input is required, tells the
	 * watcher whether both fields hold text
	 */
	public void textValueChanged(TextEvent te) {
	  TextField tempField = (TextField) te.getSource();
	  // Any edit undoes the red set by setErrorState.
	  tempField.setForeground(Color.black);
	  // goAhead is updated only while a watcher is set. With no observer it keeps its last value.
	  if (required && watcher != null) {
	    if (tempField == userInput) {
	      userData.dataEntered = tempField.getText().length() > 0;
	    }
	    if (tempField == userInput2) {
	      userData2.dataEntered = tempField.getText().length() > 0;
	    }
	    // Both fields must be non-empty. Clearing either one sends FALSE again.
	    goAhead = userData.dataEntered && userData2.dataEntered;
	    // This is sent on every edit, not only when readiness changes.
	    watcher.update(null, goAhead ? Boolean.TRUE : Boolean.FALSE);
	  }
	}

	/**
	 * Paints the child components through an offscreen image
	 */
	public void paint(Graphics g) {
	        Component[] components = getComponents();		
	        Dimension size = getSize();
	        // Before layout the size can be zero, and no offscreen image can be made.
	        if (size.width <= 0 || size.height <= 0)
			return;
	        if (gWorld == null || gWorld.getWidth(null) != size.width || gWorld.getHeight(null) != size.height) {
			gWorld = createImage(size.width, size.height);
		}
		Graphics pg = gWorld.getGraphics();
		for (int i=0; i< components.length; i++)
		  {
			Rectangle r = components[i].getBounds();
			// Each child paints in its own coordinates, clipped to its bounds.
			Graphics cg = pg.create(r.x, r.y, r.width, r.height);
			components[i].paint(cg);
			cg.dispose();
		  }
		// The finished frame is copied in one draw to avoid visible partial painting.
		g.drawImage(gWorld,0,0,null);
		pg.dispose();
   	}

	/**
	 * paintComponents simply calls the standard paint function  
	 * which redraws the entire object.
	 */
	public void paintComponents(Graphics g) {
		paint(g);
        }


	/**
	Returns the prompts of the two inputs

	(** element 0 is for userInput, element 1 is for userInput2 **)
	*/
	public String[] getDescriptors() {
	  String[] values = new String[2];
	  values[0] = userData.caption;
	  values[1] = userData2.caption;
	  return values;
	}  

	/**
	   Returns the ids of the two inputs
	 */
	public String[] getIds() {
	  String[] values = new String[2];
	  values[0] = userData.id;
	  values[1] = userData2.id;
	  return values;
	}  

	/**
	  Note: Values are in the same order as those given by getIds()
	  item 0 corresponds to userInput and item 1 corresponds to userInput2
	 */
	public String[] getValues() {
	  String[] values = new String[2];
	  values[0] = userInput.getText();
	  values[1] = userInput2.getText();
	  return values;
	}

	/**
	  makes the textfield red to warn of special cases
	 */
	public void setErrorState(int id) {
	  // 1 marks the first field. Any other number marks the second.
	  if( id == 1 ) {
	    userInput.setForeground(Color.red);
	  } else {
	    userInput2.setForeground(Color.red);
	  }
	}

	/**
	 * Sets the watcher, only when input is required.
	 * The watcher is notified once both fields have been filled in
	 */
	public void addObserver(final Observer obs) {
	  // The watcher is set only when required is true. Call this after buildFromResourceBundle, or
	  // the observer is dropped.
	  if (required) {
	    watcher = obs;
	  }          
	}

	/**
	 * Let the current component (wizardPanel) know what it's parent
	 * frame is.
	 * For use when the directory browser is invoked.
	 * @param parent sets the frame meant to be the parent
	 */
	public void setParentFrame(Frame parent) {
	  if (parent == null) {
	    // This frame only gives the directory browser an owner.
	    this.parent = new Frame();
	  } else {
	    this.parent = parent;
	  }
	}

	public boolean isTextReady()  {
	  if  (required)  {
	    return goAhead;
	    }
	  else {
	    return true; }
	}

}
