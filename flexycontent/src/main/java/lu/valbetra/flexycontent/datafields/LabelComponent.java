/*
 * Builds a static text label from config attributes; it reads nothing from the data map.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import lu.valbetra.flexycontent.DataMap;

import org.jdom.Element;

public class LabelComponent
    extends JLabel
    implements InterfaceComponent
{

  public void installWith(Element ConfigElement, DataMap f_DataMap)
  {
    // process attributes
    if (ConfigElement.getAttributeValue("font") != null)
    {
      // The family is replaced while the current style and size are kept. Because fontsize is
      // applied after this, setting both attributes combines them.
      setFont(new Font(ConfigElement.getAttributeValue("font"), getFont().getStyle(), getFont().getSize()));
    }
    if (ConfigElement.getAttributeValue("fontsize") != null)
    {
      setFont(new Font(getFont().getName(), getFont().getStyle(), Integer.parseInt(ConfigElement.getAttributeValue("fontsize"))));
    }
    String text;
    if ((text = ConfigElement.getAttributeValue("text")) != null)
    {
      setText(text);
    }
    // Adds 2 pixels above and below and 3 on each side.
    setBorder(new EmptyBorder(2, 3, 2, 3));
  }
}
