/*
 * Wizard button strip with right-aligned Back, Next and Cancel buttons, their labels read from the
 * "ui" bundle with built-in English defaults. One listener, set through addActionListener,
 * receives every button's action command (back, next, cancel, finish). The bar keeps that listener
 * so showFinishButtons can attach it to the replacement buttons it builds. The enable and disable
 * methods set button state as the wizard moves between pages.
 */
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ButtonBar extends Panel {

	private SpecialButton next, back, cancel;
	private ActionListener actLis;
	public static String CANCELCMD = "cancel";
	public static String NEXTCMD = "next";
	public static String BACKCMD = "back";
	public static String FINISHCMD = "finish";
	
	public ButtonBar() {
		super();
        	initGUI();
		actLis = null;
	        
	}
	private void initGUI(){
		 String backLabel = "<Back";
		 String nextLabel = "Next>";
		 String cancelLabel = "Cancel";

		 ResourceBundle rb;

		 rb = ResourceBundle.getBundle("ui");
		 // Keys are read in order, so if Button.next is missing the back label already read stays,
		 // while next and cancel keep their defaults.
		 try{
		     backLabel = rb.getString("Button.back");
		     nextLabel = rb.getString("Button.next");
		     cancelLabel = rb.getString("Button.cancel");
		 } catch(MissingResourceException e){
		     System.out.println(e.getMessage());
		     System.out.println(e.getClassName());
		     System.out.println("Resource Missing: "+e.getKey());
		 }

		setLayout(new FlowLayout(FlowLayout.RIGHT));
		setBackground(Utils.getBackgroundColor()); 
		next = new SpecialButton(nextLabel);
		back = new SpecialButton(backLabel);
		cancel = new SpecialButton(cancelLabel);

		cancel.setActionCommand(CANCELCMD);
		next.setActionCommand(NEXTCMD);
		back.setActionCommand(BACKCMD);

		add(back);
		add(next);
		add(cancel);
		// Back starts disabled, as the first page has nothing to go back to.
		back.setEnabled(false);
	}
	
	public void addActionListener(ActionListener l){
		back.addActionListener(l);
		next.addActionListener(l);
		cancel.addActionListener(l);
		// Stored for showFinishButtons, which wires it to the buttons it creates.
		actLis = l;
	}
	
	public void setNextLabel(String nxt){
		next.setLabel(nxt);	
	}
	
	public void setBackLabel(String nxt){
		back.setLabel(nxt);	
	}
	
	public void setCancelLabel(String nxt){
		cancel.setLabel(nxt);	
	}

	public void enableAll(){
		cancel.setEnabled(true);
		next.setEnabled(true);
		back.setEnabled(true);
	}

	public void disableAll(){
		cancel.setEnabled(false);
		next.setEnabled(false);
		back.setEnabled(false);
	}

	public void enableBackButton(){
		back.setEnabled(true);
	}

	public void disableBackButton(){
		back.setEnabled(false);
	}

	public void enableNextButton(){
		next.setEnabled(true);
	}

	public void disableNextButton(){
		next.setEnabled(false);
	}

	/**
	 * Replace the buttons with an optional "read me" button and a
	 * "finish" button. The back and cancel buttons are removed.
	 */
	public void showFinishButtons(boolean showRmButton){
		// Call only after addActionListener, since the new buttons receive the stored listener.
		// The read-me button reuses NEXTCMD, so the listener treats it as Next, and the finish
		// button lives in the cancel field. With showRmButton false, next stays null.
		removeAll();
		next = null;
		cancel = null;
		setLayout(new FlowLayout(FlowLayout.RIGHT));
		if(showRmButton){
		    next = new SpecialButton(Utils.getMessage("Button.readme"));
		    next.setActionCommand(NEXTCMD);
		    next.addActionListener(actLis);
		    add(next);
		}
		// The spaces pad the Finish label to make the button wider.
		cancel = new SpecialButton("   "+Utils.getMessage("Button.finish")+"   ");
		cancel.setActionCommand(FINISHCMD);
		cancel.addActionListener(actLis);
		add(cancel);
		
		repaint();
		Utils.refreshParent();
	}
}
