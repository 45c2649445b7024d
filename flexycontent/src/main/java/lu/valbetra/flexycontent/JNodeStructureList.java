package lu.valbetra.flexycontent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class represents a List of Node Structures. It lists the children of a node, together
 * with buttons to insert the elements that may be added at each position.
 */
public class JNodeStructureList extends JPanel implements Scrollable {

	JTree f_JTree;

	public JNodeStructureList(JTree tree, TreePath treePath) {
		this.setBorder(new EmptyBorder(2, 2, 2, 2));
		f_JTree = tree;
		buildList(treePath);
	}

	void buildList(TreePath treePath) {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setOpaque(false);
		DefaultTreeCellRenderer tcr = new DefaultTreeCellRenderer();
		TreeNode parent = (TreeNode) treePath.getLastPathComponent();
		// The parent's user object must be a TreeUserObject whose reference maps to a
		// StructureElement; otherwise the cast throws.
		StructureElement element = (StructureElement) Structures.getInstance().get(((TreeUserObject) (((DefaultMutableTreeNode) parent).getUserObject())).getReference());

		//create the list of children references
		String[] childarray = new String[parent.getChildCount()];
		// childarray[n] is the reference of child n, in tree order, so the indexes match the child
		// positions.
		for (int i = 0; i < parent.getChildCount(); i++) {
			TreeNode child = parent.getChildAt(i);
			childarray[i] = ((TreeUserObject) (((DefaultMutableTreeNode) child).getUserObject())).getReference();
		}

		// addtable[i] lists the options for insertion position i: entry 0 is before the first
		// child, and entry i is after child i-1. With 2 children the positions are 0, 1 and 2. The
		// loop relies on addtable having at most childCount+1 entries; a longer array would make
		// getChildAt throw.
		final String[][][] addtable = element.getMultiMinimumAddList(childarray);
		for (int i = 0; i < addtable.length; i++) { //ADD depending on index of the node
			JComponent divider;
			// Position 0 has no preceding child, so no label is added before its options.
			if (i != 0) {
				final TreeNode child = parent.getChildAt(i - 1);

				final JLabel l_ChildLabel = new JLabel();
				l_ChildLabel.setAlignmentX((float) 0.0);
				l_ChildLabel.setHorizontalAlignment(SwingConstants.LEFT);
				l_ChildLabel.setVerticalAlignment(SwingConstants.CENTER);
				l_ChildLabel.setFont(l_ChildLabel.getFont().deriveFont(Font.PLAIN));
				l_ChildLabel.setForeground(Color.black);
				// Pressing the label selects that child in the tree and scrolls it into view.
				l_ChildLabel.addMouseListener(new SelectOnClickListener(this, treePath.pathByAddingChild(child)));

				if (child.getAllowsChildren()) {
					l_ChildLabel.setIcon(tcr.getDefaultOpenIcon());
				}
				else {
					l_ChildLabel.setIcon(tcr.getDefaultLeafIcon());
				}
				divider = l_ChildLabel;

				l_ChildLabel.setText(child.toString()); //this gives back the string of the userobject.

				this.add(divider);
			}
			// Positions with nothing to insert add no panel, so consecutive child labels stay
			// adjacent.
			if (addtable[i].length > 0) {
				final JPanel optionsList = new JPanel();
				optionsList.setBorder(new EmptyBorder(2, 2, 2, 2));
				optionsList.setLayout(new BoxLayout(optionsList, BoxLayout.Y_AXIS));
				optionsList.setOpaque(false);
				optionsList.setAlignmentX((float) 0.0);

				for (int j = 0; j < addtable[i].length; j++) { //add a button for each permutation

					final JPanel permutation = new JPanel();
					permutation.setLayout(new BoxLayout(permutation, BoxLayout.X_AXIS));
					permutation.setAlignmentX((float) 0.0);
					permutation.setOpaque(false);
					// Each row is one permutation. Every button inserts only its own element, at
					// the same position i.
					for (int k = 0; k < addtable[i][j].length; k++) { //show an insert button for each permuted element

						final JButton addbtn = new JButton(((StructureElement) Structures.getInstance().get(addtable[i][j][k])).getLabel());
						addbtn.setIcon(Resources.getInstance().getIcon("Icon_New16"));
						addbtn.setMargin(new Insets(0, 2, 0, 2));
						addbtn.setFont(addbtn.getFont().deriveFont(Font.PLAIN)); //Use this font
						addbtn.setHorizontalAlignment(SwingConstants.LEFT);
						addbtn.setAlignmentX((float) 0.0);
						// Index i is the insert position in the parent, so the new node lands
						// right after child i-1.
						addbtn.addActionListener(new InsertButtonActionListener(addtable[i][j][k], (DefaultTreeModel) f_JTree.getModel(), treePath, i));
						permutation.add(addbtn);
						permutation.add(Box.createRigidArea(new Dimension(2, 2)));
					}
					optionsList.add(permutation);
					optionsList.add(Box.createRigidArea(new Dimension(2, 2)));
				}

				this.add(optionsList);
			}
		}
	}

