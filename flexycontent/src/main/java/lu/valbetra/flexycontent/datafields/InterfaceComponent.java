/*
 * Contract for components built from a config element and bound to a data map.
 */
package lu.valbetra.flexycontent.datafields;

import lu.valbetra.flexycontent.DataMap;

public interface InterfaceComponent
{

  public void installWith(org.jdom.Element ConfigElement, DataMap f_DataMap);

}
