/**
 * Lets a wizard step report several text entries together with their descriptors and ids.
 */
public interface MultiTextUserInput extends WizardComponent {
	public String getDescriptors();
	public String[] getValues();
	public String[] getIds();
}
