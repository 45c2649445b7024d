/*
 * Swing action that holds its property change listeners through weak references, so registering
 * does not keep a listener alive. Listeners already collected are dropped the next time a change
 * is fired.
 */
package lu.valbetra.flexycontent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Vector;

import javax.swing.AbstractAction;

public abstract class WeakAbstractAction extends AbstractAction
{
  private Vector f_Listeners = new Vector();

  public void addPropertyChangeListener(PropertyChangeListener p_Listener)
  {
    WeakReference l_Ref = new WeakReference(p_Listener);
    f_Listeners.addElement(l_Ref);
  }

  public void removePropertyChangeListener(PropertyChangeListener p_Listener)
  {
    // Walks backwards so removals do not shift the entries still to be visited. Every entry
    // holding this listener is removed, since adding it twice stores two entries.
    for (int i = f_Listeners.size() - 1; i >= 0; i--)
      if (((WeakReference) f_Listeners.elementAt(i)).get() == p_Listener)
        f_Listeners.removeElementAt(i);
  }

  protected void firePropertyChange(String p_Property, Object p_OldValue, Object p_NewValue)
  {
    PropertyChangeEvent l_Event = new PropertyChangeEvent(this,p_Property,p_OldValue,p_NewValue);
    WeakReference l_Ref;
    PropertyChangeListener l_Listener;

    for (int i = f_Listeners.size() - 1; i >= 0; i--)
    {
      l_Ref = (WeakReference) f_Listeners.elementAt(i);
      l_Listener = (PropertyChangeListener) l_Ref.get();
      if (l_Listener == null)
        f_Listeners.removeElement(l_Ref);
      else
        l_Listener.propertyChange(l_Event);
    }
  }
}
