/*
 * Runs the program's console tools as separate java processes with no display, then checks their
 * output, their exit codes and the files and log they leave. Each test builds a fresh package
 * directory in the temporary folder. Answers go to the standard input as one newline-separated
 * string, and numbers() turns package names into the selection numbers to type. The book test
 * instead copies one tree.html into place and runs BookModifier on it.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConsoleToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The numbers the extractor's selection list shows for the packages. */
	static String numbers(File pkgs, String... names) {
		// Numbers are 1-based. If the filtered list is [common.zip, linuxbase.zip, winnt_51.zip],
		// then linuxbase.zip and winnt_51.zip give "2\n3\n", and a name not in the list gives 0.
		// They are right only while the tool lists the same directory through the same filter in
		// the same order.
		List<String> list = Arrays.asList(pkgs.list(new zipFF()));
		StringBuilder sb = new StringBuilder();
		for (String n : names)
			sb.append(list.indexOf(n) + 1).append('\n');
		return sb.toString();
	}

	@Test
	public void installModeRefusesABadPathExtractsAndLogs() throws Exception {
		File pkgs = WizardDriver.packages(tmp.newFolder("packages"));
		File cgi = tmp.newFolder("cgi-bin");
		File docroot = tmp.newFolder("htdocs");
		// Answers follow the prompt order: document root (first the bad path missing, then the
		// real one), cgi directory, package directory, the package numbers, then g.
		Process p = WizardDriver.java(tmp.getRoot(), "missing\n" + docroot + "\n" + cgi + "\n" + pkgs + "\n"
				+ numbers(pkgs, "linuxbase.zip", "winnt_51.zip") + "g\n", "PackageExtractor", "install");
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		assertTrue(out.contains("ERROR: missing is an invalid path.\nEnter the path to your web server's document root:"));

		assertTrue(new File(cgi, "dsmproxy").exists());
		LogReader log = new LogReader(docroot.getPath());
		assertEquals("linuxbase.zip,winnt_51.zip", log.getString("install.packages"));
		// A package's log value holds each extracted path followed by a colon.
		assertTrue(log.getString("winnt_51.zip").contains(docroot + "/tivoli/tsm/swap/winnt/51/tree.html:"));
	}

	@Test
	public void extractModeLaysOutPackagesWizardAndOemFiles() throws Exception {
		File pkgs = WizardDriver.packages(tmp.newFolder("packages"));
		File target = tmp.newFolder("cd");
		Process p = WizardDriver.java(tmp.getRoot(), target + "\n" + pkgs + "\n"
				+ numbers(pkgs, "linuxbase.zip", "winnt_51.zip") + "g\n", "PackageExtractor");
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());

		assertTrue(new File(target, "linux/dsmproxy").exists());
		assertTrue(new File(target, "tivoli/tsm/swap/winnt/51/tree.html").exists());
		assertTrue(new File(target, "wizard/Setup.class").exists());
		assertTrue(new File(target, "license.txt").exists() && new File(target, "readme.txt").exists());
		assertFalse(new File(target, "tivoli/tsm/swap/install.log").exists());
		// Writing to /dev/full fails for lack of space, so copyFile must report the failed copy as
		// -1.
		assertEquals(-1, Utils.copyFile("stubs/license.txt", "/dev/full"));
	}

	@Test
	public void setupPrintsItsUsageForAnyOtherArgument() throws Exception {
		// No input is given; the usage line must close the output, with exit code 1.
		Process p = WizardDriver.java(tmp.getRoot(), "", "Setup", "-x");
		assertEquals("\tjava Setup -update", WizardDriver.lastLine(p));
		assertEquals(1, p.exitValue());
	}

	@Test
	public void bookModifierAddsTheWinntLeaves() throws Exception {
		File tree = new File(tmp.getRoot(), "tivoli/tsm/swap/winnt/51/tree.html");
		tree.getParentFile().mkdirs();
		Files.copy(new File("stubs/packages/winnt_51/tivoli/tsm/swap/winnt/51/tree.html").toPath(), tree.toPath());
		assertEquals(0, WizardDriver.java(tmp.getRoot(), "", "BookModifier").waitFor());
		String text = new String(Files.readAllBytes(tree.toPath()));
		assertTrue(text.contains("<!-- BOOKS -->\n<li><a href=\"books.html\">Windows NT server books</a></li>\n"
				+ "<li><a href=\"../../books/51/admin.html\">Administrator's Guide</a></li>\n</ul>"));
	}
}
