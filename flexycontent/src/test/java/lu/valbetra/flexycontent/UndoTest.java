/*
 * Checks undo and redo through MainActionsController's shared undo, redo and save actions, on a
 * fresh document set up before each test. Edits are made on the event thread, directly on the tree
 * model or on a field's document, and the listeners the program registers record them.
 * UndoManagement's compound edits group several model changes under one name. The undo action's
 * label, "Undo " plus that name, shows which edit comes next.
 */
package lu.valbetra.flexycontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.StringSelection;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;

import lu.valbetra.flexycontent.datafields.TextFieldDataModel;

import org.junit.Before;
import org.junit.Test;

public class UndoTest {

	@Before
	public void newDocument() throws Exception {
		Fixture.start();
		Fixture.newDocument();
	}

	/**
	 * Fires the action on the event thread with a null event and returns once it has run.
	 */
	static void run(final Action action) throws Exception {
		Fixture.edt(new Callable() {
			public Object call() {
				action.actionPerformed(null);
				return null;
			}
		});
	}

	// A structure change and a field edit, recorded by the listeners the program registers
	@Test
	public void undoAndRedoAStructureChangeAndAFieldEdit() throws Exception {
		// The "title" field of child 0, the document info node.
		final TextFieldDataModel title = (TextFieldDataModel) Fixture.field(Fixture.child(0), "title");
		Fixture.edt(new Callable() {
			public Object call() throws Exception {
				Fixture.model().insertNodeInto(Structures.getInstance().createNewElement("chapter"), Fixture.root(), 2);
				title.f_Document.insertString(0, "Guide", null);
				return null;
			}
		});
		// Either edit marks the document as changed, which enables Save.
		assertTrue(MainActionsController.f_SaveAction.isEnabled());

		// Undo goes newest first: the field text is undone, leaving the element insertion as the
		// next undo.
		run(MainActionsController.f_UndoAction);
		assertEquals("", title.f_Document.getText());
		assertEquals("Undo Insert element", MainActionsController.f_UndoAction.getValue(Action.NAME));
		run(MainActionsController.f_UndoAction);
		// After both undos the root is back to its two children and nothing is left to undo.
		assertEquals(2, Fixture.root().getChildCount());
		assertFalse(MainActionsController.f_UndoAction.isEnabled());

		// Redo replays the edits in their original order, first the insertion and then the text.
		run(MainActionsController.f_RedoAction);
		assertEquals(3, Fixture.root().getChildCount());
		run(MainActionsController.f_RedoAction);
		assertEquals("Guide", title.f_Document.getText());
	}

	// a drag and drop (remove, then insert, as the boxes do it) is undone in one step
	@Test
	public void compoundEditIsUndoneInOneStep() throws Exception {
		final DefaultMutableTreeNode first = Fixture.child(1);
		final DefaultMutableTreeNode second = Structures.getInstance().createNewElement("chapter");
		Fixture.edt(new Callable() {
			public Object call() {
				Fixture.model().insertNodeInto(second, Fixture.root(), 2);
				// The name is read from Resources key "Undo_DragAndDrop" and later shows as "Undo
				// Drag and drop".
				UndoManagement.getInstance().startCompoundEdit(Resources.getInstance().getString("Undo_DragAndDrop"));
				// A second start while a group is open adds no level, so the single end below
				// closes the group.
				UndoManagement.getInstance().startCompoundEdit("nested starts do nothing");
				Fixture.model().removeNodeFromParent(second);
				// The chapter moves from index 2 to index 1, ahead of first.
				Fixture.model().insertNodeInto(second, Fixture.root(), 1);
				UndoManagement.getInstance().endCompoundEdit();
				return null;
			}
		});
		assertEquals("Undo Drag and drop", MainActionsController.f_UndoAction.getValue(Action.NAME));
		// One undo reverts both the removal and the insertion, putting first back at 1 and second
		// at 2; the insertion made before the group stays.
		run(MainActionsController.f_UndoAction);
		assertSame(first, Fixture.child(1));
		assertSame(second, Fixture.child(2));
	}

	// a paste in the boxes without an element on the clipboard leaves no edit open
	@Test
	public void pasteOfTextInTheBoxesKeepsLaterEditsUndoable() throws Exception {
		ClipboardAccess.getInstance().getClipboard().setContents(new StringSelection("text"), null);
		Fixture.select(Fixture.child(1));
		Fixture.focus(TreeTest.box((DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(0)));
		// With only text on the clipboard, the paste has no element to insert.
		run(JBoxedTree.f_PasteAction);
		Fixture.edt(new Callable() {
			public Object call() {
				Fixture.model().insertNodeInto(Structures.getInstance().createNewElement("chapter"), Fixture.root(), 2);
				return null;
			}
		});
		// Had the paste left a group open, this insertion would not be the next undo under its own
		// name.
		assertEquals("Undo Insert element", MainActionsController.f_UndoAction.getValue(Action.NAME));
	}

	// New asks, then gives a fresh document with nothing to undo
	@Test
	public void newDocumentStartsWithNothingToUndo() throws Exception {
		Fixture.edt(new Callable() {
			public Object call() {
				Fixture.model().insertNodeInto(Structures.getInstance().createNewElement("chapter"), Fixture.root(), 2);
				return null;
			}
		});
		// The document holds an unsaved insertion here, so New asks first, and Fixture.newDocument
		// answers it.
		Fixture.newDocument();
		assertEquals(2, Fixture.root().getChildCount());
		assertFalse(MainActionsController.f_UndoAction.isEnabled());
		assertFalse(MainActionsController.f_SaveAction.isEnabled());
		// No file is tied to the new document.
		assertNull(Resources.getInstance().getUserValue(Resources.CURRENT_FILE));
	}
}
