import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Read in the install.log file and process the data
 */
public class LogReader
{
	/**
	 * Maps tag name to its fully joined value; a tag that appears twice keeps the later value.
	 */
	private Hashtable table = new Hashtable();

    /**
     * @param autoRunDir the dir in which to find the log, or the install.log file itself
     */
    public LogReader(String autoRunDir) throws FileNotFoundException, IOException
    {
        readInstallLogFile(autoRunDir);
    }

	/* The format of the log file looks like this
	 *
	 *	#some comments here
	 * 
	 *  TAG=value
	 * 
	 *  #A value might be broken into multiple lines.  If a
	 *  #line ends in a \ character, the next line 
	 *  #is appended to the value of this tag.  
	 *  TAG=value1,\
	 *   value2
	 *
	 * Comment lines are skipped.  Every tag and its value is
	 * stored in the Hashtable.
	 *
	 */
	private int readInstallLogFile(String autoRunDir) throws FileNotFoundException, IOException
	{
		BufferedReader instLog;
		String fileName;

		String curTag=null;
		StringBuffer curValue=null;

		// A path ending in install.log is used as given; otherwise the log is looked for under
		// Cleanup.dsmDir in that directory.
		if (autoRunDir.endsWith("install.log"))
		    fileName=autoRunDir;
		else
		    fileName = autoRunDir+File.separator+Cleanup.dsmDir+File.separator+"install.log";
		
		System.out.println("Processing Log file "+fileName+".");
		instLog = new BufferedReader(new FileReader(fileName));

		for (String line = instLog.readLine(); line != null; line = instLog.readLine()) {
			// Comment lines are dropped, even in the middle of a continued value. A line whose
			// first '=' is past position 0 starts a new tag; one starting with '=' counts as a
			// continuation.
			if (!line.startsWith("#")) {
				//Check to see if this line is a name/value pair
				if (line.indexOf('=')>0) {
					//found a new tag, store the last tag found.
					String value;
					
					int index = line.indexOf('=');

					//store the last tag
					if (curTag!=null && curValue!=null) table.put(curTag, new String(curValue.toString()));
					// The previous tag is stored only when a new one begins, so the last tag needs
					// the extra put after the loop.
					curTag=line.substring(0,index);

					//check to see if the value of this tag spans multiple lines
					if (line.endsWith("\\"))
						value = line.substring(index+1, line.lastIndexOf('\\'));
					else
						value = line.substring(index+1, line.length());
					
					// Example: "TAG=a,\" followed by " b" gives "a, b"; leading spaces on
					// continuation lines are kept.
					curValue=new StringBuffer(value);
				}
				else {
					// Lines before the first tag have no value to join and are ignored.
					if (curValue!=null) {
						//keep appending the values
						//first check to see if this is the end of a value 
						if (line.endsWith("\\")) line = line.substring(0,line.lastIndexOf('\\'));
						curValue.append(line);
					}
				}
			}
		}

		//save the last tag processed
		if (curTag!=null && curValue!=null) table.put(curTag, new String(curValue.toString()));

		instLog.close();
		return 0;
	}

	public String getString(String key) {
		return (String)table.get(key);
	}
		
	public Object getObject(String key) {
		return table.get(key);
	}
		
}
