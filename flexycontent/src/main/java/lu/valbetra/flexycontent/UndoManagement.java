package lu.valbetra.flexycontent;

import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
  Collects the undoable edits of the document (tree changes, field and text edits) and
  undoes or redoes them. The Undo and Redo actions follow what can be undone or redone.
*/
public class UndoManagement
{
//***********************************************************************************************
  private static UndoManagement f_UndoManagement = null;

  public static final UndoManagement getInstance()
  {
    if (f_UndoManagement == null) f_UndoManagement = new UndoManagement();

    return f_UndoManagement;
  }

//***********************************************************************************************
  CustomUndoManager f_UndoManager    = new CustomUndoManager();
  CompoundEdit      f_CompoundEdit   = null;
  boolean           f_UndoInProgress = false;

/**
  Forgets all edits, e.g. for a new or a loaded document.
*/
  public void reset()
  {
    f_UndoManager.discardAllEdits();
    f_CompoundEdit = null;
    updateActions();
  }

/**
  Collects the following edits into one, until endCompoundEdit. Compound edits do not nest:
  a start while one is open does nothing.
*/
  public void startCompoundEdit(final String name)
  {
    if (f_CompoundEdit != null) return;

    f_CompoundEdit = new CompoundEdit()
    {
      public String getPresentationName()
      {
        return name;
      }
    };
  }

  public void endCompoundEdit()
  {
    CompoundEdit edit = f_CompoundEdit;

    if (edit == null) return;

    f_CompoundEdit = null;
    edit.end();
    if (edit.isSignificant()) addEdit(edit);
  }

/**
  While true, edits are not recorded (undo, redo, loading a document).
*/
  public void setUndoInProgress(boolean inProgress)
  {
    f_UndoInProgress = inProgress;
  }

  public boolean isUndoInProgress()
  {
    return f_UndoInProgress;
  }

  void addEdit(UndoableEdit edit)
  {
    if (f_UndoInProgress) return;

    if (f_CompoundEdit != null)
    {
      f_CompoundEdit.addEdit(edit);
      return;
    }
    f_UndoManager.addEdit(edit);
    if (edit.isSignificant()) MainActionsController.f_SaveAction.setEnabled(true);
    updateActions();
  }

//***********************************************************************************************
  public void undo()
  {
    setUndoInProgress(true);
    if (f_UndoManager.canUndo()) f_UndoManager.undo();
    setUndoInProgress(false);
    MainActionsController.f_SaveAction.setEnabled(true);
    updateActions();
  }

  public void redo()
  {
    setUndoInProgress(true);
    if (f_UndoManager.canRedo()) f_UndoManager.redo();
    setUndoInProgress(false);
    MainActionsController.f_SaveAction.setEnabled(true);
    updateActions();
  }

  void updateActions()
  {
    Resources resources = Resources.getInstance();

    MainActionsController.f_UndoAction.setEnabled(f_UndoManager.canUndo());
    MainActionsController.f_UndoAction.putValue(Action.NAME, resources.getString("Undo")
      + (f_UndoManager.canUndo() ? " " + f_UndoManager.getEditToBeUndone().getPresentationName() : ""));
    MainActionsController.f_RedoAction.setEnabled(f_UndoManager.canRedo());
    MainActionsController.f_RedoAction.putValue(Action.NAME, resources.getString("Redo")
      + (f_UndoManager.canRedo() ? " " + f_UndoManager.getEditToBeRedone().getPresentationName() : ""));
  }

//***********************************************************************************************
/**
  Replaces user object and children of a node by those of another node, undoably.
*/
  public void undoableReplaceTreeNodeContent(final DefaultTreeModel model, final DefaultMutableTreeNode node, DefaultMutableTreeNode content, final String name)
  {
    final Object oldObject   = node.getUserObject();
    final List   oldChildren = Collections.list(node.children());
    final Object newObject   = content.getUserObject();
    final List   newChildren = Collections.list(content.children());

    replaceContent(model, node, newObject, newChildren);

    addEdit(new AbstractUndoableEdit()
    {
      public void undo()
      {
        super.undo();
        replaceContent(model, node, oldObject, oldChildren);
      }
      public void redo()
      {
        super.redo();
        replaceContent(model, node, newObject, newChildren);
      }
      public String getPresentationName()
      {
        return name;
      }
    });
  }

