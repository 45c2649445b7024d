/*
 * Drives the running application through its menus and file actions. It covers where the Edit menu
 * acts depending on focus, the Strong tag, cut and paste in a field, Save As and Open, the
 * overwrite question, the error for a missing file, and closing the window. Each test starts from
 * a new document. Actions that open a modal dialog are started without waiting, and Fixture then
 * answers their dialogs from the test thread.
 */
package lu.valbetra.flexycontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import lu.valbetra.flexycontent.datafields.TextAreaComponent;
import lu.valbetra.flexycontent.datafields.TextFieldComponent;
import lu.valbetra.flexycontent.datafields.TextFieldDataModel;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void newDocument() throws Exception {
		Fixture.start();
		Fixture.newDocument();
	}

	/**
	 * Runs on the event thread, where doClick performs the item's action at once, so its effects
	 * are in place when edt returns. A disabled item fails with the item's text as the message.
	 */
	static void click(final String menu, final String item) throws Exception {
		Fixture.edt(new Callable() {
			public Object call() {
				JMenuItem menuItem = Fixture.menuItem(menu, item);
				assertTrue(item, menuItem.isEnabled());
				menuItem.doClick();
				return null;
			}
		});
	}

	/** The document without its demo locks, which a load gives anew. */
	static String xml() throws Exception {
		// Serializing the JDOM form of the current root gives a string that can be compared before
		// saving and after opening.
		StringWriter writer = new StringWriter();
		new XMLOutputter().output(new Document(Structures.getInstance().convertToJDOM(Fixture.root())), writer);
		return writer.toString().replaceAll(" demolock=\"yes\"", "");
	}

	// The Edit menu acts on the tree or the boxes, whichever had the focus last
	@Test
	public void editMenuActsOnTheTreeOrTheBoxesUsedLast() throws Exception {
		// With the tree focused, Copy and Paste act on the tree and add a copy of the chapter to
		// the root.
		Fixture.select(Fixture.child(1));
		Fixture.focus(Fixture.tree());
		click("Edit", "Copy");
		click("Edit", "Paste");
		assertEquals(3, Fixture.root().getChildCount());

		Fixture.select(Fixture.child(1));
		// With the focus on the component for the chapter's paragraph, Duplicate adds a part
		// inside the chapter, while the root child count stays at 3.
		Fixture.focus(TreeTest.box((DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(1)));
		click("Edit", "Duplicate");
		assertEquals(3, Fixture.inner(Fixture.child(1)).getChildCount());
		assertEquals(3, Fixture.root().getChildCount());
	}

	@Test
	public void strongOnASelectionIsSavedAsItsTag() throws Exception {
		// A new paragraph is inserted at index 1 of the chapter's own model. This runs on the
		// event thread, since that model notifies its listeners.
		final DefaultTreeModel chapter = (DefaultTreeModel) ((TreeUserObject) Fixture.child(1).getUserObject()).getObject();
		Fixture.edt(new Callable() {
			public Object call() {
				chapter.insertNodeInto(Structures.getInstance().createNewElement("paragraph"), (DefaultMutableTreeNode) chapter.getRoot(), 1);
				return null;
			}
		});
		Fixture.select(Fixture.child(1));
		final TextAreaComponent area = (TextAreaComponent) Fixture.editable((JBoxedTree) Fixture.view(), TextAreaComponent.class).get(0);
		Fixture.focus(area);
		Fixture.edt(new Callable() {
			public Object call() throws Exception {
				area.getDocument().insertString(0, "Hello world", null);
				// Offsets 6 to 11 select "world" in "Hello world", so Strong wraps just that word.
				area.select(6, 11);
				return null;
			}
		});
		click("Edit", "Strong");
		assertTrue(xml().contains("<paragraph xml:space=\"preserve\">Hello <strong>world</strong></paragraph>"));
	}

	@Test
	public void textCutAndPasteInAField() throws Exception {
		Fixture.select(Fixture.child(0));
		// The first editable text field of the first root child takes the text. Cut empties it,
		// and two Pastes show that the clipboard still holds the text after the first.
		final TextFieldComponent field = (TextFieldComponent) Fixture.editable((java.awt.Container) Fixture.view(), TextFieldComponent.class).get(0);
		Fixture.focus(field);
		Fixture.edt(new Callable() {
			public Object call() {
				field.setText("Alpha");
				field.selectAll();
				return null;
			}
		});
		click("Edit", "Cut");
		assertEquals("", field.getText());
		click("Edit", "Paste");
		click("Edit", "Paste");
		assertEquals("AlphaAlpha", field.getText());
	}

	@Test
	public void saveAsThenOpenGivesTheSameDocument() throws Exception {
		// The file does not exist yet, so Save As writes it without the overwrite question.
		File file = new File(folder.getRoot(), "saved.xml");
		((TextFieldDataModel) Fixture.field((DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(0), null)).f_Document.setText("Saved heading");
		// The expected XML is taken before saving. Save must be enabled after the heading change,
		// and disabled once Save As has written the file.
		String saved = xml();
		assertTrue(MainActionsController.f_SaveAction.isEnabled());

		// Save As is started without waiting, since it opens a modal file chooser, which choose
		// then answers.
		Fixture.later(MainActionsController.f_SaveAsAction);
		Fixture.choose(Fixture.dialog(), file);
		Fixture.idle();
		assertTrue(Fixture.frame().getTitle().endsWith(" - " + file.getPath()));
		assertFalse(MainActionsController.f_SaveAction.isEnabled());
		// The saved file must name the structure on its root element.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<handbook structure=\"handbook-2\">"));

		// A new document is made first, so a match with the saved XML after Open shows the content
		// came from the file.
		Fixture.newDocument();
		Fixture.later(MainActionsController.f_OpenAction);
		Fixture.choose(Fixture.dialog(), file);
		Fixture.idle();
		assertEquals(saved, xml());
		assertTrue(Fixture.frame().getTitle().endsWith(" - " + file.getPath()));

		// an element the structure does not know is left out
		final File other = new File(folder.getRoot(), "other.xml");
		// An unknown remark element is written in before the first chapter, and the file is loaded
		// directly. The result must still equal the saved XML.
		Files.write(other.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("<chapter ", "<remark /><chapter ").getBytes("UTF-8"));
		Fixture.newDocument();
		Fixture.edt(new Callable() {
			public Object call() throws Exception {
				new VersionedIO().loadFile(other);
				return null;
			}
		});
		assertEquals(saved, xml());
	}

	@Test
	public void overwriteIsAskedAndAMissingFileIsReported() throws Exception {
		// newFile creates an empty file, so Save As onto it asks first. After Cancel the length is
		// still 0, so nothing was written.
		File file = folder.newFile("old.xml");
		Fixture.later(MainActionsController.f_SaveAsAction);
		Fixture.choose(Fixture.dialog(), file);
		JDialog confirm = Fixture.dialog();
		assertTrue(Fixture.text(confirm).contains("overwrite file 'old.xml'"));
		Fixture.press(confirm, "Cancel");
		Fixture.idle();
		assertEquals(0, file.length());

		// After the failed Open, the same root object is still in place, so the document was not
		// replaced.
		Object root = Fixture.root();
		Fixture.later(MainActionsController.f_OpenAction);
		Fixture.choose(Fixture.dialog(), new File(folder.getRoot(), "missing.xml"));
		JDialog error = Fixture.dialog();
		assertTrue(Fixture.text(error).contains("could not open file 'missing.xml'"));
		Fixture.press(error, "OK");
		Fixture.idle();
		assertSame(root, Fixture.root());

		// in every language the messages show the file's name
		String[] languages = {"de", "fr", "es", "it"};
		// In each of the four locales, each key's message is formatted with the file name and must
		// contain that name.
		String[] keys = {"Dialog_Error_NoSuchFile_message", "Dialog_Error_CannotLoadImage_message", "Dialog_Error_CannotLoadFile_message", "Dialog_ExecFile_DocumentLocation_message"};
		try {
			for (int i = 0; i < languages.length; i++) {
				Resources.getInstance().useLocale(new Locale(languages[i]));
				for (int j = 0; j < keys.length; j++) {
					assertTrue(languages[i] + " " + keys[j], Resources.getInstance().getFormated(keys[j], "missing.xml").contains("missing.xml"));
				}
			}
		}
		finally {
			// Resources is shared, so English is restored for the tests that follow, even when an
			// assertion fails.
			Resources.getInstance().useLocale(Locale.ENGLISH);
		}
	}

	// Closing the window asks, runs the final process (it saves the document) and ends the program
	@Test
	public void closingAsksRunsTheFinalProcessAndEnds() throws Exception {
		// -1 marks that no exit was seen. The security manager allows everything except exit: it
		// records the exit code, then blocks the exit by throwing, so the test process keeps
		// running.
		final int[] status = {-1};
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit stopped by the test");
			}
		});
		try {
			// The close event is sent later on the event thread, because it opens a modal dialog
			// that the next lines answer.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Fixture.frame().dispatchEvent(new WindowEvent(Fixture.frame(), WindowEvent.WINDOW_CLOSING));
				}
			});
			// Exit answers the closing question and OK the dialog that follows. The loop then
			// waits up to 5 seconds (100 times 50 ms) for the exit call.
			Fixture.press(Fixture.dialog(), "Exit");
			Fixture.press(Fixture.dialog(), "OK");
			for (int i = 0; i < 100 && status[0] == -1; i++) {
				Thread.sleep(50);
			}
		}
		finally {
			// The security manager is removed even if a step fails.
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
		// The exit code must be 0, and the autosave file must exist in the output directory.
		assertTrue(new File(Fixture.f_OutputDirectory, "handbook-autosave.xml").exists());
	}
}
