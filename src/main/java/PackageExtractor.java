import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** This is the class that is used to process the installation package files.
 * The installation packages are Java Archive (JAR) files.  This class operates
 * on Zip streams and thus can operate on JAR files and ZIP files.
 */

public class PackageExtractor implements Runnable {
   /** Array of packages to extract   */
   private Vector pkgs;

   /** Document root directory */
   private String htmlDir;

   /** The script directory */
   private String cgiDir;

   /** The directory where the packages are located */
   private String instDir;

   /** The Logger object used to create the log file */
   private Logger log;

   /** A StringBuffer object used to build the log file.  The StringBuffer
       is passed to the logger class. */
   private StringBuffer pkgInfo;

   /** Input stream used to read the zip file */
   private ZipInputStream input;

   /** The ProgressPanel object that is to be updated as each package is
       extracted.
   */
   private ProgressPanel progress;

   /** The control panel that will initiate the clean up thread when a failure
       occurs
   */
   private ActionListener listener;

   /** The window that will be the parent of any error messages */
   private Frame parent;

   /** Constant definitions */
   public static final String FINISH="FinishInstall";
   public static final String CLEANUP="CleanUpInstall";

   /** Static Constants that represent the following conditions.
           A value of 0 represents success.
           A value of 1 indicates that the package file was not found.
           A value of 2 indicates that the package is corrupted.
           A value of 3 indicates that there was a I/O error.
    */
    public    static final int PERC_OK                = 0;
    public    static final int PERC_PKG_NOT_FOUND     = 1;
    public    static final int PERC_PKG_BAD           = 2;
    public    static final int PERC_IO_ERROR          = 3;

  /** Flag that determines if the directories under the cgi-bin directory
      are individually created or not.
   */
    private boolean  extractOnly;

   //    Attributes
   private int        index;

   /** Constructor
       @param pkgs  Array of packages to extract
       @param htmlDir The document root directory
       @param cgiDir The script directory
       @param instDir Directory where the packages are
    */
   public PackageExtractor(Vector pkgs, String htmlDir,
                             String cgiDir, String instDir) {
      this.pkgs    = pkgs;
      this.htmlDir = htmlDir;
      this.cgiDir  = cgiDir;
      this.instDir = instDir;
      index        = 0;
      input        = null;
      progress     = null;
      listener     = null;
      extractOnly  = false;
   }

   /** Static method to create the directory where the logging files are
       created.
       @param  baseDir The root directory where the logs directory is created
       @return The 'full path' to the log file.  The full path is baseDir plus
               the log directory defined by the Cleanup class, which is
               shared by the Cleanup utility.
    */
   public static String setupLogFile(String baseDir) {
      // The log directory sits under baseDir at the name Cleanup.dsmDir, so the Cleanup utility
      // finds the same files. If mkdirs fails, it is only reported and the path is still returned.
      String logDir = baseDir + File.separator + Cleanup.dsmDir;
      File f = new File(logDir);
      if (!f.exists()) {
         // If the directory does not exist then create it.  If there
         // is an error, print the fact out to the stderr device.
         if (!f.mkdirs()) {
             System.err.println("Error creating directory for the log file");
         }
      }
      return logDir + File.separator + "install.log";
   }

   /** Set the object that will be updated as packages are extracted */
   public void setObserver(ProgressPanel panel) {
      progress = panel;
   }

   /** Set the extraction mode.  When set, each base package is extracted
       into its own subdirectory under the script directory.
    */
   public void setExtractMode(boolean value) {
      extractOnly = value;
   }

   /** Set the object that is to be notified when the extraction is complete */
   public void setActionListener(ActionListener evtList) {
      listener = evtList;
   }

   /** Set the Logger object to use for this extraction.  Used to selectively
       turn off the logging feature.
   */
   public void setLog(Logger logger) {
      log = logger;
   }

   /** Method to set the document root that is to be used for other
       web packages.  This is used to extract the packages into
       the Wizard directory.
   */
   public void setHTMLPath(String path) {
      htmlDir = path;
   }

