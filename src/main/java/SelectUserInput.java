/**
* Wizard classes that can be selected for installation.
*/
public interface SelectUserInput extends WizardComponent {
   /**
   * Return the installation pakcage
   */
   public String getSelection();

   /**
   * Return the installation pakcage name
   */
   public String getPackageName();

   /**
   * Return installation state to inform user what to do with this package
   */
   public int getPackageType();
}
