/*
 * Uninstalls a previous installation using its install log. run, meant for a thread with a
 * progress panel, first runs the log's uninstall.command. It then calls cleanUpInstall, which
 * deletes the files listed under each package in install.packages, removes the log itself and
 * deletes the swap directory tree under the log's install.baseHtml. Finally run notifies the
 * listener with CLEANUP_DONE. main calls only cleanUpInstall and prints progress to standard
 * output. If setInstallLog was not called, the shared LogReader is read from the base directory on
 * first use, and failing to read it ends the process.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;

public class Cleanup implements Runnable {

    private String baseDir; // base html directory
    public boolean useNoWindows;
    private ProgressPanel progress;
    private LogReader instLog;
    public static final String CLEANUP_DONE = "cleanup_done";
    private ActionListener listener;

    /*
     * relative path of the swap directory
     */
    public static final String dsmDir = "tivoli"+File.separator+"tsm"+
					File.separator+"swap";
    
    public Cleanup(String baseHtml) {
	baseDir = baseHtml;
	useNoWindows = false;
	listener = null;
    }

    public void setObserver(ProgressPanel p) {
	progress = p;
    }

    public void setInstallLog(LogReader lr) {
	instLog = lr;
    }

    /**
     * Returns File.delete's result, so false covers both a missing file and one that could not be
     * removed.
     */
    private boolean removeFile(String filename) {
	File fileHandle;
	boolean success;

	fileHandle = new File(filename);
        success = fileHandle.delete();

	return success;
    }

    /**
     * Recursive function that will remove directory structure starting from
     * fileHandle.
     *
     * @param fileHandle 'File' structure pointing to a directory
     * @param dirs an array of the returned value from calling list on 
     *              fileHandle
     */
    private void cleanUpDirs(File fileHandle, String[] dirs) {
	String tmpDir;
	File tmpFileHandle;

	if (dirs == null || dirs.length == 0){
	    return;
	}

	// Depth first: each child is emptied before it is deleted. A plain file lists as null, so
	// recursion stops there and the file is deleted directly; for swap/a/b.txt, b.txt goes first,
	// then a.
	for (int dirIdx = 0; dirIdx < dirs.length; ++dirIdx) {
	    tmpDir = fileHandle.toString() + File.separator+ dirs[dirIdx];
	    tmpFileHandle = new File(tmpDir);
	    cleanUpDirs(tmpFileHandle, tmpFileHandle.list());
	    tmpFileHandle.delete();
	}

	return;
    }
    
    /**
     * Main entry method. Goes through the log file, removes the files of
     * each logged package and then the directory structure.
     *
     * @return 0
     */
    public int cleanUpInstall()
    {
	String tokens;
	StringTokenizer st;
	int loop;
	int max;
	int errorCount = 0;

	String baseDirPath;
	File baseDirHandle;
	String baseHtml;
        String packages;

	// The log sits at <baseDir>/tivoli/tsm/swap/install.log and is deleted only after all package
	// files.
	String iLogName = baseDir + File.separator +
	dsmDir + File.separator + "install.log";

	// read the log if none was set
	if(instLog == null) {
	    try{
		instLog = new LogReader(baseDir);
	    } catch (FileNotFoundException e) {
		Utils.showError("noLogFile");
		System.exit(-1);
	    } catch (IOException e) {
		Utils.showError("readLogFile");
		System.exit(-1);
	    }
	}

	if(errorCount != 0)
	    return errorCount;
	
	packages = instLog.getString("install.packages");
	if(packages == null)
	{
	    Utils.showError("badErrorLog");
	    System.exit(-1);
	}

	st = new StringTokenizer(packages, ",");
	max = st.countTokens();

	// One progress step per package plus one for removing the directories: "base,client,docs"
	// gives a maximum of 4.
	if (progress != null) progress.setProgressBarMax(max + 1);

	for (loop = 0; loop < max; ++loop) {
	    tokens = st.nextToken();
	    
	    if(progress != null)
		progress.updateProgressBar();
	    else System.out.println("Removing package => "+tokens);
	    
	    cleanUpPackage(tokens);
	}

	if(progress != null)
	    progress.updateProgressBar();
	else System.out.println("Removing directory structure");

	removeFile(iLogName);
  
	// Directory removal uses the base path recorded in the log, not the baseDir given to the
	// constructor.
	baseHtml = instLog.getString("install.baseHtml");
	
	if (File.separatorChar == '\\' && baseHtml != null)
	    baseHtml = baseHtml.replace('/', '\\');

	if (baseHtml != null)
	{
	    baseDirPath = baseHtml + File.separator + dsmDir;
	    baseDirHandle = new File(baseDirPath);
	    String[] tmp_dirs = baseDirHandle.list();
	    cleanUpDirs(baseDirHandle, tmp_dirs);
	    // The swap directory itself can go only after cleanUpDirs has emptied it.
	    baseDirHandle.delete();
	}
	else
	{
	    Utils.showError("ErrorMessage.dirStruct");
	    System.exit(-1);
	}
     
        return errorCount;
    }

    /**
     * The package name is itself a log key whose value lists that package's files, separated by
     * commas.
     */
    public void cleanUpPackage(String packageName) {
	String tmpFiles;
	String fileEntry;
	String filePath;
	StringTokenizer st;
	int max;
	int counter;

	tmpFiles = instLog.getString(packageName);
	// no files logged for this package
	if(tmpFiles == null)
	    return;

	if (File.separatorChar != '/') {
	    tmpFiles = tmpFiles.replace('/', '\\');
	}

	st = new StringTokenizer(tmpFiles, ",");
	max = st.countTokens();
	
	for (counter = 0; counter < max; counter++) {
	    // Each entry must contain a colon. lastIndexOf keeps a drive letter's colon, so
	    // "C:\dir\a.dll:rw" yields "C:\dir\a.dll".
	    fileEntry = st.nextToken();
	    /*
	     * Format: "filePath:fileAttr"
	     * Strip off the fileAttr because it is not needed here
	     */
	    filePath = fileEntry.substring(0, fileEntry.lastIndexOf(':'));
	    // A file that cannot be deleted is reported and skipped, and the loop goes on.
	    if(!removeFile(filePath)) {
		System.err.println("Unable to remove file " + filePath);
	    }
	}
    }


    /**
     * Runs the uninstall command from the log, then removes the installed
     * files and directories.
     */
    public void run(){

	String command;

	if(instLog == null) {
	    try{
		instLog = new LogReader(baseDir);
	    } catch (FileNotFoundException e) {
		Utils.showError("noLogFile");
		System.exit(1);
	    } catch (IOException e) {
		Utils.showError("readLogFile");
		System.exit(1);
	    }
	}

	if(instLog == null)
	    System.exit(0);

	// setObserver must be called before run, since progress is used here without a null check.
	progress.nextStep();

	command = instLog.getString("uninstall.command");

	if(command != null){
	    // A nonzero exit from the uninstall command ends the process before any file is removed.
	    if( Utils.runCommand(command) != 0){
		System.exit(1);
	    }
	}else
	    System.out.println("Warning: Unable to find command to remove setting files.");

	progress.nextStep();

	cleanUpInstall();
       
        // The listener hears CLEANUP_DONE only when cleanup returns normally; the exits above skip
        // it.
        fireActionEvent(CLEANUP_DONE);
    }

    public void setActionListener(ActionListener lis) {
	listener = lis;
    }

    private void fireActionEvent(String cmd) {
	ActionEvent evt = new ActionEvent(this, 0,
					  cmd);
	if (listener != null) {
	    listener.actionPerformed(evt);
	}
    }

    public static void main(String[] args) {
	Cleanup clnUp;

	// The one argument is the base directory that holds tivoli/tsm/swap/install.log.
	if (args.length < 1) {
	    System.out.println("Usage:");
	    System.out.println("\tjava Cleanup <base html directory>");
	    System.exit(-1);
	}
	new Utils();
	clnUp = new Cleanup(args[0]);
	clnUp.useNoWindows = true;
	clnUp.cleanUpInstall();
	System.exit(0);
    }
}
