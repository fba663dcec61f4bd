/*
 * Accepts only file names ending in ".zip" or ".ZIP"; other case mixes fail.
 */
import java.io.File;
import java.io.FilenameFilter;

public class zipFF implements FilenameFilter {
    public boolean accept(File dir, String name) {
	boolean rVal = false;
	
	if ( name.endsWith(".zip") || name.endsWith(".ZIP") ) {
	    rVal = true;
	}
	return rVal;
    }
}
