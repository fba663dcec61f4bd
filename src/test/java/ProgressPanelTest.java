/*
 * Checks ProgressPanel's step counting and layout twice: once in its own main window driven with
 * Next, and once built from a seven-step property bundle inside a packed frame.
 */
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.PropertyResourceBundle;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProgressPanelTest {

	@Test
	public void nextMovesTheArrowThroughTheUpdateSteps() throws Exception {
		// main opens the demo frame, which is found among the visible frames by its title.
		ProgressPanel.main(new String[0]);
		Frame top = null;
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && f.getTitle().equals("Test of ProgressPanel"))
				top = f;
		ProgressPanel panel = (ProgressPanel) WizardDriver.all(top, ProgressPanel.class).get(0);
		assertEquals(3, panel.numStatus);
		assertEquals(0, panel.curStep);
		WizardDriver.press(top, "Next >");
		WizardDriver.press(top, "Next >");
		assertEquals(2, panel.curStep);

		// the off-screen picture has the bar where the bar is
		BufferedImage picture = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		panel.paint(picture.getGraphics());
		// This is the point 250 pixels into the overall bar at mid-height, in panel coordinates:
		// the bar's offset plus its parent's offset.
		int x = panel.overAll.getParent().getX() + panel.overAll.getX() + 250;
		int y = panel.overAll.getParent().getY() + panel.overAll.getY() + panel.overAll.getHeight() / 2;
		// The mask drops the alpha byte, so only the colour is compared with white.
		assertEquals(0xffffff, picture.getRGB(x, y) & 0xffffff);
	}

	@Test
	public void theBarComesBelowEverySteps() throws Exception {
		StringBuilder steps = new StringBuilder("p.title=Steps\np.overallHeader=Overall\n");
		for (int i = 1; i <= 7; i++)
			steps.append("p.step.").append(i).append(".msg=Step ").append(i).append('\n');
		new Utils();
		ProgressPanel panel = new ProgressPanel();
		panel.buildFromResourceBundle(new PropertyResourceBundle(new StringReader(steps.toString())), "p", true);
		Frame top = new Frame();
		top.add(panel);
		top.pack();
		assertEquals(7, panel.numStatus);
		// The bar must start below the bottom edge of the seventh step label.
		assertTrue(panel.overAll.getY() > panel.statusLabels[6].getY() + panel.statusLabels[6].getHeight());
	}
}
