/*
 * Shows and edits a link from one data field to a named element in the last used tree. Both
 * display and selection build a sorted map from element names to integer ids by walking that
 * tree's model. A name is found by matching the model's stored id against this map. A click offers
 * the allowed targets in a list, and the chosen id goes to the model through changeDataTo, which
 * in turn calls reloadData.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JLabel;

import lu.valbetra.flexycontent.CustomJTree;
import lu.valbetra.flexycontent.DataMap;
import lu.valbetra.flexycontent.Dialogs;
import lu.valbetra.flexycontent.LinkManager;
import lu.valbetra.flexycontent.Resources;

public class InnerLinkComponent
    extends JLabel
    implements InterfaceComponent, MouseListener, DataChangedListener
{

  String f_Name = "";
  InnerLinkDataModel f_InnerLinkDataModel;

  public void installWith(org.jdom.Element ConfigElement, DataMap f_DataMap)
  {
    f_Name = ConfigElement.getAttributeValue("name");
    f_InnerLinkDataModel = (InnerLinkDataModel)f_DataMap.getModel(f_Name);
    f_InnerLinkDataModel.addDataChangedListener(this);
    reloadData(f_InnerLinkDataModel);
    this.addMouseListener(this);
  }

  public void removeNotify()
  {
    super.removeNotify();
    f_InnerLinkDataModel.removeDataChangedListener(this);
    this.removeMouseListener(this);
  }

  /**
   * The tree is walked again on each reload, so renamed elements show their current names. When
   * two names map to the same id, the first in sorted key order is shown.
   */
  public void reloadData(Object data)
  {
    TreeMap subTree = new TreeMap();
    LinkManager.getInstance().recurseCollectNamedElements(CustomJTree.f_LastUsedCustomJTree.getModel(), null, subTree);
    Iterator i = subTree.keySet().iterator();
    String showName = null;
    while (showName == null && i.hasNext())
    {
      Object k = i.next();
      Integer v = (Integer)subTree.get(k);
      if (v.intValue() == f_InnerLinkDataModel.f_ID)
      {
        showName = k.toString();
      }
    }
    // An id of -1, or one with no matching element in the tree, shows the "not set" text.
    if (showName == null)
    {
      setText(Resources.getInstance().getString("Datafield_InnerLink_NotSet"));
    }
    else
    {
      setText(Resources.getInstance().getFormated("Datafield_InnerLink_Display", new Object[]
      {
      showName}));
    }
    setBackground(Color.white);
    setOpaque(true);
  }

  public void mouseEntered(java.awt.event.MouseEvent e)
  {}

  public void mouseExited(java.awt.event.MouseEvent e)
  {}

  public void mousePressed(java.awt.event.MouseEvent e)
  {}

  public void mouseReleased(java.awt.event.MouseEvent e)
  {}

  public void mouseClicked(java.awt.event.MouseEvent e)
  {
    // determine valid targets
    TreeMap subTree = new TreeMap();
    subTree.put(" ", new Integer(-1)); // Add a blank to allow deselect
    // Only elements allowed by the model's target list are collected, and the blank entry stays in
    // the map so the user can clear the link.
    LinkManager.getInstance().recurseCollectSelectedNamedElements(CustomJTree.f_LastUsedCustomJTree.getModel(), null, subTree, f_InnerLinkDataModel.f_TargetList);
    Iterator i = subTree.keySet().iterator();
    Object v = null;
    // The current link's name is looked up to preselect it; if nothing matches, the dialog gets
    // null as the initial selection.
    while (v == null && i.hasNext())
    {
      Object k = i.next();
      if (((Integer)subTree.get(k)).intValue() == f_InnerLinkDataModel.f_ID)
      {
        v = k;
      }
    }
    Dialogs.ListSelect ic = new Dialogs.ListSelect();
    if (ic.showDialog(
        Resources.getInstance().getString("Dialog_InnerLinkSelect_title"),
        Resources.getInstance().getString("Dialog_InnerLinkSelect_field"),
        subTree.keySet().toArray(),
        v))
    {
      int selectedIdx = ic.getSelectedIndex();
      if (selectedIdx < 0)
      {
        return;
      }
      // The list index maps back to an id through values(), which follows the same sorted key
      // order as keySet(). Picking the blank entry stores -1, which clears the link.
      int selectedValue = ((Integer)subTree.values().toArray()[selectedIdx]).intValue();
      f_InnerLinkDataModel.changeDataTo(selectedValue);
    }
  }
}
