import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;

/**
The ErrorDialog class displays an Error window to the user.


<strong>Resourcfile Input</strong><br>
Images.error       Name of the image to display in the window<br>
Button.ok          String on the "ok" button<br>
Error.title        Title on the window<br>
*/
public class ErrorDialog extends Dialog implements ActionListener {
  SpecialButton done;
  String msg;

  /**
the constructor creates the Dialog
	*/
  public ErrorDialog(Frame parent, String message) {
    // Modal: the parent frame is blocked while the dialog is visible.
    super(parent, true);

    setMessage(message);
    initGUI();
  }


  /**
Does the real work of building the dialog
	*/
  public void initGUI () {
    Panel bottomPanel = new Panel();
 
    super.setBackground(Utils.getBackgroundColor());
    this.setBackground(Utils.getBackgroundColor());
    this.setLayout(new BorderLayout());
    bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    bottomPanel.setBackground(Utils.getBackgroundColor());

    try {
      this.setTitle(Utils.getMessage("Error.title"));

      add(new ScableLabel(msg, Label.LEFT, ScableLabel.NONE), BorderLayout.CENTER);
      add(new ImagePanel(Utils.getMessage("Images.error")), BorderLayout.WEST);

      done = new SpecialButton(Utils.getMessage("Button.ok"));
      done.addActionListener(this);
      done.setActionCommand("exit");
      bottomPanel.add(done);
    }
    catch (MissingResourceException ex) {
      System.out.println("Resource Missing in UI file " + ex.getKey());
    }
    add(bottomPanel, BorderLayout.SOUTH);

    this.pack();
    this.repaint();
    this.setResizable(false);
  }


   /**
     * Define a message to be displayed in this dialog
     */
   public void setMessage(String msg)
   {
      this.msg = msg;
      // Old contents are removed first so that a new message replaces them.
      removeAll();
      initGUI();
   }

   
  /**
action Manager - will cause the window o disappear
	*/
  public void actionPerformed(final ActionEvent ae) {
    // This only hides the dialog. It is not disposed and can be shown again.
    this.setVisible(false);
  }
}
