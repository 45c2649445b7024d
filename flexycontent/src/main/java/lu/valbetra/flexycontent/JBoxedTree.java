/*
 * Renders a Swing tree model as nested TitledBoxPanel components. Each panel is tagged with its
 * source node, and add buttons sit in the slots between a node's children. Panels are built
 * recursively when the component joins a displayable hierarchy. After that,
 * InternalTreeModelListener patches or rebuilds them on model events, finding a panel by walking a
 * TreePath through those tags. setSelectedPathComponent records the selection, makes this instance
 * the target of the static Copy, Cut, Paste, Remove and Duplicate actions and the Insert menu, and
 * recomputes their enabled state from Structures' rule matching. Edits made here go through the
 * DefaultTreeModel and reach the panels only as listener events.
 */
package lu.valbetra.flexycontent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import lu.valbetra.flexycontent.datafields.DataFieldUtils;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Displays a tree model as nested boxed panels, with an Insert menu and
 * clipboard actions for the selected node.
 *
 */
public class JBoxedTree extends JPanel implements Scrollable, Autoscroll 
{

   /**
    * Menus, actions and the focus notifier are static, so every JBoxedTree shares them; each
    * action forwards to f_LastUsedJBoxedTree, the tree that last had a path selected.
    */
   static public JMenu      f_JInsertMenu    = new JMenu("Insert");
   static public CopyAction    f_CopyAction   = new CopyAction();
   static public PasteAction   f_PasteAction  = new PasteAction();
   static public RemoveAction  f_RemoveAction = new RemoveAction();
   static public CutAction     f_CutAction    = new CutAction();
   static public DuplicateAction  f_DuplicateAction = new DuplicateAction();
   static public FocusNotify	f_FocusNotify = new FocusNotify();

   /**
    * Set by the constructor; cast to DefaultTreeModel wherever nodes are inserted or removed, so a
    * model of another kind fails on the first edit.
    */
   TreeModel             f_TreeModel;
   Hashtable             f_References;
   /**
    * Top-level panel built from the model root; getPathComponent starts every path lookup here.
    */
   JComponent			 f_Root;
   InternalTreeModelListener f_TreeModelListener;

   /**
    * Path of the node the shared actions operate on, set only by setSelectedPathComponent.
    */
   TreePath       		 f_LastSelectedPathComponent;
   static JBoxedTree     f_LastUsedJBoxedTree = null;
   /**
    * Panel last reported through setFocusGained; afterAction uses it to re-derive the selection
    * after the panels have been rebuilt.
    */
   JComponent     		 f_SelectedJComponent;
   /**
    * Pixel depth of the autoscroll band at the top and bottom of the visible area.
    */
   int					 f_Margin;

   /**
    * Keeps the width at the minimum width while the enclosing viewport is narrower than that, so
    * the viewport scrolls horizontally instead of squeezing the panels; for example a 300-pixel
    * viewport and a 400-pixel minimum give width 400 with the requested height.
    */
   public void setSize(Dimension dim)
   {
		Dimension			min;
		Container			parent;
   
   		min = getMinimumSize();
   		parent = this.getParent();
   		if (parent instanceof JViewport)
   		{
   			if(((JViewport)parent).getWidth() < min.width)
   				super.setSize(new Dimension(min.width, dim.height));
   			else
   				super.setSize(dim);
   		}
   		else
   			super.setSize(dim);
   }

