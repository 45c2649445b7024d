/*
 * String field model holding the value of the chosen option, with each change recorded as an
 * undoable edit.
 */
package lu.valbetra.flexycontent.datafields;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.UndoManagement;

import org.jdom.Element;

public class ComboBoxDataModel extends AbstractDataModel
{
  public String f_Content = "";

  public ComboBoxDataModel()
  {
    addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
  }

  public void changeDataTo(final String p_Content)
  {
    // Returning on an equal string stops the view's reload from recording a second edit.
    if(p_Content.compareTo(f_Content)==0)
      return;

    final String l_OldContent = f_Content;
    final String l_NewContent = p_Content;

    f_Content = p_Content;

    dataChanged();

    undoableEditPerformed(new AbstractUndoableEdit()
    {
      public void undo()
      {
        super.undo();
        f_Content = l_OldContent;
        dataChanged();
      }
      public void redo()
      {
        super.redo();
        f_Content = l_NewContent;
        dataChanged();
      }
      public String getPresentationName()
      {
        return(Resources.getInstance().getString("Undo_ComboBoxChange"));
      }
    });
  }

  public Element getValue()
  {
    Element l_Element = new Element("dummy");

    l_Element.setText(f_Content);
    return(l_Element);
  }

  public void setValue(Element p_Element)
  {
    // Text is stored untrimmed, as written in the element.
    f_Content = p_Element.getText();
  }

  /**
   * Takes the first option's value as default, then the first option whose selected attribute is
   * exactly yes. Example: options a, b with selected yes, and c with selected yes give b. With no
   * options the content is left as it was.
   */
  public void init(Element p_Element)
  {
    List l_Children = p_Element.getChildren("option");
    Element l_Option = null;
    String l_Value = null;
    String l_Selected = null;

    for(int i=0; i<l_Children.size(); i++)
    {
      l_Option = (Element)l_Children.get(i);
      l_Value = l_Option.getAttributeValue("value");
      l_Selected = l_Option.getAttributeValue("selected");
      if(i==0)
        f_Content = l_Value;
      if((l_Selected!=null)&&(l_Selected.compareTo("yes")==0))
      {
        f_Content = l_Value;
        return;
      }
    }
  }
}
