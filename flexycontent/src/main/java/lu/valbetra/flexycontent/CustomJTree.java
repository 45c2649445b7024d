package lu.valbetra.flexycontent;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.jdom.Element;

/**
 * The document tree, with cut, copy, paste, remove and duplicate of the selected node.
 * The rules which of them are allowed are those of JBoxedTree.
 */
public class CustomJTree extends JTree
{
   /**
    * Each constructor sets this field, so the shared static actions below always act on the tree
    * built last. A tree must exist before any of these actions fires.
    */
   public static CustomJTree f_LastUsedCustomJTree = null;

   static public Action f_CopyAction      = new AbstractAction() { public void actionPerformed(ActionEvent e) { f_LastUsedCustomJTree.copy(); } };
   static public Action f_PasteAction     = new AbstractAction() { public void actionPerformed(ActionEvent e) { f_LastUsedCustomJTree.paste(); } };
   static public Action f_RemoveAction    = new AbstractAction() { public void actionPerformed(ActionEvent e) { f_LastUsedCustomJTree.remove(); } };
   static public Action f_CutAction       = new AbstractAction() { public void actionPerformed(ActionEvent e) { f_LastUsedCustomJTree.cut(); } };
   static public Action f_DuplicateAction = new AbstractAction() { public void actionPerformed(ActionEvent e) { f_LastUsedCustomJTree.duplicate(); } };

   public CustomJTree(TreeModel m)
   {
      super(m);
      f_LastUsedCustomJTree = this;

      // the keys for cut, copy and paste go to the menu actions
      setTransferHandler(null);

      addFocusListener(new DispatchedActionManager().getNotifyFocusListener(DispatchedActionManager.TREE));
      addFocusListener(new FocusAdapter()
      {
         public void focusGained(FocusEvent e)
         {
            // The actions are static and shared between trees, so gaining focus recomputes their
            // enabled state and overwrites whatever another tree left behind.
            updateActions();
         }
      });
      addTreeSelectionListener(new TreeSelectionListener()
      {
         public void valueChanged(TreeSelectionEvent e)
         {
            updateActions();
         }
      });
      // A new tree has no selection yet, so all five actions start out disabled.
      updateActions();
   }

   public static CustomJTree getLastUsedCustomJTree()
   {
      return f_LastUsedCustomJTree;
   }

   DefaultMutableTreeNode getSelectedNode()
   {
      // Returns null when nothing is selected, and every caller checks for that. The cast requires
      // the model to hold DefaultMutableTreeNode nodes.
      return (DefaultMutableTreeNode)getLastSelectedPathComponent();
   }

   void updateActions()
   {
      DefaultMutableTreeNode  node = getSelectedNode();

      // Copy needs only a selection. The other four also ask JBoxedTree whether the node allows
      // them.
      f_CopyAction     .setEnabled(node != null);
      f_PasteAction    .setEnabled(node != null && JBoxedTree.isPasteOK(node));
      f_RemoveAction   .setEnabled(node != null && JBoxedTree.isRemoveOK(node));
      f_CutAction      .setEnabled(node != null && JBoxedTree.isCutOK(node));
      f_DuplicateAction.setEnabled(node != null && JBoxedTree.isDuplicateOK(node));
   }

   public void copy()
   {
      DefaultMutableTreeNode  node;
      JDOMTransferable        transferable;

      if ((node = getSelectedNode()) == null)
         return;

      // The transferable is both the clipboard content and its owner. The node's reference is kept
      // in a static on JDOMTransferable, apart from the clipboard content.
      transferable = new JDOMTransferable(Structures.getInstance().convertToJDOM(node));
      JDOMTransferable.setReference(((TreeUserObject)node.getUserObject()).getReference());
      ClipboardAccess.getInstance().getClipboard().setContents(transferable, transferable);
      updateActions();
   }

   public void paste()
   {
      DefaultMutableTreeNode  node;
      DefaultMutableTreeNode  newnode;
      DefaultMutableTreeNode  parent;
      DefaultTreeModel        model;
      String                  reference;

      if ((node = getSelectedNode()) == null)
         return;

      // All changes of one paste form a single compound edit, so one undo reverts them. The edit
      // is closed after the catch, so it is also closed when reading the clipboard throws.
      UndoManagement.getInstance().startCompoundEdit(Resources.getInstance().getString("Undo_Paste"));
      try
      {
         // Only content in the local JDOM flavor is pasted. Anything else on the clipboard leaves
         // the tree unchanged.
         Transferable cnts = ClipboardAccess.getInstance().getClipboard().getContents(null);
         if (cnts != null && cnts.isDataFlavorSupported(JDOMTransferable.f_JDOMLocalFlavor))
         {
            newnode = Structures.getInstance().convertFromJDOM((Element)cnts.getTransferData(JDOMTransferable.f_JDOMLocalFlavor));
            reference = ((TreeUserObject)newnode.getUserObject()).getReference();
            model = (DefaultTreeModel)getModel();
            parent = (DefaultMutableTreeNode)node.getParent();

            // The placements are tried in a fixed order: before the selected node, after it, as
            // its first child, then replacing its content. Only the first allowed placement is
            // used, and if none is allowed nothing changes.
            if (JBoxedTree.isPasteBeforeValid(reference, node))
               model.insertNodeInto(newnode, parent, parent.getIndex(node));
            else if (JBoxedTree.isPasteAfterValid(reference, node))
               model.insertNodeInto(newnode, parent, parent.getIndex(node) + 1);
            else if (JBoxedTree.isPasteIntoValid(reference, node))
               model.insertNodeInto(newnode, node, 0);
            else if (JBoxedTree.isPasteInsideValid(reference, node))
               UndoManagement.getInstance().undoableReplaceTreeNodeContent(model, node, newnode, Resources.getInstance().getString("Undo_Paste"));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      UndoManagement.getInstance().endCompoundEdit();
      updateActions();
   }

   public void cut()
   {
      DefaultMutableTreeNode  node;

      // Checked here because copy has no rule of its own. Without this check a disallowed cut
      // would still overwrite the clipboard.
      if ((node = getSelectedNode()) == null || !JBoxedTree.isCutOK(node))
         return;
      copy();
      // Copy must run first, because it needs the node while it is still selected and still in the
      // tree.
      remove();
   }

   public void remove()
   {
      DefaultMutableTreeNode  node;

      if ((node = getSelectedNode()) == null || !JBoxedTree.isRemoveOK(node))
         return;
      ((DefaultTreeModel)getModel()).removeNodeFromParent(node);
   }

   public void duplicate()
   {
      DefaultMutableTreeNode  node;
      DefaultMutableTreeNode  newnode;

      if ((node = getSelectedNode()) == null || !JBoxedTree.isDuplicateOK(node))
         return;

      UndoManagement.getInstance().startCompoundEdit(Resources.getInstance().getString("Undo_Duplicate"));
      // The round trip through JDOM gives an independent deep copy. It is inserted at the
      // original's index, so the copy appears just before the original and the original moves down
      // one place.
      newnode = Structures.getInstance().convertFromJDOM(Structures.getInstance().convertToJDOM(node));
      ((DefaultTreeModel)getModel()).insertNodeInto(newnode, (DefaultMutableTreeNode)node.getParent(), node.getParent().getIndex(node));
      UndoManagement.getInstance().endCompoundEdit();
      updateActions();
   }
}
