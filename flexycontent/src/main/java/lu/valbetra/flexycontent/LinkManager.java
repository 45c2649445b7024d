package lu.valbetra.flexycontent;

import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Holds the element id counter and walks trees to collect named elements. One shared instance per
 * program run.
 */
public class LinkManager
{
//***********************************************************************************************
  private static LinkManager f_LinkManager = null;

  /**
   * release() drops the instance, so the next call here builds a fresh one whose id counter starts
   * again at zero.
   */
  public static final LinkManager getInstance()
  {
    if (f_LinkManager == null) f_LinkManager = new LinkManager();
    
    return f_LinkManager;
  }

  public static final void release()
  {
    f_LinkManager = null;
  }

//***********************************************************************************************
/**
  Each visible element is identified by an unique integer. The value zero is an invalid id and will not be used.
*/
  int f_LastElementID = 0;

  public synchronized int getNewID()
  {
    // The counter is raised before it is returned, so the first id is 1 and zero is never handed
    // out.
    f_LastElementID++;
  return f_LastElementID;
  }

  public synchronized void resetIDs()
  {
    f_LastElementID = 0;
  }

  public synchronized void addID(int id)
  {
    // Raises the counter to at least id, so new ids stay above every loaded one. For example,
    // after adding 3 and 7, the next new id is 8. A lower id leaves the counter unchanged.
    f_LastElementID = Math.max(id, f_LastElementID);
  }

  public synchronized void removeID(int id)
  {
  // ids are never reused, so nothing to do here
  }
//***********************************************************************************************
/**
  This method recurses through the model and collects all elements used in <> references (named = true).

  Elements are added as key/value pair to map.

  key:   name of element
  value: ID of the element
*/
  public void recurseCollectNamedElements(TreeModel model, Object node, TreeMap map)
  {
    // A null node means the walk starts at the model root.
    Object usedNode = node;

    if ( node == null ) usedNode = model.getRoot();

    if ( usedNode instanceof DefaultMutableTreeNode )
    {
      Object userObject = ((DefaultMutableTreeNode)usedNode).getUserObject();

      if ( userObject instanceof TreeUserObject )
      {
      TreeUserObject tuo = (TreeUserObject)userObject;

      // Keyed by name, so a later element with the same name replaces an earlier one. The walk is
      // depth first with the parent before its children, and the last element met wins.
      if ( tuo.getStructureElement().getNamed() ) map.put(tuo.toString(), new Integer(tuo.getID()));
      }
    }

    for (int child=0;child<model.getChildCount(usedNode);child++) recurseCollectNamedElements(model, model.getChild(usedNode, child), map);
  }
/**
  This method recurses through the model and collects all elements used in <> references (named = true)
  whose reference is contained in selectedNodes.

  Elements are added as key/value pair to map.

  key:   name of element
  value: ID of the element
*/
public void recurseCollectSelectedNamedElements(TreeModel model, Object node, TreeMap map, List selectedNodes)
{
  Object usedNode = node;

  if ( node == null ) usedNode = model.getRoot();

  if ( usedNode instanceof DefaultMutableTreeNode )
  {
    Object userObject = ((DefaultMutableTreeNode)usedNode).getUserObject();

    if ( userObject instanceof TreeUserObject )
    {
    TreeUserObject tuo = (TreeUserObject)userObject;

    // Both tests must hold. The reference is looked up in selectedNodes with contains, so it is
    // compared by equals.
    if ( tuo.getStructureElement().getNamed() )
      if ( selectedNodes.contains(tuo.getReference()) )
        map.put(tuo.toString(), new Integer(tuo.getID()));
    }
  }

  for (int child=0;child<model.getChildCount(usedNode);child++) recurseCollectSelectedNamedElements(model, model.getChild(usedNode, child), map, selectedNodes);
}
/**
  This method recurses through the model and collects all elements used in <> references (named = true).
  The map is sorted by the ID of the elements.

  Elements are added as key/value pair to map.

  key:   ID of the element
  value: name of element
*/
public void recurseCollectNamedElementsByID(TreeModel model, Object node, TreeMap map)
  {
    Object usedNode = node;

    if ( node == null ) usedNode = model.getRoot();

    if ( usedNode instanceof DefaultMutableTreeNode )
    {
      Object userObject = ((DefaultMutableTreeNode)usedNode).getUserObject();

      if ( userObject instanceof TreeUserObject )
      {
      TreeUserObject tuo = (TreeUserObject)userObject;

      // Keyed by id, so the TreeMap iterates in ascending id order. A repeated id keeps the name
      // found last.
      if ( tuo.getStructureElement().getNamed() ) map.put(new Integer(tuo.getID()), tuo.toString());
      }
    }

    for (int child=0;child<model.getChildCount(usedNode);child++) recurseCollectNamedElementsByID(model, model.getChild(usedNode, child), map);
  }
//***********************************************************************************************
  public void removeInnerLinks(DefaultMutableTreeNode root, int LinkID)
  {
    // The node's user object must be a TreeUserObject; any other object makes this cast throw.
    TreeUserObject tuo = (TreeUserObject)root.getUserObject();
    int type = tuo.getStructureElement().getType();

    // remove links in inner elements
    if( (type == Structures.TYPE_CONTAINER) || (type == Structures.TYPE_CELLCONTAINER))
    {
      Enumeration enu = root.children();
      while (enu.hasMoreElements())
        removeInnerLinks((DefaultMutableTreeNode)enu.nextElement(), LinkID);
    }

    // remove links in inner external elements
    if(type == Structures.TYPE_ELEMENT)
    {
      Enumeration enu;
      // If an external element carries a model, the children of that model's root are walked
      // instead of the node's own children.
      Object object = tuo.getObject();
      if (object != null)
        enu = ((DefaultMutableTreeNode)((DefaultTreeModel)object).getRoot()).children();
      else
        enu = root.children();
      while(enu.hasMoreElements())
        removeInnerLinks((DefaultMutableTreeNode)enu.nextElement(), LinkID);
    }

    // removes links in data elements
    if(type == Structures.TYPE_DATACELL)
    {
      // The user object of a data cell must be a DataMap; the links inside it are removed there.
      DataMap dm = (DataMap)tuo.getObject();
      dm.removeInnerLinks(LinkID);
    }
  }
//***********************************************************************************************
}
