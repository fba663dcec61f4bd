import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 *  Creates an instance of the Setup and Configuration Wizard and
 *  executes the wizard. There are three ways to run the wizard:
 *  <p>
 *  <l>
 *      <li> The default wizard run is the install mode. This option is
 *           exercised with the "setup" command with no parameters.
 *      <li> If the -uninstall parameter is given to setup, the
 *           setup and configuration wizard will be started in its uninstall
 *           mode, using the panels listed under "Wizard.remover.names".
 *      <li> The -update parameter starts this same wizard in update mode,
 *           using the panels listed under "Wizard.updater.names".
 *  </l>
 */


public class Setup {

    /**
     * The one card panel every wizard page goes into. Utils and the state machine both receive
     * this same instance, so they switch pages on the same CardLayout.
     */
    Panel wizardPanels = new Panel ();
    /**
     * Assigned from the class named in the bundle before any frame is shown. The window-closing
     * handlers call doCancelEvent on it.
     */
    StateMachine stateMachine;
    
    public static final String copyright = 
    "Nimbus Storage Manager\n" +
    "Secure Web Administrator Proxy\n" +
    "Setup and Configuration Wizard\n" +
    "(C) Copyright Acme Ltd. 1999, 2001.\n" +
    "All rights reserved.\n\n" +
    "U.S. Government Users Restricted Rights - Use, duplication\n" +
    "or disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Acme Ltd.\n" +
    "Licensed Materials - Property of Acme.\n\n" +
    "Nimbus and The Power to Manage. Anything. Anywhere. are trademarks or\n" +
    "registered trademarks of Nimbus Group in the United States, other\n" +
    "countries, or both.  In Denmark, Nimbus is a trademark licensed from\n"+
    "Orbis Gardens Co. \n\n"+
    "Acme is a trademark of Acme Ltd. in the\n"+
    "United States, other countries, or both.\n";

    public static final String version = "Wizard Version 1.3";

    /**
     *  Utility collection 
     *
     */
    private Utils ut;


    public Setup () {
        // CardLayout shows only one added panel at a time.
        wizardPanels.setLayout (new CardLayout ());
        ut = new Utils ();
    }


    /**
     *  Reads the list of panels located in the properties file and
     *  adds them to the wizard in the order given.
     *  <p>
     *  The panel names under the given key are separated by commas, spaces
     *  or tabs.  For each panel name, the property with the extension
     *  ".classname" names the class to be loaded, and the panel name itself
     *  is passed to buildFromResourceBundle so the WizardComponent can
     *  resolve its own tags and messages.
     *
     *  @param  b   ResourceBundle to read the properties from.
     *  @param  key Key in the ResourceBundle where the list of wizard panels can be found
     */
    public void buildWizard (ResourceBundle b, String key) {

        try {
            // Splits on comma, space or tab, and runs of separators give no empty names, so "a, b"
            // yields two. A missing key throws MissingResourceException, which is caught below and
            // exits with status 1.
            StringTokenizer st = new StringTokenizer (b.getString (key), ", \t");
            // A list that is empty or holds only separators ends the program with status 1.
            if (st == null || st.countTokens () == 0) {
                System.out.println ("Invalid list of panels for wizard.panel.names");
                System.exit (1);
            }

            // The count is taken once, before the loop, because countTokens shrinks as nextToken
            // consumes names.
            int loops = st.countTokens ();
            for (int i = 0; i < loops; ++i) {
                WizardComponent component = null;
                String name = st.nextToken ();
                String cName = null;

                // One progress dot per panel, on the line started by the start message.
                System.out.print (".");

                name.trim ();

                // Look up the class name under <name>.classname and instantiate it
                try {
                    // A missing ".classname" key, or a class that is not a WizardComponent, exits
                    // with status 1. When the key lookup itself failed, cName is still null in the
                    // message.
                    cName = b.getString (name + ".classname");
                    component = (WizardComponent)loadWizardClass (cName);
                } catch (Exception e) {
                    System.out.println ("An exception occured while loading class " + cName);
                    System.out.println (e);
                    System.exit (1);
                }
                // If the class could be loaded, configure it and add it to the wizard
                if (component != null) {
                    // true makes the component build its GUI as well as read its properties.
                    component.buildFromResourceBundle (b, name, true);
                    Utils.addWizardPanel ((Component)component, name, i);
                } else
                    System.out.println ("Class " + cName + " was not loaded!");
            }
        } catch (MissingResourceException mr) {
            System.out.println (mr.getMessage ());
            System.out.println ("Resource Missing: " + mr.getKey ());
            System.exit (1);
        }

    }


