import java.util.Vector;

/**
 * Ordered packages looked up by id ignoring case, with a running count of the selected ones.
 */
public class PackageContainer {

	private Vector packages = new Vector();
	/**
	 * Changed only by selectPackage; getSelectedPackages sizes its result from this count.
	 */
	private int numSelected = 0;
	
	/**
	 * Create a package.
	 * @param packageName - name of the package
	 * @param id - the id used to look up the package
	 * @param packageType - the packageType identifier
	 */
	public void addPackage(String packageName, String id, int packageType) {
		PackageInfo tmp = new PackageInfo();
		tmp.selected=false;
		tmp.packageName = packageName;
		tmp.packageType = packageType;
		tmp.id = id;
		packages.addElement(tmp);
	}
	
	/**
	 * Removes the first package with the given id.
	 * Does not adjust the numSelected variable if a selected
	 * package is removed.
	 * @param id
	 */
	public void removePackage(String id) {
		boolean found=false;
		int vecSize=packages.size();
		
		for (int i=0; i < vecSize && !found;i++) {
			PackageInfo tmp = (PackageInfo)packages.elementAt(i);
			// Only the first match is removed; the loop stops there.
			if (tmp.id.equalsIgnoreCase(id)) {
				packages.removeElementAt(i);
				found = true;
			}
		}
	}
	 
	/**
	 * Get the list of selected packages.  Each array entry will
	 * contain the package information.  
	 * @return a PackageInfo array of selected packages
	 */
	public PackageInfo[] getSelectedPackages() {
		int vecSize=packages.size();
		// The length comes from the running count, not from the flags, so the count and the flags
		// must agree.
		PackageInfo[] results = new PackageInfo[numSelected];
		int cnt=0;

		for (int i=0; i < vecSize;i++) {
			PackageInfo tmp = (PackageInfo)packages.elementAt(i);
			if (tmp.selected)
				results[cnt++]=tmp;
		}
		
		return results;
	}
	
	/**
	 * Returns the PackageInfo object for a given id.
	 * @param id - the id that was used to create the package
	 * @return a PackageInfo object 
	 */
	public PackageInfo getPackageInfo(String id) {
		int vecSize=packages.size();
		PackageInfo results = null;
		boolean found = false;
		
		for (int i=0; i < vecSize && !found;i++) {
			PackageInfo tmp = (PackageInfo)packages.elementAt(i);
			// Ids match ignoring case, so "Base" and "base" are the same package. Returns null if
			// none matches.
			if (tmp.id.equalsIgnoreCase(id))
			{
				found=true;
				results=tmp;
			}
		}
		
		return results;
	}

	/**
	 * Returns the number of selected packages
	 */
	public int countPackages() {
		return numSelected;
	}
	
	/**
	 * Internal method to mark the PackageInfo object as selected 
	 * or not based on the id
	 */
	protected void selectPackage(String id, boolean selected) {
		int vecSize=packages.size();
		boolean found=false;
		
		for (int i=0; i < vecSize && !found;i++) {
			PackageInfo tmp = (PackageInfo)packages.elementAt(i);
			if (tmp.id.equalsIgnoreCase(id)){ 
				tmp.selected=selected;
				found=true;
			}
		}
	
		// Each call that finds the id moves the count by one, even if the flag was already set
		// that way. Callers must report only real changes.
		if (found)
		{
			if (selected)
				numSelected++;
			else
				numSelected--;
		}
		else
			System.out.println("Unable to find package with id "+id+".");
	}
}
