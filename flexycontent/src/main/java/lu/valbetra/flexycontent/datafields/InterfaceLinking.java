/*
 * Contract for removing inner links that point to the given id.
 */
package lu.valbetra.flexycontent.datafields;

public interface InterfaceLinking
{

  public void removeInnerLinks(int id);
}
