/*
 * Summary page of the wizard. buildFromResourceBundle reads a title, info text and package heading
 * from a bundle and, when asked, builds a heading over a read-only text area. Callers then append
 * a package list and directory lines to that area, and clearSummary swaps in an empty one. The GUI
 * must be built before the append methods run, since they write to the text area it creates.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class SummaryPanel extends Panel implements WizardComponent {
	TextArea summaryTextArea;
	String packageHeading;
	
	public SummaryPanel() {
	}
	
	public void buildFromResourceBundle(ResourceBundle rb, String panelFlag, boolean makeGUI) {
		String title, info;
		
		title = "SummaryPanel Title";
		info = "Summary info";

		// The keys are read in order, so a missing one skips the rest: a missing title keeps both
		// defaults, and packageHeading stays null unless all three keys exist.
		try {
			title = rb.getString(panelFlag + ".title");
			info = rb.getString(panelFlag + ".info");
			packageHeading = rb.getString(panelFlag + ".packageHeader");
		} catch (MissingResourceException mre) {
			System.out.println(mre.getMessage());
			System.out.println("Resource Missing: " + mre.getKey());
		}
		
		if (makeGUI == true) {
			initGui(title, info);
		}

	}
	
	public void initGui(String title, String info) {
		ScableLabel label = null;
		Container p = new Panel();

		summaryTextArea = new TextArea();
		summaryTextArea.setEditable(false);
		
		setLayout(new BorderLayout());
		p.setLayout(new BorderLayout());
		p.add(new ScableLabel(title, Label.LEFT, ScableLabel.HEADING), BorderLayout.NORTH);
		label = new ScableLabel(info, Label.LEFT);
		label.setBorder(20, 5, 0, 0);
		p.add(label, BorderLayout.CENTER);
		add(p, BorderLayout.NORTH);
		add(summaryTextArea, BorderLayout.CENTER);
		setBackground(Utils.getBackgroundColor());
		
	}
	
	public void addPackageNames(Vector packageNames) {
		StringBuffer sb;
		int size;
		
		sb = new StringBuffer();
		size = packageNames.size();

		sb.append(packageHeading + "\n" );
		for (int i = 0; i < size; i++) {
			String packageName = (String) packageNames.elementAt(i);
			sb.append("\t" + packageName + "\n");
		}
		summaryTextArea.append(sb.toString());
	}

	public void addDirectory(String header, String dirName) {
		// An empty or null directory shows as None., so header Docs gives Docs:, then a tab and
		// None., then a blank line.
		if (dirName == null || dirName.equalsIgnoreCase("")) {
			summaryTextArea.append(header 
								   + ":\n\t" + "None." + "\n\n");
		} else {
			summaryTextArea.append(header 
								   + ":\n\t" + dirName + "\n\n");
		}
	}

	public void clearSummary() {
		remove(summaryTextArea);
		summaryTextArea = new TextArea();
		summaryTextArea.setEditable(false);
		add(summaryTextArea, BorderLayout.CENTER);
	}

}
