import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

/**
 * The state counts pages. States 0 to 3 are input pages, 4 is the progress page once the update
 * starts, and 5 follows when it finishes.
 */
public class UpdateStateMachine extends StateMachine 
	implements ActionListener, Observer {

	private int state;
	private ProgressPanel progress;
	protected Frame parent = null;
	private ExitDialog ed;
	private String htmlDir = null;
	private boolean showExitDiag = true;


	public UpdateStateMachine() {
		super();
		state = 0;
	}

	public void doStateMachineSetup(ResourceBundle rb) {
		// wizardPanel must be set first. setParentFrame should also come first, so that components
		// get the real parent.
		Component c[]= wizardPanel.getComponents();

		// Hook the input panels up to this state machine and
		// locate the progress panel
		if (c != null) {
			for (int x = 0; x < c.length; x++) {
				if (c[x] instanceof DualTextUserInput) {
					DualTextUserInput dui = (DualTextUserInput) c[x];
					dui.addObserver(this);
					// Allows the UI component to position itself in the screen
					dui.setParentFrame(parent);
				} else if (c[x] instanceof TextUserInput) {
					TextUserInput tui = (TextUserInput) c[x];
					tui.addObserver(this);
					// Allows the UI component to position itself in the screen
					tui.setParentFrame(parent);
				} else if (c[x] instanceof ProgressPanel) {
					// Only the first progress panel found is kept.
					if (progress != null) {
						System.err.println("ERROR: Multiple progress panels are defined.");
					} else {
						progress = (ProgressPanel) c[x];
					}
				}
			}
		}
		
		// Try to find the installation log in the current directory
		File instLog = new File("." + File.separator + "install.log");
		// install.log is looked up in the working directory. If reading it fails, setup stops here
		// after the panels are already hooked up.
		if (instLog.exists()) {
			try {
				htmlDir = new LogReader(instLog.getPath()).getString("install.baseHtml");
			} catch (Exception e) {
				return;
			}
			
			// Only do this if we have a Parent
			if (parent != null) {
				// The first card must be a TextUserInput. It gets the logged path as a suggested
				// value.
				TextUserInput tui = (TextUserInput) wizardPanel.getComponent(0);
				tui.setDefaultValue(htmlDir);
			}
		}
	}

	public void setWizardButtons(ButtonBar bar) {
		buttons = bar;
		// This override also registers the machine for button commands, so each call adds another
		// listener.
		buttons.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent ae) {
		String ac = ae.getActionCommand();
		
		if (ac.equalsIgnoreCase(ButtonBar.NEXTCMD)) {
			changeState(true);
		} else if (ac.equalsIgnoreCase(ButtonBar.BACKCMD)) {
			changeState(false);
		} else if (ac.equalsIgnoreCase(ButtonBar.CANCELCMD)) {
			doCancelEvent();
		} else if (ac.equalsIgnoreCase(ExitDialog.CANCEL_CMD)) {
			// Cancel in the exit dialog only closes the dialog, and the wizard keeps its state.
			ed.setVisible(false);
			ed.dispose();
		} else if (ac.equalsIgnoreCase(ExitDialog.EXIT_CMD) ||
				   ac.equalsIgnoreCase(ButtonBar.FINISHCMD)) {
			if (ed != null) {
				ed.setVisible(false);
			}
			System.exit(0);
		} else if (ac.equalsIgnoreCase(UpdateThread.UPDATE_DONE)) {
			// Update is done: show it on the event thread
			EventQueue.invokeLater(new Runnable() {
				// This comes from the update thread, so page and button changes are posted to the
				// event thread. Afterwards Cancel no longer shows the exit dialog.
				public void run() {
					state++;
					wizardCL.next(wizardPanel);
					buttons.showFinishButtons(false);
					showExitDiag = false;
				}
			});
		}	
	}
	
	/**
	 * true means Next and false means Back. Back on the first page only prints a message, Next on
	 * page 3 starts the update, and any later state exits.
	 */
	private void changeState(boolean direction) {
		switch (state) {
			case 0:
				if (direction) {
					state++;
					buttons.enableBackButton();
					wizardCL.next(wizardPanel);
				} else {
					System.out.println("Unable to preform request");
				}
				break;
				
			case 1:
				if (direction) {
					state++;
					wizardCL.next(wizardPanel);
				} else {
					state--;
					buttons.disableBackButton();
					wizardCL.previous(wizardPanel);
				}
				break;
				
			case 2:
				if (direction) {
					state++;
					wizardCL.next(wizardPanel);
				} else {
					state--;
					wizardCL.previous(wizardPanel);
				}
				break;
				
			case 3:
				if (direction) {	
					doUpdate();
				} else {
					state--;
					wizardCL.previous(wizardPanel);
				}
				break;
							  
			default:
				System.exit(0);
				break;
		}
	} 

	private void doUpdate() {
		UpdateThread ut;
		Thread t;
		TextUserInput tui;
		
		// Get the installation directory
		tui = (TextUserInput) Utils.getWizardPanel("instDir");
		
		ut = new UpdateThread();
		t = new Thread(ut);
		
		// Collect the selected package versions
		MultiSelectUserInput versionSelects = 
			(MultiSelectUserInput) Utils.getWizardPanel("versionSupport");
		String[] packageNames = versionSelects.getPackageNames();
		
		if (t == null) {
			System.out.println("ERROR: unable to kick off the update thread.");
			System.exit(-1);
		}
		
		// Use the path found from the log file, otherwise the entered directory
		if (htmlDir == null) {
			// A path read from install.log takes precedence over the entered directory.
			htmlDir = tui.getValue();
		}
		
		// Pass along all of the information to the update thread
		// and update the UI
		ut.setHtmlPath(htmlDir);
		tui = (TextUserInput) Utils.getWizardPanel("pathinfo");
		ut.setPkgPath(tui.getValue());
		ut.setVersions(packageNames);
		// Move to the progress page and lock the buttons before the thread starts.
		state++;
		wizardCL.next(wizardPanel);
		buttons.disableAll();
		Utils.refreshParent();
		
		// Set up the observer/listeners and kick
		// off the thread
		ut.setObserver(progress);
		// Listeners are set before start, so no progress or done message is missed.
		ut.setActionListener(this);
		t.start();
	}

	// A notification enables the next button, unless it says the input is not ready
	public void update(Observable o, Object arg) {
		// Any argument except Boolean.FALSE, null included, enables Next.
		if (Boolean.FALSE.equals(arg)) {
			buttons.disableNextButton();
		} else {
			buttons.enableNextButton();
		}
	}
	
	public void setParentFrame(Frame frm) {
		if (frm == null) {
			parent = new Frame();
		} else {
			parent = frm;
		}
	}
	
	public void doCancelEvent() {
		// Needs setParentFrame first. The dialog is centered on the parent with the same
		// arithmetic as the browse dialog.
		Dimension parentSize = parent.getSize();
		Point parentLoc = parent.getLocation();
		
		// False once the update is done, so Cancel then does nothing.
		if (showExitDiag) {
			ed = new ExitDialog(parent, "UninstallCan");
			Dimension d = ed.getSize();
			
			ed.setLocation(parentSize.width / 2 - d.width / 2 + parentLoc.x,
						   parentSize.height / 2 - d.height / 2 + parentLoc.y
						   );
			ed.addActionListener(this);
			ed.show();
		}
	}
}
