/*
 * Modal dialog for choosing a directory. cwd holds the directory being browsed, and dirList shows
 * ".." plus its readable subdirectories. The text field userInput holds the path that getDirectory
 * returns. A single click on a list entry puts its full path in the field, while a double click or
 * Enter moves cwd to the path in the field; changeDirectory reads the field rather than its
 * argument, except for "..". On Windows a Choice of existing drive letters C to Z jumps to a
 * drive's root. Cancel or closing the window restores the path given to setDirectory, and a reused
 * NewDirDialog creates subdirectories in cwd.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *  The DirectoryBrowser displays a dialog where the user can browse through
 *  the local file system directories and select a directory.
 */
public class DirectoryBrowser 
         extends Dialog
         implements ActionListener, ItemListener
{
    private Choice driveList;
    TextField userInput;
    private List dirList;
    private File cwd;
    private String dirName;
    private String caption;
    private Frame parentFrame;
    private NewDirDialog ndd;
    private boolean windows;
    /**
     * Path written back into the text field on Cancel or window close; empty until setDirectory
     * sets it.
     */
    String userDefault;
 
    /**
     *  Constructs a DirectoryBrowser with the default caption.
     */
    public DirectoryBrowser(Frame parent, String title) {
	super(parent, title, true);
	parentFrame = parent;
	userInput = new TextField();
	userInput.setColumns(45);
	userInput.addActionListener(this);
	cwd = new File(".");
	dirList = new List(10);
	dirList.addActionListener(this);
	dirList.addItemListener(this);
	dirName = null;
	caption = "Select a directory";
	ndd = null;
	userDefault = "";
	// Windows mode, chosen when os.name starts with "Win", adds the drive selector next to the
	// text field.
	if(System.getProperty("os.name").indexOf("Win") == 0)
	    windows = true;
	else
	    windows = false;

	initGUI();
    }

    /**
     *  Construct a DirectoryBrowser with a caption to display the user
     */
    public DirectoryBrowser(Frame parent, String title, String cap) {
	// Same setup as the other constructor, but with the caller's caption shown above the list.
	super(parent, title, true);
	parentFrame = parent;
	userInput = new TextField();
	userInput.setColumns(45);
	userInput.addActionListener(this);
	cwd = new File(".");
	dirList = new List(10);
	dirList.addActionListener(this);
	dirList.addItemListener(this);
	dirName = null;
	caption = cap;
	ndd = null;
	userDefault = "";
	if(System.getProperty("os.name").indexOf("Win") == 0)
	    windows = true;
	else
	    windows = false;

	initGUI();
    }

    /**
     * Labels come from the "ui" bundle. If any of the four keys is missing, the fallback places
     * plain Select and Cancel buttons at rows 0 and 1, and any buttons added before the missing
     * key remain in the grid.
     */
    public void initGUI() {
	Panel buttonPanel;
	ResourceBundle rb;

	buttonPanel = new Panel();

	rb = ResourceBundle.getBundle("ui");

	// Grid holding the buttons
	Container buttonGrid = new Panel();

        buttonPanel.setBackground(Utils.getBackgroundColor());
	buttonGrid.setLayout(new GridBagLayout());

	try{
	    Button cdupButton = new SpecialButton(rb.getString("Button.cdup"));
	    cdupButton.addActionListener(this);
	    cdupButton.setActionCommand("cdup");
	    addComp(buttonGrid, cdupButton, 0, 0, 1, 1,
		    GridBagConstraints.BOTH,
		    GridBagConstraints.CENTER);
	    
	    Button newButton = new SpecialButton(rb.getString("Button.mkdir"));
	    newButton.addActionListener(this);
	    newButton.setActionCommand("mkdir");
	    addComp(buttonGrid, newButton, 0, 1, 1, 1,
		    GridBagConstraints.BOTH,
		    GridBagConstraints.CENTER);

	    Button selectButton = new SpecialButton(rb.getString("Button.select"));
	    selectButton.addActionListener(this);
	    selectButton.setActionCommand("select");
	    addComp(buttonGrid, selectButton, 0, 2, 1, 1,
		    GridBagConstraints.BOTH,
		    GridBagConstraints.CENTER);

	    Button cancelButton = new SpecialButton(rb.getString("Button.cancel"));
	    cancelButton.addActionListener(this);
	    cancelButton.setActionCommand("cancel");
	    addComp(buttonGrid, cancelButton, 0, 3, 1, 1,
		    GridBagConstraints.BOTH,
		    GridBagConstraints.CENTER);
	} catch(MissingResourceException e){
	    System.out.println("Resource Missing in UI file "+
			       e.getKey());
	    Button selectButton = new SpecialButton("Select");
	    selectButton.addActionListener(this);
	    selectButton.setActionCommand("select");
	    addComp(buttonGrid, selectButton, 0, 0, 1, 1,
		    GridBagConstraints.BOTH,
		    GridBagConstraints.CENTER);

	    Button cancelButton = new SpecialButton("Cancel");
	    cancelButton.addActionListener(this);
	    cancelButton.setActionCommand("cancel");
	    addComp(buttonGrid, cancelButton, 0, 1, 1, 1,
		    GridBagConstraints.BOTH,
		    GridBagConstraints.CENTER);
	}
	
	buttonPanel.setLayout(new BorderLayout(5,5));
	
	buttonPanel.add((new ScableLabel(caption, Label.LEFT, 
						ScableLabel.CAPTION)),
	    BorderLayout.NORTH);
	
	buttonPanel.add(dirList,BorderLayout.CENTER);
	buttonPanel.add(buttonGrid, BorderLayout.EAST);
	
	if(windows) {
	    Panel userInputPanel = new Panel();
	    userInputPanel.setBackground(Utils.getBackgroundColor());
	    // The first character of cwd's absolute path is taken as the drive letter to preselect,
	    // e.g. 'C' for "C:\setup".
	    Character curDrive = new Character(cwd.getAbsolutePath().charAt(0));
	    userInputPanel.setLayout(new FlowLayout());
	    userInputPanel.add(userInput);
	    
	    driveList = new Choice();
	    populateDriveList();
	    driveList.select(curDrive.toString());
	    driveList.addItemListener(this);
	    userInputPanel.add(driveList);
	    buttonPanel.add(userInputPanel,BorderLayout.SOUTH);
	}
	else {
	    buttonPanel.add(userInput,BorderLayout.SOUTH);
	}
	
	// Closing the window acts like Cancel: the text goes back to userDefault before hiding.
	this.addWindowListener(new WindowAdapter() {
			       public void windowClosing(WindowEvent e) {
				   userInput.setText(userDefault);
				   setVisible(false);
			       }});
	
	add(buttonPanel);
	populateDirectoryList();
	// setUserInputText writes cwd's canonical path into the field, so the dialog opens showing the
	// directory it lists.
	setUserInputText(userDefault);
	pack();
    }

    /**
     * Adds a component to a container that uses a GridBagLayout.
     */
    private void addComp(Container target, Component c, int x, int y,
			 int width, int height, int expand, int align)
    {
	GridBagConstraints gbc;
	
	// A target without a GridBagLayout is skipped and the component is not added.
	if (!(target.getLayout() instanceof GridBagLayout))
	    return;
	
	gbc = new GridBagConstraints();
	gbc.gridx = x;
	gbc.gridy = y;
	gbc.gridwidth = width;
	gbc.gridheight = height;
	gbc.anchor = align;
	gbc.fill = expand;
	gbc.ipady = 2; // internal vertical padding
	gbc.insets = new Insets(2, 2, 2, 2);
	(target).add(c, gbc);
    }
    
    private void populateDriveList() {
	char driveChar;
	
	// Probes each letter from C to Z with File.exists on "X:"; A and B are never offered.
	for(driveChar = 'C';driveChar <= 'Z';driveChar++){
	    if( (new File(driveChar+":")).exists()){
		Character drive = new Character(driveChar);
		driveList.add(drive.toString());
	    }
	}
    }

    /**
     * Appends and never clears, so callers call removeAll first. ".." always heads the list, even
     * at a root. Files and unreadable entries are left out, and directories get a trailing
     * separator, e.g. "docs/".
     */
    public void populateDirectoryList() {
	if (cwd.exists()) {
	    // populate the list with the files in the default directory
	    String flst[];
	    flst=  cwd.list();
	    dirList.add("..");
	    // list() returns null for a directory that cannot be read, which leaves only ".." in the
	    // list.
	    for ( int i = 0; flst != null && i< flst.length; i++) {
		File curObj = new File(cwd,flst[i]);
		if (curObj.canRead()) {
		    if (curObj.isDirectory()) {
			dirList.add(flst[i]+File.separator);
		    }
		}
	    }
	}
    }

    /**
     * Change the current working directory up one level
     */
    private void cdUp() {
	String cwdString="";
	String newdirname="";
	
	try {
	    cwdString = cwd.getCanonicalPath();
	}catch (IOException e) {
	    System.out.println("Error resolving current path\n"+cwd);
	    return;
	}
	// Appending ".." and "." and then taking the canonical path moves one level up: /home/u
	// becomes /home.
	cwd = new File(cwdString + File.separator+"..",".");
	try {
	    newdirname = cwd.getCanonicalPath();
	}catch (IOException e) {
	    System.out.println("Error resolving current path\n"+cwd);
	    return;
	}
	dirList.removeAll();
	populateDirectoryList();
	userInput.setText(newdirname);
    }

    /**
     * Replaces the field's text with cwd's canonical path; if resolving fails, the text is left as
     * it was.
     */
    private void setUserInputText(String newdirname)
    {
	String cwdString = "";
	try {
	    cwdString = cwd.getCanonicalPath();
	}catch (IOException e) {
	    System.out.println("Error resolving current path\n"+cwd);
	    return;
	}
	userInput.setText(cwdString);
    }

    /**
     * Change the current working directory. ".." goes up one level;
     * otherwise the path in the text field becomes the working directory.
     */
    private void changeDirectory(String cvdir) {
	// ".." is compared without case. For any other value the field's text becomes the new cwd, so
	// a list double click relies on the single click before it, which put the entry's full path in
	// the field.
	if (cvdir.equalsIgnoreCase("..")) {
	    cdUp();
	}
	else {
	  
	    // File(text, ".") followed by canonical resolution drops a trailing separator:
	    // "/home/u/docs/" is shown as "/home/u/docs".
	    cwd = new File(userInput.getText(),".");

	    dirList.removeAll();
	    populateDirectoryList();
	    setUserInputText(null);
	}
    }

    /**
     * Set the current working directory to be dir.
     * @param dir name of the new working directory.
     */
    public void setDirectory(String dir) {
	// The text is set first because changeDirectory reads the field, not its argument.
	userInput.setText(dir);
	changeDirectory(dir);
	// Stored so that Cancel and window close return to this path.
	userDefault = dir;
	// Keeps the drive selector on the new directory's drive letter.
	if(windows) {
	    Character curDrive = new Character(cwd.getAbsolutePath().charAt(0));
	    driveList.select(curDrive.toString());
	}
    }

    /**
     * Get the current working directory.
     * @return name of the current working directory.
     */
    public String getDirectory() {
      	String path = userInput.getText();
	// Drops one trailing separator: "/opt/app/" gives "/opt/app", and "C:\" gives "C:".
	if(path.endsWith(File.separator))
	    path = path.substring(0, path.lastIndexOf(File.separator));

    	return path;
    }

    private void createDirectory(String newDir) {
	String newDirPath;
	File newFile;
	// For a cwd built as File(x, ".") the absolute path ends in ".", e.g. "/home/u/.". Trimming
	// gives "/home/u/", which then takes newDir with no added separator.
	String cwdString = cwd.getAbsolutePath();
	// sometimes the path is returned w/ a trailing '.'
	if (cwdString.endsWith("."))
	    cwdString = cwdString.substring(0, cwdString.lastIndexOf('.'));

	if (cwdString.endsWith(File.separator)) newDirPath=cwdString+newDir;
	else newDirPath=cwdString+File.separator+newDir;
	newFile = new File(newDirPath);
	// A name that already exists is left untouched.
	if (!(newFile.exists())) {
	    newFile.mkdir();
	}
    }

    /**
     * This is a callback routine which must be called when the user elects
     * to press one of the buttons or enters the changeDirectory command.
     * @param evt the event which caused this method to be invoked
     */
    public void actionPerformed(ActionEvent evt) {
	String cmd;

	cmd = evt.getActionCommand();
	// Cancel drops cwd and resets the field to userDefault, so getDirectory returns the path set
	// before browsing.
	if (cmd.equalsIgnoreCase("cancel")) {
	    cwd = null;
	    userInput.setText(userDefault);
	    this.setVisible(false);
	}
	else if (cmd.equalsIgnoreCase("select")) {
	    // Select only hides the dialog; the field's current text is the result, read through
	    // getDirectory.
	    this.setVisible(false);
	}
	else if (cmd.equalsIgnoreCase("cdup")) {
	    cdUp();
	}
	else if (cmd.equalsIgnoreCase("mkdir")) {
	    Dimension dirSize;
	    Dimension myDim = this.getSize();
	    Point myLoc = this.getLocation();

	    // Created once and reused. This dialog listens to it, so its create and cancel commands
	    // come back here. It is centred over this dialog: a 400-wide dialog at x 100 with a
	    // 200-wide child gives x 200.
	    if (ndd == null) {
		ndd = new NewDirDialog(parentFrame);
		dirSize = ndd.getSize();
		ndd.setLocation(myDim.width/2 - dirSize.width/2 + myLoc.x,
				myDim.height/2-dirSize.height/2+myLoc.y);
		ndd.addActionListener(this);
	    }
	    ndd.toFront();
	    ndd.show();
	}
	else if (cmd.equalsIgnoreCase(NewDirDialog.CREATE_CMD)) {
	    String newDirName;
	    
	    // If the dialog is showing, hide it
	    if (ndd.isVisible()) {
		ndd.setVisible(false);

		// A null name creates nothing; otherwise the list is rebuilt so the new directory appears.
		newDirName = ndd.getDirectoryName();
		if (newDirName!=null) {
		    createDirectory(newDirName);
		    dirList.removeAll();
		    populateDirectoryList();
		}
	    }
	}
	else if (cmd.equalsIgnoreCase(NewDirDialog.CANCEL_CMD)) {
	    // If the dialog is showing, close it
	    if (ndd.isVisible()) {
		ndd.setVisible(false);
	    }
	}
	else if(cmd == null){
	    changeDirectory(userInput.getText());
	} // else if the user selected a choice from the list, change the directory
	else {
	    // A list double click sends the entry text, e.g. "docs/", and Enter sends the field's
	    // text, as AWT uses each as its action command; either way changeDirectory moves to the
	    // path in the field.
	    changeDirectory(cmd);
	    
	}
    }

    /**
     * Handles both the drive selector and single clicks in the directory list; a list click only
     * fills the text field and leaves cwd unchanged.
     */
    public void itemStateChanged(ItemEvent ie) {
	    ItemSelectable source;
	    String newPath;
	    String cwdString;
	    source = ie.getItemSelectable();
	    
	    /* If the item is getting deselected then there's no reason to run
	       this code. */
	    if(ie.getStateChange() == ItemEvent.DESELECTED)
		return;	    
	    // A drive choice moves to that drive's root, e.g. "D" gives "D:\".
	    if (source == driveList) {
		newPath = driveList.getSelectedItem()+":\\";
		cwd = new File(newPath);
		dirList.removeAll();
		populateDirectoryList();
		userInput.setText(newPath);
	    }
	    else  {
		cwdString = "";
		try {
		    cwdString = cwd.getCanonicalPath();
		}catch (IOException e) {
		    System.out.println("Error resolving current path\n"+cwd);
		    return;
		}
		// The separator check avoids doubling it at a root: "C:\" plus "Windows\" gives
		// "C:\Windows\".
		if (cwdString.endsWith(File.separator)) {
		    userInput.setText(cwdString+dirList.getSelectedItem());
		}
		else {
		    userInput.setText(cwdString+File.separator+dirList.getSelectedItem());
		}
	    }
	}
}