   /** The run method of this Thread */
   public void run() {
      int status = PERC_OK;
      String prefix = Utils.getMessage("pkgInstall");

      // Set up logging and extract the packages.
      if (log != null) {
         log.initLogger(pkgs);
      }
      // Make sure that we have a valid package list.
      if (pkgs == null) {
         System.out.println("ERROR: No package list was provided.");
         Utils.showError("noPackage");
        return;
      }
      int      size = pkgs.size();
      pkgInfo = new StringBuffer();
      // Backslashes become forward slashes so the log reads the same on every OS. For example
      // C:\web\docs is logged as C:/web/docs.
      pkgInfo.append("install.baseHtml=" +
                     htmlDir.replace('\\', '/') + "\n");
      pkgInfo.append("install.baseCgiBin=" +
                     cgiDir.replace('\\', '/') + "\n");
      pkgInfo.append("install.baseInstallDir=" +
                     instDir.replace('\\', '/') + "\n");
      if (log != null) {
         log.appendToLog(pkgInfo.toString());
      }
      // The loop stops at the first package that does not return PERC_OK, so later packages are
      // never extracted. index is left one past the failed package.
      for (index=0; index<size && status==PERC_OK; index++) {
       // index is the current package count.  Could be used by an observer to
       // update a progress bar or scrollbar.
         String pkgName = (String)pkgs.elementAt(index);
         if (progress != null) {
            progress.updateProgressBar();
         }
         System.out.println(prefix + pkgName);
         // Each package gets a fresh record that starts "name=". extractToDir and createFile
         // append that package's files to it before it is logged.
         pkgInfo = new StringBuffer(pkgName + "=");
         status = extractPackage(pkgName);
         if (log != null) {
            log.appendToLog(pkgInfo.toString());
         }
      }
      // notify the listener that the Install is now complete.  Depending
      // upon the error message we could initiate a clean up and shutdown
      // of any installed components.
      if (status != PERC_OK) {
         fireActionEvent(CLEANUP);
      }
      else {
         fireActionEvent(FINISH);
      }
   }

   /** This method will create a directory if it does not all ready exist.
       @param  dir Directory name of the directory to create
    */
   private void createDirectory(String dir) {
      File f = new File(dir);

      // If the directory exists there is nothing to do.
      if (f.exists()) {
         // An existing directory returns here, so its permissions are left unchanged.
         return;
      }
      if (!f.mkdirs()) {
         System.err.println("Error making directory " + dir);
      }
       // Set the permissions on the directory
      String os = System.getProperty("os.name");
      // Unix-like systems are detected by os.name not containing "Win". go=rx followed by u=rwx
      // gives mode 755.
      if (os.indexOf("Win") == -1) {
         String chmod = "chmod go=rx " + dir;
         Utils.runCommand(chmod);
         chmod = "chmod u=rwx " + dir;
         Utils.runCommand(chmod);
      }
   }

   /** Extract the package file.
       @param  PkgFile the name of the package to extract.  It does not
                   have a path and is located in the installation package
                   directory.
       @return PERC_OK if the extract is successful, otherwise one of the
               PERC_ error codes.
    */
   public int extractPackage(String PkgFile) {
      String pkg = instDir + File.separator + PkgFile;
      int status = PERC_OK;

      try {
         // The same stream field is reused for every package, so the previous one is closed first.
         // Errors on that close are ignored.
         if (input != null) {
            input.close();
         }
      }
      catch (IOException e) {}
      try {
         input = new ZipInputStream(new FileInputStream(pkg));
      }
      catch (FileNotFoundException e) {
         System.out.println("ERROR: Unable to open package " + pkg);
         Utils.showError("packageNotFound");
         return (PERC_PKG_NOT_FOUND);
      }
      // These files are extracted into a subdrectory under the cgi-bin path
      if (PkgFile.indexOf("base") > 0) {
        if (!extractOnly) {
           status = extractToDir(cgiDir);
        }
        else {
           // The text before "base" names the subdirectory. For example "chatbase.jar" is
           // extracted into cgiDir/chat.
           String directory = PkgFile.substring(0,PkgFile.indexOf("base"));
           String saveBin = new String(cgiDir);
           saveBin += File.separator + directory;
           createDirectory(saveBin);
           status = extractToDir(saveBin);
        }
      }
      else { // Normal HTML files
         status = extractToDir(htmlDir);
      }
      try {
         input.close();
      }
      catch (IOException e) {}
      return status;
   }

