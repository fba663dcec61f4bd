/**
 * This class contains the describing information describing
 * a package within the product.
 */
public class PackageInfo {
    public static final int PACKAGE_TYPE_UNKNOWN = 0;
    public static final int PACKAGE_TYPE_FULL = 1;
    public static final int PACKAGE_TYPE_TYPE = 2;
    public static final int PACKAGE_TYPE_LANG = 3;
    public static final int PACKAGE_TYPE_PLATFORM = 4;
    public static final int PACKAGE_TYPE_VERSION = 5;

    // the human-readable name of the package
    public String packageName = null;

    // the unique identifier for the package
    public String id = null;

    // the type of the package
    public int packageType = PACKAGE_TYPE_UNKNOWN;

    // indication of whether this package has been selected
    // for installation or not
    public boolean selected;

    /**
     * Maps a type name to its constant, ignoring case. For example "Lang" gives PACKAGE_TYPE_LANG
     * (3). Null or any unrecognized name gives PACKAGE_TYPE_UNKNOWN (0).
     */
    public static int convertToPackageTypeId(String packageType){
        int packageTypeId = PACKAGE_TYPE_UNKNOWN;
        if (packageType != null){
            if (packageType.equalsIgnoreCase("full")){
                packageTypeId = PACKAGE_TYPE_FULL;
            } else if (packageType.equalsIgnoreCase("type")) {
                packageTypeId = PACKAGE_TYPE_TYPE;    
            } else if (packageType.equalsIgnoreCase("lang")) {
                packageTypeId = PACKAGE_TYPE_LANG;    
            } else if (packageType.equalsIgnoreCase("platform")) {
                packageTypeId = PACKAGE_TYPE_PLATFORM;    
            } else if (packageType.equalsIgnoreCase("version")) {
                packageTypeId = PACKAGE_TYPE_VERSION;    
            } else {
                packageTypeId = PACKAGE_TYPE_UNKNOWN;
            }
        }
        return packageTypeId;
    }
}