   /**
    * Each new instance writes localized names into the shared actions again. The panels are not
    * built here but in addNotify, once the component has a parent.
    */
   public JBoxedTree(TreeModel m)
   {
      Resources     resources = Resources.getInstance();

      f_CopyAction.   putValue(Action.NAME, resources.getString( "Copy"));
      f_PasteAction.  putValue(Action.NAME, resources.getString( "Paste"));
      f_RemoveAction. putValue(Action.NAME, resources.getString( "Remove"));
      f_CutAction.    putValue(Action.NAME, resources.getString( "Cut"));
      f_DuplicateAction. putValue(Action.NAME, resources.getString( "Duplicate"));

	  f_SelectedJComponent = null;
	  f_Margin = 12; 
      setAutoscrolls(true);

      f_TreeModel = m;
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS)); 
      setAlignmentX(CENTER_ALIGNMENT);
      setOpaque(false);
   }

   /**
    * This and the next three overrides print the probe coordinates to standard output and then
    * delegate unchanged to the superclass.
    */
   public Component findComponentAt(int x, int y)
   {
      System.out.println("findComponentAt at: " + x + "," + y);
      return super.findComponentAt(x,y);
   }

   public Component findComponentAt(Point p)
   {
      System.out.println("findComponentAt at: " + p);
      return super.findComponentAt(p);
   }

   public Component getComponentAt(int x, int y)
   {
      System.out.println("getComponentAt at: " + x + "," + y);
      return super.getComponentAt(x,y);
   }

   public Component getComponentAt(Point p)
   {
      System.out.println("getComponentAt at: " + p);
      return super.getComponentAt(p);
   }


   /**
    * Makes this tree the target of the shared actions and refreshes their enabled state for the
    * path's last node. Copy is always enabled; Cut uses the same test as Remove.
    */
   public void setSelectedPathComponent(TreePath path)
   {
      DefaultMutableTreeNode		node;

      f_LastSelectedPathComponent = path;
      f_LastUsedJBoxedTree = this;
      node = (DefaultMutableTreeNode)path.getLastPathComponent();

      f_RemoveAction  .setEnabled(isRemoveOK  (node));
      f_PasteAction   .setEnabled(isPasteOK   (node));
      f_CutAction	  .setEnabled(isCutOK     (node));
      f_CopyAction  .setEnabled(true);
      f_DuplicateAction.setEnabled(isDuplicateOK(node));
      updateInsertMenu(node);
   }

   /**
    * Fills the Insert menu with the elements the parent's StructureElement allows in the slot just
    * before the selected node. Each item inserts at the node's own index, which puts the new
    * element ahead of the node. The root has no parent slot, so the menu is simply disabled for
    * it.
    */
   void updateInsertMenu(DefaultMutableTreeNode node)
   {
	JMenuItem					mi;
	Structures					structures;
	StructureElement			se;
	int							index;
	DefaultMutableTreeNode		parent;

	if (node.isRoot()) 
	{
		f_JInsertMenu.setEnabled(false);
		return;
	}
	parent = (DefaultMutableTreeNode)node.getParent();
	structures = Structures.getInstance();
	se = (StructureElement) structures.get(((TreeUserObject)parent.getUserObject()).getReference()); 
	// References of all siblings in order, passed to getMultiAddList; the result is indexed by
	// slot position, and list[index] is the slot in front of the node.
	String[] refs = new String[parent.getChildCount()];
	for(int i = 0; i < parent.getChildCount(); i++)
	{
		refs[i] = ((TreeUserObject)(((DefaultMutableTreeNode)parent.getChildAt(i)).getUserObject())).getReference();
	}
	String[][][] list = se.getMultiAddList(refs);
	// The menu is cleared only after the root case returns, so selecting the root leaves the
	// previous items in place but disabled.
	f_JInsertMenu.removeAll();
	index = parent.getIndex(node);
	for (int i = 0; i < list[index].length; i++)
	{
		for (int j = 0; j < list[index][i].length; j++)
		{
			mi = f_JInsertMenu.add
				(((StructureElement)structures.get(list[index][i][j]))
				.getLabel());
			mi.addActionListener(new InsertButtonActionListener(list[index][i][j], (DefaultTreeModel) f_TreeModel, new TreePath(parent.getPath()), index));
		}
	}
	// An empty slot list leaves the menu disabled rather than showing an empty menu.
	f_JInsertMenu.setEnabled(f_JInsertMenu.getItemCount() > 0);
   }
   
   /**
    * Runs after model events. It first disables every shared action and then re-enables them
    * through setSelectedPathComponent, but only if the remembered panel is still displayable and
    * visible. Its client property leads back to the node, so the selection survives a panel
    * rebuild.
    */
   void afterAction()
   {
      f_RemoveAction .setEnabled(false);
      f_PasteAction  .setEnabled(false);
      f_CutAction	 .setEnabled(false);
      f_CopyAction	 .setEnabled(false);
      f_DuplicateAction	 .setEnabled(false);

      if (f_SelectedJComponent != null && f_SelectedJComponent.isDisplayable() && f_SelectedJComponent.isVisible())
        setSelectedPathComponent(
			new TreePath(
			   ((DefaultMutableTreeNode)((TitledBoxPanel)f_SelectedJComponent).getClientProperty("source_object_reference")).getPath()
			  ));
      // A panel that is still displayable but hidden loses its active border and stops being the
      // selection, which leaves all actions disabled.
      if (f_SelectedJComponent != null && f_SelectedJComponent.isDisplayable() && !f_SelectedJComponent.isVisible())
	  {
        ((TitledBoxPanel)f_SelectedJComponent).setBorder(((TitledBoxPanel)f_SelectedJComponent).f_InactiveBorder);
		f_SelectedJComponent = null;
	  }

   }

   /**
    * Records the panel that gained focus and tells every FocusNotify listener, with this tree as
    * the event source.
    */
   public void setFocusGained(JComponent c)
   {
	  f_SelectedJComponent = c;
      f_FocusNotify.fireFocusGained(this);
   }

   public void setFocusLost()
   {
      f_FocusNotify.fireFocusLost(this);
   }

   public  TreePath getLastSelectedPathComponent()
   {
      return f_LastSelectedPathComponent;
   }

   /**
    * Builds the whole panel hierarchy from the model root and only then registers the listener, so
    * no event can arrive for panels that do not exist yet. The parent is revalidated because the
    * preferred size has just changed.
    */
   public void addNotify()
   {
      super.addNotify();

      f_Root = recurseBuildPanels((DefaultMutableTreeNode)f_TreeModel.getRoot());
      add(f_Root);
      f_TreeModel.addTreeModelListener(f_TreeModelListener = new InternalTreeModelListener());
      ((JComponent)getParent()).revalidate();
   }

   /**
    * Unregisters the listener and drops the model and root panel. A later addNotify would then
    * have no model to rebuild from.
    */
   public void removeNotify()
   {
      super.removeNotify();
      if (f_TreeModel != null && f_TreeModelListener != null)
         f_TreeModel.removeTreeModelListener(f_TreeModelListener);
      f_TreeModelListener = null;
      f_TreeModel = null;
      f_Root = null;

      f_LastUsedJBoxedTree = null;
      removeAll();
   }

   /**
    * Detaches the element from its current parent, because JDOM accepts only a parentless element
    * as a document root. The dump therefore removes the element from its original tree as a side
    * effect.
    */
   void dumpJDOM(Element e)
   {
      try
      {
         Document       doc;
         XMLOutputter   out;

         doc = new Document(e.detach());
         out = new XMLOutputter();
         out.setNewlines(true);
         out.setIndent("   ");
         out.output(doc, System.out);
      } catch (Exception ex) 
      {
         ex.printStackTrace();
      }
   }

   /**
    * Puts the selected node on the system clipboard. The node is serialized to a JDOM element
    * through Structures and wrapped in a JDOMTransferable that carries the node's reference. The
    * transferable also acts as the clipboard owner. Re-selecting the path afterwards makes
    * isPasteOK see the new contents, so Paste becomes enabled.
    */
   public void copy()
   {
      Clipboard         clipboard;
      TreePath          path;
      DefaultMutableTreeNode  root;
      Element           element;
      JDOMTransferable  transferable;
      TreeUserObject  uo;


      clipboard = getToolkit().getSystemClipboard();
      transferable = null;

      if ((path = getLastSelectedPathComponent()) == null)
         return;

      root = (DefaultMutableTreeNode)path.getLastPathComponent();

      if(root == null) return;

      uo = (TreeUserObject)root.getUserObject();

      element = Structures.getInstance().convertToJDOM(root);
      transferable = new JDOMTransferable(element);
      transferable.setReference(uo.getReference());
      clipboard.setContents(transferable, transferable);
      setSelectedPathComponent(path);
   }
   
   /**
    * Decodes the clipboard element into a new subtree and tries four placements in a fixed order:
    * before the selected node, after it, as its first child, and finally, when the references are
    * equal, replacing its content in place. The first placement whose structure rule matches wins.
    * Each insertion fires a model event, and the listener redraws the panels from it.
    */
   public void paste()
   {
	  UndoManagement.getInstance().startCompoundEdit(
		Resources.getInstance().getString("Undo_Paste")
		);
      try
      {
         TreePath          path;
         DefaultMutableTreeNode  newroot;
         DefaultMutableTreeNode  oldroot;
         Element    element;
         TreeUserObject  new_uo;
         TreeUserObject  old_uo;

         if ((path = getLastSelectedPathComponent()) == null)
         {
            UndoManagement.getInstance().endCompoundEdit();
            return;
         }
         Transferable      cnts = ClipboardAccess.getInstance().getClipboard().getContents(null);
         if(cnts == null || !cnts.isDataFlavorSupported(JDOMTransferable.f_JDOMLocalFlavor))
         {
            UndoManagement.getInstance().endCompoundEdit();
            return;
         }
         element = (Element)cnts.getTransferData(JDOMTransferable.f_JDOMLocalFlavor);
         newroot = Structures.getInstance().convertFromJDOM(element);
         oldroot = (DefaultMutableTreeNode)path.getLastPathComponent();
         
         old_uo = (TreeUserObject)oldroot.getUserObject();
         new_uo  = (TreeUserObject)newroot.getUserObject();
         
         // For a TYPE_ELEMENT node, the decoded root's user object holds a whole DefaultTreeModel,
         // and that model's root is the node that is actually inserted and checked.
         if (new_uo.getStructureElement().getType() == Structures.TYPE_ELEMENT)
         {
            DefaultTreeModel   copymodel;
            copymodel = (DefaultTreeModel)new_uo.getObject();
            newroot = (DefaultMutableTreeNode)copymodel.getRoot(); // replace top-level root
            new_uo  = (TreeUserObject)newroot.getUserObject();
         }

         if (isPasteBeforeValid(new_uo.getReference(), oldroot)) {
			DefaultMutableTreeNode		parent = (DefaultMutableTreeNode)oldroot.getParent();
			int							index = parent.getIndex(oldroot);
			
			UndoManagement.getInstance().startCompoundEdit(
				Resources.getInstance().getString("Undo_Paste")
			);
			((DefaultTreeModel)f_TreeModel).insertNodeInto(
				newroot,
				parent,
				index);
			UndoManagement.getInstance().endCompoundEdit();
			return;
		 }
		 if (isPasteAfterValid(new_uo.getReference(), oldroot)) {
			DefaultMutableTreeNode		parent = (DefaultMutableTreeNode)oldroot.getParent();
			// For an after-paste the index is one past the node. For example, a node at index 2
			// puts the pasted subtree at index 3.
			int							index = parent.getIndex(oldroot) + 1;
			
			UndoManagement.getInstance().startCompoundEdit(
				Resources.getInstance().getString("Undo_Paste")
			);
			((DefaultTreeModel)f_TreeModel).insertNodeInto(
				newroot,
				parent,
				index);
			UndoManagement.getInstance().endCompoundEdit();
			return;
		 }
		 if (isPasteIntoValid(new_uo.getReference(), oldroot)) {
			DefaultMutableTreeNode		parent = oldroot;
			int							index = 0;
			
			UndoManagement.getInstance().startCompoundEdit(
				Resources.getInstance().getString("Undo_Paste")
			);
			((DefaultTreeModel)f_TreeModel).insertNodeInto(
				newroot,
				parent,
				index);
			UndoManagement.getInstance().endCompoundEdit();
			return;
		 }
         
         // same reference: replace the content of the selected node
         if(old_uo.getReference().compareTo(new_uo.getReference()) == 0)
	         UndoManagement.getInstance().undoableReplaceTreeNodeContent((DefaultTreeModel)f_TreeModel, (DefaultMutableTreeNode)path.getLastPathComponent(), newroot, Resources.getInstance().getString("Undo_Paste"));
         
         // Reached only by the replace-in-place path or when no rule matched, because each
         // successful insertion returns before this line.
         afterAction();
      } catch (Exception e) {
         e.printStackTrace();
      }
      
      UndoManagement.getInstance().endCompoundEdit();
   }
   
   public void paste_old()
   {
	  UndoManagement.getInstance().startCompoundEdit(
		Resources.getInstance().getString("Undo_Paste")
		);
      try
      {
         TreePath          path;
         DefaultMutableTreeNode  newroot;
         DefaultMutableTreeNode  oldroot;
         Element    element;
         TreeUserObject  new_uo;
         TreeUserObject  old_uo;

         if ((path = getLastSelectedPathComponent()) == null)
         {
            UndoManagement.getInstance().endCompoundEdit();
            return;
         }
         Transferable      cnts = ClipboardAccess.getInstance().getClipboard().getContents(null);
         if(cnts == null || !cnts.isDataFlavorSupported(JDOMTransferable.f_JDOMLocalFlavor))
			return;
         element = (Element)cnts.getTransferData(JDOMTransferable.f_JDOMLocalFlavor);
         newroot = Structures.getInstance().convertFromJDOM(element);
         oldroot = (DefaultMutableTreeNode)path.getLastPathComponent();
         
         old_uo = (TreeUserObject)oldroot.getUserObject();
         new_uo  = (TreeUserObject)newroot.getUserObject();
         
         if (new_uo.getStructureElement().getType() == Structures.TYPE_ELEMENT)
         {
            DefaultTreeModel   copymodel;
            copymodel = (DefaultTreeModel)new_uo.getObject();
            newroot = (DefaultMutableTreeNode)copymodel.getRoot(); // replace top-level root
            new_uo  = (TreeUserObject)newroot.getUserObject();
         }

         // same reference: replace the content of the selected node
         if(old_uo.getReference().compareTo(new_uo.getReference()) == 0)
	         UndoManagement.getInstance().undoableReplaceTreeNodeContent((DefaultTreeModel)f_TreeModel, (DefaultMutableTreeNode)path.getLastPathComponent(), newroot, Resources.getInstance().getString("Undo_Paste"));
         
         afterAction();
      } catch (Exception e) {
         e.printStackTrace();
      }
      
      UndoManagement.getInstance().endCompoundEdit();
   }
   
   /**
    * Makes a deep copy by serializing the node to JDOM and decoding it again, then inserts the
    * copy at the original's index. The copy therefore appears just before the original, which
    * moves down by one. The root is refused because it has no parent to insert into.
    */
   public void duplicate()
   {
      TreePath          path;
      DefaultMutableTreeNode  root;
      DefaultMutableTreeNode  newroot;
      int				index;
      Element           element;
      
      if ((path = getLastSelectedPathComponent()) == null)
         return;

      root = (DefaultMutableTreeNode)path.getLastPathComponent();
      if(root == null || root.isRoot()) return;
      
      UndoManagement.getInstance().startCompoundEdit(
		Resources.getInstance().getString("Undo_Duplicate")
		);

      element = Structures.getInstance().convertToJDOM(root);
      newroot = Structures.getInstance().convertFromJDOM(element);
      index = root.getParent().getIndex(root);
      ((DefaultTreeModel)f_TreeModel).insertNodeInto(newroot, (DefaultMutableTreeNode)root.getParent(), index);
      
      UndoManagement.getInstance().endCompoundEdit();
   }
   

   /**
    * Returns true if the element in the clipboard can be pasted before,
    * after, into or inside the selected node.
    */
   static boolean isPasteOK(DefaultMutableTreeNode node)
   {
      try
      {
         Transferable      cnts;
         
         cnts = ClipboardAccess.getInstance().getClipboard().getContents(null);
         if(cnts == null || !cnts.isDataFlavorSupported(JDOMTransferable.f_JDOMLocalFlavor))
			return false;
       
		 if (isPasteBeforeValid(JDOMTransferable.getReference(), node)) return true;
		 if (isPasteAfterValid(JDOMTransferable.getReference(), node)) return true;
		 if (isPasteIntoValid(JDOMTransferable.getReference(), node)) return true;
		 if (isPasteInsideValid(JDOMTransferable.getReference(), node)) return true;
		 
		 return false;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }
   
   /**
    * This is the check that matches paste's replace-in-place branch.
    */
   static boolean isPasteInsideValid(String reference, DefaultMutableTreeNode into)
   {
	 // valid when the node has the same reference as the clipboard element
	 return ((TreeUserObject) into.getUserObject()).getReference().compareTo(reference) == 0;
   }
   
   /**
    * Builds the parent's sequence of child types, inserts the candidate reference at the node's
    * index and asks the parent's StructureElement whether the new sequence matches. For example,
    * children [a, b] with the node at index 1 and reference c are tested as [a, c, b]. The root
    * has no parent, so it is rejected.
    */
   static boolean isPasteBeforeValid(String reference, DefaultMutableTreeNode refnode)
   {
	 int					index;
	 List					list;
	 
	 if (refnode.isRoot())
	 {
	 	return false;
	 }
	 
	 index = refnode.getParent().getIndex(refnode);
	 list = new ArrayList(Arrays.asList(Structures.getInstance().getTypeArray(refnode.getParent())));
	 list.add(index, reference);
	 return (((StructureElement)Structures.getInstance().get(Structures.getInstance().getType(refnode.getParent())))).match((String[])list.toArray(new String[0]));
   }

   static boolean isPasteAfterValid(String reference, DefaultMutableTreeNode refnode)
   {
	 int					index;
	 List					list;
	 
	 if (refnode.isRoot())
	 {
	 	return false;
	 }
	 
	 // This check is the same as the before-check except that the candidate goes one position
	 // later. With children [a, b], the node at index 1 and reference c, the tested sequence is
	 // [a, b, c].
	 index = refnode.getParent().getIndex(refnode) + 1;
	 list = new ArrayList(Arrays.asList(Structures.getInstance().getTypeArray(refnode.getParent())));
	 list.add(index, reference);
	 return (((StructureElement)Structures.getInstance().get(Structures.getInstance().getType(refnode.getParent())))).match((String[])list.toArray(new String[0]));
   }

   /**
    * Tests whether the candidate can become the node's first child, by prepending it to the node's
    * own child types. Nodes that do not allow children are rejected before Structures is
    * consulted.
    */
   static boolean isPasteIntoValid(String reference, DefaultMutableTreeNode into)
   {
	 List					list;

	if (!into.getAllowsChildren())
	{
	   return false;
	}
	 
	list = new ArrayList(Arrays.asList(Structures.getInstance().getTypeArray(into)));
	list.add(0, reference);
	return (((StructureElement)Structures.getInstance().get(Structures.getInstance().getType(into)))).match((String[])list.toArray(new String[0]));
   }

   /**
    * This check compares only the selected node's reference with the clipboard reference and
    * ignores its node parameter.
    */
   boolean isPasteOK_old(DefaultMutableTreeNode node)
   {
      try
      {
         TreePath          path;
         Transferable      cnts;
         
         if ((path = getLastSelectedPathComponent()) == null)
            return false;
         cnts = ClipboardAccess.getInstance().getClipboard().getContents(null);
         if(cnts == null || !cnts.isDataFlavorSupported(JDOMTransferable.f_JDOMLocalFlavor))
			return false;
       
         return ((TreeUserObject)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject()).getReference().compareTo(JDOMTransferable.getReference()) == 0;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * Removal is allowed only if the parent's rule still matches with this child's type taken out.
    * For example, [a, b, c] with the node at index 1 is tested as [a, c]. A node without a parent,
    * such as the root, is never removable.
    */
   static boolean isRemoveOK(DefaultMutableTreeNode node)
   {
      Structures			structures;
      int				   index;

      structures = Structures.getInstance();

      if (node.getParent() == null)
        return false;
      index = node.getParent().getIndex(node);

      List list = new ArrayList(Arrays.asList(structures.getTypeArray(node.getParent())));

      list.remove(index);
      if (!(((StructureElement)structures.get(structures.getType(node.getParent())))).match((String[])list.toArray(new String[0])))
         return false;
      return true;
   }

   /**
    * Duplicating is allowed if the parent's rule still matches with the node's type repeated at
    * its position. For example, [a, b] with the node at index 0 is tested as [a, a, b].
    */
   static boolean isDuplicateOK(DefaultMutableTreeNode node)
   {
      Structures			structures;
      int				   index;

      structures = Structures.getInstance();

      if (node.getParent() == null)
        return false;
      index = node.getParent().getIndex(node);

      ArrayList list = new ArrayList(Arrays.asList(structures.getTypeArray(node.getParent())));
      list.add(index, (String)list.get(index));

      if (!(((StructureElement)structures.get(structures.getType(node.getParent())))).match((String[])list.toArray(new String[0])))
         return false;
      return true;
   }

   static boolean isCutOK(DefaultMutableTreeNode node)
   {
      return isRemoveOK(node);
   }

   /**
    * The removal rule is checked before anything is copied, so a cut that cannot remove the node
    * leaves the clipboard untouched. copy re-selects the same path, so remove then acts on the
    * same node.
    */
   public void cut()
   {
      TreePath          path;
      DefaultMutableTreeNode  root;

      try
      {
         if ((path = getLastSelectedPathComponent()) == null)
            return;
         root = (DefaultMutableTreeNode)path.getLastPathComponent();
         if(!isCutOK(root)) return;
         copy();
         remove();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * removeNodeFromParent fires treeNodesRemoved, so the panel is dropped and the actions are
    * reset by the listener, not here.
    */
   public void remove()
   {
      TreePath          path;
      DefaultMutableTreeNode  root;

      try
      {
         if ((path = getLastSelectedPathComponent()) == null)
            return;
         root = (DefaultMutableTreeNode)path.getLastPathComponent();
         
		 if(!isRemoveOK(root)) return;

         ((DefaultTreeModel)f_TreeModel).removeNodeFromParent(root);  
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public Dimension getPreferredScrollableViewportSize()
   {
	  return getPreferredSize();
   }

	/**
	 * Scrolling moves 24 pixels per block and 8 pixels per unit, in either orientation.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
	   return 24;
	}

	/**
	 * Never tracking the viewport height keeps the panels at their preferred height, so tall trees
	 * scroll vertically.
	 */
	public boolean getScrollableTracksViewportHeight()
	{
       return false;
	}

	/**
	 * Mirrors setSize: the panels follow the viewport width only while that width is at least the
	 * minimum width. Below that they keep their own width and a horizontal scrollbar appears.
	 */
	public boolean getScrollableTracksViewportWidth()
	{
   		Container parent;

   		parent = this.getParent();
   		if (parent instanceof JViewport) {
   			if(((JViewport)parent).getWidth() < this.getMinimumSize().width)
   				return false;
   			else
		        return true;
   		}
   		return true;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return 8;
	}


	/**
	 * Adding the panel's y offset turns the cursor's panel coordinate into a viewport-relative
	 * one. A cursor within f_Margin pixels of the top counts as scrolling up; the direction is
	 * only printed.
	 */
	public void autoscroll(Point cursorLocn)
	{
		if (cursorLocn.y + this.getBounds().y <= f_Margin)
			System.out.println("Scroll up");
		else
			System.out.println("Scroll down");
	}

	/**
	 * Places the autoscroll bands at f_Margin pixels inside the visible part of the panel, in
	 * panel coordinates. For example, with the viewport at y 0 and 200 high, the panel at y -100
	 * and 500 high, and a margin of 12, the top inset is 0+100+12 = 112. The bottom inset is
	 * 500-200-0-100+12 = 212. The bands therefore cover panel rows 100 to 112 and 288 to 300.
	 */
	public Insets getAutoscrollInsets()
	{
	  Insets 		all;
	  Rectangle     raOuter, raInner;
	
	  raOuter = this.getBounds();
	  raInner = this.getParent().getBounds();
	  all = new Insets(raInner.y - raOuter.y + f_Margin, 0, raOuter.height - raInner.height - raInner.y + raOuter.y + f_Margin, raOuter.width);
	  return all;
	}

   /**
    * Builds one TitledBoxPanel per node, recursively. Leaf nodes that do not allow children get a
    * data-field editor built from the structure's datacell and the node's DataMap. The add-button
    * slots from getMultiMinimumAddList are interleaved with the child panels: slot 0, child 0,
    * slot 1, child 1, and so on. Empty slots add no component.
    */
   JComponent recurseBuildPanels(DefaultMutableTreeNode dmtn)
   {
      TitledBoxPanel				panel;
      StructureElement			   se;
      JPanel                       box;
      JPanel                       line_box;
      Structures					structures;
      JButton                   button;

      structures = Structures.getInstance();
      se = (StructureElement)structures.get(((TreeUserObject)dmtn.getUserObject()).getReference());

 
      panel = new TitledBoxPanel(se.getLabel());
 
      if (!dmtn.getAllowsChildren())
      {
         panel.add(DataFieldUtils.
					buildJComponent
					  ((Element)structures.getDatacell(((TreeUserObject)dmtn.getUserObject()).getReference()),
						   (DataMap)((TreeUserObject)dmtn.getUserObject()).getObject()));
      }
      
      String[] refs = new String[dmtn.getChildCount()];
	  for(int i = 0; i < dmtn.getChildCount(); i++)
	  {
		refs[i] = ((TreeUserObject)(((DefaultMutableTreeNode)dmtn.getChildAt(i)).getUserObject())).getReference();
	  }
      String[][][] list = se.getMultiMinimumAddList(refs);
      for (int i = 0; i < list.length; i++) 
      {
         if (i != 0) 
         {
            // Child i-1 is placed before slot i's buttons, so each slot's buttons sit in the gap
            // where an insertion at index i would land.
            panel.add(recurseBuildPanels((DefaultMutableTreeNode)dmtn.getChildAt(i - 1)));
         }
         if (list[i].length > 0) 
         {
            box = new JPanel();
			box.setBorder(new EmptyBorder(2, 2, 2, 2));
            box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
			box.setOpaque(false);
			box.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            for (int j = 0; j < list[i].length; j++) 
            {
               line_box = new JPanel();
			   line_box.setLayout(new BoxLayout(line_box, BoxLayout.X_AXIS));
			   line_box.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			   line_box.setOpaque(false);
               for (int k = 0; k < list[i][j].length; k++) 
               {
                  button = new JButton(((StructureElement)structures.get(list[i][j][k])).getLabel());
                  button.setIcon(Resources.getInstance().getIcon("Icon_New16"));
                  button.setMargin(new Insets(0,2,0,2));
                  button.setFont(button.getFont().deriveFont(Font.PLAIN));
                  button.setHorizontalAlignment(SwingConstants.LEFT);
                  button.setAlignmentX(JComponent.LEFT_ALIGNMENT);
                  // The slot number doubles as the insertion index under this node, so a button in
                  // slot i inserts a new child at position i.
                  button.addActionListener(new InsertButtonActionListener(list[i][j][k], (DefaultTreeModel) f_TreeModel, new TreePath(dmtn.getPath()), i));
                  line_box.add(button);
                  line_box.add(Box.createRigidArea(new Dimension(2,2)));
               }
               box.add(line_box);
               box.add(Box.createRigidArea(new Dimension(2,2)));
            }
            panel.add(box);
         }
      }
      // These client properties tie the panel back to its node and model. getPathComponent,
      // addButtonPanels and afterAction all rely on the node reference.
      panel.putClientProperty("source_object_reference", dmtn);
	  panel.putClientProperty("tree_model_reference", f_TreeModel);
	  panel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

      return panel;
   }


   /**
    * Inserts a new element of the captured reference at a fixed index under the node at the
    * captured path. It is shared by the add buttons and the Insert menu.
    */
   public static class InsertButtonActionListener implements ActionListener
   {
      String         f_String;
      DefaultTreeModel    f_DefaultTreeModel;
      TreePath       f_TreePath;
      int            f_Index;

      public InsertButtonActionListener(
          String st,
          DefaultTreeModel tm,
          TreePath path, 
          int i)
      {
         f_String = st;
         f_DefaultTreeModel = tm;
         f_TreePath = path;
         f_Index = i;
      }
      
      public void actionPerformed(ActionEvent e)
      {
         DefaultTreeModel    	target_tree;
         Structures				structures;
         DefaultMutableTreeNode	new_node;
         Dialogs.EnterString	  	dialog;
         StructureElement		  se;

         target_tree = f_DefaultTreeModel;
         structures = Structures.getInstance();
         // For a named element, the user is asked for a name. If the dialog returns false, the
         // node is still inserted, just without a name.
         new_node = structures.createNewElement(f_String);
         
		// ask for a name if the element is a "named" element
		 se = (StructureElement)structures.get(f_String);
		 if (se.getNamed()) {
		 	dialog = new Dialogs.EnterString();
		    if (dialog.showDialog(
			    Resources.getInstance().getString("Dialog_NewElementName_title"),
			    Resources.getInstance().getString("Dialog_NewElementName_field"),
			    "")
			   )
			   ((TreeUserObject)new_node.getUserObject()).setName(dialog.getValue());
		}

         target_tree.insertNodeInto(new_node,
                                    (DefaultMutableTreeNode)f_TreePath.getLastPathComponent(),
                                    f_Index);
      }
   }

   /**
    * Keeps the panels in step with the model. It can swap a single child panel in place or rebuild
    * the whole hierarchy, and it falls back to a full rebuild whenever an event's path cannot be
    * mapped to a panel.
    */
   class InternalTreeModelListener implements TreeModelListener
   {
	  /**
	   * While set, all four model callbacks return at once and the panels are left as they are.
	   */
	  boolean							f_DiscardTreeEvents = false;
		  
	  public void  setDiscardTreeEvents(boolean b) {f_DiscardTreeEvents = b;}
	  public boolean getDiscardTreeEvents() {return f_DiscardTreeEvents; }
	
      /**
       * Maps a TreePath to its panel. The first element is taken to be f_Root without checking.
       * Each later element is found among the current panel's direct children by comparing their
       * source_object_reference property. It returns null if the path has a null element, if an
       * element has no matching child, or if a non-JComponent child is met before the match.
       */
      JComponent getPathComponent(TreePath path)
      {
         Object      	oc;
         Object[]			oa;
         Component			parent;
		 parent = null;
		 oa = path.getPath();

		 for (int i = 0; i < oa.length; i++)
		 {
			oc = oa[i];
			if (oc == null && i != 0)
			{
			   return null;
			}
			else if (i == 0)
			{
				parent = f_Root;
			}
			else
			{
				if (!(parent instanceof JComponent))
				{
					return null;
				}
				Component[] comps = ((JComponent)parent).getComponents();
				int j = 0; boolean b = false;
				while(j < comps.length && !b)
				{
					parent = comps[j];
					if	(parent instanceof JComponent)
				 	 {
						 b = oc.equals(
							((JComponent)parent).getClientProperty("source_object_reference")
							);
					 }
					else
					{
						return null;
					}
					j++;
				 }
				if (!b)
				{
					return null;
				}
			}
		}
		return (JComponent)parent;
      }
      
      /**
       * Rebuilds only the subtree that changed. The panel found for the event path is replaced at
       * the same position in its container. If that panel is the top-level one directly inside
       * this tree, or the path cannot be found, everything is rebuilt from the model root.
       */
      public void updateComponents(TreeModelEvent e)
      {
         JComponent  top;
         Container   parent;

         top = getPathComponent(e.getTreePath());
         if (top == null) 
         {
            System.out.println("Path not found");
            removeAll();
            f_Root = recurseBuildPanels((DefaultMutableTreeNode)f_TreeModel.getRoot());
            add(f_Root);
            getParent().validate();
            return;
         }
         parent = top.getParent();
         if (!(parent instanceof JBoxedTree)) 
         {
			// Finds the old panel's position, so the rebuilt one goes back into exactly the same
			// place among its siblings and button boxes.
			int i = 0; boolean b = false;
			while(i < parent.getComponentCount() && !b)
			{
				Component c = parent.getComponent(i);
				if (top.equals(c))
					b = true;
				else
					i++;
			}
		    parent.remove(i);
		    parent.add(recurseBuildPanels((DefaultMutableTreeNode)e.getTreePath().getLastPathComponent()), i);
         }
         else
         {
            removeAll();
            f_Root = recurseBuildPanels((DefaultMutableTreeNode)f_TreeModel.getRoot());
            add(f_Root);
         }
         ((JComponent)getParent()).revalidate();
         
         afterAction();
      }
      
      void rebuildAll()
      {
         removeAll();
         f_Root = recurseBuildPanels((DefaultMutableTreeNode)f_TreeModel.getRoot());
         add(f_Root);
         ((JComponent)getParent()).revalidate();
      }

     /**
      * Button boxes are stripped first, so only child panels remain and container positions match
      * the event's child indices. New child panels are added at those indices, and then the slots
      * are rebuilt from the node's updated children.
      */
     void fastInsertEventHandle(TreeModelEvent e)
	   {
		  Container      parent;
		  int[]          indices;
		  Object[]       children;
  
		  parent = getPathComponent(e.getTreePath());
		  if (parent == null)
		  {
			rebuildAll();
			return;
		  }
		  removeButtonPanels(parent);
		  indices = e.getChildIndices();
		  children = e.getChildren();
		  for (int i = indices.length - 1; i >= 0; i--) 
		  {
			parent.add(recurseBuildPanels((DefaultMutableTreeNode)children[i]),
					indices[i]);
		  }
		  addButtonPanels(parent);
		  ((JComponent)getParent()).revalidate();
      }
  
      /**
       * Removes child panels from the highest index down, so earlier indices stay valid. For
       * example, removing [1, 3] from [A, B, C, D] takes out D first and then B, leaving [A, C].
       * The button slots are rebuilt afterwards for the new child list.
       */
      void fastRemoveEventHandle(TreeModelEvent e)
      {
        Container      parent;
        int[]          indices;
  
        parent = getPathComponent(e.getTreePath());
        if (parent == null)
        {
          rebuildAll();
          return;
        }
		removeButtonPanels(parent);
        indices = e.getChildIndices();
        for (int i = indices.length - 1; i >= 0; i--) 
          parent.remove(indices[i]);
		addButtonPanels(parent);
        ((JComponent)parent).revalidate();
      }
  
      /**
       * Per DefaultTreeModel, null child indices mean the changed node is the root, which has no
       * sibling position, so everything is rebuilt. Otherwise each changed child's panel is
       * swapped for a freshly built one at the same index.
       */
      void fastNodeChangedEventHandle(TreeModelEvent e)
      {
        Container         parent;
        int[]          indices;

        parent = getPathComponent(e.getTreePath());
        if (parent == null)
        {
          rebuildAll();
          return;
        }
        
        if (e.getChildIndices() != null)
        {
			removeButtonPanels(parent);
			indices = e.getChildIndices();
			Object[] children = e.getChildren();
			for (int i = indices.length - 1; i >= 0; i--) {
			  parent.remove(indices[i]);
			  parent.add(recurseBuildPanels((DefaultMutableTreeNode)children[i]), indices[i]);
			}
		    addButtonPanels(parent);
		}
        else
        {
          rebuildAll();
        }
        ((JComponent)parent).revalidate();
      }
  
	  /**
	   * Goes backwards so removals do not shift the indices still to be visited. Every child that
	   * is not a TitledBoxPanel is dropped, including button boxes.
	   */
	  void removeButtonPanels(Container cont)
	  {
		for(int i = cont.getComponentCount() - 1; i >= 0; i--)
		{
			if (!(cont.getComponent(i) instanceof TitledBoxPanel))
				cont.remove(i);
		}
	  }

     /**
      * Rebuilds the add-button boxes for the node behind this panel, going from the last slot to
      * the first. Slot i is inserted at position i while only child panels lie before it. For
      * example, with children [P0, P1] and three filled slots, slot 2 is appended, then slot 1
      * goes to 1 and slot 0 to 0, giving [B0, P0, B1, P1, B2].
      */
     public void addButtonPanels(Container parent)
      {
         DefaultMutableTreeNode             dmtn;
         StructureElement        se;
         JPanel				 	box;
         JPanel				 	line_box;
         Structures				 structures;
         JButton				 button;
         
		 dmtn = (DefaultMutableTreeNode)
			((JComponent)parent)
			 .getClientProperty("source_object_reference");
		 structures = Structures.getInstance();
		 se = (StructureElement)structures.get(((TreeUserObject)dmtn.getUserObject()).getReference());
		
		 String[] refs = new String[dmtn.getChildCount()];
		 for(int i = 0; i < dmtn.getChildCount(); i++)
		 {
			refs[i] = ((TreeUserObject)(((DefaultMutableTreeNode)dmtn.getChildAt(i)).getUserObject())).getReference();
		 }
		 String[][][] list = se.getMultiMinimumAddList(refs);
		 for (int i = list.length - 1; i >= 0 ; i--) 
		 {
			if (list[i].length > 0) 
			{
				box = new JPanel();
				box.setBorder(new EmptyBorder(2, 2, 2, 2));
				box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
				box.setOpaque(false);
				box.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				for (int j = 0; j < list[i].length; j++) 
				{
				   line_box = new JPanel();
				   line_box.setLayout(new BoxLayout(line_box, BoxLayout.X_AXIS));
				   line_box.setAlignmentX(JComponent.LEFT_ALIGNMENT);
				   line_box.setOpaque(false);
				   for (int k = 0; k < list[i][j].length; k++) 
				   {
					  button = new JButton(((StructureElement)structures.get(list[i][j][k])).getLabel());
					  button.setIcon(Resources.getInstance().getIcon("Icon_New16"));
					  button.setMargin(new Insets(0,2,0,2));
					  button.setFont(button.getFont().deriveFont(Font.PLAIN));
					  button.setHorizontalAlignment(SwingConstants.LEFT);
					  button.setAlignmentX(JComponent.LEFT_ALIGNMENT);
					  button.addActionListener(new InsertButtonActionListener(list[i][j][k], (DefaultTreeModel) f_TreeModel, new TreePath(dmtn.getPath()), i));
					  line_box.add(button);
					  line_box.add(Box.createRigidArea(new Dimension(2,2)));
				   }
				   box.add(line_box);
				   box.add(Box.createRigidArea(new Dimension(2,2)));
				}
				if (i >= parent.getComponentCount())
				  parent.add(box);
				else
				  parent.add(box, i);
			 }
		}
      }
  
      public void treeNodesChanged(TreeModelEvent e)
      {	
	    if (f_DiscardTreeEvents)	
	    	return;
	    fastNodeChangedEventHandle(e);
      }

      public void treeNodesInserted(TreeModelEvent e)
      {
         JComponent   comp;
	
	    if (f_DiscardTreeEvents)	
	    	return;
         try
         {
            fastInsertEventHandle(e);
            
            // After inserting, only the first inserted child is considered for scrolling. If the
            // component right after its panel is a button box, that box becomes the scroll target
            // instead.
            comp = getPathComponent(e.getTreePath().pathByAddingChild(e.getChildren()[0]));
            
            // use the button panel that follows the inserted element, if any
            int i = -1;
			Component[] c = comp.getParent().getComponents();
		    for(int j = 0; j < c.length && i==-1; j++)
		    {
				if (c[j].equals(comp))
					i = j;
			}
			if (i < c.length - 1 && !(c[i + 1] instanceof TitledBoxPanel))
				comp = (JComponent)c[i + 1];
            
            // Deferred with invokeLater so the scroll happens after the pending revalidation has
            // laid out the new panels.
            SwingUtilities.invokeLater(new ScrollToVisible(comp));
         }
         catch (Exception ex)
         {
            System.out.println("SCROLLING EXCEPTION");
            ex.printStackTrace(); 
         }
      }

      public void treeNodesRemoved(TreeModelEvent e)
      {
	    if (f_DiscardTreeEvents)	
	    	return;
         fastRemoveEventHandle(e);
         afterAction();
      }

      public void treeStructureChanged(TreeModelEvent e)
      {
	    if (f_DiscardTreeEvents)	
	    	return;
         // A structure change replaces the affected subtree, and then afterAction restores the
         // selection and the action states.
         updateComponents(e);
         afterAction();
      }
   }
   
   /**
    * Holds the focus listeners shared by all trees. The HashSet ignores duplicate registrations
    * and gives no notification order. Each fire creates a new FocusEvent per listener, using the
    * given component as the source.
    */
   public static class FocusNotify
   {
	  HashSet 			f_FocusListeners;
	
	  public FocusNotify()
	  {
		f_FocusListeners = new HashSet();
	  }

	  public void addFocusListener(FocusListener fl)
	  {
		f_FocusListeners.add(fl);
	  }

	  public void removeFocusListener(FocusListener fl)
	  {
		f_FocusListeners.remove(fl);
	  }

	  public void fireFocusGained(Component comp)
	  {
		Iterator		it;
		FocusListener   fl;
	
		it = f_FocusListeners.iterator();
		while(it.hasNext())
		{
		   fl = (FocusListener)it.next();
		   fl.focusGained(new FocusEvent(comp, FocusEvent.FOCUS_GAINED));
		}
	  }

	  public void fireFocusLost(Component comp)
	  {
		Iterator		it;
		FocusListener   fl;
	
		it = f_FocusListeners.iterator();
		while(it.hasNext())
		{
		   fl = (FocusListener)it.next();
		   fl.focusLost(new FocusEvent(comp, FocusEvent.FOCUS_LOST));
		}
	  }
   }
   
   /**
    * This action and the four after it do nothing until some tree has called
    * setSelectedPathComponent, or after removeNotify clears the target.
    */
   public static class RemoveAction extends WeakAbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         if (f_LastUsedJBoxedTree != null)
            f_LastUsedJBoxedTree.remove();
      }
   }

   public static class CutAction extends WeakAbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         if (f_LastUsedJBoxedTree != null)
            f_LastUsedJBoxedTree.cut();
      }
   }
   
   public static class DuplicateAction extends WeakAbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         if (f_LastUsedJBoxedTree != null)
            f_LastUsedJBoxedTree.duplicate();
      }
   }

   public static class PasteAction extends WeakAbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         if (f_LastUsedJBoxedTree != null)
            f_LastUsedJBoxedTree.paste();
      }
   }
   
   public static class CopyAction extends WeakAbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         if (f_LastUsedJBoxedTree != null)
            f_LastUsedJBoxedTree.copy();
      }
   }
}
