/*
 * Shows a titled, read-only text area filled with the lines of a file named in a resource bundle.
 * buildFromResourceBundle reads the title and filename, then initGui builds the layout and loads
 * the file. setFilename reloads the text later, so it relies on initGui having already created the
 * text area.
 */
import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <strong>FileViewer bundle file format</strong><br>
 * BASENAME.title		Title of this section<br>
 * BASENAME.filename		File whose text is displayed<br>
 *
 */

public class FileViewer extends Panel implements WizardComponent {
  TextArea fileTextArea;
  String filename = null;
  
  /**
   * Reads the title and filename from the resource bundle, and calls
   * initGui if guiLayout is true
   */
   public void buildFromResourceBundle(ResourceBundle bundle, String basename,
									   boolean guiLayout) {
	 String localDesc = "FileViewer Title";

     try {

	   // A missing title throws before the filename is read, so filename stays null and initGui
	   // shows an empty area under the default caption.
	   localDesc = bundle.getString(basename + ".title");
	   filename = bundle.getString(basename + ".filename");

     	} catch (MissingResourceException e) {
	    System.out.println(e.getMessage());
	    System.out.println("Resource Missing: " + e.getKey());
	  }

	  if (guiLayout) {
	     initGui(localDesc);
	  }
   }

	public void initGui(String frameCaption) {
		fileTextArea = new TextArea();
		fileTextArea.setEditable(false);

		setLayout(new BorderLayout());

		add(new ScableLabel(frameCaption, Label.LEFT, ScableLabel.TITLE), BorderLayout.NORTH);

		// With no filename, nothing is read and the text area stays empty.
		if (filename != null) {
			try {
				readFileIntoTextarea();
			} catch (IOException e) {
				System.out.println("Unable to open file " + filename);
				fileTextArea.setText("Please press the next Button");
			} 
		} 
		add(fileTextArea, BorderLayout.CENTER);
	}

	private void readFileIntoTextarea() throws IOException {
		String line;
		BufferedReader textReader = new BufferedReader(new FileReader(filename));
		
		try {
			line = textReader.readLine();
			// Clearing first makes a reload replace the old text; readLine strips line ends, so
			// each line gets a newline back.
			fileTextArea.setText("");
			while (line != null) {
				fileTextArea.append(line + "\n");
				line = textReader.readLine();
			}
		} finally {
			// Closing in finally releases the reader even when a read fails partway.
			textReader.close();
		}
		
	}


	public void setFilename(String filename) {
		this.filename = filename;
		try {
			readFileIntoTextarea();
		} catch (IOException e) {
				System.out.println("Unable to open file " + filename);
				fileTextArea.setText("Please press the next Button");
		}

	}


}
