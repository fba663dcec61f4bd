/*
 * Small status marker that paints an arrow image, a check image or nothing while hidden; both
 * images are shared by all instances and loaded once.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

public class CheckPanel extends Component {
	private static Image chkImg, arrowImg;
	private Insets size;
	private boolean visible, showArrow;

	public CheckPanel(){
		if(chkImg == null)
			chkImg = Utils.loadImage("image/check.gif", this);
		if(arrowImg == null)
			arrowImg = Utils.loadImage("image/arrow.gif", this);
		showArrow = true;
		size = new Insets(16, 16, 16, 16);
		setBackground(Utils.getBackgroundColor());
	}

	/**
	 * Only records the flag and repaints; the component keeps its place in the layout and paint
	 * simply draws nothing.
	 */
	public void setVisible(boolean visible){
		this.visible = visible;
		repaint();
		Utils.refreshParent();
	}

	/**
	 * Also makes the marker shown: true draws the arrow, false the check.
	 */
	public void setArrowVisible(boolean visible){
		showArrow = visible;
		this.visible = true;
		repaint();
		Utils.refreshParent();
	}

	public void paint(Graphics gc){
		if(visible)
		    if(showArrow && arrowImg != null)
			gc.drawImage(arrowImg, 1, 1, this);
		    else if(chkImg != null)
			gc.drawImage(chkImg, 1, 1, this);
	}

	/**
	 * The check image's size plus one pixel on each side, matching the (1,1) draw offset; 16x16
	 * when the image did not load.
	 */
	public Dimension getPreferredSize() {
		Dimension dim = new Dimension(16, 16);
		if (chkImg != null)
			dim.setSize(chkImg.getWidth(this) + 2, chkImg.getHeight(this) + 2);
		return dim;
	}
}