  static void replaceContent(DefaultTreeModel model, DefaultMutableTreeNode node, Object userObject, List children)
  {
    node.removeAllChildren();
    node.setUserObject(userObject);
    for (int i = 0; i < children.size(); i++) node.add((MutableTreeNode)children.get(i));
    model.nodeStructureChanged(node);
  }

//***********************************************************************************************
/**
  Gives access to the edits the undo manager would undo or redo next.
*/
  static class CustomUndoManager extends UndoManager
  {
    UndoableEdit getEditToBeUndone()
    {
      return editToBeUndone();
    }

    UndoableEdit getEditToBeRedone()
    {
      return editToBeRedone();
    }
  }

//***********************************************************************************************
/**
  Records inserted and removed nodes of the model that sends the event.
*/
  public static class UndoTreeModelListener implements TreeModelListener
  {
    public void treeNodesInserted(TreeModelEvent e)
    {
      getInstance().addEdit(new TreeNodesEdit(e, true));
    }

    public void treeNodesRemoved(TreeModelEvent e)
    {
      getInstance().addEdit(new TreeNodesEdit(e, false));
    }

    public void treeNodesChanged(TreeModelEvent e)
    {
    }

    public void treeStructureChanged(TreeModelEvent e)
    {
    }
  }

  static class TreeNodesEdit extends AbstractUndoableEdit
  {
    DefaultTreeModel       f_Model;
    DefaultMutableTreeNode f_Parent;
    int[]                  f_Indices;
    Object[]               f_Children;
    boolean                f_Inserted;

    TreeNodesEdit(TreeModelEvent e, boolean inserted)
    {
      f_Model    = (DefaultTreeModel)e.getSource();
      f_Parent   = (DefaultMutableTreeNode)e.getTreePath().getLastPathComponent();
      f_Indices  = e.getChildIndices();
      f_Children = e.getChildren();
      f_Inserted = inserted;
    }

    public void undo()
    {
      super.undo();
      if (f_Inserted) removeNodes(); else insertNodes();
    }

    public void redo()
    {
      super.redo();
      if (f_Inserted) insertNodes(); else removeNodes();
    }

    void insertNodes()
    {
      for (int i = 0; i < f_Children.length; i++)
        f_Model.insertNodeInto((MutableTreeNode)f_Children[i], f_Parent, f_Indices[i]);
    }

    void removeNodes()
    {
      for (int i = 0; i < f_Children.length; i++)
        f_Model.removeNodeFromParent((MutableTreeNode)f_Children[i]);
    }

    public String getPresentationName()
    {
      return Resources.getInstance().getString(f_Inserted ? "Undo_TreeNodeInserted" : "Undo_TreeNodeRemoved");
    }
  }

//***********************************************************************************************
/**
  Records selection changes, so that undo and redo restore the selection of their time.
  A selection change alone is not a step of its own.
*/
  public static class UndoTreeSelectionListener implements TreeSelectionListener
  {
    public void valueChanged(TreeSelectionEvent e)
    {
      getInstance().addEdit(new SelectionEdit((JTree)e.getSource(), e.getOldLeadSelectionPath(), e.getNewLeadSelectionPath()));
    }
  }

  static class SelectionEdit extends AbstractUndoableEdit
  {
    JTree    f_Tree;
    TreePath f_OldPath;
    TreePath f_NewPath;

    SelectionEdit(JTree tree, TreePath oldPath, TreePath newPath)
    {
      f_Tree    = tree;
      f_OldPath = oldPath;
      f_NewPath = newPath;
    }

    public void undo()
    {
      super.undo();
      f_Tree.setSelectionPath(f_OldPath);
    }

    public void redo()
    {
      super.redo();
      f_Tree.setSelectionPath(f_NewPath);
    }

    // following selection changes are merged into this one
    public boolean addEdit(UndoableEdit edit)
    {
      if (!(edit instanceof SelectionEdit)) return false;

      f_NewPath = ((SelectionEdit)edit).f_NewPath;
      return true;
    }

    public boolean isSignificant()
    {
      return false;
    }

    public String getPresentationName()
    {
      return Resources.getInstance().getString("Undo_NewSelection");
    }
  }

//***********************************************************************************************
/**
  Records the edits of the data models and their documents.
*/
  public static class CustomUndoableEditListener implements UndoableEditListener
  {
    public void undoableEditHappened(UndoableEditEvent e)
    {
      getInstance().addEdit(e.getEdit());
    }
  }
//***********************************************************************************************
}
