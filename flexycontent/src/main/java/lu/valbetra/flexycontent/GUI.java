/*
 * Builds the main application panel: a menu bar and toolbar on top, a split pane with the
 * structure tree on the left and a scrolled container on the right, and a status label at the
 * bottom. The constructor creates a tree model from a new root element and resets undo management.
 * It then wires an undo listener to the model and another to the tree's selection, and hands the
 * tree and right scroll pane to a TreeSelectionController. Help menu entries come from a
 * comma-separated resource string split by explodeString. The Process menu is built from the
 * global and non-global processes.
 */
package lu.valbetra.flexycontent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import lu.valbetra.flexycontent.processing.ProcessTreeElementAction;
import lu.valbetra.flexycontent.processing.Processing;
import lu.valbetra.flexycontent.swing.AutoscrollTriggerJLabel;
import lu.valbetra.flexycontent.swing.TextOnlyJMenuItem;
import lu.valbetra.flexycontent.swing.ToolkitButton;

/**
 * The central Part of the Application.
 */
public class GUI extends JPanel {

	/**
	 * Public so other code can reach the split between tree and right pane; it is assigned once,
	 * in the constructor.
	 */
	public JSplitPane f_JSplitPane;

	public GUI() throws Exception {
		// This is a local constant set to true, so every block it guards always runs. With false,
		// the file buttons, the File menu and the Process menu are left out, but Edit and Help
		// stay.
		final boolean f_ExtendedToolbar = true;

		final Resources resources = Resources.getInstance();

		// Add things to the Panel :
		this.setLayout(new BorderLayout());

		// The action controller
		final MainActionsController f_MainActionsController = new MainActionsController();


		// The toolbar ----------------------------------------------------------------

		Container f_ToolBarPanel = new JPanel();
		f_ToolBarPanel.setLayout(new BorderLayout());

		JToolBar f_JToolBar = new JToolBar();
		if (f_ExtendedToolbar) {
			f_JToolBar.add(new ToolkitButton(MainActionsController.f_NewAction, true));
			f_JToolBar.add(new ToolkitButton(MainActionsController.f_OpenAction, true));
			f_JToolBar.add(new ToolkitButton(MainActionsController.f_SaveAction, true));
			f_JToolBar.add(new ToolkitButton(MainActionsController.f_SaveAsAction, true));
			f_JToolBar.addSeparator();
		}		
		// Undo and redo are reached through the class, like the file actions, while the editing
		// actions below are read from the controller instance created above.
		f_JToolBar.add(new ToolkitButton(MainActionsController.f_UndoAction));
		f_JToolBar.add(new ToolkitButton(MainActionsController.f_RedoAction));
		f_JToolBar.addSeparator();

		f_JToolBar.add(new ToolkitButton(f_MainActionsController.f_CutAction));
		f_JToolBar.add(new ToolkitButton(f_MainActionsController.f_CopyAction));
		f_JToolBar.add(new ToolkitButton(f_MainActionsController.f_PasteAction));
		f_JToolBar.add(new ToolkitButton(f_MainActionsController.f_RemoveAction));

		f_JToolBar.setFloatable(false);
		f_ToolBarPanel.add(f_JToolBar, BorderLayout.WEST);
		this.add(f_ToolBarPanel, BorderLayout.NORTH);

		// ----------------------------------------------------------------------

		DefaultTreeModel defaultTreeModel = new DefaultTreeModel(Structures.getInstance().createNewRootElement());

		// The model then decides leafness from getAllowsChildren instead of the child count, so a
		// container node with no children still shows as a folder.
		defaultTreeModel.setAsksAllowsChildren(true);

		// History is cleared before the undo listener is attached, so the new empty model starts
		// with no undo steps.
		UndoManagement.getInstance().reset();

		// Listener for the undo management
		defaultTreeModel.addTreeModelListener(new UndoManagement.UndoTreeModelListener());

		// Now we have no Document History Yet. No need for Save
		MainActionsController.f_SaveAction.setEnabled(false);

		final CustomJTree f_JTree = new CustomJTree(defaultTreeModel);

		// This client property makes the Metal look and feel draw angled connecting lines.
		f_JTree.putClientProperty("JTree.lineStyle", "Angled");
		// At most one path can be selected at a time.
		f_JTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// The right component
		final Container boxedTreeContainer = new JPanel();
		boxedTreeContainer.setLayout(new BorderLayout());

		JScrollPane filePathScroll = new JScrollPane(f_JTree);
		JScrollPane boxedTreeScroll = new JScrollPane(boxedTreeContainer);
		f_JSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, filePathScroll, boxedTreeScroll);

