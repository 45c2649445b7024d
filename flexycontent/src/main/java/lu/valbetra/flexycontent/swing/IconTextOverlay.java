/*
 * Icon decorator that paints a wrapped icon and then draws a text over it in red bold 12-point
 * SansSerif. The reported size is only the wrapped icon's, so text running past it is not counted.
 */
package lu.valbetra.flexycontent.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;

public class IconTextOverlay implements Icon {

    Icon icon;
    int x;
    int y;
    String text;
    
    /**
     * x and y are offsets from the icon's top-left corner; y is the text baseline, as
     * Graphics.drawString expects.
     */
    public IconTextOverlay(Icon icon, int x, int y, String text) {
        super();
        this.icon = icon;
        this.x = x;
        this.y = y;
        this.text = text;
    }

    public int getIconHeight() {
        return icon.getIconHeight();
    }
    
    public int getIconWidth() {
        return icon.getIconWidth();
    }
    
    public void paintIcon(Component c, Graphics g, int sx, int sy) {
        icon.paintIcon(c, g, sx, sy);
        // The color and font are restored afterwards so that later painting with the same Graphics
        // is unaffected.
        Color oc = g.getColor();
        Font of = g.getFont();
        g.setColor(Color.red);
        g.setFont(new Font("SansSerif", Font.BOLD, 12));
        g.drawString(text, sx + x, sy + y);
        g.setColor(oc);
        g.setFont(of);
    }
    
}
