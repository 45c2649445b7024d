/*
 * A menu action tied to one process. It listens to a tree's selections and enables itself only
 * when the selected node's reference appears in the process's scope list. It also stores that
 * node's ID as the process's "element_id" variable before any run.
 */
package lu.valbetra.flexycontent.processing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import lu.valbetra.flexycontent.TreeUserObject;

public class ProcessTreeElementAction
	extends AbstractAction
	implements TreeSelectionListener {
	Processing.Process f_Process;

	public ProcessTreeElementAction (Processing.Process process, JTree notifyTree) {
		super(process.getLabel());

		f_Process = process;
		notifyTree.addTreeSelectionListener(this);
		// Starts disabled until a matching node is selected.
		this.setEnabled(false);
	}
	public void actionPerformed (ActionEvent e) {
		try {
			f_Process.execute();
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}
	public void valueChanged(TreeSelectionEvent e) {
		// A path leaving the selection disables the action until a new node is chosen.
		if(!e.isAddedPath()) {

			this.setEnabled(false);
			return;
		}
		JTree tree = (JTree) e.getSource();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		TreeUserObject o = (TreeUserObject)node.getUserObject();
		String reference = o.getReference();
		this.setEnabled(f_Process.getScopeList().contains(reference));
		// Set on every new selection, even when the action stays disabled, so a run always sees
		// the latest node's ID.
		f_Process.setVariable("element_id", Integer.toString(o.getID()));
	}
}
