/*
 * Boolean field model that records each change as an undoable edit and notifies its views.
 */
package lu.valbetra.flexycontent.datafields;

import javax.swing.undo.AbstractUndoableEdit;

import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.UndoManagement;

import org.jdom.Element;

public class CheckBoxDataModel extends AbstractDataModel
{
  public boolean f_State = false;

  public CheckBoxDataModel()
  {
    addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
  }

  /**
   * Equal values return at once, which ends the round trip from view to model and back to view.
   * Undo and redo restore the captured state and notify views directly, so they record no new
   * edit.
   */
  public void changeDataTo(final boolean p_State)
  {
    if(p_State==f_State)
      return;

    final boolean l_OldState = f_State;
    final boolean l_NewState = p_State;

    f_State = p_State;

    dataChanged();

    undoableEditPerformed(new AbstractUndoableEdit()
    {
      public void undo()
      {
        super.undo();
        f_State = l_OldState;
        dataChanged();
      }
      public void redo()
      {
        super.redo();
        f_State = l_NewState;
        dataChanged();
      }
      public String getPresentationName()
      {
        return(Resources.getInstance().getString("Undo_CheckBoxChange"));
      }
    });
  }

  public Element getValue()
  {
    Element l_Element = new Element("dummy");

    if(f_State==true)
      l_Element.setText("true");
    else
      l_Element.setText("false");
    return(l_Element);
  }

  public void setValue(Element p_Element)
  {
    // Only the text true, in any letter case, gives true; yes or empty text gives false. Neither
    // this nor init notifies views.
    f_State = Boolean.valueOf(p_Element.getText().trim()).booleanValue();
  }

  public void init(Element p_Element)
  {
    setValue(p_Element);
  }
}