   /**
    * Returns PERC_PKG_BAD when the archive cannot be read or an entry points outside savePath, and
    * PERC_IO_ERROR when a file cannot be written. Files extracted before a failure stay on disk.
    */
   private int extractToDir(String savePath) {
      ZipEntry z;
      String dirPath;

      //First entry - May be a directory or a file
      z = null;
      try {
         // An archive with no entries returns PERC_OK without appending anything to the log
         // record.
         z = input.getNextEntry();
      }
      catch ( IOException e) {
         System.err.println("ERROR: Something is wrong with the zip file.  First record is damaged.");
         System.err.println(e);
         Utils.showError("corruptPackageFile");
         return (PERC_PKG_BAD);
      }
      // an entry may not leave the directory it is extracted into
      Path base = new File(savePath).toPath().toAbsolutePath().normalize();
      while (z != null) {
         if (!base.resolve(z.getName()).normalize().startsWith(base)) {
            System.err.println("ERROR: The package entry " + z.getName() + " is outside of " + savePath);
            Utils.showError("corruptPackageFile");
            return (PERC_PKG_BAD);
         }
         if (z.isDirectory()) {
            dirPath = savePath + File.separator + z.getName();
            createDirectory(dirPath);
         }
         else {
            //Pre-process the package path name
            verifyPath(savePath, z.getName());
            if (createFile(savePath, z) != PERC_OK) {
               return (PERC_IO_ERROR);
            }
         }
         try {
            z = input.getNextEntry();
         }
         catch ( IOException e) {
            System.err.println("ERROR: Something is wrong with the zip file.  This is after the first record.");
            System.err.println(e);
            Utils.showError("corruptPackageFile");
            return (PERC_PKG_BAD);
         }
         // Entries in one record are joined with a comma and a backslash-newline continuation. The
         // last entry ends with a plain newline.
         if (z == null) {
            pkgInfo.append('\n');
         }
         else {
            pkgInfo.append(",\\\n");
         }
      }
      return PERC_OK;
   }

   /**
    * Only names with a '/' after the first character get their directories created. For example
    * "a/b/c.txt" creates savePath/a/b, while "c.txt" creates nothing.
    */
   private void verifyPath(String savePath, String entryPath) {
      String tmpPath = savePath;

      // Create a "smart" path name that we then perform
      // a number of tests on.  The testing is done to Snarf up any error
      // in the package so an exception is not thrown.
      if (entryPath.indexOf('/') > 0) {
         tmpPath += File.separator;
         tmpPath += entryPath.substring(0, entryPath.lastIndexOf('/'));
         // Zip entry names always use '/', so they are converted to the local separator on systems
         // that use a different one.
         if (File.separator.equalsIgnoreCase("/") == false) {
            tmpPath = tmpPath.replace('/', File.separatorChar);
         }
         File t = new File(tmpPath);
         if (!t.exists()) {
            if (!t.mkdirs()) {
               System.err.println("Error creating directory " + tmpPath);
            }
         }
      }
   }