    /**
     *  Attempts to load the given wizard class and returns a new instance
     *  of it.  Returns null if the class could not be loaded or instantiated.
     *
     *  @return Object created from the named class, or null
     */
    public Object loadWizardClass (String cClassName) {

        Object wizardComp = null;
        Class c = null;

        // A property value of "null", in any case, means no class for this entry. The caller gets
        // null and no message is printed.
        if (cClassName == null || cClassName.equalsIgnoreCase ("null"))
            return wizardComp;

        try {
            // Class.forName uses the class loader of Setup, so the name must be fully qualified
            // and on the class path.
            c = Class.forName (cClassName);
        } catch (ClassNotFoundException cn) {
            System.out.println ("Class " + cClassName + " was not found!");
            System.out.println (cn);
            return null;
        }

        if (c == null) {
            System.out.println ("ERROR: Unable to load class " + cClassName + "!");
        } else {
            try {
                // Needs an accessible no-argument constructor. Exceptions thrown by that
                // constructor are not caught here and reach the caller.
                wizardComp = c.newInstance ();
            } catch (InstantiationException i) {
                System.out.println ("ERROR: Unable to instantiate class " + cClassName);
                wizardComp = null;
            } catch (IllegalAccessException ia) {
                System.out.println ("ERROR: Unable to instantiate class " +
                cClassName + " due to access exception");
                wizardComp = null;
            }
        }

        return wizardComp;
    }


    /**
     *  Returns the panel with all the wizard components added to it.
     *
     *  @return Panel   The panel all wizard pieces have been added to.
     *
     */
    public Panel getPanel () {
        return wizardPanels;
    }


    /**
     *  Main wizard method that creates the wizard that runs in its own window.  The
     *  frame the wizard is in will be created with the title "Wizard.title" with
     *  the image "Wizard.image" on the left side, all of the
     *  panels defined in the property file as "Wizard.panel.names" and the
     *  button bar with a set of usable buttons.
     *
     */
    public void startupInWindow () {

        // getBundle throws MissingResourceException when no "wizard" bundle exists. This call is
        // outside the try below.
        ResourceBundle rb = ResourceBundle.getBundle ("wizard");

        ButtonBar bb = new ButtonBar ();
        // Read up front so the frame can be centered once it has been packed.
        Dimension screenDim = Toolkit.getDefaultToolkit ().getScreenSize ();

        // Make sure we can load the resource bundle(s)
        if (rb == null) {
            System.out.println ("ERROR: Unable to find property file Wizard.properties!!");
            System.exit (1);
        }

        try {
            System.out.println (copyright);
            System.out.println (version);
            // print, not println, so the progress dots and the final "done" stay on this line.
            System.out.print (Utils.getMessage ("startInstall"));

            // Create the frame this wizard operates in and assign what will
            // be it's main visual panel (static feature)
            Frame wizFrame = new Frame (rb.getString ("Wizard.title"));
            // Must come before buildWizard, which adds panels through the static Utils calls
            // rather than to wizardPanels directly.
            Utils.setParentFrame (wizFrame);
            Utils.setWizardPanel (wizardPanels);

            // Build the wizard from the given panels in the resource bundle
            buildWizard (rb, "Wizard.panel.names");

            // Setup the frames layout and components
            wizFrame.setLayout (new BorderLayout ());
            wizFrame.add (new ImagePanel (rb.getString ("Wizard.image")), "West");

            // Load in the wizards state machine
            try {
                // Install mode casts to InstallStateMachine, while remove and update modes accept
                // any StateMachine. A class that is only a StateMachine exits with status 1 here.
                stateMachine = (InstallStateMachine)loadWizardClass (rb.getString ("Wizard.stateMachine"));
            } catch (MissingResourceException mre) {
                System.out.println ("ERROR: State machine is undefineded!  Please define Wizard.stateMachine.");
                System.exit (1);
            } catch (ClassCastException cce) {
                System.out.println ("ERROR: State machine class is not a instance of StateMachine.");
                System.out.println (cce);
                System.exit (1);
            } catch (Exception e) {
               System.out.println ("ERROR: An exception was thrown while loading the state machine");
               System.out.println (e);
               System.exit (1);
            }

            System.out.print (".");


            // Pass off the button bar and panels to the state machine and start
            // the state machine in motion.
            stateMachine.setParentFrame (wizFrame);
            stateMachine.setWizardPanel (wizardPanels);
            stateMachine.setWizardButtons (bb);
            // Runs after the frame, card panel and button bar have been handed over, so setup can
            // use all three. In this mode it also runs before the bar and cards are placed in the
            // frame.
            stateMachine.doStateMachineSetup (rb);

            wizFrame.add (bb, "South");
            wizFrame.add (wizardPanels, "Center");

            wizFrame.setBackground (Utils.getBackgroundColor ());

            // Cancel the wizard when the window is closed
            wizFrame.addWindowListener (new WindowAdapter () {
                // Closing the window is routed to the state machine's cancel handling; the frame
                // is not disposed here.
                public void windowClosing (WindowEvent we) {
                    stateMachine.doCancelEvent ();
                }
            });

            // Finally, pack the window and show it
            wizFrame.setResizable (false);
            // pack must come before getSize, or the size is still zero and the frame's corner
            // would land at the screen middle.
            wizFrame.pack ();

            // Figure out the middle of the screen
            Dimension dimension = wizFrame.getSize ();
            // Example: on a 1024x768 screen, a 600x400 frame is placed at (212, 184).
            wizFrame.setLocation (screenDim.width/2 - dimension.width / 2,
                                  screenDim.height/2- dimension.height/ 2);
            System.out.println (Utils.getMessage ("done"));
            wizFrame.show ();

        } catch (MissingResourceException e) {
            // Failures caught from here on are printed and the method returns without exiting, so
            // the frame may never be shown.
            System.out.println ("ERROR: Missing resource entry " + e.getKey ());
        } catch (Exception ex) {
            System.out.println (ex);
        }

    }

