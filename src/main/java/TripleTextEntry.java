import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.LayoutManager;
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
 * Three labelled text fields, each with an optional browse button. When the panel is required, all
 * three must hold text before the watcher is told the panel is ready.
 */
public class TripleTextEntry extends Container
	implements TextListener, ActionListener, DualTextUserInput {

	private Image gWorld;
	private TextField[] userInput;
	protected TextEntry[] userData;
	private String[] browseDialogText;
	private boolean browse;
	private boolean goAhead;
	private boolean required;
	private Observer watcher;
	private String basename;
	private Frame parent;

	public TripleTextEntry() {
		userInput = new TextField[3];
		
		for (int x = 0; x < 3; x++) {
			userInput[x] = new TextField();		
			userInput[x].setColumns(30);
			userInput[x].addTextListener(this);
		}
		
		userData = new TextEntry[3];
		for (int x = 0; x < 3; x++) {
			userData[x] = new TextEntry();
			userData[x].dataEntered = false;
		}

		browseDialogText = new String[3];

		browse = false;
		goAhead = false;
		required = false;
	}
	
	public void buildFromResourceBundle(ResourceBundle rb, String panelFlag, boolean makeGUI) {
		String title, info;
		
		title = "SingleTextEntry";
		info = "There has been an error in the setup of this panel";
		basename = panelFlag;

		try {
			title = rb.getString(panelFlag + ".title");
			info = rb.getString(panelFlag + ".info");

			// Gather the data for each "row" of the panel. A copy of the
			// description and display ID is stored in memory to help
			// display and identify user entry fields.
			for (int x = 0; x < 3; x++) {
				// Keys are numbered from 1, e.g. panelFlag.1.prompt for row 0. A missing prompt or
				// id ends loading through the outer catch and leaves later rows without captions.
				userData[x].caption = rb.getString(panelFlag + "." + (x+1) + ".prompt");
				userData[x].id = rb.getString(panelFlag + "." + (x+1) + ".id");
				try {
					// Only the first character of the value masks the field.
					String ec = rb.getString(panelFlag + "." + (x+1) + ".echoChar");
					if (ec != null) {
						// A echo char is defined. Use it to mask the entry
						// of the data.
						userInput[x].setEchoChar(ec.charAt(0));
					}
				} catch (MissingResourceException mre) {
					// No echo character was defined
				}
			}

			// Determine if the browse button should be displayed. If this
			// function is selected, it is then necessary to determine the
			// text of the browse dialog.
			try {
				// Boolean.valueOf gives true only for "true", ignoring case. Any other text leaves
				// the button off.
				browse = Boolean.valueOf(rb.getString(panelFlag + ".browse.button")).booleanValue();
			} catch (MissingResourceException mre) {
				// Browse button not activated
				browse = false;
			}

			// Determine if the panel is required, if so text fields must be
			// filled in in order to allow the process to continue
			try {
				// goAhead starts false, so a required panel is not ready until all three fields
				// have text.
				required = Boolean.valueOf(rb.getString(panelFlag + ".required")).booleanValue();
			} catch (MissingResourceException mre) {
				// not required. For this component a required field means that
				// text MUST be filled in.
				required = false;
				// Without the key the panel never blocks moving on.
				goAhead = true;
			}
			
			if (browse) {
				// Gather the text for the dialog that will display when the BROWSE button is
				// pressed
				for (int x = 0; x < 3; x++) {
					// With browse on, every row needs its own dialog text key.
					browseDialogText[x] = rb.getString(panelFlag + "." + (x+1) + ".fileDialog.searchForDir");
				}
			}
		} catch (MissingResourceException mre) {
			System.out.println(mre.getMessage());
			System.out.println(mre.getClassName());
			System.out.println("Resource Missing: " + mre.getKey());
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		
		if (makeGUI == true) {
			initGui(title, info);
		}

	}
	
	public void initGui(String title, String info) {
		Container scp = new Panel();
		Container scinfo = new Panel();
		// The button caption comes from the separate "ui" bundle, not from the panel's bundle.
		ResourceBundle rb = ResourceBundle.getBundle("ui");
		String browseText = "Browse...";
		ScableLabel lbl;
		int y;
		
		y = 0;
		scp.setLayout(new BorderLayout());
		scp.add(new ScableLabel(title, Label.LEFT, ScableLabel.HEADING), BorderLayout.NORTH);
		lbl = new ScableLabel(info, Label.LEFT);
		lbl.setBorder(20, 5, 0, 0);
		scp.add(lbl, BorderLayout.CENTER);

		scinfo.setLayout(new GridBagLayout());

		if (browse) {
			// Retrieve the text from the BROWSE button UI component.
			try {
				browseText = rb.getString("browse.button");
			} catch (MissingResourceException mre) {
				// No text for the browse button exists, use this
				// default text in case this is a partially translated bundle
				browseText = "Browse...";
			}
		}

		// Row x puts its caption on grid row 2x across two columns and its field on row 2x+1 in
		// column 0, with the browse button in column 1. For example, row 2 uses grid rows 4 and 5.
		for (int x = 0; x < 3; x++) {
			addComp(scinfo, new ScableLabel(userData[x].caption, Label.LEFT, ScableLabel.NONE), 0, y, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			y++;
			addComp(scinfo, userInput[x], 0, y, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			// The browse button is not specified, skip these steps
			if (browse) {
				Button browseDirs = new SpecialButton(browseText);
				browseDirs.addActionListener(this);
				// The row index in the command tells actionPerformed which field to fill.
				browseDirs.setActionCommand("userInput" + x);
				addComp(scinfo, browseDirs, 1, y, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
			}
			y++;
		}

		setLayout(new BorderLayout());
		add(scp, BorderLayout.NORTH);
		add(scinfo, BorderLayout.CENTER);
		setBackground(Utils.getBackgroundColor());
	}
	
	/**
	 * Adds nothing unless the container uses a GridBagLayout.
	 */
	private void addComp(Container p, Component c, int gx, int gy, int gw, int gh, int fill, int anchor) {
		LayoutManager lm;

		lm = p.getLayout();
		if (lm instanceof GridBagLayout) {
			
			GridBagConstraints gbc = new GridBagConstraints();
			
			gbc.gridx = gx;
			gbc.gridy = gy;
			gbc.gridwidth = gw;
			gbc.gridheight = gh;
			gbc.anchor = anchor;
			gbc.fill = fill;
			
			p.add(c, gbc);
		}
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(347, 217);
	}

	public void actionPerformed(ActionEvent e) {
		DirectoryBrowser browser = null;
		
		// setParentFrame must have been called first, because the parent's size and position are
		// used to center the dialog.
		Dimension parentSize = parent.getSize();
		Point parentLoc = parent.getLocation();

		String actionCommand = e.getActionCommand();

		// Only handle browse commands from this tripleTextEntry object
		if (actionCommand.startsWith("userInput")) {
			String dir;
			int x = 0;

			// Extract the ID of the text field object that will receive the user input
			try {
				// The first "t" in "userInput" is its last letter, so "userInput2" yields 2.
				x = Integer.parseInt(actionCommand.substring(actionCommand.indexOf("t") + 1, actionCommand.length()));
			} catch (NumberFormatException nfe) {
				System.out.println("Internal Error: ");
				System.out.println(nfe);
				System.out.println("Input was " + actionCommand.substring(actionCommand.indexOf("t") + 1, actionCommand.length()));
				return;
			}

			// Create the dialog and position it in the center of the parent
			dir = userInput[x].getText();
			browser = new DirectoryBrowser(parent, userData[x].caption, browseDialogText[x]);
			// Centering example: a parent of 800x600 at (100, 50) and a dialog of 300x200 give
			// (350, 250). A hidden parent leaves the dialog at its default place.
			if (parent.isVisible()) {
				Dimension d = browser.getSize();
				browser.setLocation(parentSize.width / 2 - d.width / 2 + parentLoc.x,
									parentSize.height / 2 - d.height / 2 + parentLoc.y);
			}

			// Start the browser at the directory already entered, if any
			if (dir != null && !dir.equalsIgnoreCase("")) {
				browser.setDirectory(dir);
			}

			// Put the browser on the screen and retrieve the new text the user entered
			browser.show();
			// Whatever the browser returns replaces the field text.
			userInput[x].setText(browser.getDirectory());
		}

		// Only a browser created for a browse command is disposed.
		if (browser != null) {
			browser.dispose();
		}
	}

	/**
	 * Both indices must be 0 to 2. The current field texts are compared exactly, case included.
	 */
	public boolean verifyPassword(int index1, int index2) {
		String[] values;
		
		values = getValues();
		return values[index1].equals(values[index2]);
	}

	/**
	 * An empty value passes, 255 characters pass and 256 fail. Any whitespace, or dash, bracket,
	 * format or other punctuation, fails, as in "my-dir" or "a b". Letters, digits, symbols and
	 * connector punctuation such as "_" pass.
	 */
	public boolean isValidInput() {
		String[] values;
		
		values = getValues();
		
		for (int x = 0; x < values.length; x++) {
			char[] input = values[x].toCharArray();
			
			// Inputs longer than 255 characters are rejected.
			if (input.length > 255) {
				return false;
			}
			
			for (int y = 0; y < input.length; y++) {
				int type = Character.getType(input[y]);
				
				if (Character.isWhitespace(input[y]) ||
					type == Character.OTHER_PUNCTUATION ||
					type == Character.END_PUNCTUATION ||
					type == Character.START_PUNCTUATION ||
					type == Character.FORMAT ||
					type == Character.DASH_PUNCTUATION) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	public void textValueChanged(TextEvent te) {
		TextField tf;
		int x;
			
		// Only a required panel tracks entries. The watcher is set only then, so it is never used
		// otherwise.
		if (required) {

			// The panel is ready while all the text input items
			// have some text; the watcher is told each time
			tf = (TextField) te.getSource();
			x = 0;
			boolean found = false;
			
			// Only the field that changed is rechecked, and the others keep their earlier state.
			while (found == false && x < 3) {
				if (tf == userInput[x]) {
					userData[x].dataEntered = tf.getText().length() > 0;
					found = true;
				}
				x++;
			}
			
			goAhead = userData[0].dataEntered && 
					  userData[1].dataEntered && 
					  userData[2].dataEntered;
			
			watcher.update(null, goAhead ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	// Off-screen rendering of the child components
	public void paint(Graphics g) {
		Component [] components = getComponents();
		Graphics gw;
		Dimension size = getSize();
		
		// An empty area has no image to draw into, so painting is skipped.
		if (size.width <= 0 || size.height <= 0) {
			return;
		}
		// The buffer is rebuilt only when the size changes and is reused otherwise.
		if (gWorld == null || gWorld.getWidth(null) != size.width || gWorld.getHeight(null) != size.height) {
			gWorld = createImage(size.width, size.height);
		}
		
		gw = gWorld.getGraphics();
		
		// Repaint each component at its own place
		for (int c = 0; c < components.length; c++) {
			Rectangle r = components[c].getBounds();
			// Each child draws into a copy translated and clipped to its bounds, so it paints in
			// its own coordinates.
			Graphics cg = gw.create(r.x, r.y, r.width, r.height);
			components[c].paint(cg);
			cg.dispose();
		}
		// The finished image is drawn in one step, so children never show half painted.
		g.drawImage(gWorld, 0, 0, null);
		gw.dispose();
	}
	
	/**
	 * Sends child painting through the off-screen buffer as well.
	 */
	public void paintComponents(Graphics g){
		paint(g);
	}
	
	public String[] getDescriptors() {
		String [] results = new String[3];
		
		for (int x = 0; x < 3; x++) {
			results[x] = userData[x].caption;
		}
		
		return results;
	}
	
	public String[] getIds() {
		String [] results = new String[3];
		
		for (int x = 0; x < 3; x++) {
			results[x] = userData[x].id;
		}
		
		return results;
	}
	
	public String[] getValues() {
		String [] results = new String[3];
		
		for (int x = 0; x < 3; x++) {
			results[x] = userInput[x].getText();
		}
		
		return results;
	}

	/**
	 * An observer is kept only for required panels, and other panels ignore it.
	 */
	public void addObserver(Observer obs) {
		if (required) {
			watcher = obs;
		}
	}

	public void setParentFrame(Frame parent) {
		// With no parent a new empty Frame is used, so dialogs still get an owner.
		if (parent == null) {
			this.parent = new Frame();
		} else {
			this.parent = parent;
		}
		
	}
	
	/**
	 * Panels that are not required are always ready.
	 */
	public boolean isTextReady() {
		if (required) {
			return goAhead;
		} else {
			return true;
		}
	}

	public void setErrorState(int id) {
		// Error states are ignored by this component
	}
	
}
