/*
 * Sets a value through the data model of each kind of field in the running application, saves the
 * document with the Ant save task, loads it again and checks that the value came back. Each test
 * starts from a new document made by Fixture. Nodes and models are fetched again after a reload
 * rather than kept from before it. Two tests instead build fields straight from a JDOM template,
 * to check tab stops and grid layout.
 */
package lu.valbetra.flexycontent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import lu.valbetra.flexycontent.datafields.CheckBoxDataModel;
import lu.valbetra.flexycontent.datafields.ComboBoxDataModel;
import lu.valbetra.flexycontent.datafields.DateDataModel;
import lu.valbetra.flexycontent.datafields.DataFieldUtils;
import lu.valbetra.flexycontent.datafields.DateTimeDataModel;
import lu.valbetra.flexycontent.datafields.FileDataModel;
import lu.valbetra.flexycontent.datafields.ImageDataModel;
import lu.valbetra.flexycontent.datafields.InnerLinkDataModel;
import lu.valbetra.flexycontent.datafields.PasswordComponent;
import lu.valbetra.flexycontent.datafields.PasswordDataModel;
import lu.valbetra.flexycontent.datafields.RadioButtonDataModel;
import lu.valbetra.flexycontent.datafields.TextAreaDataModel;
import lu.valbetra.flexycontent.datafields.TextFieldComponent;
import lu.valbetra.flexycontent.datafields.TextFieldDataModel;
import lu.valbetra.flexycontent.datafields.TimeDataModel;
import lu.valbetra.flexycontent.processing.ant.SaveContentTask;
import lu.valbetra.flexycontent.text.PlainSingleSpaceDocument;
import lu.valbetra.flexycontent.text.SingleSpaceDocument;

import org.apache.tools.ant.Project;
import org.jdom.Element;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// A value set through the model of each field survives saving and loading the document
public class FieldsTest {

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards; reload writes its file
	 * there.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Fixture.start returns at once after its first run, so the application starts once for all
	 * tests. A new document for each test keeps values set by one test out of the next.
	 */
	@Before
	public void newDocument() throws Exception {
		Fixture.start();
		Fixture.newDocument();
	}

	/**
	 * The first child of the document root is the datacell that holds the named fields the tests
	 * use, such as title, secret and date.
	 */
	static DefaultMutableTreeNode info() {
		return Fixture.child(0);
	}

	/** Saves the document and loads it again. */
	void reload() throws Exception {
		// newFile creates an empty file, which the save task then writes over.
		final File file = folder.newFile();
		SaveContentTask save = new SaveContentTask();
		// The task runs outside an Ant build, so it is given a bare Project of its own before
		// execute.
		save.setProject(new Project());
		save.setPath(file.getPath());
		save.execute();
		// Loading goes through Fixture.edt, which runs it on the event thread, waits for it and
		// rethrows here any exception it raised.
		Fixture.edt(new Callable() {
			public Object call() throws Exception {
				new VersionedIO().loadFile(file);
				return null;
			}
		});
	}

