import java.awt.Frame;
import java.util.Observer;

/**
 The DualTextUserInput interface describes a wizard component that
 collects two text values from the user.
 */

public interface DualTextUserInput extends WizardComponent {
	
	
	/**
		Returns the descriptors for the text inputs
	
		Note: Descriptors are in the same order as those given by getIds()
	
	*/
	public String[] getDescriptors();
	
	/**
	   Returns the ids of the text inputs
	 */
	public String[] getIds();

	/**
		Note: Values are in the same order as those given by getIds()
	*/
	public String[] getValues();

	/**
		Tells the user which textfield was wrong
		makes the textfield red to warn of special cases
	*/
	public void setErrorState(int which_textfield);

	/**
	 * Sets the watcher
	 * The watcher is notified when the text inputs are ready
	 */
	public void addObserver(final Observer obs);


	/**
	 * Let the current component (wizardPanel) know what it's parent
	 * frame is.
	 * @param parent sets the frame meant to be the parent
	 */
	public void setParentFrame(Frame parent);
	
	/**
	 * In DualTextEntry this is always true unless the bundle sets required. Then both fields must
	 * hold text.
	 */
	public boolean isTextReady();

}
