package lu.valbetra.flexycontent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import lu.valbetra.flexycontent.datafields.CheckBoxDataModel;
import lu.valbetra.flexycontent.datafields.ComboBoxDataModel;
import lu.valbetra.flexycontent.datafields.DateDataModel;
import lu.valbetra.flexycontent.datafields.DateTimeDataModel;
import lu.valbetra.flexycontent.datafields.FileDataModel;
import lu.valbetra.flexycontent.datafields.ImageDataModel;
import lu.valbetra.flexycontent.datafields.InnerLinkDataModel;
import lu.valbetra.flexycontent.datafields.PasswordDataModel;
import lu.valbetra.flexycontent.datafields.RadioButtonDataModel;
import lu.valbetra.flexycontent.datafields.TextAreaDataModel;
import lu.valbetra.flexycontent.datafields.TextFieldDataModel;
import lu.valbetra.flexycontent.datafields.TimeDataModel;
import lu.valbetra.flexycontent.processing.ant.SaveContentTask;

import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// F7: a value set through the model of each field survives saving and loading the document
public class FieldsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void newDocument() throws Exception {
		Fixture.start();
		Fixture.newDocument();
	}

	static DefaultMutableTreeNode info() {
		return Fixture.child(0);
	}

	/** Saves the document and loads it again. */
	void reload() throws Exception {
		final File file = folder.newFile();
		SaveContentTask save = new SaveContentTask();
		save.setProject(new Project());
		save.setPath(file.getPath());
		save.execute();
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
		DefaultMutableTreeNode paragraph = (DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(1);
		((TextAreaDataModel) Fixture.field(paragraph, null)).f_Document.insertString(0, "first\nsecond", null);
		reload();
		assertEquals("Guide", ((TextFieldDataModel) Fixture.field(info(), "title")).f_Document.getText());
		assertEquals("pa ss", ((PasswordDataModel) Fixture.field(info(), "secret")).f_Document.getText());
		paragraph = (DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(1);
		Document text = ((TextAreaDataModel) Fixture.field(paragraph, null)).f_Document;
		assertEquals("first\nsecond", text.getText(0, text.getLength()));
	}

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
		byte[] gif = Files.readAllBytes(new File("src/main/resources/images/frameicon.gif").toPath());
		((FileDataModel) Fixture.field(info(), "attachment")).changeDataTo(new byte[] {0, 1, 2, (byte) 255}, "data.bin");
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
		ImageDataModel image = (ImageDataModel) Fixture.field((DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(2), "picture");
		assertArrayEquals(gif, image.f_Content);
		assertEquals("gif", image.f_Type);
	}

	@Test
	public void internalLinks() throws Exception {
		final DefaultMutableTreeNode links = Structures.getInstance().createNewElement("links");
		Fixture.edt(new Callable() {
			public Object call() {
				Fixture.model().insertNodeInto(links, Fixture.root(), 2);
				return null;
			}
		});
		int chapter = ((TreeUserObject) Fixture.child(1).getUserObject()).getID();
		((InnerLinkDataModel) Fixture.field((DefaultMutableTreeNode) links.getChildAt(0), null)).changeDataTo(chapter);
		reload();
		assertEquals(chapter, ((InnerLinkDataModel) Fixture.field((DefaultMutableTreeNode) Fixture.child(2).getChildAt(0), null)).f_ID);
		assertEquals(chapter, ((TreeUserObject) Fixture.child(1).getUserObject()).getID());
	}
}
