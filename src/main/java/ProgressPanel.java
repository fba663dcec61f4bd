import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Shows one check mark and label row per wizard step, then a spacer, the overall header and the
 * overall progress bar. The arrow marks the current step.
 */
public class ProgressPanel extends Container implements ActionListener, WizardComponent {
    Image gWorld;
    ProgBar overAll = new ProgBar();
    boolean browse;
    Label[] statusLabels;
    CheckPanel[] statusChecks;
    int numStatus = 0;
    int curStep = 0;

    /**
    * This method will read the steps for the wizard from the
    * resourceBundle passed.  It will create all the labels needed
    * for the steps.
    */
    public void buildFromResourceBundle(ResourceBundle bundle,
            String rbName, boolean readyToView) {
        // These literals are used as the title and header when the bundle has no such keys.
        String val = "", title = "SingleTextEntry";
        String overallHeader = "overallHeader";
        boolean doneYet = false;
        int base_steps = 10;

        // The step labels start with room for 10 and grow by 10 at a time.
        statusLabels = new Label[base_steps];

        // get the progress steps
        while (!doneYet) {
            // grow the label array before it runs full
            if (numStatus >= base_steps) {
                // This only runs when the array is full (numStatus == base_steps), so every old
                // slot is copied. For example, reading the 11th step grows the array from 10 to
                // 20.
                Label[] temp = new Label[base_steps + 10];

                System.arraycopy(statusLabels, 0,
                        temp, 0, base_steps);
                statusLabels = temp;
                base_steps += 10;
            }
            try {
                // Keys are numbered from 1 (".step.1.msg", ".step.2.msg", ...). Reading stops at
                // the first missing number, so steps 1, 2 and 4 yield only two labels.
                val = bundle.getString(rbName + ".step." +
                        (numStatus + 1) + ".msg");
                statusLabels[numStatus] = new Label(val);
                numStatus++;
            } catch(MissingResourceException e) {
                doneYet = true;
            }
        }
        // get the window and overall header titles
        try { // ok, this one is optional
            title = bundle.getString(rbName + ".title");
        } catch(MissingResourceException e) {
            System.out.println("Resource Missing: "+e.getKey());
        }
        try {
            overallHeader = bundle.getString(rbName + ".overallHeader");
        } catch(MissingResourceException e) {
            System.out.println(e.getMessage());
            System.out.println(e.getClassName());
            System.out.println("Resource Missing: "+e.getKey());
        } catch(Exception ex) {
            System.out.println(ex);
            ex.printStackTrace();
        }
        // Ok, now that the title is fixed and the
        // status labels array is fixed, we need to call initGui
        // to finish this.
        if (readyToView) {
            // With readyToView false, initGui must be called later. Until then statusChecks is
            // null, and nextStep cannot be used.
            initGui(title, overallHeader);
        }
   }

