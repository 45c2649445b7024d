/*
 * Builds a vertical container from a config element and stacks one built component per child
 * element. Children are added from top to bottom in document order.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Color;
import java.awt.Insets;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import lu.valbetra.flexycontent.DataMap;

public class PanelComponent
    extends JPanel
    implements InterfaceComponent
{

  public void installWith(org.jdom.Element ConfigElement, DataMap f_DataMap)
  {
    List children = ConfigElement.getChildren();
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    String bg;
    if ((bg = ConfigElement.getAttributeValue("background")) != null)
    {
      // The value goes through Color.decode, so forms like "#FFFFFF" or "0xFF0000" work, and bad
      // text throws. Without the attribute the panel stays transparent and shows its parent's
      // background.
      setBackground(Color.decode(bg));
      setOpaque(true);
    }
    else
    {
      setOpaque(false);
    }
    setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
    for (int k = 0; k < children.size(); k++)
    {
      // setup containing components
      org.jdom.Element childElement = (org.jdom.Element)children.get(k);
      // build element
      add(DataFieldUtils.buildJComponent(childElement, f_DataMap));
    }
  }

}
