/*
 * Drives the graphical install wizard page by page through WizardDriver. It checks the pages
 * shown, the error dialogs, the extracted files, the install log and the proxy settings file.
 * Before each test a fresh package directory, cgi directory and document root are made, and the
 * wizard opens in a window whose frame comes from the install state machine. Background work is
 * awaited with waitFor, which polls for up to 60 seconds.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InstallWizardTest {
	static final String NEXT = "Next >";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File pkgs, cgi, docroot;
	Frame frame;

	@Before
	public void startWizard() throws Exception {
		pkgs = WizardDriver.packages(tmp.newFolder("packages"));
		cgi = tmp.newFolder("cgi-bin");
		docroot = tmp.newFolder("htdocs");
		Setup setup = new Setup();
		setup.startupInWindow();
		frame = ((InstallStateMachine) setup.stateMachine).parent;
	}

	static Container panel(String name) {
		return (Container) Utils.getWizardPanel(name);
	}

	/** From the welcome page to the web server directories. */
	void toWebinfo() throws Exception {
		// Five presses lead from the welcome page to the package path page, which is asserted
		// before typing.
		for (int i = 0; i < 5; i++)
			WizardDriver.press(frame, NEXT);
		assertTrue(WizardDriver.shown("pathinfo"));
		WizardDriver.type(panel("pathinfo"), pkgs.getPath());
		WizardDriver.press(frame, NEXT);
	}

	@Test
	public void installsConfiguresAndAddsTheBooks() throws Exception {
		toWebinfo();
		WizardDriver.type(panel("webinfo"), cgi.getPath(), docroot.getPath());
		WizardDriver.press(frame, NEXT);
		assertTrue(WizardDriver.shown("baselangDecision"));
		WizardDriver.press(frame, NEXT);
		assertTrue(WizardDriver.shown("bookDecision"));
		WizardDriver.press(frame, NEXT);
		// The proxy id prompts are the ScableLabel components in the container of the page's first
		// text field. All three must be laid out with a height above zero.
		List<Component> prompts = WizardDriver.all(WizardDriver.all(panel("proxyIds"), TextField.class).get(0).getParent(), ScableLabel.class);
		assertEquals(3, prompts.size());
		for (Component prompt : prompts)
			assertTrue(prompt.getHeight() > 0);
		WizardDriver.type(panel("proxyIds"), "admin", "secret", "secret");
		WizardDriver.press(frame, NEXT);
		// The second press passes the proxy URL page with its default value, which is read back
		// below to check the settings file.
		WizardDriver.press(frame, NEXT);
		WizardDriver.type(panel("proxyOpts"), "1581");
		WizardDriver.press(frame, NEXT);
		assertTrue(WizardDriver.shown("summary"));
		WizardDriver.press(frame, NEXT);
		WizardDriver.waitFor(() -> WizardDriver.shown("finish"));

		String swap = docroot + "/tivoli/tsm/swap/";
		LogReader log = new LogReader(docroot.getPath());
		// The decision pages were left at their defaults, which add the base language and book
		// packages; the list runs from uninstall.zip to books_all_51.zip in this order.
		assertEquals("uninstall.zip,linuxbase.zip,common_eng_51.zip,gif_eng_common_51.zip,winnt_51.zip,"
				+ "books_winnt_51.zip,books_all_51.zip", log.getString("install.packages"));
		assertTrue(log.getString("linuxbase.zip").contains(cgi + "/dsmproxy:"));
		assertTrue(log.getString("books_all_51.zip").contains(swap + "books/51/admin.html:"));
		assertEquals("true", log.getString("inst_opt.books"));
		assertEquals("winnt.zip", log.getString("inst_opt.platforms"));
		// The match is exact, including the two spaces between the command path and -uninstall.
		assertEquals(cgi + "/dsmproxy  -uninstall", log.getString("uninstall.command"));
		assertTrue(new File(swap + "42").exists() == false && new File(swap + "51/eng/messages.txt").exists());

		String url = ((SingleTextEntry) panel("proxyUrl")).getValue();
		// The settings file holds one name=value line per option, in the order id, password, URL,
		// port.
		assertEquals("-adminid=admin\n-password=secret\n-url=" + url + "\n-port=1581\n",
				new String(Files.readAllBytes(new File(cgi, "dsmproxy.cfg").toPath())));
		String tree = new String(Files.readAllBytes(new File(swap + "winnt/51/tree.html").toPath()));
		assertTrue(tree.contains("<!-- BOOKS -->\n<li><a href=\"books.html\">Windows NT server books</a></li>\n"));
		assertFalse(tree.contains("No books installed"));

		WizardDriver.press(frame, "Read Me");
		assertTrue(WizardDriver.shown("readme"));
	}

	@Test
	public void wrongInputShowsAnErrorAndKeepsThePanel() throws Exception {
		toWebinfo();
		// A document root that does not exist brings the invalidFilename error, and the page
		// stays.
		WizardDriver.type(panel("webinfo"), cgi.getPath(), docroot + "/missing");
		WizardDriver.press(frame, NEXT);
		WizardDriver.closeError("invalidFilename");
		assertTrue(WizardDriver.shown("webinfo"));

		WizardDriver.type(panel("webinfo"), cgi.getPath(), docroot.getPath());
		// Three presses pass the web server, base language and book decision pages to reach the
		// proxy id page.
		for (int i = 0; i < 3; i++)
			WizardDriver.press(frame, NEXT);
		// An id with a space is refused with invalidEntry. A verify field that differs from the
		// password then gives badVerifer.
		WizardDriver.type(panel("proxyIds"), "my admin", "secret", "secret");
		WizardDriver.press(frame, NEXT);
		WizardDriver.closeError("invalidEntry");
		WizardDriver.type(panel("proxyIds"), "admin", "secret", "Secret1");
		WizardDriver.press(frame, NEXT);
		WizardDriver.closeError("badVerifer");
		assertTrue(WizardDriver.shown("proxyIds"));
	}

	@Test
	public void cancelAsksAndContinueGoesOn() throws Exception {
		// Cancel opens an ExitDialog. Continue closes it and leaves the wizard on the welcome
		// page, so the next press reaches the license page.
		WizardDriver.press(frame, "Cancel");
		WizardDriver.waitFor(() -> WizardDriver.shownDialog() instanceof ExitDialog);
		WizardDriver.press(WizardDriver.shownDialog(), "Continue");
		WizardDriver.waitFor(() -> WizardDriver.shownDialog() == null);
		WizardDriver.press(frame, NEXT);
		assertTrue(WizardDriver.shown("license"));
	}

	@Test
	public void browseFillsTheFieldWithTheChosenDirectory() throws Exception {
		toWebinfo();
		WizardDriver.press(panel("webinfo"), "Browse...");
		WizardDriver.waitFor(() -> WizardDriver.shownDialog() instanceof DirectoryBrowser);
		DirectoryBrowser browser = (DirectoryBrowser) WizardDriver.shownDialog();
		// Setting the browser's text field and pressing Select fills the first field of the web
		// server page with that path.
		browser.userInput.setText(cgi.getPath());
		WizardDriver.press(browser, "Select");
		WizardDriver.waitFor(() -> WizardDriver.shownDialog() == null);
		assertEquals(cgi.getPath(), ((DualTextEntry) panel("webinfo")).getValues()[0]);
	}

	@Test
	public void aMissingPackageOrAnUnwritableFileIsReported() throws Exception {
		PackageExtractor pe = new PackageExtractor(new Vector(), docroot.getPath(), cgi.getPath(), pkgs.getPath());
		int[] status = new int[1];
		// This runs on its own thread because the packageNotFound error dialog waits for OK. The
		// one-element array lets the lambda hand back the status.
		Thread t = new Thread(() -> status[0] = pe.extractPackage("aix_51.zip"));
		t.start();
		WizardDriver.closeError("packageNotFound");
		t.join();
		assertEquals(PackageExtractor.PERC_PKG_NOT_FOUND, status[0]);

		// A directory made where tree.html should be extracted makes writing that file fail. The
		// run then shows extractError and ends by sending CLEANUP to the action listener.
		assertTrue(new File(docroot, "tivoli/tsm/swap/winnt/51/tree.html").mkdirs());
		Vector list = new Vector();
		list.addElement("winnt_51.zip");
		PackageExtractor install = new PackageExtractor(list, docroot.getPath(), cgi.getPath(), pkgs.getPath());
		String[] end = new String[1];
		install.setActionListener(e -> end[0] = e.getActionCommand());
		t = new Thread(install);
		t.start();
		WizardDriver.closeError("extractError");
		t.join();
		assertEquals(PackageExtractor.CLEANUP, end[0]);
	}
}
