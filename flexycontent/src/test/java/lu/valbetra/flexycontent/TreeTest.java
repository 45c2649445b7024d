/*
 * Exercises the document tree and the view shown beside it, on a fresh document that each test
 * gets from Fixture.start and Fixture.newDocument. The new root has two children: child 0 shows
 * the document info fields, and child 1 is a chapter whose inner node holds a heading followed by
 * a paragraph. Selecting a node swaps the right-hand view, and that view's buttons insert
 * elements. The static actions of CustomJTree and JBoxedTree enable themselves from the current
 * selection or focused box. Swing changes run through Fixture.edt, and Fixture.idle is called
 * before reading results that follow a dialog or a bulk insert.
 */
package lu.valbetra.flexycontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import lu.valbetra.flexycontent.datafields.TextFieldComponent;
import lu.valbetra.flexycontent.datafields.TextFieldDataModel;
import lu.valbetra.flexycontent.swing.AutoscrollTriggerJLabel;

import org.junit.Before;
import org.junit.Test;

public class TreeTest {

	@Before
	public void newDocument() throws Exception {
		Fixture.start();
		Fixture.newDocument();
	}

	@Test
	public void selectedNodeShowsOnTheRight() throws Exception {
		// Each kind of node gets its own view: child 0 shows fields, child 1 a JBoxedTree of the
		// chapter's elements, and the root a JNodeStructureList.
		Fixture.select(Fixture.child(0));
		assertNotNull(Fixture.find((Container) Fixture.view(), TextFieldComponent.class, null));
		Fixture.select(Fixture.child(1));
		assertTrue(Fixture.view() instanceof JBoxedTree);

		Fixture.select(Fixture.root());
		assertTrue(Fixture.view() instanceof JNodeStructureList);
		final JLabel label = (JLabel) Fixture.find((JNodeStructureList) Fixture.view(), JLabel.class, "Document info");
		Fixture.edt(new Callable() {
			public Object call() {
				// A single press at (2,2), dispatched straight to the label, is enough for the
				// list to move the tree selection to the node it stands for, child 0.
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
				return null;
			}
		});
		assertSame(Fixture.child(0), Fixture.tree().getLastSelectedPathComponent());

		// a box measures its title before it is shown
		assertTrue(((Dimension) Fixture.edt(new Callable() {
			public Object call() {
				// The panel is built and measured on the event thread without ever being added to
				// a window, yet its preferred height must already count the title.
				return new TitledBoxPanel("Heading").getPreferredSize();
			}
		})).height > 0);
	}

	@Test
	public void insertButtonsInsertElements() throws Exception {
		Fixture.select(Fixture.root());
		// The root's "Chapter" button asks for a title in a dialog, and that text becomes the
		// node's label, so "Usage" gives "Chapter: Usage" as the third child.
		Fixture.press((JNodeStructureList) Fixture.view(), "Chapter");
		JDialog dialog = Fixture.dialog();
		((JTextField) Fixture.find(dialog, JTextField.class, null)).setText("Usage");
		Fixture.press(dialog, "OK");
		Fixture.idle();
		assertEquals("Chapter: Usage", Fixture.child(2).toString());

		Fixture.select(Fixture.child(2));
		Fixture.press((JBoxedTree) Fixture.view(), "Figure");
		Fixture.idle();
		// The figure is expected at index 2 of the new chapter's inner node, after the elements
		// the chapter was created with.
		assertEquals("figure", ((TreeUserObject) ((DefaultMutableTreeNode) Fixture.inner(Fixture.child(2)).getChildAt(2)).getUserObject()).getReference());

		// a chapter without its heading, as a file written by hand may hold it, still offers its elements
		final DefaultMutableTreeNode chapter = Structures.getInstance().createNewElement("chapter");
		// Fixture.inner gives the node holding the chapter's elements, and index 0 is where a new
		// chapter's heading sits.
		Fixture.inner(chapter).remove(0);
		Fixture.edt(new Callable() {
			public Object call() {
				// Inserted through the model at index 3, after the chapter added above, so the
				// tree is notified of it.
				Fixture.model().insertNodeInto(chapter, Fixture.root(), 3);
				return null;
			}
		});
		Fixture.select(chapter);
		// Finding the "Paragraph" button shows the view still built its insert buttons for this
		// chapter.
		assertNotNull(Fixture.find((JBoxedTree) Fixture.view(), JButton.class, "Paragraph"));
	}