	@Test
	public void textFields() throws Exception {
		((TextFieldDataModel) Fixture.field(info(), "title")).f_Document.setText("Guide");
		((PasswordDataModel) Fixture.field(info(), "secret")).f_Document.setText("pa  ss");
		// The second root child is a chapter whose own tree model holds its parts. The part at
		// index 1 is a paragraph whose data map has one unnamed field, fetched with a null name.
		DefaultMutableTreeNode paragraph = (DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(1);
		((TextAreaDataModel) Fixture.field(paragraph, null)).f_Document.insertString(0, "first\nsecond", null);
		reload();
		assertEquals("Guide", ((TextFieldDataModel) Fixture.field(info(), "title")).f_Document.getText());
		// The password was set with two spaces between its halves and is expected back with only
		// one.
		assertEquals("pa ss", ((PasswordDataModel) Fixture.field(info(), "secret")).f_Document.getText());
		// The paragraph node is looked up again after the reload instead of reusing the one from
		// before.
		paragraph = (DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(1);
		Document text = ((TextAreaDataModel) Fixture.field(paragraph, null)).f_Document;
		// A Swing Document has no getText without arguments, so the whole text is read from offset
		// 0 for its full length.
		assertEquals("first\nsecond", text.getText(0, text.getLength()));
	}

	// the pattern of a field decides whether its text is valid; a field without one takes any text
	@Test
	public void patternDecidesTheValidity() throws Exception {
		// The title is set in lower case, and the assertions expect the title field to report it
		// invalid. The password field, found without a text, reports valid.
		final PlainSingleSpaceDocument title = ((TextFieldDataModel) Fixture.field(info(), "title")).f_Document;
		title.setText("guide");
		Fixture.select(info());
		// The component is found in the right-hand view by the text it shows, so the search text
		// must match the value just set.
		assertFalse(((TextFieldComponent) Fixture.find((Container) Fixture.view(), TextFieldComponent.class, "guide")).hasValidValue());
		assertTrue(((PasswordComponent) Fixture.find((Container) Fixture.view(), PasswordComponent.class, null)).hasValidValue());
		// The change runs on the event thread; the field shown in the view then shows the new
		// text, and the next lookup finds it by that text.
		Fixture.edt(new Callable() {
			public Object call() {
				title.setText("Guide");
				return null;
			}
		});
		assertTrue(((TextFieldComponent) Fixture.find((Container) Fixture.view(), TextFieldComponent.class, "Guide")).hasValidValue());
	}

	// a tab size gives a tab stop at each multiple of it, in the model and in the field
	@Test
	public void tabSizeGivesEvenlySpacedStops() throws Exception {
		// With a tab size of 30, the stops fall at 30, 60 and so on, so tab 1 is at 60. The same
		// check is made after building the component, to show that building it leaves the style's
		// tab set as it was.
		final Element template = new Element("TextArea").setAttribute("tabsize", "30");
		final DataMap map = DataFieldUtils.buildDefaultDataMap(template);
		// A TextArea template without a name gives a single field, fetched with the null name.
		final SingleSpaceDocument document = (SingleSpaceDocument) ((TextAreaDataModel) map.getModel(null)).f_Document;
		assertEquals(60f, StyleConstants.getTabSet(document.getStyle()).getTab(1).getPosition(), 0f);
		Fixture.edt(new Callable() {
			public Object call() {
				return DataFieldUtils.buildJComponent(template, map);
			}
		});
		assertEquals(60f, StyleConstants.getTabSet(document.getStyle()).getTab(1).getPosition(), 0f);
	}

	// a grid whose columns have no weight leaves the spare width unused
	@Test
	public void gridWithoutWeightedColumnIsLaidOut() throws Exception {
		// The only cell lands in the first column, whose weight is 0. After a layout at 400 by 40,
		// its label must still get a width above zero.
		Element grid = new Element("Grid").setAttribute("weights", "0,1");
		grid.addContent(new Element("Cell").addContent(new Element("Label").setAttribute("text", "Title")));
		final Container component = (Container) DataFieldUtils.buildJComponent(grid, DataFieldUtils.buildDefaultDataMap(grid));
		Fixture.edt(new Callable() {
			public Object call() {
				// Sizing and layout run on the event thread, and the width is read once that call
				// has returned.
				component.setSize(400, 40);
				component.doLayout();
				return null;
			}
		});
		assertTrue(component.getComponent(0).getWidth() > 0);
	}

	/**
	 * Each choice model is changed with changeDataTo. After the reload, the field where it keeps
	 * its value is read directly.
	 */
	@Test
	public void choices() throws Exception {
		((CheckBoxDataModel) Fixture.field(info(), "published")).changeDataTo(true);
		((ComboBoxDataModel) Fixture.field(info(), "language")).changeDataTo("de");
		((RadioButtonDataModel) Fixture.field(info(), "audience")).changeDataTo("internal");
		reload();
		assertTrue(((CheckBoxDataModel) Fixture.field(info(), "published")).f_State);
		assertEquals("de", ((ComboBoxDataModel) Fixture.field(info(), "language")).f_Content);
		assertEquals("internal", ((RadioButtonDataModel) Fixture.field(info(), "audience")).f_Value);
	}

	@Test
	public void datesAndTimes() throws Exception {
		// Date.equals compares milliseconds, so each of the three values must come back exact to
		// the millisecond.
		Date date = new Date(1805068800000L);
		((DateDataModel) Fixture.field(info(), "date")).changeDataTo(date);
		((TimeDataModel) Fixture.field(info(), "time")).changeDataTo(new Date(35100000L));
		((DateTimeDataModel) Fixture.field(info(), "revised")).changeDataTo(new Date(1805103900000L));
		reload();
		assertEquals(date, ((DateDataModel) Fixture.field(info(), "date")).f_Content);
		assertEquals(new Date(35100000L), ((TimeDataModel) Fixture.field(info(), "time")).f_Content);
		assertEquals(new Date(1805103900000L), ((DateTimeDataModel) Fixture.field(info(), "revised")).f_Content);
	}

	@Test
	public void filesAndImages() throws Exception {
		// The path is relative, so the test must run from the module directory. The same bytes are
		// passed as both of the first two arguments of the image model.
		byte[] gif = Files.readAllBytes(new File("src/main/resources/images/frameicon.gif").toPath());
		((FileDataModel) Fixture.field(info(), "attachment")).changeDataTo(new byte[] {0, 1, 2, (byte) 255}, "data.bin");
		// A new figure element is inserted as the third part of the chapter. This runs on the
		// event thread, since insertNodeInto fires events to the model's listeners.
		final DefaultMutableTreeNode figure = Structures.getInstance().createNewElement("figure");
		Fixture.edt(new Callable() {
			public Object call() {
				((DefaultTreeModel) ((TreeUserObject) Fixture.child(1).getUserObject()).getObject()).insertNodeInto(figure, Fixture.inner(Fixture.child(1)), 2);
				return null;
			}
		});
		((ImageDataModel) Fixture.field(figure, "picture")).changeDataTo(gif, gif, "gif", "frameicon.gif");
		reload();
		FileDataModel file = (FileDataModel) Fixture.field(info(), "attachment");
		assertArrayEquals(new byte[] {0, 1, 2, (byte) 255}, file.f_Content);
		assertEquals("data.bin", file.f_FileName);
		// After the reload, the figure is found again by its position in the chapter.
		ImageDataModel image = (ImageDataModel) Fixture.field((DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(2), "picture");
		assertArrayEquals(gif, image.f_Content);
		assertEquals("gif", image.f_Type);
	}

	@Test
	public void internalLinks() throws Exception {
		// A links element goes in as the third root child. Its first child is the datacell whose
		// unnamed field is an inner link.
		final DefaultMutableTreeNode links = Structures.getInstance().createNewElement("links");
		Fixture.edt(new Callable() {
			public Object call() {
				Fixture.model().insertNodeInto(links, Fixture.root(), 2);
				return null;
			}
		});
		// The link stores the chapter's ID. After the reload, the test checks both that the link
		// still holds it and that the chapter kept the same ID.
		int chapter = ((TreeUserObject) Fixture.child(1).getUserObject()).getID();
		((InnerLinkDataModel) Fixture.field((DefaultMutableTreeNode) links.getChildAt(0), null)).changeDataTo(chapter);
		reload();
		assertEquals(chapter, ((InnerLinkDataModel) Fixture.field((DefaultMutableTreeNode) Fixture.child(2).getChildAt(0), null)).f_ID);
		assertEquals(chapter, ((TreeUserObject) Fixture.child(1).getUserObject()).getID());
	}
}