		// With the vertical scrollbar always shown, the viewport width does not change when the
		// content grows taller than the view.
		boxedTreeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		boxedTreeScroll.getViewport().setOpaque(true);
		boxedTreeScroll.getViewport().setBackground(Resources.getInstance().getColor("Color_PanelBackground"));
		filePathScroll.getViewport().setOpaque(true);
		filePathScroll.getViewport().setBackground(Resources.getInstance().getColor("Color_PanelBackground"));
		((DefaultTreeCellRenderer) f_JTree.getCellRenderer()).setBackgroundNonSelectionColor(Resources.getInstance().getColor("Color_PanelBackground"));

		//Add a Status line. It is created just now, since it needs the boxedTreeScroll
		JLabel l_InfoLabel = new AutoscrollTriggerJLabel(boxedTreeScroll, AutoscrollTriggerJLabel.DOWN);
		// InfoLabel keeps this label in a static field; the label must be set before
		// displayDefaultText, which does nothing while no label is set.
		InfoLabel.setJLabel(l_InfoLabel);
		InfoLabel.setDefaultText(Resources.getInstance().getString("Copyright"));
		InfoLabel.displayDefaultText();

		// Two trigger labels share boxedTreeScroll: the status label uses DOWN and this one,
		// placed in the toolbar panel's centre, uses UP.
		AutoscrollTriggerJLabel filePathCol = new AutoscrollTriggerJLabel(boxedTreeScroll, AutoscrollTriggerJLabel.UP);
		f_ToolBarPanel.add(filePathCol, BorderLayout.CENTER);
		this.add(l_InfoLabel, BorderLayout.SOUTH);


		// Add a Controller to fill the BoxedTree, if the Tree-Selection changes.
		new TreeSelectionController(f_JTree, boxedTreeScroll);

		//Add a listener to manage Undo
		f_JTree.addTreeSelectionListener(new UndoManagement.UndoTreeSelectionListener());

		// --------------------------- Set up the Menu ------------------------------------
		JMenu f_fileMenu = new JMenu(resources.getString("Menu_File"));
		f_fileMenu.add(new TextOnlyJMenuItem(MainActionsController.f_NewAction));
		f_fileMenu.add(new TextOnlyJMenuItem(MainActionsController.f_OpenAction));
		f_fileMenu.add(new TextOnlyJMenuItem(MainActionsController.f_SaveAction));
		f_fileMenu.add(new TextOnlyJMenuItem(MainActionsController.f_SaveAsAction));
		f_fileMenu.addSeparator();
		f_fileMenu.add(new TextOnlyJMenuItem(MainActionsController.f_ExitAction));

