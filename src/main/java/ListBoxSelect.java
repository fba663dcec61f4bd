/*
 * Builds a wizard card that offers one choice from a drop-down list filled from a resource bundle,
 * and reports which package that choice stands for. buildFromResourceBundle fills the Choice and a
 * PackageContainer together, using each item's display text as the package id, then optionally
 * lays out the title, blurb and list. The getters later map the currently shown text back to its
 * package name and type. paint draws every child into one off-screen image before copying it to
 * the screen.
 */
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ListBoxSelect extends Container implements SelectUserInput{
	Choice instOptions = new Choice();

	//this is used for image double buffering
	Image gWorld;

	/**
	 * Filled in step with instOptions, so each entry here matches the list item with the same
	 * text.
	 */
	PackageContainer packages = new PackageContainer();

	public void buildFromResourceBundle(ResourceBundle props, String ident, boolean initGui)
	{

		//default values.  these values should be overwritten by contents in the 
		// properties file  - no description of this panel available - there was a problem
		String title = "ListBoxSelect Panel";
		String textBlurb = "There has been an error in the setup of this panel";

		int numChoices;

		try
			{

				// Keys are read in order, so a missing key stops there: if ident.info is absent,
				// the bundle's title is kept but the blurb stays the default, and a missing key
				// for item 2 leaves items 0 and 1 already added.
				title = props.getString(ident + ".title");
				textBlurb = props.getString(ident + ".info");
				// A non-numeric count throws NumberFormatException, which the generic handler
				// below catches, leaving the list empty.
				numChoices = Integer.parseInt(props.getString(ident + ".numItems"));

				for (int i=0;i<numChoices; i++) {
					String tmpText = props.getString(ident+".item."+i+".text");
					String tmpPack = props.getString(ident+".item."+i+".package");
					String tmpPackType = props.getString(ident+".item."+i+".packageType");
					if (tmpText == null || tmpPack == null) {
						System.out.println("Error building ListBoxSelect panel, null vaules present");
					}
					else {
						instOptions.addItem(tmpText);
						// The display text doubles as the lookup id, so two items whose text
						// matches ignoring case both resolve to the first one's package.
						packages.addPackage(tmpPack, tmpText, PackageInfo.convertToPackageTypeId(tmpPackType));
					}
				}
		}
		catch (MissingResourceException mre)
			{
				System.out.println(mre.getMessage());
				System.out.println(mre.getClassName());
				System.out.println("Resource Missing: " + mre.getKey());
		}
		catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}

		// When this is false the caller must call initGui itself, or nothing is added to this
		// container.
		if (initGui)
			initGui(title, textBlurb);
	}

	public void initGui(String title, String textBlurb)
	{

		//Top level components
		Container topPanel = new Panel();
		Container instOptionsPanel = new Panel();

		//Custom labels
		ScableLabel instTitle;
		ScableLabel instBlurb;
		
		//setup the various other components
		//top section
		topPanel.setLayout(new BorderLayout());
		instTitle = new ScableLabel(title, Label.LEFT,ScableLabel.HEADING);

		topPanel.add(instTitle, BorderLayout.NORTH);
		instBlurb = new ScableLabel(textBlurb, Label.LEFT);
		instBlurb.setBorder(20, 5,0,0);
		topPanel.add(instBlurb, BorderLayout.CENTER);


		instOptionsPanel.setLayout(new GridBagLayout());
		addComp(instOptionsPanel, instOptions, 0,0,1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER);


		setLayout(new BorderLayout());
		add(topPanel, BorderLayout.NORTH);
		add(instOptionsPanel, BorderLayout.CENTER);

		//Set te background color for this component to be consistent throughout
		setBackground(Utils.getBackgroundColor());
	}

	private void addComp(Container c, Component comp, int xpos, int ypos,
	int compWidth, int compHeight, int stretch, int place)
	{

		// With any other layout the component is not added at all.
		if (c.getLayout() instanceof GridBagLayout)
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = xpos;
			gbc.gridy = ypos;

			gbc.gridwidth = compWidth;
			gbc.gridheight = compHeight;

			gbc.anchor = place;
			gbc.fill = stretch;

			c.add(comp, gbc);
		}
	}

	//Want to the use the whole card
	public Dimension getPreferredSize() {
		return new Dimension(347,217);
	}

	//this is for image double buffering
	public void paint(Graphics g) {
		Component[] comps = getComponents();
		Dimension d = getSize();
		
		// createImage needs a positive size, so a container that has not been laid out draws
		// nothing.
		if (d.width <= 0 || d.height <= 0)
			return;
		// The buffer is made on first paint and again only after a resize, e.g. going from 347x217
		// to 400x217.
		if (gWorld == null || gWorld.getWidth(null) != d.width || gWorld.getHeight(null) != d.height) {
			gWorld = createImage(d.width, d.height);
		}

		Graphics gw=gWorld.getGraphics();

		for(int i=0; i < comps.length; i++) {
			Rectangle r = comps[i].getBounds();
			// The child graphics is translated and clipped to the child's bounds, so each child
			// draws in its own coordinates at its place in the buffer.
			Graphics cg = gw.create(r.x, r.y, r.width, r.height);
			comps[i].paint(cg);
			cg.dispose();
		}

		g.drawImage(gWorld, 0, 0, null); 
		gw.dispose();
	}

	public void paintComponents(Graphics g)
	{
		// Routes child painting through paint so children are also drawn via the off-screen
		// buffer.
		paint(g);
	}
	//End image double buffering code

	public String getSelection() { return instOptions.getSelectedItem();}
	
	public String getPackageName() {
		// Looks the package up by the text now shown in the list; getPackageType repeats the same
		// lookup.
		PackageInfo tmp = packages.getPackageInfo(instOptions.getSelectedItem());
		return tmp.packageName;
	}
	
	public int getPackageType() {
		PackageInfo tmp = packages.getPackageInfo(instOptions.getSelectedItem());
		return tmp.packageType;
	}
}
