import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 State machine for install program.

*/


public class InstallStateMachine extends StateMachine
                                 implements ActionListener, Observer {

  /** State we are currently in.  */

  private int state=0;


  /** For now we store the names of the library packages for all of
      the different languages in these hash tables.  */

  protected Hashtable htmlLangTable, bookLangTable, commonLangTable;


  /** vector is where installer will put the names of packages to
      extract.  */

  protected Vector packageList;

  /** Packages we always add even if the user doesn't specifically
      pick it.  */

  protected Vector alwaysAdd;

  /** Panels that are used by the state machine. */

  private SummaryPanel summary;
  private ProgressPanel progress;
  private MultiSelect complete;

  /** Install thread that is responsible for running the process that
      extracts all of the packages to the appropriate directories.
  */


  private Thread installer=null;

  /** Frame used in creating dialogs etc.  ParentFrame is the install
      wizard's main frame.
  */


  protected Frame parent = null;

  /** Instance of class used to query the user for verification in
      case they accidentally click on the close button or they decide
      to cancel the install early.  */

  private ExitDialog ed;

  /** Log file used during the installation.  Entries are added to
      this log during different steps during the installation
  */

  private Logger log;

  /** Where the html/etc. packages will go */

  private String htmlPath;


  /** Keeps track of the binary platforms that the user chooses during
      install.  If the user chooses to install the book libraries,
      these are the platforms the books get added to.
  */

  private String[] platforms = null;

  private boolean skipPathInfoPanel=false;

  /** Program name */

  public final static String progName="dsmproxy";


  public InstallStateMachine() {
    summary=null;
    progress=null;

  }

  /** Used to create all the initial data structures.  Basically
      takes the strings in the properties files and puts them in the
      appropriate hash tables.
  */


  public void doStateMachineSetup(ResourceBundle resb) {


    int i;
    boolean done;
    String pkg;

    /* Collect the wizard panels. */

    Component[] p=wizardPanel.getComponents();

    done=false;
    i=0;
    htmlLangTable = new Hashtable();
    // Entries are read by index from 0 until the first missing key. A gap in the numbering ends
    // the table there. If a key exists without its value, that entry is dropped and reading stops.
    // A repeated key overwrites the earlier value.
    while(!done) {
      try {
        pkg=
          resb.getString("htmlPackageNames." + i + ".key");
        htmlLangTable.put(pkg,
                          resb.getString("htmlPackageNames." + i + ".value"));
        i++;
      }
      catch(MissingResourceException e) {
        done=true;
      }
    }

    done=false;
    i=0;
    bookLangTable = new Hashtable();
    while(!done) {
      try {
        pkg=
          resb.getString("bookPackageNames." + i + ".key");
        bookLangTable.put(pkg,
                          resb.getString("bookPackageNames." + i + ".value"));
        i++;
      }
      catch(MissingResourceException e) {
        done=true;
      }
    }

    done=false;
    i=0;
    commonLangTable = new Hashtable();
    while(!done) {
      try {
        pkg=
          resb.getString("commonPkg." + i + ".key");
        commonLangTable.put(pkg,
                            resb.getString("commonPkg." + i + ".value"));
        i++;
      }
      catch(MissingResourceException e) {
        done=true;
      }
    }

    done=false;
    i=0;
    alwaysAdd = new Vector();
    while(!done) {
      try {
        pkg=resb.getString("alwaysInstall." + i + ".name");
        alwaysAdd.addElement(pkg);
        i++;
      }
      catch(MissingResourceException e) {
        done=true;
      }
    }

    if(p!=null) {
      for(i=0; i<p.length; i++) {
        try {
          // Panels receive whatever parent holds right now, so setParentFrame must run before this
          // method for them to get a non-null frame.
          if(p[i] instanceof DualTextUserInput) {
            ((DualTextUserInput) p[i]).addObserver(this);
            ((DualTextUserInput) p[i]).setParentFrame(parent);
          }
          else if(p[i] instanceof TextUserInput) {
            ((TextUserInput) p[i]).addObserver(this);
            ((TextUserInput) p[i]).setParentFrame(parent);
          }
          else if(p[i] instanceof SummaryPanel) {
            // Only the first Summary or Progress panel found is used. Later ones are reported and
            // ignored.
            if(summary==null) {
              summary= (SummaryPanel) p[i];
            }
            else {
              System.err.println("ERROR: Multiple Summary panels exist.");
            }
          }
          else if(p[i] instanceof ProgressPanel) {
            if(progress == null) {
              progress= (ProgressPanel) p[i];
            }
            else {
              System.err.println("ERROR: Multiple Progress panels exist.");
            }
          }
        }
        catch(ClassCastException e) {
          System.err.println("ERROR: Class Cast exception for panel index " + i);
          System.err.println("ERROR: Class is " + p[i]);
          System.err.println("ERROR: exception information:\n" + e);
        }
      }
    }

    // The install cannot run without both panels, so setup exits here rather than fail later.
    if((progress==null) || (summary==null)) {
      if(summary==null) {
        System.err.println("ERROR: Summary panel not defined!");
      }

      if(progress==null) {
        System.err.println("ERROR: Progress panel not defined!");
      }

      // there must be something wrong with the install scripts.

      System.exit(-1);
    }
  }


  /** setWizardButtons will set what the state machine considers the
      current wizard button panel.  We also add an action listener to
      all of the buttons in the installer at the same time.  */

  public void setWizardButtons(ButtonBar buttons) {
    this.buttons=buttons;
    buttons.addActionListener(this);
  }


  public void actionPerformed(ActionEvent e) {

    String s=e.getActionCommand();

    // The checks run in this order and the first match wins. FINISH is matched as a prefix, while
    // all the other commands must match exactly, ignoring case.
    if(s.equalsIgnoreCase(ButtonBar.NEXTCMD)) {
      changeState(true);
    }
    else if(s.equalsIgnoreCase(ButtonBar.BACKCMD)) {
      changeState(false);
    }
    else if(s.startsWith(PackageExtractor.FINISH)) {
      finishInstall();
    }
    else if(s.equalsIgnoreCase(PackageExtractor.CLEANUP)) {
      cleanupAndExit();
    }
    else if(s.equalsIgnoreCase(ButtonBar.CANCELCMD)) {
      doCancelEvent();
    }
    else if(s.equalsIgnoreCase(ButtonBar.FINISHCMD)) {
      System.exit(0);
    }
    else if(s.equalsIgnoreCase(ExitDialog.CANCEL_CMD)) {
      // Choosing Cancel in the exit dialog resumes the extraction that doCancelEvent suspended.
      ed.setVisible(false);
      ed.dispose();
      resumeInstall();
    }
    else if(s.equalsIgnoreCase(ExitDialog.EXIT_CMD)) {
      ed.setVisible(false);
      cleanupAndExit();
    }
    else if(s.equalsIgnoreCase(MessageDialog.EXIT_CMD)) {
      System.exit(0);
    }
  }

  private void changeState(boolean Forward) {

    DualTextUserInput dualInput;
    BooleanDecision booleanDecision;
    TripleTextEntry trpInput;
    SingleTextEntry sglInput;
    TextUserInput urlInput;
    String[] values;

    int errType=0;

    // Once the install has finished (state -1) or the readme is showing (-2), the normal
    // transitions no longer apply. Any Next or Back goes to the readme.
    if(state<0) {
      doShowReadMe();
      return;
    }

    switch(state) {

    case 0:

      if(Forward)  {
        state=1;
        wizardCL.next(wizardPanel);
      }
      else {
        System.out.println("Unable to preform request");
      }
      break;

    case 1:

      if(Forward) {
        state=2;
        wizardCL.next(wizardPanel);
        buttons.enableBackButton();
      }
      else {
        System.out.println("Unable to preform request");
      }
      break;

    case 2:

      if(!Forward) {
        --state;
        buttons.disableBackButton();
        wizardCL.previous(wizardPanel);
      }
      else {
        state=3;
        wizardCL.next(wizardPanel);
      }
      break;

    case 3:

      if(!Forward) {
        --state;
        wizardCL.previous(wizardPanel);
      }
      else {
        state=4;
        wizardCL.next(wizardPanel);
      }
      break;

    case 4:

      if(!Forward) {
        --state;
        wizardCL.previous(wizardPanel);
      }
      else {
        // An empty "pathinfo" value shows panel 5 next. Any other value skips panel 5 by calling
        // next twice and jumps to state 6. The skipPathInfoPanel flag lets Back from 6 undo both
        // steps.
        sglInput=(SingleTextEntry) Utils.getWizardPanel("pathinfo");
        if(sglInput.getValue().equalsIgnoreCase("")) {
          skipPathInfoPanel=false;
          state=5;
          wizardCL.next(wizardPanel);
        }
        else {
          skipPathInfoPanel=true;
          dualInput=(DualTextUserInput) Utils.getWizardPanel("webinfo");
          if(!dualInput.isTextReady()) {
            buttons.disableNextButton();
          }
          state+=2;
          wizardCL.next(wizardPanel);
          wizardCL.next(wizardPanel);
        }
      }
      break;

    case 5:

      if(!Forward) {
        --state;
        wizardCL.previous(wizardPanel);
      }
      else {
        dualInput=(DualTextUserInput) Utils.getWizardPanel("webinfo");
        if(!dualInput.isTextReady()) {
          buttons.disableNextButton();
        }

        state=6;
        wizardCL.next(wizardPanel);
      }
      break;

    case 6:

      if(!Forward) {
        --state;
        wizardCL.previous(wizardPanel);
        buttons.enableNextButton();

        // This mirrors the two-step jump made in case 4, so the card shown stays in step with the
        // state number.
        if(skipPathInfoPanel) {
          --state;
          wizardCL.previous(wizardPanel);
        }
      }
      else {
        dualInput=(DualTextUserInput) Utils.getWizardPanel("webinfo");
        values=dualInput.getValues();

        // Both paths must already exist. Only the first missing one is flagged: 1 for the first
        // path, 2 for the second.
        if(!(new File(values[0])).exists()) {
          errType=1;
        }
        else if(!(new File(values[1])).exists()) {
          errType=2;
        }

        if(errType==0) {
          state=7;
          wizardCL.next(wizardPanel);
        }
        else {
          dualInput.setErrorState(errType);
          Utils.showError("invalidFilename");
        }
      }
      break;

    case 7:

      if(!Forward) {
        --state;
        wizardCL.previous(wizardPanel);
        buttons.enableNextButton();
      }
      else {
        booleanDecision=(BooleanDecision) Utils.getWizardPanel("baselangDecision");
        // A false "baselangDecision" skips panel 8 and jumps from 7 to 9. Case 9 checks the same
        // decision on Back so it returns to the right card.
        if(booleanDecision.getBooleanResult()) {
          state=8;
          wizardCL.next(wizardPanel);
        }
        else {
          state=9;
          wizardCL.next(wizardPanel);
          wizardCL.next(wizardPanel);
        }
      }
      break;

    case 8:

      if(!Forward) {
        --state;
        wizardCL.previous(wizardPanel);
      }
      else {
        state=9;
        wizardCL.next(wizardPanel);
      }
      break;

    case 9:

      if(!Forward) {
        booleanDecision=(BooleanDecision) Utils.getWizardPanel("baselangDecision");
        if(booleanDecision.getBooleanResult()) {
          --state;
          wizardCL.previous(wizardPanel);
        }
        else {
          state-=2;
          wizardCL.previous(wizardPanel);
          wizardCL.previous(wizardPanel);
        }
      }
      else {
        trpInput=(TripleTextEntry) Utils.getWizardPanel("proxyIds");
        if(!trpInput.isTextReady()) {
          buttons.disableNextButton();
        }
        state=10;
        wizardCL.next(wizardPanel);
      }
      break;

    case 10:

      if(!Forward) {
        --state;
        wizardCL.previous(wizardPanel);
        buttons.enableNextButton();
      }
      else {

        trpInput=(TripleTextEntry) Utils.getWizardPanel("proxyIds");
        // The entry must validate and fields 1 and 2 must match before moving on. The step
        // advances whether or not the URL is ready, but Next stays disabled until it is.
        if(trpInput.isValidInput()) {
          if(trpInput.verifyPassword(1,2)) {
            urlInput=(TextUserInput) Utils.getWizardPanel("proxyUrl");
            if(urlInput.isTextReady()) {
              state=11;
              wizardCL.next(wizardPanel);
            }
            else {
              buttons.disableNextButton();
              state=11;
              wizardCL.next(wizardPanel);
            }
          }
          else {
            Utils.showError("badVerifer");
          }
        }
        else {
          Utils.showError("invalidEntry");
        }
      }
      break;

    case 11:

      if(!Forward)  {
        --state;
        buttons.enableNextButton();
        wizardCL.previous(wizardPanel);
      }
      else {
        state=12;
        wizardCL.next(wizardPanel);
      }
      break;

    case 12:

      if(!Forward)  {
        --state;
        buttons.enableNextButton();
        wizardCL.previous(wizardPanel);
      }
      else {
        createSummary();
        state=13;
        wizardCL.next(wizardPanel);
      }
      break;

    case 13:

      if(!Forward) {
        --state;
        wizardCL.previous(wizardPanel);
      }
      else {
        // The state stays at 13 and both buttons are disabled. After this, only the extractor's
        // FINISH/CLEANUP commands or Cancel drive the machine.
        buttons.disableBackButton();
        buttons.disableNextButton();
        wizardCL.next(wizardPanel);
        startInstall();
      }
      break;

    default:
      System.out.println("Invalid State: " + state);
    }
  }

  /** Create summary of what we are installing. */

  private void createSummary()  {

    /* Could probably batch all the operations */

    Object os;
    SelectUserInput platform;
    TextUserInput sub;
    DualTextUserInput dual;
    String[] values, descriptors;
    String passwordStars="";

    if(summary==null)  {
      System.err.println("ERROR: No summary panel defined.");
      System.exit(-1);
    }

    // clear old information out of the panel.

    summary.clearSummary();

    /* First create the package list.  Get information from the
       different wizard panels.
    */

    packageList=new Vector(20);

    for(int i=0; i<alwaysAdd.size();i++) {
      os=alwaysAdd.elementAt(i);
      packageList.addElement(os);
    }

    platform=(SelectUserInput)
      Utils.getWizardPanel("installPlatform");
    os=platform.getPackageName();
    packageList.addElement(os);

    addSelectedLangHtml2PkgList();
    addSelectedLangBooks2PkgList();

    /* Add install directory information, etc. to the summary
       panel. */


    dual= (DualTextUserInput) Utils.getWizardPanel("webinfo");
    values=dual.getValues();
    descriptors=dual.getDescriptors();
    summary.addDirectory(descriptors[0], values[0]);
    summary.addDirectory(descriptors[1], values[1]);

    dual= (DualTextUserInput) Utils.getWizardPanel("proxyIds");
    values=dual.getValues();
    descriptors=dual.getDescriptors();
    summary.addDirectory(descriptors[0], values[0]);

    // The summary shows one star per character of the second proxyIds value, so a 3-character
    // entry shows as "***".
    for(int i=0;i<values[1].length();i++) {
      passwordStars=passwordStars + "*";
    }


    summary.addDirectory(descriptors[1], passwordStars);


    sub=(TextUserInput) Utils.getWizardPanel("proxyUrl");
    summary.addDirectory(sub.getDescriptor(), sub.getValue());


    dual= (DualTextUserInput) Utils.getWizardPanel("proxyOpts");
    values=dual.getValues();
    descriptors=dual.getDescriptors();
    summary.addDirectory(descriptors[0], values[0]);
    summary.addDirectory(descriptors[1], values[1]);

    summary.addPackageNames(packageList);

  }

  /* Go through the lists of languages the user selected and append
     the packages to the list of packages to extract.
  */

  private void addSelectedLangHtml2PkgList() {

    MultiSelectUserInput platform,lang,version;
    String[] plats, langs, versions;
    Object bn,hn;


    platform=(MultiSelectUserInput)
      Utils.getWizardPanel("platformSupport");

    lang=(MultiSelectUserInput)
      Utils.getWizardPanel("languageList");

    version=(MultiSelectUserInput)
      Utils.getWizardPanel("versionSupport");

    plats=platform.getPackageNames();
    langs=lang.getPackageNames();
    versions=version.getPackageNames();

    // do all the common stuff first.

    for(int v=0; v<versions.length; v++) {

      for(int l=0; l<langs.length; l++) {
        bn=commonLangTable.get(langs[l] + versions[v]);

        if(bn!=null) {
          packageList.addElement(bn);
        }
      }

      // This archive is added for every selected version whether or not it appears in any table.
      // Version "V" yields "gif_eng_common_V.zip".
      packageList.addElement("gif_eng_common"
                             + "_" + versions[v] + ".zip");
      for(int p=0; p<plats.length; p++) {
        for(int l=0; l<langs.length; l++) {
          hn=htmlLangTable.get(plats[p] + langs[l] + versions[v]);

          if(hn!=null) {
            packageList.addElement(hn);
          }
        }
      }
    }
  }

  /** We only do the book libraries for english for now.
  */


  private void addSelectedLangBooks2PkgList() {
    MultiSelectUserInput multi;
    BooleanDecision result;
    int i,j;
    Object bn;
    String[] ver;

    result=(BooleanDecision) Utils.getWizardPanel("bookDecision");
    multi=(MultiSelectUserInput)
      Utils.getWizardPanel("versionSupport");
    ver=multi.getPackageNames();


    if(result.getBooleanResult()) {

      // get platforms that the user wants to install

      multi= (MultiSelectUserInput)
        Utils.getWizardPanel("platformSupport");
      // This sets the platforms field as a side effect. finishInstall reads it when books were
      // chosen, so createSummary must run before finishInstall.
      platforms=multi.getPackageNames();

      for(i=0;i<ver.length; i++) {
        for(j=0; j<platforms.length;j++) {
          // Book keys always use "eng" between platform and version. After these, one
          // "alleng"+version entry per version is added if present.
          bn=bookLangTable.get(platforms[j] + "eng" + ver[i]);

          if(bn!=null) {
            packageList.addElement(bn);
          }
        }
      }

      // alleng
      for(i=0;i<ver.length;i++) {
        bn=bookLangTable.get("alleng" + ver[i]);

        if(bn != null) {
          packageList.addElement(bn);
        }
      }
    }
  }

  public void update(Observable obj, Object arr) {

    // Only an explicit Boolean.FALSE disables Next. Any other argument, including null, enables
    // it.
    if(Boolean.FALSE.equals(arr)) {
      buttons.disableNextButton();
    }
    else {
      buttons.enableNextButton();
    }
  }


  // this startInstall waits for relevant information to start the
  // install process.  It also creates the Logger object and creates
  // the thread that will do the package extraction.

  public void startInstall() {

    String[] values,plats,langs,vsns;

    //    hack to handle the proxy command which is executed last.

    int packageCount= packageList.size() + 1;

    /* Pick up all of the remaining strings from the wizard panels to
       log them and to use when executing the appropriate scripts. */

    MultiSelectUserInput platform = (MultiSelectUserInput)
      Utils.getWizardPanel("platformSupport");

    MultiSelectUserInput lang = (MultiSelectUserInput)
      Utils.getWizardPanel("languageList");

    MultiSelectUserInput vers = (MultiSelectUserInput)
      Utils.getWizardPanel("versionSupport");

    plats=platform.getPackageNames();
    langs=lang.getPackageNames();
    vsns=vers.getPackageNames();


    BooleanDecision result = (BooleanDecision)
      Utils.getWizardPanel("bookDecision");

    SingleTextEntry baseDir = (SingleTextEntry)
      Utils.getWizardPanel("pathinfo");

    DualTextEntry opts = (DualTextEntry)
      Utils.getWizardPanel("webinfo");

    // convert relative path names to absolute path name before
    // doing anything.

    values = opts.getValues();

    try {
      // Later steps receive absolute paths. A path that cannot be resolved ends the program.
      values[0] = (new File(values[0])).getCanonicalPath();
      values[1] = (new File(values[1])).getCanonicalPath();
    }
    catch(IOException ie) {
      Utils.showError("InvalidFname");
      System.exit(-1);
    }


    // The second extra step matches the updateProgressBar call in the books branch of
    // finishInstall.
    if(plats!=null) {
      ++packageCount;
    }


    progress.setProgressBarMax(packageCount);
    // htmlPath serves as the log location, the extraction target, the book directory and the
    // cleanup root.
    htmlPath = values[1];


    log = new Logger(PackageExtractor.setupLogFile(htmlPath));

    /*  Log all the platform, language etc. to the log file so
        we can reconfigure the proxy at a later date if it
        becomes corrupted.  */


    log.initLogger(packageList);

    StringBuffer optStr = new StringBuffer();

    // Each list is logged comma-joined with no trailing comma. For example, {"a","b"} gives "a,b".
    for(int i=0;i<plats.length; i++) {
      optStr.append(plats[i]);
      if((i+1) != plats.length) {
        optStr.append(",");
      }
    }
    log.appendToLog("inst_opt.platforms=" + optStr.toString());

    optStr = new StringBuffer();

    for(int id=0; id<langs.length; id++) {
      optStr.append(langs[id]);

      if((id+1) != langs.length) {
        optStr.append(",");
      }
    }
    log.appendToLog("inst_opt.languages=" + optStr.toString());


    optStr= new StringBuffer();

    for(int i=0;i<vsns.length; i++) {
      optStr.append(vsns[i]);
      if((i+1) != vsns.length) {
        optStr.append(",");
      }
    }
    log.appendToLog("inst_opt.versions=" + optStr.toString());



    if(result.getBooleanResult()) {
      log.appendToLog("inst_opt.books=true");
    }
    else {
      log.appendToLog("inst_opt.books=false");
    }

    PackageExtractor pkExt = new PackageExtractor(packageList,
                                                  htmlPath,
                                                  values[0],
                                                  baseDir.getValue());
    pkExt.setObserver(progress);
    pkExt.setLog(log);
    pkExt.setParentWin(parent);
    pkExt.setActionListener(this);

    // The extractor reports progress to the progress panel and, through this listener, sends the
    // FINISH or CLEANUP command when done.
    installer = new Thread(pkExt);

    if(installer != null) {
      installer.start();
    }
  }

  public void resumeInstall() {

    if(installer != null) {
      if(installer.isAlive()) {
        installer.resume();
      }
    }
  }

  public void finishInstall() {

    DualTextUserInput opts = (DualTextUserInput)
      Utils.getWizardPanel("webinfo");

    SingleTextEntry proxyUrl = (SingleTextEntry) Utils.getWizardPanel("proxyUrl");

    BooleanDecision result = (BooleanDecision)
      Utils.getWizardPanel("bookDecision");

    MultiSelectUserInput versionSelects= (MultiSelectUserInput)
      Utils.getWizardPanel("versionSupport");

    String[] values=opts.getValues();
    String[] vsns=versionSelects.getPackageNames();

    String cmdBuff = "";
    int retCode;

    progress.nextStep();


    if(System.getProperty("os.name").indexOf("Win") > -1) {
      // On Windows the program path is quoted to allow spaces. Elsewhere it is left unquoted. Both
      // forms end in a space so the first option can follow directly.
      cmdBuff = "\"" + values[0] + File.separator + progName + "\" ";
    }
    else {
      cmdBuff = values[0]
        + File.separator + progName + " ";
    }

    // The uninstall command is logged before chmod or configuration runs.
    log.appendToLog("uninstall.command=" + cmdBuff + " -uninstall");

    if(System.getProperty("os.name").indexOf("Win") == -1) {
      // Outside Windows, the program must be made executable before it can be run. A failure ends
      // the program through cleanupAndExit.
      retCode = Utils.runCommand("chmod 755 " + cmdBuff);

      if(retCode!=0) {
        Utils.showError("unableToConfigProxy");
        cleanupAndExit();
      }
    }

    DualTextUserInput proxyId = (DualTextUserInput)
      Utils.getWizardPanel("proxyIds");

    String[] proxyIdVals = proxyId.getValues();
    String[] proxyIdLabels = proxyId.getIds();

    if(!proxyIdVals[0].equalsIgnoreCase("")) {
      log.appendToLog("inst_opt." + proxyIdLabels[0]
                      + "=" + proxyIdVals[0]);

      cmdBuff = cmdBuff +
        "-" + proxyIdLabels[0] + "=" + proxyIdVals[0];
    }

    // The second proxyIds value goes on the command line but is never written to the log, in line
    // with the starred summary entry.
    if(!proxyIdVals[1].equalsIgnoreCase("")) {
      cmdBuff = cmdBuff + " -" + proxyIdLabels[1]
        + "=" + proxyIdVals[1];
    }


    if(!proxyUrl.getValue().equalsIgnoreCase("")) {
      log.appendToLog("inst_opt." + proxyUrl.getId()
                      + "=" + proxyUrl.getValue());

      cmdBuff = cmdBuff + " -" + proxyUrl.getId()
        + "=" + proxyUrl.getValue();
    }


    DualTextUserInput proxyOpts = (DualTextUserInput)
      Utils.getWizardPanel("proxyOpts");

    String[] proxyOptVals = proxyOpts.getValues();
    String[] proxyOptLabels = proxyOpts.getIds();

    if(!proxyOptVals[0].equalsIgnoreCase("")) {
      log.appendToLog("inst_opt." + proxyOptLabels[0] + "="
                      + proxyOptVals[0]);

      cmdBuff = cmdBuff + " -" + proxyOptLabels[0] + "="
        + proxyOptVals[0];
    }

    if(!proxyOptVals[1].equalsIgnoreCase("")) {
      log.appendToLog("inst_opt." + proxyOptLabels[1] + "="
                      + proxyOptVals[1]);

      cmdBuff = cmdBuff + " -" + proxyOptLabels[1] + "="
        + proxyOptVals[1];
    }

    // The options are appended as " -id=value" in a fixed order: proxy ids, URL, then proxy
    // options. Empty values are left out.
    retCode = Utils.runCommand(cmdBuff);

    if(retCode!=0) {
      Utils.showError("unableToConfigProxy");
      cleanupAndExit();
    }

    if(result.getBooleanResult()) {

      // now that the proxy is set up, add the books to the chosen
      // platforms.

      progress.updateProgressBar();

      BookModifier modifyBooks = new BookModifier(htmlPath);
      modifyBooks.addBooksToPlatforms(platforms, vsns);

      // log which platforms the books were added to.

      StringBuffer finalOptBuff = new StringBuffer("install.platforms=");

      // Each platform is followed by a comma, including the last one, and the entry ends with a
      // newline.
      for(int bidx=0; bidx < platforms.length; bidx++) {
        finalOptBuff.append(platforms[bidx]);
        finalOptBuff.append(",");
      }
      finalOptBuff.append('\n');

      log.appendToLog(finalOptBuff.toString());
    }

    log.closeLog();
    progress.updateProgressBar();
    progress.nextStep();
    wizardCL.next(wizardPanel);
    buttons.showFinishButtons(true);

    // From here on, Next and Back only show the readme.
    state=-1;
  }

  public void setParentFrame(Frame frame) {

    // A null frame is replaced with a new Frame so that dialogs always have an owner.
    if(frame==null) {
      parent=new Frame();
    }
    else {
      parent=frame;
    }
  }


  public void doCancelEvent() {

    Dimension parSize = parent.getSize();
    Point parLoc = parent.getLocation();

    // Extraction is paused while the exit dialog is up, so the user's choice is made against a
    // stopped install.
    if(installer != null) {
      if(installer.isAlive()) {
        installer.suspend();
      }
    }

    ed=new ExitDialog(parent, "ExitSetup");
    Dimension mySize = ed.getSize();
    // This centres the dialog on the parent. A parent 800 wide at x=100 with a dialog 300 wide
    // gives x = 400 - 150 + 100 = 350. It needs a non-null parent.
    ed.setLocation(parSize.width/2 - mySize.width/2 +parLoc.x,
                   parSize.height/2 - mySize.height/2 +parLoc.y);
    ed.addActionListener(this);
    ed.show();
  }


  // This is called when the user selects the exit button on the
  // install dialog.

  private void cleanupAndExit() {

    // if installer is running
    if(installer != null) {
      // Cleanup only runs while extraction is still in progress. After the thread has ended, exit
      // leaves the installed files in place. The log is closed before cleanup.
      if(installer.isAlive()) {

        // then close log file
        log.closeLog();

        // then cleanup
        Cleanup cleaner = new Cleanup(htmlPath);
        cleaner.cleanUpInstall();
      }
    }
    System.exit(0);
  }

  private void doShowReadMe() {

    wizardCL.show(wizardPanel, "readme");

    // On the readme, Next stays disabled, and state -2 keeps every later button press here.
    buttons.disableNextButton();
    state=-2;
  }
}
