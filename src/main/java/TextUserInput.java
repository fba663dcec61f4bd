import java.awt.Frame;
import java.util.Observer;

/**
 * UpdateStateMachine registers itself as observer of each implementation and passes it the parent
 * frame.
 */
public interface TextUserInput extends WizardComponent {
	public String getDescriptor();
	public String getId();
	public String getValue();
	public void addObserver(Observer watcher);
	public void setParentFrame(Frame parent);
	public boolean isTextReady();
	
	// Used to set the field to some default text, a
	// "Suggested Value"
	public void setDefaultValue(String val);
}
