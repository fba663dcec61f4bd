/*
 * Asks the user, in a modal dialog, for the name of a new directory, with every text taken from
 * the ui resource bundle. The caller registers one listener for both buttons, tells them apart by
 * CREATE_CMD or CANCEL_CMD, and then reads the entry with getDirectoryName.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NewDirDialog extends Dialog {
	
	SpecialButton cancel, create;
	TextField userInput;
	
	public static final String CREATE_CMD="newDirCreate";
	public static final String CANCEL_CMD="newDirCancel";
	
	public NewDirDialog(Frame parent)
	{
		super(parent, true);
	
		initGUI();
	}
	
	public void initGUI()
	{
		ResourceBundle bundle = ResourceBundle.getBundle("ui");

		setBackground(Utils.getBackgroundColor());
		setLayout(new GridBagLayout());
		// A missing key skips the rest of this block, leaving the later fields, the buttons
		// included, unset.
		try {
			//set the title of this dialog
			setTitle(bundle.getString("NewDir.winTitle"));

			//Add the instructions
			addComp(this, new ScableLabel(bundle.getString("NewDir.message"), Label.LEFT, ScableLabel.CAPTION), 0,0,1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			//Add the input field and the buttons
			userInput = new TextField();
			// Thirty-two columns sets the field's preferred width and, through pack, the dialog's
			// width.
			userInput.setColumns(32);
			addComp(this, userInput, 0,1,1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			cancel = new SpecialButton(bundle.getString("Button.cancel"));
			cancel.setActionCommand(CANCEL_CMD);
			// Grid cells: message at column 0 row 0, text field under it, Create beside the
			// message and Cancel beside the field.
			addComp(this, cancel, 1,1,1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			create = new SpecialButton(bundle.getString("Button.create"));
			create.setActionCommand(CREATE_CMD);
			addComp(this, create, 1,0,1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		}
		catch (MissingResourceException mre)
			{
				System.out.println("Resource Missing in UI file " +mre.getKey());
		}

		
		pack();	

		setResizable(false);
	}
	
	public void addActionListener(ActionListener ae)
	{
		 cancel.addActionListener(ae);
		 create.addActionListener(ae);
	}
	
	private void addComp(Container c, Component comp, int xpos, int ypos, int compWidth, int compHeight, int stretch, int place)
	{
		
		if (c.getLayout() instanceof GridBagLayout)
		{
			// Internal padding makes each control larger than its minimum size, across by XPAD and
			// in height by YPAD.
			int XPAD = 15;
			int YPAD = 2;
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = xpos;
			gbc.gridy = ypos;

			gbc.gridwidth = compWidth;
			gbc.gridheight = compHeight;

			gbc.anchor = place;
			gbc.fill = stretch;

			gbc.ipadx = XPAD;
			gbc.ipady = YPAD;

			c.add(comp, gbc);
		}
	}
	
	public String getDirectoryName() {
		String tmp = userInput.getText();
		// An empty field gives null, so callers test for null rather than for an empty string;
		// whitespace such as a single space is returned as typed.
		if (tmp == null || tmp.equalsIgnoreCase(""))
			return null;
		return tmp;
	}
}
