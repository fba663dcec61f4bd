/**
 * Lets a wizard step report every checked item with its package names and types.
 */
public interface MultiSelectUserInput extends WizardComponent {
	public String[] getMultiSelection();
	public String[] getPackageNames();
	public int[] getPackageTypes();
}
