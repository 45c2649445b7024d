/*
 * Checks the application right after startup: the refused registration, the main window's title
 * and menus, that no dialog is left showing, the session log written by the start process, and the
 * About dialog reached from the Help menu. Both tests share one running application. The About
 * test therefore closes its dialog with OK, so no dialog is left over.
 */
package lu.valbetra.flexycontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

	@BeforeClass
	public static void start() throws Exception {
		// Runs once for the whole class, so both tests see the same running application.
		Fixture.start();
	}

	// After the licence page, the registration is refused and the main window is up
	@Test
	public void startShowsTheMainWindow() throws Exception {
		assertTrue(Fixture.f_Refusal.contains("could not be validated"));
		assertEquals("Handbook - Flexycontent 1.3.2", Fixture.frame().getTitle());
		assertTrue(Fixture.frame().isShowing());
		// it opened after the splash's time
		assertFalse(Fixture.f_SplashAtFrame);
		// Fixture.text of the menu bar is expected to give the four top-level menu labels in
		// order, one per line.
		assertEquals("File\nEdit\nProcess\nHelp", Fixture.text(Fixture.find(Fixture.frame(), JMenuBar.class, null)));
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			// Any JDialog still showing, such as a startup prompt left open, fails here; hidden
			// windows and windows that are not dialogs pass.
			assertFalse(windows[i] instanceof JDialog && windows[i].isShowing());
		}
		// the start process has run
		assertTrue(new String(Files.readAllBytes(new File(Fixture.f_OutputDirectory, "session.log").toPath())).startsWith("Flexycontent started"));
	}

	@Test
	public void helpShowsTheAboutPage() throws Exception {
		// Fired through Fixture.later and not inline, so this thread stays free to look up the
		// dialog with Fixture.dialog and press OK while the action has it open.
		Fixture.later(Fixture.menuItem("Help", "About").getAction());
		JDialog dialog = Fixture.dialog();
		final JEditorPane page = (JEditorPane) Fixture.find(dialog, JEditorPane.class, null);
		// The page's text is read inside Fixture.edt on the event thread, and the Callable's
		// Boolean result is unboxed for the assert.
		assertTrue((Boolean) Fixture.edt(new Callable() {
			public Object call() throws Exception {
				return page.getDocument().getText(0, page.getDocument().getLength()).contains("Flexycontent 1.3.2");
			}
		}));
		Fixture.press(dialog, "OK");
	}
}
