/*
 * Contract for turning a component's demo mode on or off.
 */
package lu.valbetra.flexycontent.datafields;

public interface InterfaceDemoMode
{

  public void setDemoMode(boolean demoModeOn);
}
