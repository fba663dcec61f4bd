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
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.MissingResourceException;
import java.util.Observer;
import java.util.ResourceBundle;

/**
 *  Wizard panel with a single text field and an optional browse button.
 *
 */

public class SingleTextEntry extends Container implements
                                TextListener, TextUserInput, ActionListener {

    /**
     * Off-screen buffer kept between paints and recreated only when the size changes.
     */
    Image gWorld;
    java.awt.TextField userInput;
    TextEntry userData;

    String fileDialogText;
    boolean browse;
    Observer watcher;
    boolean required;
    Frame parent;

    public SingleTextEntry () {
        userInput = new TextField ();
        // 30 columns sets the field's preferred width.
        userInput.setColumns (30);
        userInput.addTextListener (this);

        userData = new TextEntry ();
        // Starts false. Only a default value or typed text makes a required field ready.
        userData.dataEntered = false;
        required = false;
        browse = false;
    }


    /**
     * p is the panel name used as the key prefix. The title, info, prompt and id keys are read in
     * that order. The first missing one stops reading, so the later optional keys keep their
     * defaults. wgui false skips building the GUI.
     */
    public void buildFromResourceBundle (ResourceBundle b, String p, boolean wgui)
    {

        String title = "SingleTextEntry";
        String info = "There has been an error in the setup of this panel";
        String ptitle = "";

        try {
            // Try to grab the needed fields from the resource bundle
            title = b.getString (p + ".title");
            info = b.getString (p + ".info");
            userData.caption = b.getString (p + ".prompt");
            userData.id = b.getString (p + ".id");

            try {
                // Boolean.valueOf gives true only for "true" in any case; any other text gives
                // false.
                required = Boolean.valueOf (b.getString (p + ".required")).booleanValue ();
            } catch (MissingResourceException mc) {
                required = false;
            }

            try {
                // A default marks the field as entered, so a required field with a default starts
                // out ready.
                setDefaultValue (b.getString (p + ".default"));
            } catch (MissingResourceException enf) {
                // do nothing
            }

            // Is there a browse button required?
            try {
                browse = Boolean.valueOf (b.getString (p + ".browse.button")).booleanValue ();
            } catch (MissingResourceException mc) {
                browse = false;
            }


            if (browse) {
                // With a browse button this key is mandatory. If it is missing, browse stays true
                // and fileDialogText stays unset.
                fileDialogText = b.getString (p + ".fileDialog.searchForDir");
            }

        } catch (MissingResourceException mr)
        {
            System.out.println (mr.getMessage ());
            System.out.println (mr.getClassName ());
            System.out.println ("Resource Missing: " + mr.getKey ());
        } catch (Exception e) {
            System.out.println (e);
            e.printStackTrace ();
        }

        if (wgui)
            initGui (title, info);

    }



    public void initGui (String t, String d) {

        Container wp1 = new Panel ();
        Container wp2 = new Panel ();
        // Labels come from the "ui" bundle. A missing browse label falls back to "Browse...".
        ResourceBundle rb = ResourceBundle.getBundle ("ui");

        wp1.setLayout (new BorderLayout ());
        wp1.add (new ScableLabel (t, Label.LEFT, ScableLabel.HEADING), "North");

        ScableLabel d1 = new ScableLabel (d, Label.LEFT);
        d1.setBorder (20, 5, 0, 0);
        wp1.add (d1, "Center");

        wp2.setLayout (new GridBagLayout ());

        ScableLabel l1 = new ScableLabel (userData.caption, Label.LEFT, ScableLabel.NONE);
        // The caption spans two columns in row 0, so it sits above both the field and the browse
        // button in row 1.
        addComp (wp2, l1, 0, 0, 2, 1, GridBagConstraints.BOTH,
              GridBagConstraints.CENTER);
        addComp (wp2, userInput, 0, 1, 1, 1, GridBagConstraints.BOTH,
              GridBagConstraints.CENTER);


        if (browse) {
            String bLabel;

            try {
                bLabel = rb.getString ("browse.button");
            } catch (MissingResourceException mre) {
                bLabel = "Browse...";
            }

            Button b = new SpecialButton (bLabel);
            b.addActionListener (this);
            b.setActionCommand ("userInput");
            addComp (wp2, b, 1, 1, 1, 1, GridBagConstraints.BOTH,
               GridBagConstraints.CENTER);
        }


        setLayout (new BorderLayout ());
        add (wp1, "North");
        add (wp2, "Center");
        setBackground (Utils.getBackgroundColor ());

    }




    /**
     *  Adds a component to a container using a GridBagLayout with the
     *  given constraints.  Containers with any other layout are left unchanged.
     *  
     */
    private void addComp (Container parent, Component comp,
                                int gridx, int gridy,
                                int gridw, int gridh,
                                int fill, int position)
         {

        // Components for a container without a GridBagLayout are not added at all.
        if (parent.getLayout () instanceof GridBagLayout) {
            GridBagConstraints gbc = new GridBagConstraints ();
            gbc.gridx = gridx;
            gbc.gridy = gridy;
            gbc.gridwidth = gridw;
            gbc.gridheight = gridh;
            gbc.anchor = position;
            gbc.fill = fill;

            parent.add (comp, gbc);
        }
    }



    /**
     *  Sets the default value of the text field, resolving a <!...!> tag
     *  in the value from the properties file.
     *
     */
    public void setDefaultValue (String def) {
        String resolve = "";

        // Only the first "<!" and the first "!>" after it are resolved, and the text around them
        // is kept. Example: "/opt/<!HOSTNAME!>/data" on host "box" becomes "/opt/box/data".
        if (def.lastIndexOf ("!>") > 0) {
            int tStart = def.indexOf ("<!");
            // +2 moves tStop just past the closing "!>".
            int tStop = def.indexOf ("!>")+2;

            // With a closing marker but no opening one, the field is left as it was.
            if (tStart < 0 || tStop < 0)
                return;


            InetAddress la = null;
            try {
                la = InetAddress.getLocalHost ();
            } catch (UnknownHostException he) {
                System.out.println ("Local Host is unknown. What is that all about?");
                System.out.println (he);
            }

            String param = def.substring (tStart, tStop);
            // only the host tags need the local host
            if (la == null && !param.equalsIgnoreCase ("<!CHECKPWDFORPKG!>"))
                return;
            // Text before the tag. An unrecognised tag is dropped, so "<!FOO!>x" becomes "x".
            String temp;
            if (tStart > 0)
                temp = def.substring (0, tStart);
            else
                temp = "";

            // Resolve the supported tags <!HOSTNAME!>, <!HOSTIP!> and <!CHECKPWDFORPKG!>
            if (param.equalsIgnoreCase("<!HOSTNAME!>"))
                temp += la.getHostName ();
            if (param.equalsIgnoreCase ("<!HOSTIP!>"))
                temp += la.getHostAddress ();

            // If the current directory contains uninstall.zip, use the
            // canonical path of the current directory as the value
            if (param.equalsIgnoreCase ("<!CHECKPWDFORPKG!>")) {
                // When uninstall.zip is found, the directory path replaces the prefix as well as
                // the tag. When it is not found, only the prefix and suffix remain.
                File cDir = new File (".");
                String [] fileList = cDir.list();
                boolean found = false;

                // File names are compared ignoring case, and the search stops at the first match.
                for (int i = 0; i < fileList.length && !found; ++i)
                    if (fileList[i].toLowerCase ().endsWith (".zip") &&
                        fileList[i].equalsIgnoreCase ("uninstall.zip")) {
                        try {
                            temp = cDir.getCanonicalPath ();
                        } catch (Exception e) {
                            temp = cDir.getAbsolutePath ();
                        }

                        found = true;
                    }
            }

            resolve = temp + def.substring (tStop, def.length ());
        } else
            resolve = def;

        if (resolve != null) {
            userInput.setText (resolve);
            userData.dataEntered = true;
        }

    }

    public Dimension getPreferredSize () {
        // Fixed preferred size that does not depend on the contents.
        return new Dimension (347, 217);
    }

       /**
     * Paint in an off-screen buffer and then display the buffer.
     *
     */
    public void paint (Graphics g) {
        Component[] kids = this.getComponents ();
        Dimension d = getSize ();

        // Before layout the size can be zero, and no buffer can be made for that.
        if (d.width <= 0 || d.height <= 0)
            return;
        if (gWorld == null || gWorld.getWidth (null) != d.width || gWorld.getHeight (null) != d.height) {
            gWorld = createImage (d.width, d.height);
        }

        Graphics wg = gWorld.getGraphics ();

        for (int i = 0; i < kids.length; i++) {
            Rectangle r = kids[i].getBounds ();
            // Each child paints into a graphics context translated and clipped to its own bounds.
            Graphics kg = wg.create (r.x, r.y, r.width, r.height);
            kids[i].paint (kg);
            kg.dispose ();
        }

        // The finished frame reaches the screen in one draw, so partial repaints are not seen.
        g.drawImage (gWorld, 0, 0, null);
        wg.dispose ();
    }


    public void paintComponents (Graphics g) {
        // Sends child painting through the same buffer.
        paint (g);
    }


    public String getDescriptor () {
        return userData.caption;
    }

    public String getId () {
        return userData.id;
    }


    public String getValue () {
        return userInput.getText ();
    }


    /**
     * Fields that are not required keep no watcher, so they never send notifications.
     */
    public void addObserver (Observer watcher) {
        // Only consider enabling the next button if
        // the field was marked as required by the
        // properties file
        if (required)
            this.watcher = watcher;
        return;
    }


    public void setParentFrame (Frame a) {
        // A null parent is replaced by a new Frame that is never shown, so the dialog still has an
        // owner. Centering is then skipped because that frame is not visible.
        if (a == null)
            parent = new Frame ();
        else
            parent = a;
    }

    /**
     * Determines if the user has entered text on this particular field
     * or not.  It is used in the state machine wizard to determine if the
     * next button can be enabled.  Fields that are not required always
     * return true.
     *
     */
    public boolean isTextReady () {
        // Only a "required" field has to wait for input
        if (required)
            return userData.dataEntered;
        else
            return true;
    }

    public void actionPerformed (ActionEvent e) {
        // should be the only button on this panel, so
        // don't check for it's value
        DirectoryBrowser db;
        // Built before the action command is checked and disposed in every case.
        db = new DirectoryBrowser (parent, userData.caption, fileDialogText);
        String tempF = userInput.getText ();

        // Let's try to set the window of the directory browser
        // to the same location (center only) with respect to
        // it's parent window
        Dimension d0 = parent.getSize ();
        Point xy = parent.getLocation ();

        // Example: a 600x400 parent at (100, 50) and a 300x200 dialog put the dialog at (250,
        // 150).
        if (parent.isVisible ()) {
            Dimension d1 = db.getSize ();
            db.setLocation (d0.width/2 - d1.width/2 + xy.x,
                  d0.height/2 - d1.height/2 + xy.y);
        }

        // Text already in the field becomes the browser's starting directory.
        if (tempF != null && !tempF.equalsIgnoreCase (""))
            db.setDirectory (tempF);


        // Currently only look for the actionCommand for the button
        // here...
        if (e.getActionCommand ().equalsIgnoreCase ("userInput")) {
            db.show ();
            userInput.setText (db.getDirectory ());
        }

        db.dispose ();
    }

    public void textValueChanged (TextEvent txt) {
        if (required && (watcher != null)) {
            TextField t = (TextField)txt.getSource ();

            // an emptied field is not ready again
            if (t == userInput) {
                // Any text, even spaces, counts as entered. Emptying the field makes it not ready
                // again and sends FALSE to the watcher.
                userData.dataEntered = t.getText ().length () > 0;
                // No Observable is passed; the watcher receives only the ready state.
                watcher.update (null, userData.dataEntered ? Boolean.TRUE : Boolean.FALSE);
            }

        }
    }

}
