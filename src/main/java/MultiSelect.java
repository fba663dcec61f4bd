import java.awt.BorderLayout;
import java.awt.Checkbox;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Multi-choice panel. Checkbox labels double as package ids, and item events keep the container's
 * selection in step with the boxes.
 */
public class MultiSelect extends Container implements MultiSelectUserInput, ItemListener{
	Checkbox instOptions[] = null;

	//this is used for image double buffering
	Image gWorld;

	PackageContainer packages = new PackageContainer();

	public void buildFromResourceBundle(ResourceBundle props, String ident, boolean initGui)
	{

		//default values.  these values should be overwritten by contents in the 
		// properties file  - no description of this panel available - there was a problem
		String title = "MulitSelect Panel";
		String textBlurb = "There has been an error in the setup of this panel";

		int numChoices;

		try
			{

				title = props.getString(ident + ".title");
				textBlurb = props.getString(ident + ".info");
				numChoices = Integer.parseInt(props.getString(ident + ".numItems"));

				// One slot per numItems entry; an item skipped below leaves its slot null.
				instOptions = new Checkbox[numChoices];

				for (int i=0;i<numChoices; i++) {
					String tmpText = props.getString(ident+".item."+i+".text");
					String tmpPack = props.getString(ident+".item."+i+".package");
					String tmpPackType = props.getString(ident+".item."+i+".packageType");
					if (tmpText == null || tmpPack == null) {
						System.out.println("Error building MultiSelect panel, null vaules present");
					}
					else {
						//Check to see if this item should be selected when it is first drawn
						instOptions[i]= new Checkbox(tmpText, false);
						packages.addPackage(tmpPack, tmpText, PackageInfo.convertToPackageTypeId(tmpPackType));
						try {
							// Only "true", in any case, selects the item. A missing key throws, is
							// ignored, and leaves the item unchecked.
							Boolean isSelected = new Boolean(props.getString(ident+".item."+i+".selected"));
							if (isSelected.booleanValue())
							{
								instOptions[i].setState(true);
								// The count is updated here directly, since setState fires no item
								// event and the listener is not attached yet.
								packages.selectPackage(tmpText, true);
							}
						} catch (Exception e) {}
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

		int columnNum=0;
		
		//setup the various other components
		//top section
		topPanel.setLayout(new BorderLayout());
		instTitle = new ScableLabel(title, Label.LEFT,ScableLabel.HEADING);

		topPanel.add(instTitle, BorderLayout.NORTH);
		instBlurb = new ScableLabel(textBlurb, Label.LEFT);
		instBlurb.setBorder(20, 5,0,0);
		topPanel.add(instBlurb, BorderLayout.CENTER);

		instOptionsPanel.setLayout(new GridBagLayout());

		//five checkboxes per column
		for (int i=0; i < instOptions.length; i++) {
			// Fills columns of five rows: item 7 goes to column 1, row 2.
			if ((i!=0) && (i % 5 == 0)) columnNum++;
			addComp(instOptionsPanel, instOptions[i], columnNum,i%5,1,1, GridBagConstraints.BOTH, GridBagConstraints.EAST);
			// Attached after the initial states are set, so preselected items are not counted
			// twice.
			instOptions[i].addItemListener(this);
		}
			
		setLayout(new BorderLayout());

		add(topPanel, BorderLayout.NORTH);
		add(instOptionsPanel, BorderLayout.CENTER);

		//Set te background color for this component to be consistent throughout
		setBackground(Utils.getBackgroundColor());
	}

	private void addComp(Container c, Component comp, int xpos, int ypos,
	int compWidth, int compHeight, int stretch, int place)
	{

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
		// Children are drawn into an offscreen image the size of this container, then copied in
		// one draw.
		Component[] comps = getComponents();
		Dimension d = getSize();
		
		if (d.width <= 0 || d.height <= 0)
			return;
		if (gWorld == null || gWorld.getWidth(null) != d.width || gWorld.getHeight(null) != d.height) {
			gWorld = createImage(d.width, d.height);
		}

		Graphics gw=gWorld.getGraphics();

		for(int i=0; i < comps.length; i++) {
			Rectangle r = comps[i].getBounds();
			Graphics cg = gw.create(r.x, r.y, r.width, r.height);
			comps[i].paint(cg);
			cg.dispose();
		}

		g.drawImage(gWorld, 0, 0, null); 
		gw.dispose();
	}

	public void paintComponents(Graphics g)
	{
		paint(g);
	}
	//End image double buffering code

	public String[] getMultiSelection() {
		//TODO: Change the lengh of this array to reflect the number of items
		//TODO: actually selected.
		String results[]= new String[instOptions.length];
		// Selected labels are packed at the front in checkbox order. With 2 of 5 checked, entries
		// 0 and 1 hold labels and the rest stay null.
		int selectedCounter=0;
		
		for (int i=0; i < instOptions.length; i++) {
			Checkbox tmp = instOptions[i];
			if (tmp.getState()) {
				results[selectedCounter]=tmp.getLabel();
				selectedCounter++;
			}
		}

		//be sure to clear the remaining values
		for (int i=selectedCounter; i< instOptions.length;i++) results[selectedCounter]=null;
		return results;
	}
	
	public String[] getPackageNames() {
		// Ordered as the packages were added, not by the order of clicks.
		PackageInfo list[] = packages.getSelectedPackages();
		String[] results= new String[list.length];
		
		for (int i=0;i<list.length;i++) results[i]=list[i].packageName;
		return results;
	}
	
	public int[] getPackageTypes() {
		PackageInfo list[] = packages.getSelectedPackages();
		int[] results= new int[list.length];
		
		for (int i=0;i<list.length;i++) results[i]=list[i].packageType;
		return results;
	}
		
	public void itemStateChanged(ItemEvent tmp) {
		// getItem is the checkbox label, which is also the package id.
		packages.selectPackage((String)tmp.getItem(),(tmp.getStateChange()==ItemEvent.SELECTED)?true:false);
	}
}
