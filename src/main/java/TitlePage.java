import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TitlePage extends Panel implements WizardComponent {
	String logoName = null;

	public TitlePage() {
	}
	
	public void buildFromResourceBundle(ResourceBundle rb, String panelFlag, boolean makeGUI) {
		// The local logoName shadows the field, so the logo reaches initGui only through the
		// explicit copy into this.logoName.
		String title, info, copyright, logoName;
		
		title = "Title Panel";
		copyright = "Copyright 1999, Sample Studio";
		info = "There has been an error in the setup of this panel";

		try {
			title = rb.getString(panelFlag + ".title");
			copyright = rb.getString(panelFlag + ".copyright");
			info = rb.getString(panelFlag + ".info");

			// The logo field is optional, so support both cases.
			try {
				logoName = rb.getString(panelFlag + ".logo");
				this.logoName = logoName;				
			} catch (MissingResourceException mre) {
				// Eat the error, no LOGO defined
			}
		} catch (MissingResourceException mre) {
			System.out.println(mre.getMessage());
			System.out.println("Resource Missing: " + mre.getKey());
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		
		if (makeGUI == true) {
			initGui(title, copyright, info);
		}

	}
	
	public void initGui(String title,  String copyright, String info) {
		GridBagConstraints gbc = new GridBagConstraints();
		int labels = 1;

		setLayout(new GridBagLayout());

		gbc.gridx = 0;
		gbc.gridy = labels;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		
		// If there is a logo, display it.
		if (logoName != null) {
			add(new ImagePanel(logoName), gbc);
			labels++;
			gbc.gridy = labels;
		}
		
		add(new ScableLabel(title, Label.CENTER, ScableLabel.TITLE), gbc);
		labels++;
		gbc.gridy = labels;
		add(new ScableLabel(copyright, Label.CENTER, ScableLabel.CAPTION), gbc);
		labels++;
		gbc.gridy = labels;
		add(new ScableLabel("  ", Label.CENTER), gbc);
		labels++;
		gbc.gridy = labels;
		add(new ScableLabel(info, Label.CENTER), gbc);
		
		setBackground(Utils.getBackgroundColor());
	}


	public Dimension getPreferredSize() {
		return new Dimension(347, 217);
	}

}
