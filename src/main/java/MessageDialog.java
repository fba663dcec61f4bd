/*
 * Shows a modal dialog whose text, icon and OK button label all come from the ui resource bundle;
 * the message passed in is a key into that bundle, not the text itself. setMessage rebuilds the
 * whole dialog for a new key.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageDialog extends Dialog {

	Button done;
	String message;
	
	public static final String EXIT_CMD="MSGDIAG_EXIT";
	
	public MessageDialog(Frame parent, String msg)
	{
		super(parent, true);
		message = msg;

		initGUI();
	}
	
	public void initGUI()
	{
		ResourceBundle bundle = ResourceBundle.getBundle("ui");

		Panel ok = new Panel();

		super.setBackground(Utils.getBackgroundColor());

		setBackground(Utils.getBackgroundColor());
		setLayout(new BorderLayout());

		//the button panel is center aligned
		ok.setLayout(new FlowLayout(FlowLayout.CENTER));
		ok.setBackground(Utils.getBackgroundColor());
		try {
			// A missing key skips the rest of this block, so the icon or the button may not be
			// created.
			ScableLabel instructions = new ScableLabel(bundle.getString(message), Label.LEFT, ScableLabel.NONE);
			//Add the instructions for this dialog
			add(instructions, BorderLayout.CENTER);

			//Add icon
			ImagePanel ip = new ImagePanel(bundle.getString("Images.info"));
			add(ip, BorderLayout.WEST);

			//the close button
			done = new Button(bundle.getString("Button.ok"));
			// Listeners tell this button's events apart by EXIT_CMD.
			done.setActionCommand(EXIT_CMD);

			ok.add(done);
		}
		catch (MissingResourceException mre)
			{
				System.out.println("Resource Missing in UI file " +mre.getKey());
		}

		add(ok, BorderLayout.SOUTH);

		pack();	

		setResizable(false);
	}

	public void setMessage(String msg)
	{
		message = msg;
		// Rebuilding makes a new OK button, so listeners must be added again after each
		// setMessage.
		removeAll();
		initGUI();
	}

	public void addActionListener(ActionListener ae)
	{
		if (ae ==null)
			System.out.println("null listener");
		if (done ==null)
			System.out.println("done is null");
		
		done.addActionListener(ae);
	}
}
