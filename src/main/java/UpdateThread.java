import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Updates an existing install: reads the install log under htmlPath, removes the packages it
 * lists, extracts those packages plus any new versions, writes a fresh log and adds books when the
 * old install had them.
 */
public class UpdateThread implements Runnable {

    
    public final static String UPDATE_DONE        = "update_done";

    private String  htmlPath;
    private String  cgiPath;
	private String  pkgPath;
	private String  vers[];
	private ProgressPanel progress;
    private ActionListener listener;
    private int             numPlatforms;
    
    /**
     * All three paths start as the canonical current directory, or "." when that can't be
     * resolved.
     */
    public UpdateThread () {
	File d	= new File(".");
	try {
	    htmlPath = d.getCanonicalPath();
	} catch (IOException e1) {
	    htmlPath = ".";
	}
	cgiPath		= htmlPath;
	pkgPath     = htmlPath;
        listener    = null;
        numPlatforms = 0;
    }
    
    public void setVersions(String [] v) {
	vers = v;
    }

    public void setHtmlPath(String s) {
	htmlPath = s;
    }

    public void setCGIPath(String s) {
	cgiPath = s;
    }

    public void setPkgPath(String s) {
	pkgPath = s;
    }

    public void setObserver(ProgressPanel p) {
	progress = p;
    }


    /**
     * setVersions and setObserver must be called first, since vers and progress are used without a
     * null check.
     */
    public void run() {
		
	LogReader installLog = null;
	Vector vec			 = new Vector();
        Vector pkgs		     = new Vector();
        String [] installedVers = null;
        String [] platforms  = null;
        String [] langs      = null;
        String [] books      = null;
	boolean    hasBooks  = false;
	
	boolean		    firstInstallError = false;
		
	if ( installLog == null ) {
	    
	    try {
		installLog = new LogReader(htmlPath);
	    } catch (FileNotFoundException e) {
		Utils.showError("noLogFile");
		System.exit(1);
	    } catch (IOException e) {
		Utils.showError("readLogFile");
		System.exit(1);
	    }
	}
	
	// No log file, get ouuta here
	if ( installLog == null ) 
	    System.exit(0);
	String packagesPath = installLog.getString("install.packages");
	// This replaces any value given to setCGIPath; a log without this entry leaves cgiPath null,
	// and the run exits further down.
	cgiPath				= installLog.getString("install.baseCgiBin");
	String uninstallCmd = installLog.getString("uninstall.command");

	// Get the platforms and add them to the package list
	String tempStr = installLog.getString("inst_opt.platforms");
        boolean  platformConflict = false;

        if ( tempStr != null ) {
	    platforms = CommaListToArray(tempStr);
       } else 
            platformConflict = true;

	// a log without the platforms entry names its packages instead
	StringTokenizer st = new StringTokenizer(platformConflict ? packagesPath : tempStr,",");
	int nToks = st.countTokens();
	for (int j = 0; j < nToks; j++ ) {
	    String titem = st.nextToken();
	    // check for legacy books package
	    if ( titem.startsWith("book")) {
		hasBooks = true;
                // Platforms come from book package names only when the log has no platforms entry.
                if ( platformConflict )
                   platforms = AddPlatformFromPkgName(titem,platforms);
            }
	    vec.addElement(titem);
	    // pkgs keeps only the installed list for cleanup, while vec later grows with the new
	    // version packages to extract.
	    pkgs.addElement(new String(titem));
	}

	tempStr = installLog.getString("inst_opt.versions");
	if ( tempStr != null ) {
            // Only the first nvpkgs slots are filled; AddNewVersions reads no further.
            String [] tmp = new String[vers.length];
	    installedVers = CommaListToArray(tempStr);

            int nvpkgs  = 0;
            for (int i = 0; i < vers.length; i++ ) {
                boolean isnew = true;
                for (int j = 0; j < installedVers.length && isnew; j++ ) {
                    if ( installedVers[j].equals(vers[i]) )
                        isnew = false;
                }
                // A version already in the log, or the version "37", never gets new packages.
                if ( isnew && !vers[i].equals("37")) {
                    tmp[nvpkgs] = vers[i];
                    nvpkgs++;
                }
            }

	    AddNewVersions(vec,tmp,nvpkgs);

	} else {
            String [] tmp = new String[vers.length];
            int nvpkgs = 0;

            for (int j=0; j < vers.length; j++) {
                if ( !vers[j].equals("37") ) {
                    tmp[nvpkgs] = vers[j];
                    nvpkgs++;
                }
            }

            AddNewVersions(vec,tmp,nvpkgs);

        }

	String baseCgiBin = cgiPath;
	
	if ( baseCgiBin == null ) {
	    Utils.showError("noCgiPath");
	    System.exit(-1);
	}

	progress.nextStep();

	// Clear old elements
        Cleanup cleanItUp = new Cleanup(htmlPath);
        cleanItUp.setInstallLog(installLog);

	int lsize = pkgs.size();
	// One step per cleaned package, one per extracted package, plus three; 4 old packages and 6 in
	// vec give 13.
	progress.setProgressBarMax(lsize+vec.size()+3);
        progress.updateProgressBar();

	for (int i = 0; i < lsize; i++ ) {
            cleanItUp.cleanUpPackage((String) pkgs.elementAt(i));
	
            progress.updateProgressBar();
	}

	// The old log is erased first so the new one is written from scratch.
	String logName = PackageExtractor.setupLogFile(htmlPath);
	if ( System.getProperty("os.name").indexOf("Win") == -1 ) {
	    if ( Utils.runCommand("rm -f " + logName) != 0 )
		System.err.println("ERROR: Unable to erase log file " + logName);
	} else {
	    // Windows has no rm, so IF EXIST guards the DEL and a missing file is not reported as an
	    // error.
	    if ( Utils.runCommand("CMD /C \"IF EXIST " +
				  logName + " DEL " + logName +
				  "\"") != 0 )
		System.err.println("ERROR: Unable to erase log file " + logName);
	}
	progress.nextStep();

	PackageExtractor extractor = new PackageExtractor(vec, htmlPath, 
							 cgiPath, pkgPath);
	Logger	logger			   = new Logger(logName);
	logger.initLogger(vec);
	logger.appendToLog("install.method=update");
	if ( uninstallCmd != null )
	    logger.appendToLog("uninstall.command="+uninstallCmd);
        StringBuffer sb = new StringBuffer();
        // With no platforms known, this writes an empty "inst_opt.platforms=" entry.
        for (int i =0; platforms != null && i < platforms.length; i++ ) {
                sb.append(platforms[i]);
		if (i + 1 != platforms.length)
                    sb.append(",");
        }
        logger.appendToLog("inst_opt.platforms="+sb.toString());

        tempStr = installLog.getString("inst_opt.languages");
        if ( tempStr != null )
            logger.appendToLog("inst_opt.languages="+tempStr);
	sb = new StringBuffer();
        // Set the versions string
        for (int i = 0; i < vers.length; i++ ) {
            sb.append(vers[i]);
            if ( ( i + 1 ) != vers.length )
               sb.append(",");
        }
        logger.appendToLog("inst_opt.versions="+sb.toString());
	// The new books will be installed if the old ones were
	if ( hasBooks ) { 
	   logger.appendToLog("inst_opt.books=true");
	} else {
	   logger.appendToLog("inst_opt.books=false");
        }
	extractor.setObserver(progress);
        extractor.setLog(logger);
	extractor.run();
	// The log is closed before books are added, so book changes are not logged.
	logger.closeLog();
	
	progress.nextStep();
	// Check to see if there were any books, add new books if book files
	// exists
	if ( hasBooks ) {
	    BookModifier bMod = new BookModifier(htmlPath); 
            // installedVers is null when the old log had no versions entry.
            bMod.addBooksToPlatforms(platforms,installedVers);
	}
        fireActionEvent(UPDATE_DONE);

    }
    
    
    public void setActionListener(ActionListener e) {
        listener = e;
        
    }
    
