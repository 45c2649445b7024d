/*
 * Paints a Swing border made of a left vertical line, short top and bottom line segments and a
 * title string placed on the top segment, with an optional background fill. getBorderInsets adds
 * the outer, inner and line insets for each side. On top it uses the larger of the title height
 * and the top line thickness, so the title has room. paintBorder recomputes those insets to know
 * which strips to fill. All geometry comes from mutable fields set through the accessors, so
 * changes take effect on the next layout and repaint.
 */
package lu.valbetra.flexycontent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.border.AbstractBorder;

public class LineTitledBorder extends AbstractBorder
{
//***********************************************************************************************
  Color f_LineColor          = Color.black;
  Color f_TitleColor         = Color.black;
  Color f_BackgroundColor    = Color.white;
  Insets f_OuterInsets       = new Insets(0,0,0,0);
  Insets f_InnerInsets       = new Insets(0,0,0,0);
  Insets f_LineInsets        = new Insets(0,0,0,0);
  String f_Text              = "";
  boolean f_Opaque           = false;
  /**
   * Horizontal distance from the outer left edge to the start of the title. The top and bottom
   * segments are f_TextIndent - f_TextIndentSpace long, so the defaults give 6-pixel segments and
   * a 2-pixel gap before the title.
   */
  int f_TextIndent           = 8;
  int f_TextIndentSpace      = 2;

//________________________________________
  public Insets getBorderInsets(Component c) 
  {
    FontMetrics fm = c.getFontMetrics(c.getFont());

    // The title is measured with the component's own font, so the insets follow font changes on
    // the component.
    Rectangle2D bounds = fm.getStringBounds(f_Text,null);
    Dimension d =bounds.getBounds().getSize();;

    // Example: outer top 2, inner top 3, line top 1 and a 15-pixel title give a top inset of 2 + 3
    // + max(15, 1) = 20. The other sides simply add their three insets.
    return new Insets(f_OuterInsets.top +f_InnerInsets.top +Math.max(d.height,f_LineInsets.top),
                      f_OuterInsets.left+f_InnerInsets.left+f_LineInsets.left,
                      f_OuterInsets.bottom+f_InnerInsets.bottom+f_LineInsets.bottom,
                      f_OuterInsets.right+f_InnerInsets.right+f_LineInsets.right);
  }
//________________________________________
  public Insets getBorderInsets(Component c, Insets isets) 
  {
    // Fills the caller's Insets object with the computed values and returns the separately built
    // instance.
    Insets insets_ = getBorderInsets(c);
    isets.left = insets_.left;
    isets.top = insets_.top;
    isets.right = insets_.right;
    isets.bottom = insets_.bottom;
  
    return insets_;
  }
//________________________________________
  public void paintBorder(Component c, Graphics g, 
    int x, int y, 
    int width, int height) 
  {
    Insets isets = getBorderInsets(c);
    // When opaque, the background colour fills the four border strips (full-width top and bottom,
    // full-height left and right) before anything else, so the lines and the title are drawn over
    // it.
    if ( isBorderOpaque() )
    {
      g.setColor(f_BackgroundColor);
      
      g.fillRect(x,                    y,                        width,            isets.top);
      g.fillRect(x,                    y,                        isets.left,       height);
      g.fillRect(x,                    y+height-isets.bottom,    width,            isets.bottom);
      g.fillRect(x+width-isets.right,  y,                        isets.right,      height);
    }
    
    // Here the title is measured with the Graphics font, which is the font drawString uses below.
    FontMetrics fm = g.getFontMetrics();
    Rectangle2D bounds = fm.getStringBounds(f_Text,g);
    Dimension d = bounds.getBounds().getSize();
 
    g.setColor(getLineColor());
    
    // Lines start half a title height below the outer top, so the title straddles the top segment.
    // For example, a 16-pixel title with outer top 2, outer bottom 2 and height 100 puts the left
    // bar at y+10, 88 pixels tall and f_LineInsets.left wide.
    g.fillRect(x+f_OuterInsets.left,    y+f_OuterInsets.top+(d.height/2),             f_LineInsets.left,  height-(f_OuterInsets.top+(d.height/2))-f_OuterInsets.bottom);
    g.fillRect(x+f_OuterInsets.left,    y+f_OuterInsets.top+(d.height/2),             (f_TextIndent-f_TextIndentSpace), f_LineInsets.top);

    // The bottom segment has the same length as the top one and lies just inside the outer bottom
    // inset.
    g.fillRect(x+f_OuterInsets.left,    y+height-f_OuterInsets.bottom-f_LineInsets.bottom, (f_TextIndent-f_TextIndentSpace), f_LineInsets.bottom);

    g.setColor(getTitleColor());

    // The title starts f_TextIndent past the outer left edge. Adding the ascent to the baseline
    // puts the top of the text at the outer top inset.
    g.drawString(getText(),x+f_OuterInsets.left+f_TextIndent,y+f_OuterInsets.top+fm.getAscent());
  }
//________________________________________
  public boolean isBorderOpaque() 
  {
    // Swing reads this value, and paintBorder also uses it to decide whether to paint the
    // background.
    return f_Opaque;
  }
//________________________________________
  public void setLineColor(Color color)
  {
    f_LineColor = color;
  }
//________________________________________
  public Color getLineColor()
  {
    return f_LineColor;
  }
//________________________________________
  public void setTitleColor(Color color)
  {
    f_TitleColor = color;
  }
//________________________________________
  public Color getTitleColor()
  {
    return f_TitleColor;
  }
//________________________________________
  public void setBackgroundColor(Color color)
  {
    f_BackgroundColor = color;
  }
//________________________________________
  public Color getBackgroundColor()
  {
    return f_BackgroundColor;
  }
//________________________________________
  public void setOuterInsets(Insets i)
  {
    f_OuterInsets = i;
  }
//________________________________________
  public Insets getOuterInsets()
  {
    return f_OuterInsets;
  }
//________________________________________
  public void setInnerInsets(Insets i)
  {
    f_InnerInsets = i;
  }
//________________________________________
  public Insets getInnerInsets()
  {
    return f_InnerInsets;
  }
//________________________________________
  public void setLineInsets(Insets i)
  {
    f_LineInsets = i;
  }
//________________________________________
  public Insets getLineInsets()
  {
    return f_LineInsets;
  }
//________________________________________
  public void setText(String s)
  {
  // Null is stored as an empty string, so the measuring and drawing calls never receive null.
  if (s == null)
    f_Text = "";
  else
    f_Text = s;
  }
//________________________________________
  public String getText()
  {
    return f_Text;
  }
//________________________________________
  public void setOpaque(boolean b)
  {
    f_Opaque = b;
  }
//________________________________________
  public boolean getOpaque()
  {
    return f_Opaque;
  }
}
