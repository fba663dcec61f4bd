/*
 * Abstract base for wizard controllers. It holds the CardLayout panel that flips between wizard
 * pages and the button bar, and leaves setup, parent frame and cancel handling to subclasses.
 */
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.util.ResourceBundle;

public abstract class StateMachine {
	protected Container wizardPanel;
	protected CardLayout wizardCL;
	protected ButtonBar buttons;

	public StateMachine() {
		// Initialize variables
		wizardPanel = null;
		buttons = null;
	}
	
	public void setWizardPanel(Container panel) {
		LayoutManager lm = panel.getLayout();

		// Do some quick sanity checking
		if (!(lm instanceof CardLayout) ) {
			System.out.println("Invalid Wizard Panel!  Panel's Layout manager must be java.awt.CardLayout.  No Wizard panel has been set!");
			return;
		}

		wizardCL = (CardLayout)lm;
		wizardPanel = panel;
	}

	public void setWizardButtons(ButtonBar bar) {
		buttons = bar;
	}

	public abstract void doStateMachineSetup(ResourceBundle rb);
	public abstract void setParentFrame(Frame frm);
	public abstract void doCancelEvent();
}
