/*
 * Fills its area with the background colour, then draws one image at its own size, offset by a
 * border. The preferred size is the image size plus the border insets, or 20 by 20 when there is
 * no image.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

/**

 The ImagePanel class will display an image for the user, drawn at
 its own size inside a border.
*/

public class ImagePanel extends Component {
	private Image img;
	private Insets border;
public ImagePanel() {
	super();
	img=null;
	border = new Insets(10,10,10,10);
	setBackground(Utils.getBackgroundColor());
}

public ImagePanel(String filename) {
	this();
	img = Utils.loadImage(filename, this);
}

public void setBorder(Insets i) {
  // Null restores the default 10-pixel border on every side.
  if (i == null) {
    border = new Insets(10,10,10,10);
  } else {
    border = i;
  }
}

public void paint(Graphics g) {

	Dimension size = getSize();
	g.setColor(Utils.getBackgroundColor());
        g.fillRect(0, 0, size.width, size.height);
	
	if (img != null) {
		g.drawImage(img, border.left, border.top, this);
	} 
}


public Dimension getPreferredSize() {
  Dimension size = new Dimension(20,20);
  if (img != null) {
    size.setSize(img.getWidth(this) + border.right + border.left, img.getHeight(this) + border.top + border.bottom);
  }
  return size;
}


}
