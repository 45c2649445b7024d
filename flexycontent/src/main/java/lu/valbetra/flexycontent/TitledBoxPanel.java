package lu.valbetra.flexycontent;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TitledBoxPanel extends JPanel 
{
    /**
     * One popup is shared by all panels and filled once, so JBoxedTree's static members must exist
     * when this class loads.
     */
    static JPopupMenu f_PopupMenu = new JPopupMenu();

    static {
        f_PopupMenu.add(JBoxedTree.f_JInsertMenu);
        f_PopupMenu.add(JBoxedTree.f_CopyAction);
        f_PopupMenu.add(JBoxedTree.f_PasteAction);
        f_PopupMenu.add(JBoxedTree.f_CutAction);
        f_PopupMenu.add(JBoxedTree.f_RemoveAction);
        f_PopupMenu.add(JBoxedTree.f_DuplicateAction);
    }

    private int f_DragAction = DnDConstants.ACTION_COPY_OR_MOVE;        // Possible drag actions 
	private DragSource f_DragSource;
    private DragGestureListener f_DragGestureListener;
	private DragSourceListener f_DragSourceListener;
	private int f_DropAction = DnDConstants.ACTION_COPY_OR_MOVE;
	private DropTarget f_DropTarget;
	private DropTargetListener f_DropTargetListener;

	String f_Title;
    
    Border f_ActiveBorder;
    Border f_InactiveBorder;
    Border f_SelectedBorder;

    static Color f_InactiveColor;
    static Color f_ActiveColor;
    static Color f_ActiveBackgroundColor;
    
    
    static {
        // Also read at class load, so Resources must be initialized first.
        f_InactiveColor = Resources.getInstance().getColor("Color_BorderInactive");
        f_ActiveColor = Resources.getInstance().getColor("Color_BorderActive");
        f_ActiveBackgroundColor = Resources.getInstance().getColor("Color_ActiveBackground");
    }
        
        
    
    /**
     * Removes children and all mouse listeners, including the popup and focus handlers added in
     * the constructor. A panel taken out of its hierarchy does not get those handlers back if
     * added again.
     */
    public void removeNotify()
    {
		super.removeNotify();
		
		removeAll();
		MouseListener[] ml = getListeners(MouseListener.class);
		for (int i = 0; i < ml.length; i++)
		{
			removeMouseListener(ml[i]); 
		}
    }
        

    /**
     * Constructor, takes a title string param.
     * @param title The title displayed at the top.
     */
    public TitledBoxPanel(String title) 
    {
        // The "source_object_reference" (a DefaultMutableTreeNode) and "tree_model_reference" (its
        // DefaultTreeModel) client properties must be set by whoever creates the panel. Focus,
        // drag and drop all read them.
        this.addMouseListener(
            new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // Both press and release are checked because platforms differ in which one is
                    // the popup trigger.
                    if (e.isPopupTrigger())
                    {
                        f_PopupMenu.show(e.getComponent(), e.getX(), e.getY());
                        adjustPopupLocation(f_PopupMenu);
                    }
                }
                
                public void mouseReleased(MouseEvent e) {
                    if (e.isPopupTrigger())
                    {
                        f_PopupMenu.show(e.getComponent(), e.getX(), e.getY());
                        adjustPopupLocation(f_PopupMenu);
                    }
                }
                
				/** Check if the bottom of the popup got out of the root frame's bounds and if yes moves it up
				 *  so it fits inside the frame, or starts at the frame's top if the frame is too small.
				 */ 
				void adjustPopupLocation(JPopupMenu popup)
				{
				    Dimension popupSize = popup.getBounds().getSize();
				    Dimension screenSize = JOptionPane.getRootFrame().getBounds().getSize();

                    Point popupPosition = popup.getLocationOnScreen();
                    Point screenPosition = JOptionPane.getRootFrame().getLocationOnScreen();
                    
                    // Despite the names, these are the root frame's bounds, not the screen's.
                    // Example: frame top 100 and height 600, popup top 650 and height 100: the
                    // bottom 750 exceeds 700, so the popup moves to 600.
                    if ((popupPosition.y + popupSize.height) > (screenPosition.y + screenSize.height))
                    {
                        if (screenSize.height > popupSize.height)
                        {
                            popup.setLocation(popupPosition.x, screenPosition.y + screenSize.height - popupSize.height);
                        } else 
                            popup.setLocation(popupPosition.x, screenPosition.y);
                    } 
				}
            }
        );


        f_DragSource = DragSource.getDefaultDragSource(); // Initialize the "Dragsource"
        
        // f_DragAction is the type of action you are allowing to take place, either DnDConstants.ACTION_COPY, 
        // DnDConstants.ACTION_MOVE, DnDConstants.ACTION_REFERENCE, or DnDConstants.ACTION_COPY_OR_MOVE. 
        f_DragGestureListener = new MyDragGestureListener();
                
        // Set up a drag source listener that updates the drag cursor
        f_DragSourceListener = new MyDragSourceListener();
        
        // Allow dragging this panel out of the box
		f_DragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, f_DragGestureListener);        
        
        // Drag Drop
        
        // What action we will allow to drop into our object
        // ACTION_COPY, ACTION_MOVE, ACTION_COPY_OR_MOVE
        f_DropAction = DnDConstants.ACTION_COPY_OR_MOVE;
        
        // Set up a drop target listener, this time we are looking for a drop
        f_DropTargetListener = new MyDropTargetListener();
        // The true argument makes the drop target active at once.
        f_DropTarget = new DropTarget(this, f_DropAction, f_DropTargetListener, true);


        
        f_Title = title;
        
        // Both borders use the same insets, so switching between them on focus does not change the
        // layout; only the background differs.
        LineTitledBorder inactiveBorder = new LineTitledBorder();
        inactiveBorder.setOuterInsets(new Insets(2, 5, 4, 4));
        inactiveBorder.setLineInsets(new Insets(1, 1, 1, 1));
        inactiveBorder.setInnerInsets(new Insets(2, 8, 2, 4));
        inactiveBorder.setText(f_Title);
        inactiveBorder.setOpaque(false);
        f_InactiveBorder = inactiveBorder;

        LineTitledBorder activeBorder = new LineTitledBorder();
        activeBorder.setOuterInsets(new Insets(2, 5, 4, 4));
        activeBorder.setLineInsets(new Insets(1, 1, 1, 1));
        activeBorder.setInnerInsets(new Insets(2, 8, 2, 4));
        activeBorder.setText(f_Title);
        activeBorder.setBackgroundColor(f_ActiveBackgroundColor);
        activeBorder.setOpaque(true);
        f_ActiveBorder = activeBorder;
        // Selection uses the same look as focus.
        f_SelectedBorder = activeBorder;
        
        setBorder(f_InactiveBorder);
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Align left and allow growing in both directions.
        setAlignmentX(Component.LEFT_ALIGNMENT);
        // Short.MAX_VALUE rather than Integer.MAX_VALUE keeps sums of sizes in layout managers
        // from overflowing.
        setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        
        setOpaque(false);

        // processFocusEvent shows and reports the focus of this box
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);

        addMouseListener(new MouseAdapter()
        {
            final JComponent l_ThisPanel = TitledBoxPanel.this;
            
            public void mousePressed(MouseEvent e)
            {
                // To replace focus grabbing after the popup menu is gone request the focus
                // at the end of the current event queue with invokeLater().
                // Requesting the focus explicitly to a component using requestFocus() 
                // will give the focus to the component correctly.

                Rectangle r = new Rectangle(l_ThisPanel.getSize());
                Point  p = e.getPoint();
                
                // if a click outside is done, try to find out which component was clicked at.
                if (!r.contains(p))
                {
                    // A press outside this panel is mapped upward. Each step adds the component's
                    // offset, turning the point into parent coordinates, until an ancestor
                    // contains it; the child there gets focus if it is a TitledBoxPanel.
                    Component comp = l_ThisPanel;
                    
                    // find parent component which fits the point
                    while (comp != null && !(new Rectangle(comp.getSize()).contains(p)))
                    {
                        p.translate(comp.getBounds().x, comp.getBounds().y);
                        comp = comp.getParent();
                    }
                    
                    if (comp != null && new Rectangle(comp.getSize()).contains(p))
                    {
                        // find component inside parent which fits the point 
                        comp = comp.getComponentAt(p);
                        
                        if (comp instanceof TitledBoxPanel)
                        {
                            ((TitledBoxPanel)comp).requestFocus();
                        }
                    }
                    return;
                }
                
            // Deferred with invokeLater so the request runs after the current event, including any
            // popup it opened, has been handled.
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run()
                    {
                        JPanel l_temp = new JPanel();
                        l_temp.requestFocus(); // remove focus from peer
                        l_ThisPanel.requestFocus(); // give focus to us in this context
                    }
                }
            );
            }
        });
    }

    /**
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#processFocusEvent(java.awt.event.FocusEvent)
	 */
	public void processFocusEvent(FocusEvent e) 
	{
		// handle the original processing
		super.processFocusEvent(e);
		
		// the tree component this panel belongs to
		JComponent comp = this;
		
		// Walks up to the enclosing JBoxedTree. A panel outside one ignores focus changes beyond
		// the default handling.
		while (!(comp instanceof JBoxedTree) && comp.getParent() != null)
			comp = (JComponent)comp.getParent();

		if (!(comp instanceof JBoxedTree) && comp.getParent() == null)
			return;
			
		// If we got focus
		if (e.getID() == FocusEvent.FOCUS_GAINED) 
		{ 
		    // On focus gain the tree selection follows this panel, so source_object_reference must
		    // already hold its tree node.
		    if (isDisplayable())
		    {
				setBorder(f_ActiveBorder);
		    } else 
		    {
		        System.out.println("undisplayable");
		    }
		    
		    ((JBoxedTree)comp).setSelectedPathComponent(new TreePath(((DefaultMutableTreeNode)getClientProperty("source_object_reference")).getPath()));
		    ((JBoxedTree)comp).setFocusGained(this);
		}

		// If we lost focus
		if (e.getID() == FocusEvent.FOCUS_LOST) 
		{ 
		    if (isDisplayable())
			setBorder(f_InactiveBorder);
			
			((JBoxedTree)comp).setFocusLost();
		}
	}
	
	// BEGIN: ----- Scrollable-style sizing -----
	public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
        int orientation, int direction)
    {
        // Scroll steps are in pixels: 8 per block, 4 per unit.
        return 8;
    }
    
    /**
     * Tracks the viewport width unless the viewport is narrower than the minimum width. Then the
     * panel keeps its minimum width and a horizontal scroll bar can appear.
     */
    public boolean getScrollableTracksViewportWidth()
    {
    	Container parent = getParent();
        if ((parent instanceof JViewport) &&
        	((JViewport)parent).getWidth() < getMinimumSize().width)
           return false;
        else return true;
    }
    public boolean getScrollableTracksViewportHeight()
    {
    	return false;
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect,
        int orientation, int direction)
    {
        return 4;
    }
    // -E-N-D-: ----- Scrollable-style sizing -----
    
    public boolean isFocusTraversable() 
    { 
        // Lets the panel take keyboard focus, which processFocusEvent relies on.
        return true; 
    }


	// BEGIN: --------------------------------- Drag and drop -----------------------------------------------------    

	// Listeners
	
	// Listens for an object being dropped on us
	private class MyDropTargetListener implements DropTargetListener 
	{
		// Accept the drag if isDragOK allows it
		public void dragEnter(DropTargetDragEvent event) 
		{
			if (!isDragOK(event)) 
			{
				event.rejectDrag();
				return;
			}
			event.acceptDrag(f_DropAction);
		}

		public void dragOver(DropTargetDragEvent event) {
			if (!isDragOK(event)) 
			{
				event.rejectDrag();
				return;
			}
			event.acceptDrag(f_DropAction);
		}
		
		public void dropActionChanged(DropTargetDragEvent event) 
		{
			if (!isDragOK(event)) 
			{
				event.rejectDrag();
				return;
			}
			event.acceptDrag(f_DropAction);
		}
		
		// ignore
		public void dragExit(DropTargetEvent event) 
		{
		}
		
		// Is the drag ok ? Every drag is currently accepted.
		private boolean isDragOK(DropTargetDragEvent event) 
		{
			// Every drag is accepted while hovering; structural checks run only on drop, so an
			// invalid target is refused at drop time.
			return true;
		}
	    
		// drop method
		public void drop(DropTargetDropEvent event) 
		{
			// If it's local (same VM)
			if(event.isLocalTransfer() && event.isDataFlavorSupported(TreeElementTransferable.f_TreeElementLocalFlavor)) 
			{
				// Only same-VM transfers of the tree element flavor are handled; anything else
				// ends with dropComplete(false).
				try 
				{
					// Accept it
					event.acceptDrop(f_DropAction);
					
					/* 	sNode = node being dropped, dNode = node of this box.
						The placements are tried in this order:
						into an empty dNode, sibling reordering, before dNode,
						after dNode, into dNode.
					*/
					
					// get transfer object (we are local, so this must work)
					TreeElementTransferable.TransferObject transferObj = (TreeElementTransferable.TransferObject)event.getTransferable().getTransferData(TreeElementTransferable.f_TreeElementLocalFlavor);
					
					// The source may come from a different tree model than this panel's, so
					// removal uses sModel and insertion uses dModel.
					DefaultTreeModel sModel = transferObj.getDefaultTreeModel();
					DefaultMutableTreeNode sNode = (DefaultMutableTreeNode)transferObj.getTreePath().getLastPathComponent();
						
			        // Branches are tried in order and the first valid one wins. The empty-node
			        // case comes before the sibling case, so dropping onto an empty sibling moves
			        // into it rather than reordering.
			        DefaultTreeModel dModel = (DefaultTreeModel)getClientProperty("tree_model_reference");
					DefaultMutableTreeNode dNode = (DefaultMutableTreeNode)getClientProperty("source_object_reference");
					
					// drop into an empty node
					if (canRemoveSource(sNode) && isDropIntoValid(sNode, dNode) && dNode.getChildCount() == 0)
					{
						// move node
						UndoManagement.getInstance().startCompoundEdit(Resources.getInstance().getString("Undo_DragAndDrop"));
						// Removal and insertion share one compound edit, so a single undo restores
						// both.
						sModel.removeNodeFromParent(sNode);
						dModel.insertNodeInto(sNode, dNode, 0);
						UndoManagement.getInstance().endCompoundEdit();

						event.dropComplete(true);
						return;
					}
					// siblingdrop
					if (isSiblingDropValid(sNode, dNode))
					{
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dNode.getParent();
						// Index taken before removal. The sibling branch skips canRemoveSource
						// because the children stay the same set and isSiblingDropValid checks the
						// full new order. It simulates exactly this
						// remove-then-insert-at-old-index: [a,b,c] dropping a on c gives [b,c,a].
						int index = parent.getIndex(dNode);

						// move node
						UndoManagement.getInstance().startCompoundEdit(Resources.getInstance().getString("Undo_DragAndDrop"));
						sModel.removeNodeFromParent(sNode);
						dModel.insertNodeInto(sNode, parent, index);
						UndoManagement.getInstance().endCompoundEdit();
						
						event.dropComplete(true);
						return;
					}
					// drop before
					else if (canRemoveSource(sNode) && isDropBeforeValid(sNode, dNode))
					{
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dNode.getParent();
						// The parents differ in this branch, so removing sNode first does not
						// shift dNode's index.
						int index = parent.getIndex(dNode);
						
						// move node
						UndoManagement.getInstance().startCompoundEdit(Resources.getInstance().getString("Undo_DragAndDrop"));
						sModel.removeNodeFromParent(sNode);
						dModel.insertNodeInto(sNode, parent, index);
						UndoManagement.getInstance().endCompoundEdit();

						event.dropComplete(true);
						return;
					}
					// drop after
					else if (canRemoveSource(sNode) && isDropAfterValid(sNode, dNode))
					{
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dNode.getParent();
						int index = parent.getIndex(dNode);
						
						// move node
						UndoManagement.getInstance().startCompoundEdit(Resources.getInstance().getString("Undo_DragAndDrop"));
						sModel.removeNodeFromParent(sNode);
						// index+1 places the node right after dNode.
						dModel.insertNodeInto(sNode, parent, index+1);
						UndoManagement.getInstance().endCompoundEdit();

						event.dropComplete(true);
						return;
					}	
					// drop into
					else if (canRemoveSource(sNode) && isDropIntoValid(sNode, dNode))
					{
						// move node
						UndoManagement.getInstance().startCompoundEdit(Resources.getInstance().getString("Undo_DragAndDrop"));
						sModel.removeNodeFromParent(sNode);
						dModel.insertNodeInto(sNode, dNode, 0);
						UndoManagement.getInstance().endCompoundEdit();

						event.dropComplete(true);
						return;
					}	
				}
				catch (Exception e) {
					// The exception is only printed; the drop then reports failure below.
					e.printStackTrace();
				}
			}
			
			// for some reason, we didn't accept it.
			event.dropComplete(false);
		}
		
		boolean isSiblingDropValid(DefaultMutableTreeNode sourceNode, DefaultMutableTreeNode dropNode)
		{
			// filter cases
			if (sourceNode.isRoot() || dropNode.isRoot() || !sourceNode.getParent().equals(dropNode.getParent()))
				return false;
			
			int sourceIndex = sourceNode.getParent().getIndex(sourceNode);
			int dropIndex   = dropNode.getParent().getIndex(dropNode);
			
			// extract sibling ids
			List t = new ArrayList(Arrays.asList(Structures.getInstance().getTypeArray(sourceNode.getParent())));
			// Example: children [a,b,c], dragging c onto a removes index 2 and inserts at 0, and
			// [c,a,b] is checked against the parent's structure.
			String typeSource = (String)t.get(sourceIndex);
			t.remove(sourceIndex);
			t.add(dropIndex, typeSource);
			
			// test if sibling matches children requests of parent
			StructureElement elem = (StructureElement) Structures.getInstance().get(Structures.getInstance().getType(sourceNode.getParent()));      		      								
			return elem.match((String[])t.toArray(new String[0]));
		}

		// parent & drop = valid
		boolean isDropBeforeValid(DefaultMutableTreeNode sourceNode, DefaultMutableTreeNode dropNode)
		{
			// filter cases
			if (dropNode.isNodeAncestor(sourceNode)) // can't drop before myself
				return false;

			// Same-parent moves are left to isSiblingDropValid. isNodeAncestor also matches the
			// node itself, so a node can't go beside itself or into its own subtree.
			if (dropNode.isRoot() || sourceNode.isRoot() || sourceNode.getParent().equals(dropNode.getParent()))
				return false;
			
			int dropIndex  = dropNode.getParent().getIndex(dropNode);
			
			// extract sibling ids
			List t = new ArrayList(Arrays.asList(Structures.getInstance().getTypeArray(dropNode.getParent())));
			String source = Structures.getInstance().getType(sourceNode);
			// Inserted at dropNode's index, ahead of it, matching drop's insertNodeInto(sNode,
			// parent, index).
			t.add(dropIndex, source);
			
			// test if sibling matches children requests of parent
			StructureElement elem = (StructureElement) Structures.getInstance().get(Structures.getInstance().getType(dropNode.getParent()));      		      								
			return elem.match((String[])t.toArray(new String[0]));
		}
		boolean isDropAfterValid(DefaultMutableTreeNode sourceNode, DefaultMutableTreeNode dropNode)
		{
			// filter cases
			if (dropNode.isNodeAncestor(sourceNode)) // can't drop after myself
				return false;

			if (dropNode.isRoot() || sourceNode.isRoot() || sourceNode.getParent().equals(dropNode.getParent()))
				return false;
			
			int dropIndex  = dropNode.getParent().getIndex(dropNode);
			
			// extract sibling ids
			List t = new ArrayList(Arrays.asList(Structures.getInstance().getTypeArray(dropNode.getParent())));
			String source = Structures.getInstance().getType(sourceNode);
			t.add(dropIndex+1, source);
			
			// test if sibling matches children requests of parent
			StructureElement elem = (StructureElement) Structures.getInstance().get(Structures.getInstance().getType(dropNode.getParent()));      		      								
			return elem.match((String[])t.toArray(new String[0]));
		}
		
		boolean isDropIntoValid(DefaultMutableTreeNode sourceNode, DefaultMutableTreeNode dropNode)
		{
			// filter cases
			if (dropNode.isNodeAncestor(sourceNode)) // can't drop into myself
				return false;

			// Nodes that don't allow children, including element and datacell nodes, refuse drops
			// into them.
			if (!dropNode.getAllowsChildren())
				return false;
			
			// new childing id list
			List t = new ArrayList(Arrays.asList(Structures.getInstance().getTypeArray(dropNode)));
			// Position 0 matches drop, which always inserts at index 0.
			t.add(0, Structures.getInstance().getType(sourceNode));

			// test if sibling matches children requests of parent
			StructureElement elem = (StructureElement) Structures.getInstance().get(Structures.getInstance().getType(dropNode));      		      								
			return elem.match((String[])t.toArray(new String[0]));
		}
		
		/**
		 * Checks that the source parent still matches its structure once the node is gone, e.g. a
		 * block whose minimum would no longer be met.
		 */
		boolean canRemoveSource(DefaultMutableTreeNode sourceNode)
		{
			// we can't move the root-node around, so get out of here asap
			if (sourceNode.isRoot()) 
				return false;
			
			int sourceIndex = sourceNode.getParent().getIndex(sourceNode);
			
			// extract sibling ids
			List t = new ArrayList(Arrays.asList(Structures.getInstance().getTypeArray(sourceNode.getParent())));
			t.remove(sourceIndex);
			
			// new sibling list
			StructureElement elem = (StructureElement)Structures.getInstance().get(Structures.getInstance().getType(sourceNode.getParent()));      		      								
			return elem.match((String[])t.toArray(new String[0]));
		}
		
		boolean isDropValid(DefaultTreeModel sModel, DefaultMutableTreeNode sNode, DefaultTreeModel dModel, DefaultMutableTreeNode dNode)
		{
			// Same precedence as drop; the empty-target case is covered by the drop-into check.
			if (isSiblingDropValid(sNode, dNode))
				return true;
			if (!canRemoveSource(sNode))
				return false;
			if (isDropBeforeValid(sNode, dNode))
				return true;
			if (isDropAfterValid(sNode, dNode))
				return true;
			if (isDropIntoValid(sNode, dNode)) { 
				return true;
			}

			return false;
		}
		
	} // END TDropTargetListener

	// Updates the cursor while dragging
	private class MyDragSourceListener implements DragSourceListener {
  		// ignore
		public void dragDropEnd(DragSourceDropEvent event) {
			if (event.getDropSuccess() == false) 
			{
				return;
			}
		}

		// cursor needs to change ?
		public void dragEnter(DragSourceDragEvent event)
		{
			DragSourceContext context = event.getDragSourceContext();
			
			// Shows the copy-drop cursor when the offered action overlaps the allowed ones, else
			// no-drop.
			if ((event.getDropAction() & f_DragAction) != 0 ) 
			{
				context.setCursor(DragSource.DefaultCopyDrop);
			} else {
				context.setCursor(DragSource.DefaultCopyNoDrop);
			}				
		}
		
		// ignore
		public void dragOver(DragSourceDragEvent event) {
		}
		
		// ignore
		public void dragExit(DragSourceEvent event) 
		{
			event.getDragSourceContext();
		}
		
		public void dropActionChanged(DragSourceDragEvent event) 
		{
			DragSourceContext context = event.getDragSourceContext();
			context.setCursor(((event.getDropAction() & f_DragAction) != 0) ? DragSource.DefaultCopyDrop : DragSource.DefaultCopyNoDrop);
		}
		
	} // End DragSourceListener

	// Initialization stuff for starting to drag an object
	private class MyDragGestureListener implements DragGestureListener {
		
		public void dragGestureRecognized(DragGestureEvent event) 
		{
			int dragAction = event.getDragAction();
			if ((dragAction & f_DragAction) ==0) {
				return; // Not offering this type of drag
			}

		    DefaultTreeModel defaultTreeModel = (DefaultTreeModel)getClientProperty("tree_model_reference");
			// The transfer carries the source model and path, so the drop side can remove the node
			// from its own model.
			TreePath treePath = new TreePath(((DefaultMutableTreeNode)getClientProperty("source_object_reference")).getPath());
			
			TreeElementTransferable.TransferObject transferObj = new TreeElementTransferable.TransferObject(defaultTreeModel, treePath);
			TreeElementTransferable transferable = new TreeElementTransferable(transferObj);
			
			try {

				// Starts with the no-drop cursor; the source listener switches it on dragEnter.
				// startDrag throws InvalidDnDOperationException when a drag is already in
				// progress.
				event.startDrag(DragSource.DefaultCopyNoDrop,
						 			transferable,
									f_DragSourceListener);

			} catch (InvalidDnDOperationException ex) {
				System.err.println(ex);
			}
			return;
		}
	} // End DragGesture

	// END: --------------------------------- Drag and drop -----------------------------------------------------    
    
}
