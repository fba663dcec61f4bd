/**
 * A wizard component whose panel yields a yes or no answer.
 */
public interface BooleanDecision extends WizardComponent {
	/**
	 * Return the result of the panel in a boolean value.
	 * @return a boolean value from the user
	 */
	public boolean getBooleanResult();

}
