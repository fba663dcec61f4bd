import java.awt.Container;
import java.awt.Frame;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UpdateWizardTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void extractsTheNewVersionAndWritesANewLog() throws Exception {
		File pkgs = WizardDriver.packages(tmp.newFolder("packages"));
		File cgi = tmp.newFolder("cgi-bin");
		File docroot = tmp.newFolder("htdocs");
		WizardDriver.install(pkgs, docroot, cgi, "uninstall.zip", "linuxbase.zip", "winnt_51.zip");

		Setup setup = new Setup();
		setup.startUpdaterInWindow();
		Frame frame = ((UpdateStateMachine) setup.stateMachine).parent;
		WizardDriver.type((Container) Utils.getWizardPanel("instDir"), docroot.getPath());
		WizardDriver.press(frame, "Next >");
		WizardDriver.type((Container) Utils.getWizardPanel("pathinfo"), pkgs.getPath());
		WizardDriver.press(frame, "Next >");
		WizardDriver.check((Container) Utils.getWizardPanel("versionSupport"), "Version 4.2");
		WizardDriver.press(frame, "Next >");
		WizardDriver.press(frame, "Next >");
		WizardDriver.waitFor(() -> WizardDriver.shown("updateFinish"));

		String tree = docroot + "/tivoli/tsm/swap/winnt/42/tree.html";
		assertTrue(new File(tree).exists());
		LogReader log = new LogReader(docroot.getPath());
		assertEquals("winnt.zip,winnt_42.zip", log.getString("install.packages"));
		assertTrue(log.getString("winnt_42.zip").contains(tree + ":"));
		assertEquals(cgi + "/dsmproxy -uninstall", log.getString("uninstall.command"));
		assertEquals("42,51", log.getString("inst_opt.versions"));
		assertEquals("[Finish]", WizardDriver.buttons(frame).toString());
	}
}