    /**
     *  Remover method called when the -uninstall parameter is specified.  The
     *  frame the wizard is in will be created with the title "Wizard.title" with
     *  the image "Wizard.image" on the left side, all of the
     *  panels defined in the property file as "Wizard.remover.names" and the
     *  button bar with a set of usable buttons.
     *
     */
     public void startRemoverInWindow () {

        // Same start-up sequence as install mode, but it uses the remover panel list and
        // Remover.stateMachine.
        ResourceBundle rb = ResourceBundle.getBundle ("wizard");

        ButtonBar bb = new ButtonBar ();
        Dimension screenDim = Toolkit.getDefaultToolkit ().getScreenSize ();

        // Make sure we can load the resource bundle(s)
        if (rb == null) {
            System.out.println ("ERROR: Unable to find property file Wizard.properties!!");
            System.exit (1);
        }

        try {
            System.out.println (copyright);
            System.out.println (version);
            System.out.print (Utils.getMessage ("startRemove"));

            Frame remFrame = new Frame (rb.getString ("Wizard.title"));
            Utils.setParentFrame (remFrame);
            Utils.setWizardPanel (wizardPanels);
            buildWizard (rb, "Wizard.remover.names");

            remFrame.setLayout (new BorderLayout ());
            // In this mode the image, buttons and cards go into the frame before the state machine
            // is loaded.
            remFrame.add (new ImagePanel (rb.getString ("Wizard.image")), "West");
            remFrame.add (bb, "South");
            remFrame.add (wizardPanels, "Center");

            remFrame.setBackground (Utils.getBackgroundColor ());

            // Cancel the wizard when the window is closed
            remFrame.addWindowListener (new WindowAdapter () {
                // Reads the field when the event arrives, so it reaches the state machine assigned
                // further down.
                public void windowClosing (WindowEvent we) {
                    stateMachine.doCancelEvent ();
                }
            });

            // Pack the window
            remFrame.setResizable (false);
            // pack is needed before getSize for the centering below.
            remFrame.pack ();


            // Figure out the middle of the screen
            Dimension dimension = remFrame.getSize ();
            remFrame.setLocation (screenDim.width/2 - dimension.width / 2,
                                  screenDim.height/2- dimension.height/ 2);

            // Load in the wizards state machine
            try {
                // Any StateMachine subclass is accepted here.
                stateMachine = (StateMachine)loadWizardClass (rb.getString ("Remover.stateMachine"));
            } catch (MissingResourceException mre) {
                System.out.println ("ERROR: State machine is undefineded!  Please define Remover.stateMachine.");
                System.exit (1);
            } catch (ClassCastException cce) {
                System.out.println ("ERROR: State machine class is not a instance of StateMachine.");
                System.out.println (cce);
                System.exit (1);
            } catch (Exception e) {
               System.out.println ("ERROR: An exception was thrown while loading the state machine");
               System.out.println (e);
               System.exit (1);
            }

            System.out.print (".");

            stateMachine.setParentFrame (remFrame);
            stateMachine.setWizardPanel (wizardPanels);
            stateMachine.setWizardButtons (bb);
            stateMachine.doStateMachineSetup (rb);

            System.out.println (Utils.getMessage ("done"));
            remFrame.show ();

        } catch (MissingResourceException e) {
            // Printed only; the program does not exit.
            System.out.println ("ERROR: Missing resource entry " + e.getKey ());
        } catch (Exception ex) {
            System.out.println (ex);
            ex.printStackTrace ();
        }

     }