   private int createFile(String savePath, ZipEntry z) {
      String path = savePath + File.separator + z.getName();
      byte[] buffer = new byte[5120];
      int count = 0;
      int offset = 0;
      boolean error = false;

      // make sure that the path name valid for the OS
      if (File.separator.equalsIgnoreCase("/") == false) {
         path = path.replace('/', File.separatorChar);
      }

      //second to nth entry - take an educated guess and assume
      //that this is a file to be extracted
      FileOutputStream fos = null;
      try {
         // An existing file at this path is overwritten.
         fos = new FileOutputStream(path);
         while (count != -1) {
            // On a ZipInputStream, -1 marks the end of the current entry, not of the archive.
            // offset is always 0.
            count = input.read(buffer, offset, 5120);
            if (count != -1) {
               fos.write(buffer, 0, count);
               count = 0;
            }
         }
         fos.flush();
         fos.close();
      }
      catch (IOException e) {
         System.err.println("ERROR: Error extracting file " + path);
         System.err.println(e);
         error = true;
         try {
            // The stream is closed on failure, but the partly written file is left in place.
            if (fos != null) {
               fos.close();
            }
         }
         catch (IOException e2) {}
         Utils.showError("extractError");
         return (PERC_IO_ERROR);
      }
      if (error == false) {
         pkgInfo.append(path.replace('\\','/'));
         pkgInfo.append(':');
         // The record is "path:time", with the entry time in milliseconds since the epoch, or -1
         // when the archive stores none.
         pkgInfo.append(z.getTime());
      }
      // Now that we have the file we will be systematic in our file
      // permissions settings.  If the file ends with 'Uninstall'
      // then we will give the file 774 permissions.  For all other
      // files we will 644 them.
      String os = System.getProperty("os.name");
      if (os.indexOf("Win") == -1) {
         String chmod;
         if(path.endsWith("Uninstall")) {
             chmod = "chmod 774 " + path;
         }
         else {
             chmod = "chmod 644 " + path;
         }
         Utils.runCommand(chmod);
      }
      return PERC_OK;
   }

   /**
    * The event has id 0 and this extractor as its source. With no listener set, the event is
    * dropped.
    */
   private void fireActionEvent(String cmd) {
      ActionEvent ae = new ActionEvent(this, 0, cmd);
      if (listener != null) {
         listener.actionPerformed(ae);
      }
   }

   /** Set the frame that is to be the parent of any error windows. */
   public void setParentWin(Frame parent) {
      this.parent = parent;
   }

