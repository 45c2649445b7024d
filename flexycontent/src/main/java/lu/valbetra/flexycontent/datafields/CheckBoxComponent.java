/*
 * Check box bound by name to a CheckBoxDataModel from the DataMap: selection changes go to the
 * model through changeDataTo, and model changes come back through reloadData.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

import lu.valbetra.flexycontent.DataMap;

import org.jdom.Element;

public class CheckBoxComponent extends JCheckBox implements InterfaceComponent, DataChangedListener
{
  String f_Name = "";
  String f_Label = "";
  CheckBoxDataModel f_CheckBoxDataModel = null;
  CheckBoxListener f_CheckBoxListener = null;

  public void installWith(Element p_ComponentElement, DataMap p_DataMap)
  {
    String l_Attribute;
    int l_Pos;

    f_Name = p_ComponentElement.getAttributeValue("name");
    f_Label = p_ComponentElement.getTextTrim();
    setText(f_Label);
    l_Pos = SwingConstants.RIGHT;
    // Case is ignored; other values keep the default of text right of the box and vertically
    // centred.
    if((l_Attribute=p_ComponentElement.getAttributeValue("align"))!=null)
    {
      if(l_Attribute.toLowerCase().compareTo("center")==0)
        l_Pos = SwingConstants.CENTER;
      if(l_Attribute.toLowerCase().compareTo("left")==0)
        l_Pos = SwingConstants.LEFT;
    }
    setHorizontalTextPosition(l_Pos);
    l_Pos = SwingConstants.CENTER;
    if((l_Attribute=p_ComponentElement.getAttributeValue("valign"))!=null)
    {
      if(l_Attribute.toLowerCase().compareTo("top")==0)
        l_Pos = SwingConstants.TOP;
      if(l_Attribute.toLowerCase().compareTo("bottom")==0)
        l_Pos = SwingConstants.BOTTOM;
    }
    setVerticalTextPosition(l_Pos);

    f_Name = p_ComponentElement.getAttributeValue("name");
    f_CheckBoxDataModel = (CheckBoxDataModel)p_DataMap.getModel(f_Name);
    f_CheckBoxDataModel.addDataChangedListener(this);
    // Runs before the item listener is added, so showing the initial state does not write back to
    // the model.
    reloadData(f_CheckBoxDataModel);

    addItemListener(f_CheckBoxListener = new CheckBoxListener());
  }

  /**
   * Detaches from the model once removed from its container, so model changes stop reaching it.
   */
  public void removeNotify()
  {
    super.removeNotify();
    f_CheckBoxDataModel.removeDataChangedListener(this);
    removeItemListener(f_CheckBoxListener);
    f_CheckBoxListener = null;
  }

  public void reloadData(Object p_Value)
  {
    // Reads the model directly and ignores the argument. If setSelected fires the item listener,
    // changeDataTo finds the same value and returns without a new undo step.
    setSelected(f_CheckBoxDataModel.f_State);
    setBackground(Color.white);
    setOpaque(false);
  }

  public Dimension getMaximumSize()
  {
    return(getPreferredSize());
  }

  void updateState(boolean p_State)
  {
    // Writes the model state with no view notice and no undo step.
    f_CheckBoxDataModel.f_State = p_State;
  }

  class CheckBoxListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent p_ItemEvent)
    {
      f_CheckBoxDataModel.changeDataTo(p_ItemEvent.getStateChange()!=ItemEvent.DESELECTED);
    }
  }
}