   /**
   * Here we build the low level AWT objects so that we can have
   * a viewable progress screen.
   */
   public void initGui(String title, String overallHeader) {
      Container prog;

      prog = new Panel();

      // build the statuschecks array - 1 for each progress component
      statusChecks = new CheckPanel[numStatus];
      prog.setLayout(new GridBagLayout());
      for (int i = 0; i < numStatus; i++) {
         statusChecks[i] = new CheckPanel();
         addComp(prog, statusChecks[i], 0, i, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
         addComp(prog, statusLabels[i], 1, i, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
      }
      // The rows below the steps are offset by numStatus and span both columns. With 3 steps, the
      // spacer is row 3, the header row 4 and the bar row 5.
      addComp( prog, new ScableLabel( " ", Label.LEFT, ScableLabel.NONE ), 0, numStatus, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER );
      addComp( prog, new ScableLabel( overallHeader, Label.LEFT, ScableLabel.NONE ), 0, numStatus + 1, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER );
      addComp(prog, overAll, 0, numStatus + 2, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);

      statusChecks[0].setArrowVisible(true);
      
      setLayout(new BorderLayout());
      // now build the heading "GUI"
      add(new ScableLabel(title, Label.LEFT, ScableLabel.HEADING), "North");
      add(prog, BorderLayout.CENTER);
      setBackground( Utils.getBackgroundColor() );
   }

   /**
   * This method will allow for the dropping in of an arbitrary component onto
   * a container that uses a GridBagLayout manager.  Containers with any other
   * layout are left unchanged.
   */
   private void addComp(Container target, Component comp, int cpx, int cpy,
                          int cw, int ch, int fill, int anchor) {
      // Targets with any other layout get nothing added, and no error is raised.
      if (target.getLayout() instanceof GridBagLayout) {
         GridBagConstraints gridCon = new GridBagConstraints();

         gridCon.gridx = cpx;
         gridCon.gridy = cpy;
         gridCon.gridwidth = cw;
         gridCon.gridheight = ch;
         gridCon.anchor = anchor;
         gridCon.fill = fill;
         target.add(comp, gridCon);
      }
   }

   /**
   * This needs to be called to set up the overall progress bar.
   */
   public void setProgressBarMax(int max) {
      overAll.setMaxCount(max);
   }

   /**
   * Advances the overall progress bar by one step.
   */
   public void updateProgressBar() {
      // increment one "step" and repaint
      overAll.incrementCount();
      repaint();
   }

   /**
   * This method is called whenever we change from one step to the
   * next.  We actually just need to move the arrow and not cross off
   * anything in particular.
   */
   public void nextStep() {
      // curStep can move past the last step. The bounds checks keep extra Next presses from
      // indexing past the array, so after the last step no arrow is shown.
      if (curStep < statusChecks.length) {
         statusChecks[curStep].setArrowVisible(false);
      }
      curStep++;
      if (curStep < statusChecks.length) {
         statusChecks[curStep].setArrowVisible(true);
      }
      repaint();
   }

   /**
   * This will return the preferred size for this ProgressPanel.
   * This is mainly used for when layout managers need to be involved.
   */
   public Dimension getPreferredSize() {
      // The size is fixed and does not depend on how many steps were read.
      return (new Dimension(347, 217));
   }

   /**
   * Paints all child components into an off-screen buffer and then
   * draws the buffer.
   */
   public void paint(Graphics g) {

      Component[] components = getComponents();
      Dimension panelSize = getSize();

      // Painting is skipped until the panel has been laid out with a positive size, because the
      // buffer image needs positive dimensions.
      if (panelSize.width <= 0 || panelSize.height <= 0) {
         return;
      }
      // The buffer is only recreated when the panel size changes.
      if (gWorld == null || gWorld.getWidth(null) != panelSize.width
            || gWorld.getHeight(null) != panelSize.height) {
         // create the image buffer to be used with
         // the double buffering technique
         gWorld = createImage(panelSize.width, panelSize.height);
      }
      // Set up the graphics context for the buffered image
      Graphics gBuff = gWorld.getGraphics();
      for (int i = 0; i < components.length; i++) {
         Rectangle r = components[i].getBounds();
         // Each child gets a context translated and clipped to its bounds, so it paints from its
         // own 0,0.
         Graphics cBuff = gBuff.create(r.x, r.y, r.width, r.height);
         components[i].paint(cBuff);
         cBuff.dispose();
      }
      // The finished frame is drawn in one call, so partial painting never reaches the screen.
      g.drawImage(gWorld, 0, 0, null);
      gBuff.dispose();

   }

   /**
    * Routing this through paint keeps child painting inside the buffer.
    */
   public void paintComponents(Graphics g) {
      paint(g);
   }

   /**
   * Handles the commands from the button bar.
   */
   public void actionPerformed(ActionEvent e) {
      String action = e.getActionCommand();

      // Back does not move the arrow back, and Cancel exits without asking.
      if (action.equalsIgnoreCase(ButtonBar.NEXTCMD)) {
         nextStep();
      } else if (action.equalsIgnoreCase(ButtonBar.BACKCMD)) {
         // do nothing
      } else if (action.equalsIgnoreCase(ButtonBar.CANCELCMD)) {
         // just quit
         System.exit(0);
      } else {
         System.out.println("Unknown command: " + action);
      }
   }

   /**
    * Standalone test. It reads the "updateProg" steps from the "wizard" bundle and wires a button
    * bar to the panel.
    */
   static public void main(String argv[]) {
      Frame top = new Frame("Test of ProgressPanel");
      Utils.setParentFrame(top);
      ProgressPanel a = new ProgressPanel();
      ResourceBundle bundle = ResourceBundle.getBundle("wizard");
      ButtonBar b = new ButtonBar();

      if (bundle == null) {
         System.out.println("Unable to get resouce file wizard");
         System.exit(0);
      }
      a.buildFromResourceBundle(bundle, "updateProg", true);
      top.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
            System.exit(0);
         }
      });
      // Next on the bar moves the arrow through the steps.
      b.addActionListener(a);
      top.setLayout(new BorderLayout());
      top.setBackground(Utils.getBackgroundColor());
      top.add(a, "Center");
      top.add(b, "South");
      top.pack();
      top.show();
   }
}
