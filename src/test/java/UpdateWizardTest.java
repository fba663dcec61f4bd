/*
 * Checks the update wizard and the UpdateThread behind it on installs made from a fresh package
 * directory. One test walks the wizard, goes back and forward, adds version 4.2 and checks the
 * rewritten log. Another starts the wizard beside a copied install.log, and a third updates a
 * console install directly through UpdateThread.
 */
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
		// Going back twice returns to instDir. The package path is not typed again, so the path
		// given before must survive the round trip.
		WizardDriver.press(frame, "< Back");
		WizardDriver.press(frame, "< Back");
		assertTrue(WizardDriver.shown("instDir"));
		WizardDriver.press(frame, "Next >");
		WizardDriver.press(frame, "Next >");
		WizardDriver.check((Container) Utils.getWizardPanel("versionSupport"), "Version 4.2");
		WizardDriver.press(frame, "Next >");
		WizardDriver.press(frame, "Next >");
		WizardDriver.waitFor(() -> WizardDriver.shown("updateFinish"));

		String tree = docroot + "/tivoli/tsm/swap/winnt/42/tree.html";
		assertTrue(new File(tree).exists());
		LogReader log = new LogReader(docroot.getPath());
		// After the update the log lists the platform package and the version 42 package, and the
		// versions 42 and 51. The uninstall command is the one WizardDriver.install logged.
		assertEquals("winnt.zip,winnt_42.zip", log.getString("install.packages"));
		assertTrue(log.getString("winnt_42.zip").contains(tree + ":"));
		assertEquals(cgi + "/dsmproxy -uninstall", log.getString("uninstall.command"));
		assertEquals("42,51", log.getString("inst_opt.versions"));
		assertEquals("[Finish]", WizardDriver.buttons(frame).toString());
	}

	@Test
	public void startedBesideItsLogItOffersTheLoggedDocumentRoot() throws Exception {
		File pkgs = WizardDriver.packages(tmp.newFolder("packages"));
		File docroot = tmp.newFolder("htdocs");
		WizardDriver.install(pkgs, docroot, tmp.newFolder("cgi-bin"), "linuxbase.zip", "winnt_51.zip");
		File here = new File("install.log");
		// The copy sits in the working directory, beside the updater. The finally block deletes it
		// so no other test finds it.
		Files.copy(new File(docroot, "tivoli/tsm/swap/install.log").toPath(), here.toPath());
		try {
			Setup setup = new Setup();
			setup.startUpdaterInWindow();
			assertEquals(docroot.getPath(), ((SingleTextEntry) Utils.getWizardPanel("instDir")).getValue());
		} finally {
			here.delete();
		}
	}

	@Test
	public void updatesALogWithoutPlatformsLeavingOutVersion37() throws Exception {
		File pkgs = WizardDriver.packages(tmp.newFolder("packages"));
		File docroot = tmp.newFolder("htdocs");
		// The console install logs no uninstall command, which the null check below relies on.
		Process p = WizardDriver.java(tmp.getRoot(), docroot + "\n" + tmp.newFolder("cgi-bin") + "\n" + pkgs + "\n"
				+ ConsoleToolsTest.numbers(pkgs, "winnt.zip") + "g\n", "PackageExtractor", "install");
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());

		new Utils();
		Utils.setParentFrame(new Frame());
		ProgressPanel progress = new ProgressPanel();
		progress.buildFromResourceBundle(ResourceBundle.getBundle("wizard"), "updateProg", true);
		UpdateThread update = new UpdateThread();
		update.setHtmlPath(docroot.getPath());
		update.setPkgPath(pkgs.getPath());
		// new String gives a "37" distinct from the literal, so the result holds only if versions
		// are matched by content. Version 37 must add no package to the log.
		update.setVersions(new String[] { "51", new String("37") });
		update.setObserver(progress);
		Thread t = new Thread(update);
		t.start();
		// This waits at most a minute, then checks whatever the thread has written.
		t.join(60000);
		LogReader log = new LogReader(docroot.getPath());
		assertEquals("winnt.zip,winnt_51.zip", log.getString("install.packages"));
		assertNull(log.getString("uninstall.command"));
		assertTrue(new File(docroot, "tivoli/tsm/swap/winnt/51/tree.html").exists());
	}
}
