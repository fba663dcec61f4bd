/*
 * Checks removal of an install, where the graphical remover and the console Cleanup tool each
 * delete the files the install log names. It also checks LogReader on a hand-written log. The
 * first two tests make their install through WizardDriver.install from a fresh package directory.
 */
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RemoveWizardTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void removesTheLoggedFilesTheLogAndTheSettings() throws Exception {
		File pkgs = WizardDriver.packages(tmp.newFolder("packages"));
		File cgi = tmp.newFolder("cgi-bin");
		File docroot = tmp.newFolder("htdocs");
		WizardDriver.install(pkgs, docroot, cgi, "uninstall.zip", "linuxbase.zip", "winnt_51.zip");
		File swap = new File(docroot, "tivoli/tsm/swap");
		assertTrue(new File(swap, "winnt/51/tree.html").exists() && new File(cgi, "dsmproxy.cfg").exists());

		Setup setup = new Setup();
		setup.startRemoverInWindow();
		Frame frame = ((RemoveStateMachine) setup.stateMachine).parent;
		WizardDriver.type(setup.getPanel(), docroot.getPath());
		// Clearing the field disables Next; typing the path again enables it.
		WizardDriver.type(setup.getPanel(), "");
		assertFalse(WizardDriver.button(frame, "Next >").isEnabled());
		WizardDriver.type(setup.getPanel(), docroot.getPath());
		WizardDriver.press(frame, "Next >");
		assertTrue(WizardDriver.shown("removeReady"));
		WizardDriver.press(frame, "Next >");
		WizardDriver.waitFor(() -> WizardDriver.shown("removeFinish"));

		assertFalse(new File(cgi, "dsmproxy.cfg").exists());
		assertFalse(new File(cgi, "dsmproxy").exists());
		// The swap directory goes entirely, but its parent directory stays.
		assertFalse(swap.exists());
		assertTrue(new File(docroot, "tivoli/tsm").exists());
		assertEquals("[Finish]", WizardDriver.buttons(frame).toString());
	}

	@Test
	public void consoleCleanupRemovesTheLoggedFiles() throws Exception {
		File pkgs = WizardDriver.packages(tmp.newFolder("packages"));
		File cgi = tmp.newFolder("cgi-bin");
		File docroot = tmp.newFolder("htdocs");
		WizardDriver.install(pkgs, docroot, cgi, "linuxbase.zip", "winnt_51.zip");
		assertEquals(0, WizardDriver.java(tmp.getRoot(), "", "Cleanup", docroot.getPath()).waitFor());
		assertFalse(new File(cgi, "dsmproxy").exists());
		assertFalse(new File(docroot, "tivoli/tsm/swap").exists());

		// The cgi directory has no install log, so Cleanup ends with the noLogFile message.
		Process p = WizardDriver.java(tmp.getRoot(), "", "Cleanup", cgi.getPath());
		assertEquals(Utils.getErrorMessage("noLogFile"), WizardDriver.lastLine(p));
	}

	@Test
	public void aLoggedValueGoesOnOverLinesEndingInABackslash() throws Exception {
		File file = tmp.newFile("install.log");
		FileWriter w = new FileWriter(file);
		// A line ending in a backslash continues on the next one, so the pkg.zip value spans three
		// lines and joins to /a:1,/b:2,/d:3. The # line is a comment, and the key after the joined
		// value still reads as x.
		w.write("# comment=not a tag\npkg.zip=/a:1,\\\n/b:2,\\\n/d:3\nnext=x\n");
		w.close();
		LogReader log = new LogReader(file.getPath());
		assertEquals("/a:1,/b:2,/d:3", log.getString("pkg.zip"));
		assertEquals("x", log.getString("next"));
	}
}