    /**
     * Does nothing when no listener is set.
     */
    private void fireActionEvent(String command) {
        ActionEvent e    = new ActionEvent(this,0,command);
        if ( listener != null )
            listener.actionPerformed(e);
    }
    
    
    /**
     * Returns a copy of p with the platform named between the last '_' and the last '.' appended,
     * as in "book_abc.zip" giving "abc". The size comes from numPlatforms, which has to match
     * p.length.
     */
    private String [] AddPlatformFromPkgName(String n, String [] p) {
        String [] tmp = new String[numPlatforms + 1];
        String p_name  = n.substring(n.lastIndexOf('_') + 1, n.lastIndexOf('.'));
        if ( p_name == null ) {
            System.err.println("ERROR: invalid package name " + n);
            return p;
        }
        
        if ( p == null ) {
            tmp[0] = p_name;
            numPlatforms++;
        } else {
            System.arraycopy(p,0,tmp,0,numPlatforms);            
            tmp[numPlatforms] = p_name;
            numPlatforms++;
        }
        return tmp;
    }

    /**
     * Empty items are dropped: "a,,b" gives {"a","b"}, and an empty string gives an empty array.
     */
    private String[] CommaListToArray(String toParse) {
        String [] rv = null;

        StringTokenizer st = new StringTokenizer(toParse,",");
        int i = 0;
        if ( st == null ) {
            System.out.println("ERROR: Unable to parse book list in install log.");
            return rv;
        }

        int nToks = st.countTokens();
        String [] tmp = new String[nToks];
        for (i = 0; i < nToks; i++ ) {
         tmp[i] = st.nextToken();
        }
        return tmp;
    }

    /**
     * For each new version, adds a copy of each of the first lsize names with ".ext" replaced by
     * "_version.zip", as in "pkg.zip" and "8" giving "pkg_8.zip". lsize is taken before the loop
     * so added names are not copied again. Each name needs a '.'.
     */
    private void AddNewVersions(Vector vc, String [] vs, int nvpkgs) {

        int lsize = vc.size();
        if ( nvpkgs < 1 )
            return;

        for (int j = 0; j < nvpkgs; j++ ) {
            for (int i = 0; i < lsize; i++ ) {
                String pn = (String) vc.elementAt(i);
                StringTokenizer st1 = new StringTokenizer(pn);
                if ( st1.countTokens() < 3 ) {
                    pn = pn.substring(0,pn.lastIndexOf('.'));
                    pn = pn + "_" + vs[j] + ".zip";
                    vc.addElement(pn);
                }         
            }
        }

    }
}
