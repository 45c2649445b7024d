/*
 * Exercises the processing layer: the Ant targets of the sample build file under app/processes,
 * conversion of an older document on loading, the custom dialog task, a process whose build file
 * does not exist, and a menu process that depends on the selected chapter. Each test starts from a
 * fresh document. Results are read back from files in Fixture.f_OutputDirectory, from the document
 * tree, or from Ant project properties. Dialogs opened by the code under test are answered from
 * another thread with Fixture.dialog and Fixture.press while the task or action waits.
 */
package lu.valbetra.flexycontent.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import lu.valbetra.flexycontent.Fixture;
import lu.valbetra.flexycontent.Structures;
import lu.valbetra.flexycontent.TreeUserObject;
import lu.valbetra.flexycontent.VersionedIO;
import lu.valbetra.flexycontent.processing.ant.PopupCustomDialogTask;
import lu.valbetra.flexycontent.processing.ant.ProjectRunner;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.jdom.Element;
import org.junit.Before;
import org.junit.Test;

public class ProcessTest {

	@Before
	public void newDocument() throws Exception {
		Fixture.start();
		Fixture.newDocument();
	}

	static String read(String name) throws Exception {
		// Reads a file of the output directory as UTF-8 text.
		return new String(Files.readAllBytes(new File(Fixture.f_OutputDirectory, name).toPath()), "UTF-8");
	}

	// The tasks checkOS, saveContent, convert and loadContent in the sample's targets, run off the event thread
	@Test
	public void tasksRunInTheSampleProject() throws Exception {
		HashMap variables = new HashMap();
		// outputdir and sep are handed to the targets as variables, so the names must match those
		// the build file uses.
		variables.put("outputdir", Fixture.f_OutputDirectory.getPath());
		variables.put("sep", File.separator);
		ProjectRunner runner = new ProjectRunner(new File("app/processes/build.xml"));

		// Each target is run by name with a display label and the variables: start writes
		// session.log, final writes the autosave file, and import loads a chapter into the
		// document.
		runner.executeTarget("start", "Start", variables);
		// The log records whether the OS is Linux, and this is compared with the JVM's own
		// os.name, so the check holds on any platform.
		assertTrue(read("session.log").contains("(Linux: " + System.getProperty("os.name").equals("Linux") + ")"));
		runner.executeTarget("final", "Final", variables);
		assertTrue(read("handbook-autosave.xml").contains("<handbook structure=\"handbook-2\">"));
		runner.executeTarget("import", "Import", variables);
		assertEquals("Chapter: Usage", Fixture.child(2).toString());
		// The converted intermediate file must not be left in the process folder.
		assertFalse(new File("app/processes/handbook-1-converted.xml").exists());
	}

	// A document of the older structure is converted on opening
	@Test
	public void olderDocumentIsConvertedOnOpening() throws Exception {
		Fixture.edt(new Callable() {
			public Object call() throws Exception {
				// Loading runs on the event thread because it replaces the document that is shown.
				new VersionedIO().loadFile(new File("app/convert/handbook-1.xml"));
				return null;
			}
		});
		assertEquals("Chapter: Introduction", Fixture.child(1).toString());
		// convertToJDOM turns the loaded chapter back into XML, whose first child must be a
		// "heading" element still holding "Welcome".
		Element heading = (Element) Structures.getInstance().convertToJDOM(Fixture.child(1)).getChildren().get(0);
		assertEquals("heading", heading.getName());
		assertEquals("Welcome", heading.getText());
	}

	// popupCustomDialog without a savepath: the answer goes to the properties only
	@Test
	public void customDialogWithoutSavepath() throws Exception {
		Project project = new Project();
		// app/processes is the base directory, so the task's relative dialog path resolves there.
		project.setBasedir("app/processes");
		PopupCustomDialogTask task = new PopupCustomDialogTask();
		task.setProject(project);
		task.setPath("dialogs/export.xml");
		task.setProperty("export.ok");
		// task.execute blocks until the dialog is closed, so OK is pressed from a second thread,
		// and join makes sure that thread has finished before the properties are read.
		Thread answer = new Thread() {
			public void run() {
				try {
					Fixture.press(Fixture.dialog(), "OK");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		answer.start();
		task.execute();
		answer.join();
		// Pressing OK sets export.ok to "true", and exportname is filled from the dialog as well,
		// unchanged since only OK was pressed.
		assertEquals("true", project.getProperty("export.ok"));
		assertEquals("handbook-export", project.getProperty("exportname"));
	}

	@Test
	public void processWithoutBuildFileFails() throws Exception {
		// The execute attribute gives a build file and a target separated by a colon; the file
		// does not exist, so execute must throw a BuildException that names it.
		Processing.Process process = new Processing.Process(new Element("process").setAttribute("type", "ant").setAttribute("execute", "processes/missing.xml:start"));
		try {
			process.execute();
			fail();
		}
		catch (BuildException e) {
			assertTrue(e.getMessage().contains("missing.xml"));
		}
	}

	// The chapter process is enabled for a selected chapter and gets its id
	@Test
	public void chapterProcessGetsTheSelectedChapter() throws Exception {
		// The report item follows the selection: it is disabled for the root and enabled once a
		// chapter is selected.
		JMenuItem report = Fixture.menuItem("Process", "Chapter report");
		Fixture.select(Fixture.root());
		assertFalse(report.isEnabled());
		Fixture.select(Fixture.child(1));
		assertTrue(report.isEnabled());

		Fixture.later(report.getAction());
		// The action shows a progress dialog and then a message. They are taken in that order and
		// closed in reverse, message first.
		JDialog progress = Fixture.dialog();
		JDialog message = Fixture.dialog();
		// The message carries the chapter's ID after an underscore.
		assertTrue(Fixture.text(message).contains("Selected chapter: _" + ((TreeUserObject) Fixture.child(1).getUserObject()).getID()));
		Fixture.press(message, "OK");
		Fixture.press(progress, "OK");
		// Waits for the process to finish before the next test resets the document.
		Fixture.idle();
	}
}