	// In the tree and in the boxes, the structure's counts are kept
	@Test
	public void copyPasteRemoveKeepTheCounts() throws Exception {
		DefaultMutableTreeNode heading = (DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(0);
		((TextFieldDataModel) Fixture.field(heading, null)).f_Document.setText("Intro");
		ClipboardAccess.getInstance().getClipboard().setContents(new StringSelection("text"), null);
		Fixture.select(Fixture.child(1));
		assertFalse(CustomJTree.f_RemoveAction.isEnabled());
		// Paste starts disabled because the clipboard holds plain text and not an element.
		assertFalse(CustomJTree.f_PasteAction.isEnabled());

		Fixture.edt(new Callable() {
			public Object call() {
				// Copy puts chapter 1 on the clipboard, and the paste right after inserts it as a
				// new root child, taking the root from 2 to 3 children.
				CustomJTree.f_CopyAction.actionPerformed(null);
				CustomJTree.f_PasteAction.actionPerformed(null);
				return null;
			}
		});
		assertEquals(3, Fixture.root().getChildCount());
		heading = (DefaultMutableTreeNode) Fixture.inner(Fixture.child(1)).getChildAt(0);
		// Index 1 is read again after the paste; whichever chapter now sits there, its heading
		// must still read "Intro".
		assertEquals("Intro", ((TextFieldDataModel) Fixture.field(heading, null)).f_Document.getText());
		assertTrue(CustomJTree.f_RemoveAction.isEnabled());

		// boxes: the only heading cannot go, a paragraph can be duplicated
		Fixture.select(Fixture.child(1));
		// JBoxedTree's actions take their target from the focused box, so each enablement check
		// follows a change of focus.
		Fixture.focus(box(heading));
		assertFalse(JBoxedTree.f_RemoveAction.isEnabled());
		Fixture.focus(box((DefaultMutableTreeNode) heading.getNextSibling()));
		assertTrue(JBoxedTree.f_DuplicateAction.isEnabled());
		Fixture.edt(new Callable() {
			public Object call() {
				JBoxedTree.f_DuplicateAction.actionPerformed(null);
				return null;
			}
		});
		// Duplicating the paragraph takes the chapter's inner node from 2 to 3 children.
		assertEquals(3, Fixture.inner(Fixture.child(1)).getChildCount());
	}

	// Dragging over the strip below the boxes scrolls them down
	@Test
	public void dragOverTheBottomStripScrolls() throws Exception {
		Fixture.select(Fixture.child(1));
		// The chapter's user object holds its own DefaultTreeModel, and the root of that model is
		// the inner node the boxes show.
		final DefaultTreeModel chapter = (DefaultTreeModel) ((TreeUserObject) Fixture.child(1).getUserObject()).getObject();
		final JScrollBar bar = Fixture.rightPane().getVerticalScrollBar();
		final DropTarget strip = Fixture.find(Fixture.frame(), AutoscrollTriggerJLabel.class, Resources.getInstance().getString("Copyright")).getDropTarget();
		Fixture.edt(new Callable() {
			public Object call() {
				for (int i = 0; i < 20; i++) {
					// Twenty paragraphs at index 1, after the heading, make the boxes taller than
					// the pane, so there is room to scroll.
					chapter.insertNodeInto(Structures.getInstance().createNewElement("paragraph"), (DefaultMutableTreeNode) chapter.getRoot(), 1);
				}
				return null;
			}
		});
		Fixture.idle();
		Fixture.edt(new Callable() {
			public Object call() {
				// Starting at 0, any later value above 0 can only come from the strip's
				// autoscroll.
				bar.setValue(0);
				strip.dragEnter(new DropTargetDragEvent(strip.getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE));
				return null;
			}
		});
		// The drag stays over the strip for 800 ms while the event thread is free, giving the
		// scrolling time to advance.
		Thread.sleep(800);
		Fixture.edt(new Callable() {
			public Object call() {
				// dragExit ends the drag before the bar's position is read.
				strip.dragExit(new DropTargetEvent(strip.getDropTargetContext()));
				return null;
			}
		});
		assertTrue(bar.getValue() > 0);
	}

	/** The box of a node. */
	static TitledBoxPanel box(DefaultMutableTreeNode node) {
		// Searches whatever view the right-hand side currently shows.
		return box((Container) Fixture.view(), node);
	}

	/**
	 * Depth-first search for the TitledBoxPanel whose "source_object_reference" client property is
	 * this very node, compared by identity; returns null when none matches. A match found inside a
	 * child is searched for a second time to return it, so that subtree is walked twice.
	 */
	static TitledBoxPanel box(Container container, DefaultMutableTreeNode node) {
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component child = container.getComponent(i);
			if (child instanceof TitledBoxPanel && ((TitledBoxPanel) child).getClientProperty("source_object_reference") == node) {
				return (TitledBoxPanel) child;
			}
			if (child instanceof Container && box((Container) child, node) != null) {
				return box((Container) child, node);
			}
		}
		return null;
	}
}
