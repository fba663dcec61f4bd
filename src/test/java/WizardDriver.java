import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Drives the wizard's windows as a keyboard user does: Enter on a button,
 * text typed into the fields, boxes checked. Also lays out the sample
 * package directory and installs from it with the program's own classes.
 */
public class WizardDriver {

	/** Presses the enabled button labelled label somewhere in root. */
	static void press(Container root, String label) throws Exception {
		// Only a SpecialButton takes the Enter key this way, so another Button makes the cast
		// fail.
		final SpecialButton b = button(root, label);
		assertTrue(label + " is enabled", b.isEnabled());
		// The key event goes to the button's own handler on the event thread, as Enter on a
		// focused button does.
		EventQueue.invokeLater(() -> b.keyReleased(new KeyEvent(b, KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
		idle();
	}

	/** The shown button labelled label somewhere in root. */
	static SpecialButton button(Container root, String label) {
		for (Component c : all(root, Button.class))
			if (c.isShowing() && ((Button) c).getLabel().trim().equals(label))
				return (SpecialButton) c;
		// fail throws, so null is never returned.
		fail("no button " + label);
		return null;
	}

	/** Types the texts into the panel's text fields, in their order. */
	static void type(Container panel, String... texts) throws Exception {
		List<Component> fields = all(panel, TextField.class);
		// More texts than fields throws; fields past the last text keep their value.
		for (int i = 0; i < texts.length; i++)
			((TextField) fields.get(i)).setText(texts[i]);
		idle();
	}

	/** Checks the box labelled label, as a click does. */
	static void check(Container panel, String label) throws Exception {
		for (Component c : all(panel, Checkbox.class)) {
			final Checkbox b = (Checkbox) c;
			if (b.getLabel().equals(label)) {
				// setState fires no item event, so one is dispatched as a click would.
				b.setState(true);
				EventQueue.invokeAndWait(() -> b.dispatchEvent(
						new ItemEvent(b, ItemEvent.ITEM_STATE_CHANGED, label, ItemEvent.SELECTED)));
			}
		}
	}

	/** Waits for the error dialog, checks its message and closes it with OK. */
	static void closeError(String key) throws Exception {
		waitFor(() -> shownDialog() instanceof ErrorDialog);
		ErrorDialog d = (ErrorDialog) shownDialog();
		assertEquals(Utils.getErrorMessage(key), d.msg);
		press(d, Utils.getMessage("Button.ok"));
		waitFor(() -> !d.isVisible());
	}

	/** The labels of the buttons shown in root. */
	static List<String> buttons(Container root) {
		List<String> labels = new ArrayList<>();
		for (Component c : all(root, Button.class))
			if (c.isShowing())
				labels.add(((Button) c).getLabel().trim());
		return labels;
	}

	static Dialog shownDialog() {
		// The first visible dialog is taken; the tests expect one at a time.
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isVisible())
				return (Dialog) w;
		return null;
	}

	static boolean shown(String panel) {
		return Utils.getWizardPanel(panel).isVisible();
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// At most 600 polls of 100 ms, a minute in all.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue("timed out", condition.getAsBoolean());
		idle();
	}

	static void idle() throws Exception {
		// The second empty task also waits for the events that the handlers run before the first
		// one posted.
		EventQueue.invokeAndWait(() -> { });
		EventQueue.invokeAndWait(() -> { });
	}

	static List<Component> all(Container root, Class<?> type) {
		List<Component> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(c);
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	/** Starts java, as from a terminal with no display, on the class in dir with input on its standard input. */
	static Process java(File dir, String input, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList("java", "-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		// Error output is merged into standard output, so lastLine and readAllBytes see both.
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
		// Besides DISPLAY the child keeps this process's environment.
		pb.environment().remove("DISPLAY");
		Process p = pb.start();
		p.getOutputStream().write(input.getBytes());
		// Closing standard input gives the program end of input after the scripted answers.
		p.getOutputStream().close();
		return p;
	}

	/** The last line a process printed. */
	static String lastLine(Process p) throws Exception {
		String[] lines = new String(p.getInputStream().readAllBytes()).split("\n");
		// The output is read to its end before waiting, so the child never blocks on a full pipe.
		p.waitFor();
		// split drops trailing empty strings, so a final newline does not give an empty last line.
		return lines[lines.length - 1];
	}

	/** Builds the sample package directory with stubs/mkpkgdir.sh. */
	static File packages(File dir) throws Exception {
		Process p = new ProcessBuilder("sh", "stubs/mkpkgdir.sh", dir.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		return dir;
	}

	/**
	 * Installs the named packages as the console extractor does, then
	 * logs the options and the uninstall command as the install wizard does
	 * and configures the proxy stand-in.
	 */
	static void install(File pkgs, File docroot, File cgi, String... names) throws Exception {
		Vector list = new Vector();
		for (String n : names)
			list.addElement(n);
		new Utils();
		Logger log = new Logger(PackageExtractor.setupLogFile(docroot.getPath()));
		PackageExtractor pe = new PackageExtractor(list, docroot.getPath(), cgi.getPath(), pkgs.getPath());
		pe.setLog(log);
		pe.run();
		String proxy = cgi + File.separator + InstallStateMachine.progName;
		// The proxy must be executable for runCommand to start it.
		assertTrue(new File(proxy).setExecutable(true));
		assertEquals(0, Utils.runCommand(proxy + " -adminid=admin"));
		log.appendToLog("inst_opt.platforms=winnt.zip");
		log.appendToLog("inst_opt.versions=51");
		// The logged command has one space before -uninstall.
		log.appendToLog("uninstall.command=" + proxy + " -uninstall");
		log.closeLog();
	}
}
