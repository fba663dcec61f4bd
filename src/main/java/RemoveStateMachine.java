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
 * This class represents the state machine for the uninstall wizard.
 */
public class RemoveStateMachine extends StateMachine implements ActionListener, Observer {

    // State Variables of the current implementation
    private final int SPLASH_SCREEN = 0;
    /**
     * The state value always equals the index of the visible card, because every state change is
     * paired with wizardCL.next or previous. A fourth value, one past ACTION, is the final screen.
     */
    private final int TEXT_ENTRY = 1;
    private final int ACTION = 2;

    private int state = SPLASH_SCREEN;

    // the progress panel that will be updated by the cleanup
    private ProgressPanel progress;

    /** parent frame - needed for proper modality */
    protected Frame parent = null;

    /** Exit 'are you sure?' dialog box */
    private ExitDialog exitDialog;

    private String htmlDir = null;

    /**
     * Each text input sends its validity to update(). Only the first progress panel found receives
     * cleanup progress.
     */
    public void doStateMachineSetup(ResourceBundle bundle) {
        Component[] comps;

        // hook up the text inputs and find the progress panel
        if ((comps = wizardPanel.getComponents()) != null) {
            for (int i = 0; i < comps.length; i++) {
                if (comps[i] instanceof DualTextUserInput) {
                    DualTextUserInput user_text = (DualTextUserInput)comps[i];
                    user_text.addObserver(this);
                    user_text.setParentFrame(parent);
                } else if (comps[i] instanceof TextUserInput) {
                    TextUserInput user_text = (TextUserInput)comps[i];
                    user_text.addObserver(this);
                    user_text.setParentFrame(parent);
                } else if (comps[i] instanceof ProgressPanel) {
                    if (progress == null) {
                        progress = (ProgressPanel)comps[i];
                    } else {
                        System.err.println("ERROR: Multiple progress panel are defined.");
                    }
                }
            }
        }

        // see if we need to modify the "first pass"
        // check to see if there is a local install log
        File logHome = new File("." + File.separator + "install.log");

        // When a log exists, its path is used as the directory, and the wizard opens on the text
        // entry card with Next enabled. Otherwise Next stays disabled until a text input reports a
        // value.
        if (logHome.exists()) {
            try {
                htmlDir = logHome.getCanonicalPath();
            } catch (Exception e) {
                // If the path cannot be resolved, the wizard stays on the splash card and the Next
                // button is left as it was.
                return;
            }

            // we have a file
            state++;
            buttons.enableNextButton();
            wizardCL.next(wizardPanel);
        } else {
            buttons.disableNextButton();
        }
    }

    /**
    * Update the internal buttons to a new one.
    */
    public void setWizardButtons(ButtonBar newButtons) {
        buttons = newButtons;
        // Every bar passed in gets this as a listener.
        buttons.addActionListener(this);
    }

    /**
    * This handles the button bar, cleanup and exit dialog events.
    * Other commands are ignored.
    */
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        if (action.equalsIgnoreCase(ButtonBar.NEXTCMD)) {
            changeState(true);
        } else if (action.equalsIgnoreCase(ButtonBar.BACKCMD)) {
            changeState(false);
        } else if (action.equalsIgnoreCase(Cleanup.CLEANUP_DONE)) {
            // sent by the cleanup thread: change the panels on the event thread
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    changeState(true);
                }
            });
        } else if (action.equalsIgnoreCase(ButtonBar.CANCELCMD)) {
            doCancelEvent();
        } else if (action.equalsIgnoreCase(ButtonBar.FINISHCMD)) {
            System.exit(0);
        } else if (action.equalsIgnoreCase(ExitDialog.CANCEL_CMD)) {
            // Closes only the dialog, and the wizard continues where it was.
            exitDialog.setVisible(false);
            exitDialog.dispose();
        } else if (action.equalsIgnoreCase(ExitDialog.EXIT_CMD)) {
            exitDialog.setVisible(false);
            System.exit(0);
        }
    }

    /**
    * Change to the next or previous state.  In the text entry state
    * "true" starts the removal.
    */
    private void changeState(boolean nextState) {
        switch(state) {
            case SPLASH_SCREEN :
                {
                    if (!nextState) {
                        System.out.println("Unable to preform request");
                    } else {
                        state++;
                        buttons.enableBackButton();
                        wizardCL.next(wizardPanel);
                    }
                    break;
                }
            case TEXT_ENTRY :
                {
                    if (!nextState) {
                        state--;
                        // The splash card has no previous card, so Back is turned off.
                        buttons.disableBackButton();
                        wizardCL.previous(wizardPanel);
                        System.out.println("Unable to preform request");
                    } else {
                        // doFullRemoval advances the state itself.
                        doFullRemoval();
                    }
                    break;
                }
            // This is reached through CLEANUP_DONE, since the buttons are disabled while the
            // removal runs.
            case ACTION :
                {
                    // show the finish buttons and
                    // change to the final screen
                    buttons.showFinishButtons(false);
                    state++;
                    wizardCL.next(wizardPanel);
                    break;
                }
            default :
                {
                    // Any Next or Back from the final screen exits.
                    System.exit(0);
                }
        }
    }

    /**
    * We need to start the removal here.  By running the cleanup
    * in a new thread, the main GUI will not block.
    */
    private void doFullRemoval() {
        // change to the final screen
        TextUserInput user_text = (TextUserInput) wizardPanel.getComponent(0);
        // A path found from install.log takes precedence over the typed value.
        if (htmlDir == null) {
            htmlDir = user_text.getValue();
        }
        state++;
        wizardCL.next(wizardPanel);

        // disable the buttons to not allow changing
        // during the actual removal
        buttons.disableAll();
        Utils.refreshParent();

        Cleanup cleanup = new Cleanup(htmlDir);

        // This is null if no progress panel was found in setup.
        cleanup.setObserver(progress);
        cleanup.setActionListener(this);

        // now that we've done all the setup, let's start the new thread
        Thread t = new Thread(cleanup);

        t.start();
    }

    /**
    * Called when an observed text input changes.
    */
    public void update(Observable o, Object arg) {
        // Only Boolean.FALSE disables Next. Any other argument, including null, enables it.
        if (Boolean.FALSE.equals(arg)) {
            buttons.disableNextButton();
        } else {
            buttons.enableNextButton();
        }
    }

    /** 
     *  This method is used to specify a parent frame to this class
     * 
     * @param top - parent frame to this one
     */
    public void setParentFrame(Frame top) {
        // A null argument still leaves a frame to own the dialogs. doCancelEvent needs parent to
        // be set first.
        if (top == null) {
            parent = new Frame();
        } else {
            parent = top;
        }
    }

    /**
    * This will bring up the 'are you sure...?' dialog box,
    * centered over the parent frame.
    */
    public void doCancelEvent() {
        Dimension dim = parent.getSize();
        Point point = parent.getLocation();

        // A new dialog is made on each cancel, and CANCEL_CMD disposes it.
        exitDialog = new ExitDialog(parent, "UninstallCan");
        Dimension dialogDim = exitDialog.getSize();
        // This centres the dialog over the parent. With a 400x300 parent at (100,50) and a 200x100
        // dialog, it lands at (200,150).
        exitDialog.setLocation(((dim.width / 2) - (dialogDim.width / 2)) + point.x,
                              ((dim.height / 2) - (dialogDim.height / 2)) + point.y);
        exitDialog.addActionListener(this);
        exitDialog.show();
    }

} // class
