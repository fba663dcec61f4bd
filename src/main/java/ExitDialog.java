import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
The ExitDialog class displays an exit dialog with two buttons
to the user.


<strong>Resourcfile Input</strong><br>
KEY.question          question<br>
KEY.continue          string on the button - Continue<br>
KEY.winTitle          window title string<br>
Button.exit           string on the button - EXIT<br>
Images.question       name of the image to display on the left<br>
*/
public class ExitDialog extends Dialog {
SpecialButton cancel, exit;
String key;


  /**
The action command of the Exit button on the dialog.
*/
public final static String EXIT_CMD = "exitExit";

  /**
The action command of the continue button on the dialog.
*/
public final static String CANCEL_CMD = "exitCancel";
  /**
The default constructor creates the Dialog
	*/
  public ExitDialog(Frame parent, String key) {
	super(parent, true);
	this.key = key;
	
	initGUI();
  }


  /**
Does the real work of building the dialog
	*/
  public void initGUI () {
	ResourceBundle ui = ResourceBundle.getBundle("ui");
	Panel bottomPanel = new Panel();
	
	super.setBackground(Utils.getBackgroundColor());
	this.setBackground(Utils.getBackgroundColor());
	this.setLayout( new BorderLayout());
	bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
	bottomPanel.setBackground(Utils.getBackgroundColor());
	
	try {
	  // key prefixes the dialog-specific strings. Button.exit and Images.question are shared by
	  // every exit dialog.
	  this.setTitle(ui.getString(key + ".winTitle"));
	  
	  add(new ScableLabel(ui.getString(key + ".question"), Label.LEFT, ScableLabel.NONE), BorderLayout.CENTER);
	  add(new ImagePanel(ui.getString("Images.question")), BorderLayout.WEST);
	  
	  exit = new SpecialButton(ui.getString("Button.exit"));
	  // Distinct commands let one listener tell the buttons apart.
	  exit.setActionCommand(EXIT_CMD);
	  bottomPanel.add(exit);
	  
	  cancel = new SpecialButton(ui.getString(key + ".continue"));
	  cancel.setActionCommand(CANCEL_CMD);
	  bottomPanel.add(cancel);
	}
	catch (MissingResourceException ex) {
	  // A missing key skips every later part, including buttons not yet created.
	  System.out.println("Resource Missing in UI file " + ex.getKey());
	}
	
	add(bottomPanel, BorderLayout.SOUTH);
	
	this.pack();
	this.setResizable(false);
  }

 /**
	This is the action listener for the exit and cancel actions.
 */
  public void addActionListener(final ActionListener l) {
	// Both buttons exist only if every key in initGUI was found. The dialog registers no listener
	// of its own, so the caller decides what EXIT_CMD and CANCEL_CMD do.
	cancel.addActionListener(l);
	exit.addActionListener(l);
  }
  
}