   /**
    * Returns the document root at [0], the script directory at [1] and the package directory at
    * [2], all canonical paths, followed by the selected package names in listing order. Typing
    * "quit" at a path prompt exits the program.
    */
   private static String[] collectUserInfo(boolean isInstall) {
       String userInput = "";
       boolean haveHtmlDir = false;
       String htmlDir = "";
       String cgiDir  = "";
       String pkgDir  = "";
       BufferedReader stdin = null;
       File f=null;
       int sizeOfArray = 3;

       // Create the 'standard in' device.  This is used to read from the
       // use.  If there is an error the print the defalt message.
       System.out.println("\n\nType quit at any prompt to exit this progam.\n\n");
       try {
          stdin = new BufferedReader(new InputStreamReader(System.in));
       }
       catch (Exception excep) {
          System.err.println("ERROR: An exception was thrown while opening standard in.");
          System.err.println(excep);
          System.exit(-1);
       }
       while (!haveHtmlDir) {
          if (isInstall) {
             System.out.println("Enter the path to your web server's document root:");
          }
          else {
             System.out.println("Enter the path to extract the files:");
          }
          try {
             userInput = stdin.readLine();
          }
          catch (IOException e) {
             System.err.println("HAL: An error has occured dave, aborting current program.");
             System.err.println(e);
             System.exit(-1);
          }
          if (userInput.equalsIgnoreCase("quit")) {
              System.exit(0);
          }
          f = new File(userInput);
          if (f.exists() && f.isDirectory()) {
             try {
                  htmlDir = f.getCanonicalPath();
             }
             catch (IOException e) {
                System.out.println("ERROR: Unable to resolve path" + userInput);
                System.out.println(e);
                System.exit(-1);
             }
            haveHtmlDir = true;
          }
          else {
             System.out.println("ERROR: "  + userInput + " is an invalid path.");
          }
       }
       if (isInstall) {
          boolean haveCgiDir = false;
          while (!haveCgiDir) {
             System.out.println("Enter the path to your web server's script directory:");
             try {
                userInput = stdin.readLine();
             }
             catch (IOException e) {
                System.err.println("HAL: An error has occured dave, aborting current program.");
                System.err.println(e);
                System.exit(-1);
             }
             if (userInput.equalsIgnoreCase("quit")) {
                 System.exit(0);
             }
             f = new File(userInput);
             if (f.exists() && f.isDirectory()) {
                try {
                     cgiDir = f.getCanonicalPath();
                }
                catch (IOException e) {
                   System.out.println("ERROR: Unable to resolve path" + userInput);
                   System.out.println(e);
                   System.exit(-1);
                }
                haveCgiDir = true;
             }
             else {
                System.out.println("ERROR: "  + userInput + " is an invalid path.");
             }
          }
       }
       else {
          // In extract mode the script directory is the extraction path, so base packages land
          // beside the other files.
          cgiDir = htmlDir;
       }
       boolean validpkg = false;
       f = null;
       while (!validpkg) {
          f = null;
          System.out.println("Enter the path location of the packages:");
          try {
             userInput = stdin.readLine();
          }
          catch (IOException e) {
             System.err.println("ERROR: An exception was thrown while reading from stdin.");
             System.err.println(e);
             System.exit(-1);
          }
          if (userInput.equalsIgnoreCase("quit")) {
              System.exit(0);
          }
          f = new File(userInput);
          if (f.exists() && f.isDirectory()) {
             try {
                 pkgDir = f.getCanonicalPath();
             }
             catch (IOException e) {
                System.out.println("ERROR: Unable to resolve path" + userInput);
                System.out.println(e);
                System.exit(-1);
             }
             validpkg = true;
          }
          else {
             System.out.println("ERROR: " + userInput + " is an invalid path.");
          }
       }
       // All of the packages in the packs directory that will be extracted the
       // the displayFileChoices method handle the user selection
       String[] fileFilter = f.list(new zipFF());
       boolean[] selections = new boolean[fileFilter.length];
       for (int j=0; j<selections.length; j++) {
          selections[j] = false;
       }
       boolean done = false;
       while (!done) {
          displayFileChoices(fileFilter, selections);
          System.out.print("Enter your selection (#,a,d,g,h): ");
          try {
             userInput = stdin.readLine();
          }
          catch (IOException e) {
             System.err.println("ERROR: An exception was thrown while reading from stdin.");
             System.err.println(e);
             System.exit(-1);
          }
          // Only the first character is checked, so "go" starts extraction and any input starting
          // with "q" exits.
          if (userInput.startsWith("g")) {
             done = true;
          }
          else if (userInput.startsWith("q")) {
             System.exit(0);
          }
          else if (userInput.startsWith("a")) {
             for (int j=0; j<selections.length; j++) {
                 selections[j] = true;
             }
          }
          else if (userInput.startsWith("d")) {
             for (int j=0; j<selections.length; j++) {
                 selections[j] = false;
             }
          }
          else if (userInput.startsWith("h") | userInput.startsWith("?")) {
             System.out.println("\n Prompt options: ");
             System.out.println("\ta - Select All");
             System.out.println("\td - Deselect All");
             System.out.println("\tg - Start the extraction");
             System.out.println("\th - Display this list");
             System.out.println("\t# - Any number shown in the list");
             System.out.println("\n Press any key to continue...");
             try {
                 userInput = stdin.readLine();
             }
             catch (IOException e) {}
          }
          else {
             int index=-1;
             try {
                index = Integer.parseInt(userInput);
             }
             catch (NumberFormatException e) {
                 System.out.println("ERROR: Invalid number.");
                 continue;
             }
             // Choices are numbered from 1 as displayed. For example, entering 2 toggles
             // selections[1].
             if ((index<=0) || (index>selections.length)) {
                System.out.println("ERROR: Bad Selection! Try again.");
                continue;
             }
             selections[index-1] = !selections[index-1];
          }
       }
       // The count starts at 3 for the three paths. It is then reset and reused as the write
       // position for the selected names.
       for (int j=0; j<selections.length; j++) {
          if (selections[j]) {
              sizeOfArray++;
          }
       }
       String[] answers = new String[sizeOfArray];
       answers[0] = htmlDir;
       answers[1] = cgiDir;
       answers[2] = pkgDir;
       sizeOfArray = 3;
       for (int j=0; j<selections.length; j++) {
          if (selections[j]) {
             answers[sizeOfArray] = fileFilter[j];
             sizeOfArray++;
          }
       }
       return answers;
   }