    /**
     *  Updater method called when the -update parameter is specified to the
     *  setup command on the command line. It creates the proper environment
     *  and component listings for the Updater wizard.
     *
     */
    public void startUpdaterInWindow () {

        ResourceBundle rb = ResourceBundle.getBundle ("wizard");

        ButtonBar bb = new ButtonBar ();
        Dimension screenDim = Toolkit.getDefaultToolkit ().getScreenSize ();

        // Make sure we can load the resource bundle(s)
        if (rb == null) {
            System.out.println ("ERROR: Unable to find property file Wizard.properties!!");
            System.exit (1);
        }

        try {
            System.out.println (copyright);
            System.out.println (version);
            System.out.print (Utils.getMessage ("startUpdate"));

            Frame upFrame = new Frame (rb.getString ("Wizard.title"));
            Utils.setParentFrame (upFrame);
            Utils.setWizardPanel (wizardPanels);
            // Panels for update mode come from "Wizard.updater.names".
            buildWizard (rb, "Wizard.updater.names");

            // Setup the frames layout and components
            upFrame.setLayout (new BorderLayout ());
            upFrame.add (new ImagePanel (rb.getString ("Wizard.image")), "West");
            upFrame.add (bb, "South");
            upFrame.add (wizardPanels, "Center");

            upFrame.setBackground (Utils.getBackgroundColor ());

            // Cancel the wizard when the window is closed
            upFrame.addWindowListener (new WindowAdapter () {
                public void windowClosing (WindowEvent we) {
                    stateMachine.doCancelEvent ();
                }
            });

            // Pack the window
            upFrame.setResizable (false);
            upFrame.pack ();


            // Figure out the middle of the screen
            Dimension dimension = upFrame.getSize ();
            upFrame.setLocation (screenDim.width/2 - dimension.width / 2,
                                  screenDim.height/2- dimension.height/ 2);

            // Load in the wizards state machine
            try {
                // Any StateMachine subclass is accepted here.
                stateMachine = (StateMachine)loadWizardClass (rb.getString ("Updater.stateMachine"));
            } catch (MissingResourceException mre) {
                System.out.println ("ERROR: State machine is undefineded!  Please define Updater.stateMachine.");
                System.exit (1);
            } catch (ClassCastException cce) {
                System.out.println ("ERROR: State machine class is not a instance of StateMachine.");
                System.out.println (cce);
                System.exit (1);
            } catch (Exception e) {
               System.out.println ("ERROR: An exception was thrown while loading the state machine");
               System.out.println (e);
               System.exit (1);
            }

            System.out.print (".");


            // Start the update state machine
            stateMachine.setParentFrame (upFrame);
            stateMachine.setWizardPanel (wizardPanels);
            stateMachine.setWizardButtons (bb);
            stateMachine.doStateMachineSetup (rb);
            // Applied after doStateMachineSetup, so update mode always starts with Next disabled,
            // whatever setup did.
            bb.disableNextButton ();

            System.out.println (Utils.getMessage ("done"));
            upFrame.show ();

        } catch (MissingResourceException e) {
            System.out.println ("ERROR: Missing resource entry " + e.getKey ());
        } catch (Exception ex) {
            // This line goes to standard error; the exception itself goes to standard output.
            System.err.println ("ERROR: An Exception occured in startUpdaterInWindow.");
            System.out.println (ex);
        }
    }


    /**
     *  Main application entry point.
     *
     */
    public static void main (String[] args) {
        // The panels are lightweight containers holding heavyweight components:
        // keep AWT from clipping those away when the cards change
        System.setProperty ("sun.awt.disableMixing", "true");
        Setup setup = new Setup ();
        // Only the first argument is examined and the match ignores case, so "-UPDATE" also
        // selects update mode. Extra arguments are ignored.
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase ("-uninstall"))
               setup.startRemoverInWindow ();
            else
                if (args[0].equalsIgnoreCase ("-update"))
                    setup.startUpdaterInWindow ();
                else {
                    // Any other first argument prints usage and exits with status 1.
                    System.out.println ("Usage:");
                    System.out.println ("\tjava Setup ");
                    System.out.println ("\t   =OR=");
                    System.out.println ("\tjava Setup -uninstall");
                    System.out.println ("\t   =OR=");
                    System.out.println ("\tjava Setup -update");
                    System.exit (1);
                }
        } else
            setup.startupInWindow ();
    }

}
