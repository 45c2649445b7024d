/*
 * Combo box bound by name to a ComboBoxDataModel. It shows each option's text and translates
 * between that text and the option's value attribute, which is what the model stores.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.border.EmptyBorder;

import lu.valbetra.flexycontent.DataMap;

import org.jdom.Element;

public class ComboBoxComponent extends JComboBox implements InterfaceComponent, DataChangedListener
{
  String f_Name = "";
  HashMap f_HashMap = new HashMap();
  ComboBoxDataModel f_ComboBoxDataModel = null;
  ActionListener f_ActionListener = null;

  public void installWith(Element p_ComponentElement, DataMap p_DataMap)
  {
    f_Name = p_ComponentElement.getAttributeValue("name");

    f_ComboBoxDataModel = (ComboBoxDataModel)p_DataMap.getModel(f_Name);
    f_ComboBoxDataModel.addDataChangedListener(this);
    List l_Children = p_ComponentElement.getChildren("option");
    Element l_Option = null;
    String l_Value = null;
    String l_Name = null;
    for(int i=0; i<l_Children.size(); i++)
    {
      l_Option = (Element)l_Children.get(i);
      l_Value = l_Option.getAttributeValue("value");
      l_Name = l_Option.getTextTrim();
      // Keyed by display text, so two options with the same text share the value of the later one.
      f_HashMap.put(l_Name,l_Value);
      addItem(l_Name);
    }
    reloadData(f_ComboBoxDataModel);

    // Added only after the items are filled and the first selection is made, so building the list
    // does not write to the model.
    addActionListener(f_ActionListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent p_ActionEvent)
      {
        f_ComboBoxDataModel.changeDataTo((String)f_HashMap.get(getSelectedItem()));
      }
    });
    setBorder(new EmptyBorder(0,0,0,0));
    setBackground(Color.white);
  }

  public void removeNotify()
  {
    super.removeNotify();
    f_ComboBoxDataModel.removeDataChangedListener(this);
    removeActionListener(f_ActionListener);
    f_ActionListener = null;
  }

  public void reloadData(Object p_Value)
  {
    Object l_Name;

    for(int i=0; i<getItemCount(); i++)
    {
      l_Name = getItemAt(i);
      // Selects the first item whose value equals the model content; with no match the current
      // selection stays.
      if(((String)f_HashMap.get(l_Name)).compareTo(f_ComboBoxDataModel.f_Content)==0)
      {
        setSelectedIndex(i);
        return;
      }
    }
  }

  /**
   * Keeping the maximum at the preferred size stops layouts from stretching the box.
   */
  public Dimension getMaximumSize()
  {
    return(getPreferredSize());
  }
}
