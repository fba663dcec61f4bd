import java.awt.Frame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProgressPanelTest {

	@Test
	public void nextMovesTheArrowThroughTheUpdateSteps() throws Exception {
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
	}
}
