/*
 * Gathers static helpers for the wizard's AWT screens: message lookup in the "ui" ResourceBundle,
 * error display, running commands, loading resource images and copying files. Static state is
 * filled in stages: constructing a Utils creates the bundle and name table, setParentFrame and
 * setWizardPanel supply the window and container, and addWizardPanel registers pages that
 * getWizardPanel later finds again by name. Failures are printed to stderr or stdout and become
 * marker strings, null images or -1 rather than exceptions.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class Utils {

    /**
     * Set only by the constructor; until an instance exists ui is null, and both lookups fall into
     * their general catch and return "<< Internal Error >>".
     */
    static private ResourceBundle ui;
    static private Frame parent;
    static private Panel wizardPanel;
    static private Hashtable panelNameTable;

    public Utils() {
	if ( ui == null )
	    ui = ResourceBundle.getBundle("ui");
	if ( panelNameTable == null )
	    panelNameTable = new Hashtable();
    }
    
    public static Color getBackgroundColor() {
	return new Color(192,192,192);
    }
    
    /**
     * Tries the key under the "Message." prefix, then bare: for key "Next" it reads
     * "Message.Next", then "Next", and if both are absent returns "<< Missing Message Next >>"
     * instead of throwing.
     */
    static public String getMessage(String key) {
	String rVal;
	// Use a namespace for all message strings
	try {
	    rVal = ui.getString("Message." + key);
	} catch (MissingResourceException e) {
	    // Try the non-namespace variant
	    try {
		rVal = ui.getString(key);
	    } catch (MissingResourceException e1) {
		
		System.err.println("ERROR: Message not found, " + key);
		rVal = "<< Missing Message " + key + " >>";
	    }
	} catch (Exception e) {
	    
	    System.err.println("ERROR: An Exception was thrown will looking up a message.");
	    System.err.println(e);
	    rVal = "<< Internal Error >>";
	}
	return rVal;
    }
    
    /**
     * Unlike getMessage there is no unprefixed fallback; only "ErrorMessage." + key is read.
     */
    static public String getErrorMessage(String key) {
	String rVal;
	
	// Use namespace for all error messages
	try {
	    rVal = ui.getString("ErrorMessage." + key);
	} catch (MissingResourceException e) {
	    System.err.println("ERROR: Message not found, " + key);
	    rVal = "<< Missing Error Message " + key + " >>";
	    
	} catch (Exception e) {
	    System.err.println("ERROR: An Exception was thrown will looking up a message.");
	    System.err.println(e);
	    rVal = "<< Internal Error >>";
	}
	return rVal;
    }
    
    /**
     * Returns 0 only when the command starts, finishes and exits with status 0; a start failure,
     * an interrupt or a non-zero status all give -1.
     */
    static public int runCommand(String s) {
	Process p;

	try {
	    // Splitting is on whitespace alone, so "cp a b" becomes {"cp","a","b"} and no argument can
	    // contain a space.
	    StringTokenizer st = new StringTokenizer(s);
	    String cmd[] = new String[st.countTokens()];
	    for ( int i = 0; i < cmd.length; i++ )
		cmd[i] = st.nextToken();
	    // Output and error are merged and discarded, so the child never blocks on a full pipe and
	    // nothing it prints is kept.
	    p = new ProcessBuilder(cmd).redirectErrorStream(true)
		.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
	} catch (IOException e) {
	    System.err.println("ERROR: Can't Start process ");
	    System.err.println("ERROR: Command was " + s);
	    System.err.println(e);
	    return -1;
	}
	// Wait until the process is terminated
	
	try {
	    p.waitFor();
	} catch (InterruptedException ie ) {
	    Thread.currentThread().interrupt();
	    return -1;
	}
	if ( p.exitValue() != 0 ) {
	    System.err.println("ERROR: Command Exit value is " + p.exitValue());
	    return -1;
	}
	return 0;
    }
    
    public static void showError(String errorKey) {
	
	String errorMsg = getErrorMessage(errorKey);
	// Without a frame given to setParentFrame the message goes to stderr instead of a dialog.
	if ( parent != null ) {
	    Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
	    
	    ErrorDialog err = new ErrorDialog(parent,errorMsg);
	    
	    Dimension dSize = err.getSize();
	    
	    // Centers on screen: a 300x100 dialog on a 1024x768 screen lands at (362, 334).
	    err.setLocation((sSize.width / 2) - (dSize.width/2),
			    (sSize.height / 2) - (dSize.height/2));
	    err.show();
	} else {
	    System.err.println(errorMsg);
	}
    }
    
    public static void setParentFrame(Frame p) {
	parent = p;
    }
    
    public static void setWizardPanel(Panel p) {
	wizardPanel = p;
    }
    
    public static void refreshParent() {
	
	parent.pack();
	parent.repaint();
    }
    
    public static Image loadImage(String target, Component cont) {
	// The buffer starts at 5 KiB and grows by 5 KiB when full; a 12000-byte resource grows it at
	// 5120 to 10240 bytes and at 10240 to 15360.
	byte  bytes[]  = new byte[5 * 1024];
	int   bufSize  = 5 * 1024;
	MediaTracker 
	    tx	= new MediaTracker(cont);
	
	int   currRead		= 0;
	int   strBufferLength = 0;
	Image rVal			= null;
	InputStream ins		= null;
	
	try {
	    // The path is resolved relative to CheckPanel's class, so a leading slash makes it an
	    // absolute classpath path.
	    ins = CheckPanel.class.getResourceAsStream(target);
	    
	    if ( ins != null ) {
		while ( (currRead = ins.read()) != -1 ) {
		    if ( strBufferLength == bufSize ) {
			byte[] tmpBytes = new byte[bufSize + 5 * 1024];
			System.arraycopy(bytes,0,tmpBytes,0,bufSize);
			bytes		= tmpBytes;
			bufSize	+= 5 * 1024;
		    }
		    bytes[strBufferLength] = (byte) currRead;
		    strBufferLength++;
		}
		
		rVal = Toolkit.getDefaultToolkit().createImage(bytes,0,strBufferLength);
	    } else {
		
		System.out.println("ERROR: Image "+ target + " was not found!");
	    }
	} catch (IOException ioe) {
	    System.out.println("ERROR: Error loading image " + target);
	    System.out.println(ioe);
	} finally {
	    try {
		if ( ins != null )
		    ins.close();
	    } catch (IOException ioe) {
	    }
	}
	
	if ( rVal != null ) {
	    // Blocks until the toolkit has decoded the image; an interrupt is ignored and the image is
	    // returned possibly incomplete.
	    tx.addImage(rVal,1);
	    
	    try {
		tx.waitForID(1);
	    } catch (InterruptedException ie) {
		
	    }
	}
	return rVal;
    }
    
    
    /**
     * Returns 0 after copying src to tgt in 512-byte chunks, or -1 if opening, reading, writing or
     * closing fails; a failed open of tgt closes src first.
     */
    static int copyFile(String src,String tgt) {
	InputStream ins		    = null;
	OutputStream outs		= null;
	
	byte b[]			    = new byte[512];
	boolean done			= false;
	int bytesRead		    = 0;
	int bytesWritten		= 0;
	int rVal			= 0;
	
	try {
	    ins  = new FileInputStream(src);
	    outs = new FileOutputStream(tgt);
	} catch (IOException ioe) {
	    System.out.println(ioe);
	    try {
		if ( ins != null )
		    ins.close();
	    } catch (IOException e) {
	    }
	    return -1;
	}
	
	if ( ins != null && outs != null ) {
	    
	    while ( !done ) {
		
		try {
		    bytesRead = ins.read(b);
		} catch (IOException ioe) {
		    bytesRead = -1;
		    rVal = -1;
		    done = true;
		}
		
		if ( bytesRead > 0 ) {
		    try {
			outs.write(b,0,bytesRead);
		    } catch (IOException ioe) {
			System.out.println("ERROR: writing buffer to file " + tgt);
			System.out.println(ioe);
			rVal = -1;
			done = true;
		    }
		    bytesWritten += bytesRead;
		} else {
		    done = true;
		}
	    }
	    
	    try {
		ins.close();
		outs.close();
	    } catch (IOException ioe) {
		rVal = -1;
	    }
	} else {
	    System.out.println("ERROR: unable to copy file " + src + " to " + tgt);
	    return -1;
	}
	return rVal;
    }
    
    /**
     * The id must be c's position among wizardPanel's children, since getWizardPanel passes it to
     * getComponent; n is also the constraint handed to add.
     */
    static public void addWizardPanel(Component c, String n, int id) {
	wizardPanel.add(c,n);
	panelNameTable.put(n,new Integer(id));
    }
    
    public static Component getWizardPanel(String n) {
	// A name never passed to addWizardPanel yields null here, and the unboxing then throws
	// NullPointerException.
	Integer in = (Integer) panelNameTable.get(n);
	int id = in.intValue();
	Component c = wizardPanel.getComponent(id);
	return c;
    }
}