   /**
    * Choices are shown three per row, with '>' marking a selected one. Names are padded to 21
    * characters so the columns line up.
    */
   private static void displayFileChoices(String[] choices, boolean[] selections) {
      StringBuffer buf = new StringBuffer();
      for (int i=0; i<choices.length; i++) {
         int len = choices[i].length();
         if ((i%3) == 0) {
             buf.append('\n');
         }
         if (selections[i]) {
             buf.append('>');
         }
         else {
             buf.append(' ');
         }
         // When there are more than ten choices, the first ten numbers get an extra leading space
         // to line up with two-digit numbers.
         if ((i<10) && (choices.length>10)) {
             buf.append(' ');
         }
         buf.append(i+1);
         buf.append(". ");
         buf.append(choices[i]);
         if (len < 21) {
            // Names of 21 characters or more get no padding.
            for (int j=21-len; j!=0; j--) {
               buf.append(' ');
            }
         }
      }
      buf.append('\n');
      System.out.println(buf.toString());
   }

   /**
    * An "install" argument, in any case, asks for a script directory and writes a log under the
    * document root. Without it, nothing is logged and each base package goes into its own
    * subdirectory.
    */
   public static void main(String[] args) {
      Vector pkg = new Vector();
      boolean isInstall = false;
      Logger log = null;
      new Utils();
      String[] pkgInfo;

      if (args.length > 0) {
         if (args[0].equalsIgnoreCase("install")) {
            isInstall = true;
         }
      }
      System.out.println("Pat's Wacky and Crazy Package Extractor");
      System.out.println("Copyright 2000, Example Corp\n");
      pkgInfo = collectUserInfo(isInstall);

      // Now that we have the data,  populate the vector that is passed to
      // the class.
      for (int j=3; j<pkgInfo.length; j++) {
         pkg.addElement(pkgInfo[j]);
      }

      PackageExtractor pe = new PackageExtractor(pkg, pkgInfo[0],
                                                 pkgInfo[1], pkgInfo[2]);
      if (isInstall) {
         log = new Logger(setupLogFile(pkgInfo[0]));
         pe.setLog(log);
      }
      else {
         pe.setExtractMode(true);
         pe.setLog(null);
      }
      System.out.println("Starting the Extractor");
      pe.run();

      // If we are in extract mode we need to check for the wizard stuff.
      // We need to extract the wizard package and copy the files listed
      // by the oem.copy properties.

      if (log != null) {
         log.closeLog();
      }
      if (!isInstall) {
         File chkFile = new File(pkgInfo[2] + File.separator +
                                       "setupwiz.jar");
         if (chkFile.exists()) {
            File dir = new File(pkgInfo[0] + File.separator + "wizard");
            boolean noregular = true;
            ResourceBundle pr = ResourceBundle.getBundle("oem");
            int count = 1;

            //
            // Create the Wizard directory and extract the package into it
            //
            System.out.println("Extracting Wizard files");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // Redirects the document root, so the non-base entries of setupwiz.jar land under the
            // wizard directory.
            pe.setHTMLPath(pkgInfo[0] + File.separator + "wizard");
            pe.extractPackage("setupwiz.jar");

            //
            // Now using the copy property, copy the files to the correct
            // location.
            //
            System.out.println("Coping over files that are needed later");
            // Copies oem.copy.1, oem.copy.2, and so on, from the package directory to the same
            // relative path under the document root. The loop stops at the first missing key, so a
            // gap in the numbering ends it.
            while (noregular) {
               String keyname = null;
               String oemidx = "oem.copy." + count;

               try {
                  keyname = pr.getString(oemidx);
               }
               catch (MissingResourceException e) {
                  noregular = false;
               }
               if (keyname != null) {
                  String from = pkgInfo[2] + File.separator + keyname;
                  String to = pkgInfo[0] + File.separator + keyname;
                  Utils.copyFile(from, to);
               }
               count++;
            }
         }
         else {
            System.out.println("ERROR: unable to find setupwiz.jar in package path");
         }
      }
   }
}
