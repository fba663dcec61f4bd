import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 *  A subclass of Button that will fire an action event when it has focus
 *  and the Enter key is released, so the wizard can be used without
 *  a mouse.
 *
 */

public class SpecialButton extends Button implements KeyListener
{

    public SpecialButton () {
        addKeyListener (this);
        setBackground (Utils.getBackgroundColor ());
    }


    public SpecialButton (String s) {
        this ();
        setLabel (s);
    }


    public void keyPressed (KeyEvent ke) {
    }

    public void keyTyped (KeyEvent ke) {
    }


    /**
     * Enter fires only on release and only while the button is enabled. processActionEvent
     * delivers the event straight to this button's action listeners.
     */
    public void keyReleased (KeyEvent ke) {
        Object o = ke.getSource ();
        int keyCode = ke.getKeyCode ();

        if (o instanceof Button)
        if (keyCode == KeyEvent.VK_ENTER && this.isEnabled ())
            this.processActionEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED,
                    getActionCommand ()));  // Fire an action event
    }


}
