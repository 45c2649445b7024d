/*
 * Base class for field models that exchange their value as a JDOM element and tell two kinds of
 * listeners about changes. Undo listeners receive each edit wrapped in an event sourced from this
 * model. Data listeners are told to reload, with the model itself as argument.
 */
package lu.valbetra.flexycontent.datafields;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import org.jdom.Element;

public abstract class AbstractDataModel
{
  ArrayList f_UndoableEditListenersArray = new ArrayList();
  ArrayList f_DataChangedListenersArray = new ArrayList();

  public abstract Element getValue();

  public abstract void setValue(Element p_Element);

  public abstract void init(Element p_Element);

  public void addUndoableEditListener(UndoableEditListener p_Listener)
  {
    // A listener equal to one already registered is not added twice, so it is notified once per
    // change.
    if(f_UndoableEditListenersArray.contains(p_Listener)==false)
      f_UndoableEditListenersArray.add(p_Listener);
  }

  public void removeUndoableEditListener(UndoableEditListener p_Listener)
  {
    f_UndoableEditListenersArray.remove(p_Listener);
  }

  public void undoableEditPerformed(UndoableEdit p_Edit)
  {
    for(Iterator l_Iterator = f_UndoableEditListenersArray.iterator(); l_Iterator.hasNext();)
      ((UndoableEditListener)l_Iterator.next()).undoableEditHappened(new UndoableEditEvent(this,p_Edit));
  }

  public void addDataChangedListener(DataChangedListener p_Listener)
  {
    if(f_DataChangedListenersArray.contains(p_Listener)==false)
      f_DataChangedListenersArray.add(p_Listener);
  }

  public void removeDataChangedListener(DataChangedListener p_Listener)
  {
    f_DataChangedListenersArray.remove(p_Listener);
  }

  public void dataChanged()
  {
    for(Iterator l_Iterator = f_DataChangedListenersArray.iterator(); l_Iterator.hasNext();)
      ((DataChangedListener)l_Iterator.next()).reloadData(this);
  }

  /**
   * Does nothing unless a subclass overrides it.
   */
  public void mergeData(AbstractDataModel p_AbstractDataModel)
  {
  }
}