		JMenu f_edit = new JMenu(resources.getString("Menu_Edit"));
		f_edit.add(new TextOnlyJMenuItem(MainActionsController.f_UndoAction));
		f_edit.add(new TextOnlyJMenuItem(MainActionsController.f_RedoAction));
		f_edit.addSeparator();
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_CutAction));
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_CopyAction));
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_PasteAction));
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_RemoveAction));
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_DuplicateAction));

		f_edit.addSeparator();
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_ActionStrong));
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_ActionEmphasize));

		f_edit.addSeparator();
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_ActionSetLink));
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_ActionSetInnerLink));
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_ActionInsertFile));
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_ActionModify));

		f_edit.addSeparator();
		f_edit.add(new TextOnlyJMenuItem(f_MainActionsController.f_ActionSetPlainText));

		JMenu f_help = new JMenu(resources.getString("Menu_Help"));
		// For example, "a, b" gives two items, "a" and "b", each opening a TextBrowseAction.
		String[] l_HelpTextPages = explodeString(resources.getString("Help_Menu_Actions"));
		for (int l_HelpCount = 0; l_HelpCount < l_HelpTextPages.length; l_HelpCount++) {
			f_help.add(new TextOnlyJMenuItem(new TextBrowseAction(l_HelpTextPages[l_HelpCount])));
		}

		JMenuBar f_menuBar = new JMenuBar();
		if (f_ExtendedToolbar) {
			f_menuBar.add(f_fileMenu);
		}
		f_menuBar.add(f_edit);
		if (f_ExtendedToolbar) {
			addProcessJMenu(f_menuBar, f_JTree);
		}
		f_menuBar.add(f_help);
		// The menu bar sits at the top of the toolbar panel, above the toolbar (WEST) and the UP
		// trigger label (CENTER).
		f_ToolBarPanel.add(f_menuBar, BorderLayout.NORTH);


		this.add(f_JSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Read the Processes from the Parser, and add them to the menu, ordered in global and non
	 * global Proceses. The menu is only added if there is at least one process.<br>
	 * If the process is non global, an execution can be forced to a special node.
	 */
	void addProcessJMenu(JMenuBar f_menuBar, JTree filePathTree) {
		JMenu f_ProcessJMenu = new JMenu(Resources.getInstance().getString("Menu_Process"));

		Iterator iter = Processing.getGlobalProcesses().iterator();
		// Emptiness must be read before the loop below consumes the iterator; afterwards hasNext
		// is always false.
		final boolean globalsEmpty = !iter.hasNext();
		while (iter.hasNext()) {
			f_ProcessJMenu.add(new Processing.ProcessAction((Processing.Process) iter.next()));
		}

		iter = Processing.getNonGlobalProcesses().iterator();
		final boolean nonGlobalsEmpty = !iter.hasNext();
		// A separator goes in only when both groups have entries, so no leading or trailing
		// separator appears.
		if (!globalsEmpty && !nonGlobalsEmpty) {
			f_ProcessJMenu.addSeparator();
		}
		while (iter.hasNext()) {
			// Non-global actions get the tree so they can be run on a chosen node.
			f_ProcessJMenu.add(new ProcessTreeElementAction((Processing.Process) iter.next(), filePathTree));
		}

		// The menu is added when either group has at least one process.
		if (!globalsEmpty || !nonGlobalsEmpty) {
			//dont use an empty menu, since it is really empty in this case.
			f_menuBar.add(f_ProcessJMenu);
		}
	}

	/**
	 * Splits a comma separated String into its trimmed parts.
	 */
	static String[] explodeString(String str) {
		int pos;
		Vector values;
		String currentString;

		// A null input yields an empty array, so the caller adds no help items.
		if (str == null) {
			return new String[]{};
		}

		values = new Vector();

		// Loop
		currentString = str;
		// Each pass cuts the text before the first comma, trims it, and keeps the rest. For
		// example, " a, b ,c" gives "a" and "b", leaving "c".
		while ((pos = currentString.indexOf(",")) != -1) {
			// Add token
			values.add(currentString.substring(0, pos).trim());
			// Remove token
			currentString = currentString.substring(pos + 1);
		}

		// The part after the last comma is always added. So "a," gives "a" and an empty string,
		// and an input with no comma gives one trimmed element.
		values.add(currentString.trim());

		return (String[]) values.toArray(new String[]{});
	}

}