	class InsertButtonActionListener implements ActionListener {

		String f_String;

		DefaultTreeModel f_DefaultTreeModel;

		TreePath f_TreePath;

		int f_Index;

		/**
		 * Inserts the element at the given index below the last node of the path.
		 *
		 * @param reference      the string to insert as a new Element
		 */
		public InsertButtonActionListener(String reference, DefaultTreeModel model, TreePath treePath, int index) {
			f_String = reference;
			f_DefaultTreeModel = model;
			f_TreePath = treePath;
			f_Index = index;
		}


		public void actionPerformed(ActionEvent event) {
			Structures structureLibrary = Structures.getInstance();
			// The node is created before the name dialog. If the dialog is cancelled, the name is
			// set to "" and the node is still inserted.
			DefaultMutableTreeNode newElement = structureLibrary.createNewElement(f_String);


			if (((StructureElement) structureLibrary.get(f_String)).getNamed()) {
				//The Reference can be Named. In this case a Dialog is opened, and it is asked for the name.
				final Dialogs.EnterString l_EnterString = new Dialogs.EnterString();

				if (l_EnterString.showDialog(Resources.getInstance().getString("Dialog_NewElementName_title"), Resources.getInstance().getString("Dialog_NewElementName_field"), "")) {
					( (TreeUserObject) newElement.getUserObject()).setName(l_EnterString.getValue());
				}
				else {
					( (TreeUserObject) newElement.getUserObject()).setName("");
				}
			}

			// insertNodeInto makes the model fire an insert event, so the JTree shows the new
			// node.
			f_DefaultTreeModel.insertNodeInto(newElement, (DefaultMutableTreeNode) f_TreePath.getLastPathComponent(), f_Index);
			// Expands the parent so the inserted child is visible.
			f_JTree.expandPath(f_TreePath);
		}
	}


	public URL getResourceURL(String s) {
		//for reading within jars
		return this.getClass().getResource(s);
	}

	/**
	 * Static nested class, so it reaches the tree through the explicit owner reference.
	 */
	static class SelectOnClickListener extends MouseAdapter {
		TreePath f_TreePath;

		private final JNodeStructureList owner;

		public SelectOnClickListener(JNodeStructureList owner, TreePath treePath) {
			this.owner = owner;
			f_TreePath = treePath;
		}


		public void mousePressed(MouseEvent event) {
			owner.f_JTree.setSelectionPath(f_TreePath);
			owner.f_JTree.scrollPathToVisible(f_TreePath);
		}
	}

	/**
	 * Tells that we want a scrollpane to have the packed size.
	 */

	public Dimension getPreferredScrollableViewportSize() {
		// The scroll pane asks for the full packed size as its viewport size.
		return getPreferredSize();
	}

	/**
	 * Returns the distance to scroll if a "block scroll" is triggered.
	 */
	public int getScrollableBlockIncrement(Rectangle rectangle, int orientation, int direction) {
		// A fixed 8 pixels, whatever the orientation or direction.
		return 8;
	}

	/**
	 * The height does not follow the viewport.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	/**
	 * The width does not follow the viewport.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	/*
	 * Returns the distance to scroll if a "unit scroll" is triggered.
	 */

	public int getScrollableUnitIncrement(Rectangle rectangle, int orientation, int direction) {
		// A fixed 4 pixels, whatever the orientation or direction.
		return 4;
	}

}
