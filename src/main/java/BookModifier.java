/*
 * Rewrites a platform's tree file in place, inserting extra lines from the "books" resource bundle
 * after each line that contains a marker key. The constructor loads the bundle and the marker
 * (treefile.key). addBooksToPlatform reads the file path from "<platform>.treefile" and copies the
 * file into a buffer line by line. On each marker line it calls insertBooktree to append the
 * numbered "<platform>.N.treeleaf" entries, then writes the buffer back over the file.
 * addBooksToPlatforms repeats this for every platform and version pair.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BookModifier {
	public static final String bookProps = "books";

	String key, basePath;
	private ResourceBundle rb;

	/**
	 * If the bundle or treefile.key is missing, rb and key are both left null, and every later
	 * addBooksToPlatform call returns 0 without touching any file.
	 */
	public BookModifier(String basePath){
		this.basePath = basePath;
		try{
		    rb = ResourceBundle.getBundle(bookProps);
		    if(rb != null)
			key = rb.getString("treefile.key");
		} catch(MissingResourceException e){
		    System.out.println("ERROR: Unable to open book properties file.");
		    System.out.println(e);
		    rb = null;
		    key = null;
		}
	}

	//add book node to corresponding treefile
	public int addBooksToPlatform(String platform){
		// Returns 0 when done or when nothing is configured for the platform, and -1 when reading
		// or writing the tree file fails.
		StringBuffer buffer= new StringBuffer("");
		
		String fileName = basePath+File.separator; 
		String treefile;

		if(rb == null)
			return 0;
		
		try{
		    treefile = rb.getString(platform+".treefile");
		}catch(MissingResourceException e){
		    return 0;
		}

		treefile =  fileName+treefile;
		if(File.separatorChar == '\\')
			treefile = treefile.replace('/', '\\');

                 if (treefile != null) {
			BufferedReader treeReader = null;
			BufferedWriter outFile = null;
			try {
			    
				treeReader = new BufferedReader(new FileReader(treefile));

				//read in a line
				String str = treeReader.readLine();
				while(str != null){
					// indexOf greater than 0 means the marker must start after the first
					// character; a line that begins with the marker is copied unchanged.
					if(str.indexOf(key) > 0){
						buffer.append(str);
						buffer.append('\n');
						insertBooktree(platform, buffer);
						// The line right after a marker line is dropped, so the inserted leaves
						// take its place.
						str = treeReader.readLine(); //skip the line following the key line
					}else
						buffer.append(str).append('\n');
					str = treeReader.readLine();
				}
				treeReader.close();

				// The whole file is already held in the buffer before this FileWriter truncates
				// it; one extra newline is written after the buffer.
				outFile = new BufferedWriter(new FileWriter(treefile));
				str = buffer.toString();
				outFile.write(str, 0, str.length());
				outFile.newLine();
				outFile.flush();
				outFile.close();
				} catch (IOException e)
				{
				    System.out.println("ERROR: Unable to add tree to "+ platform+"'s tree file.");
				    System.out.println(e);
				    return -1;
				} catch(Exception ex){
				    System.out.println("ERROR: An error occured when modifing the the tree file.");
				    System.out.println(ex);
				    return -1;
				} finally {
				    try {
					if (treeReader != null)
						treeReader.close();
					if (outFile != null)
						outFile.close();
				    } catch (IOException e) {}
				}
			} 
		else
			return 0;
		

		return 0;
	}

	public int addBooksToPlatforms(String platforms[], String versions[]){
		int minErrorCode = 0;
		int len;

		if(platforms == null)
			return -1;

		len = platforms.length;

		// Platform and version are joined with no separator: platforms {"winnt","aix"} and
		// versions {"4"} process "winnt4" then "aix4". The result is the lowest code, so any -1
		// wins over 0.
		for(int j = 0; j < versions.length; j++){
			for(int i = 0; i < len; i++){
				int ret = addBooksToPlatform(platforms[i]+versions[j]);
				if (ret < minErrorCode)
					minErrorCode = ret;
			}
		}
		return minErrorCode;
	}
 
	/**
	 * Appends "<platform>.1.treeleaf", ".2" and so on until the first missing index; with entries
	 * 1, 2 and 4 present, only 1 and 2 are added.
	 */
	private void insertBooktree(String platform, StringBuffer buffer){
	        boolean done = false;
		int i = 1;
		while(!done){
			try{
				buffer.append(rb.getString(platform+"."+i+".treeleaf"));
				buffer.append('\n');
				i++;
			}
			catch(MissingResourceException e){
				done = true;
				break;
			}
		}
	}

	public static void main(String args[]){
		BookModifier bookModifier = new BookModifier(".");
		bookModifier.addBooksToPlatform("winnt");
	}
}
