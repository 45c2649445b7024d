/*
 * Callback by which a model asks its views to reload their data.
 */
package lu.valbetra.flexycontent.datafields;

import java.util.EventListener;

public interface DataChangedListener extends EventListener
{
  public void reloadData(Object p_Value);
}
