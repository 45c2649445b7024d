package lu.valbetra.flexycontent.datafields;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Whenever the right mouse button is clicked, a popup menu is shown.
 * That method is in here.
 */
class TextAreaPopupListener extends MouseAdapter {

  private final TextAreaComponent textArea;

  TextAreaPopupListener(TextAreaComponent area) {
    textArea = area;
  }

  /**
   * The popup trigger comes on press on some platforms and on release on others, so both handlers
   * check it.
   */
  public void mousePressed(MouseEvent e) {
    if (e.isPopupTrigger() && textArea.hasFocus()) {
      TextAreaComponent.f_PopupMenu.show(e.getComponent(), e.getX(), e.getY());
      // Adjusted after show, because the menu has a screen location only while it is showing.
      adjustPopupLocation(TextAreaComponent.f_PopupMenu);
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger() && textArea.hasFocus()) {
      TextAreaComponent.f_PopupMenu.show(e.getComponent(), e.getX(), e.getY());
      adjustPopupLocation(TextAreaComponent.f_PopupMenu);
    }
  }

  void adjustPopupLocation(JPopupMenu pop) {
    //check whether the popup is still inside the main window
    //if not make it
    Dimension popupSize = pop.getBounds().getSize();
    Dimension rootSize = JOptionPane.getRootFrame().getBounds().getSize();

    Point pointPopup = pop.getLocationOnScreen();
    Point pointMain = JOptionPane.getRootFrame().getLocationOnScreen();

    if (pointPopup.y + popupSize.height > pointMain.y + rootSize.height) {
      // A menu taller than the root frame is pinned to its top edge; sideways overflow is left
      // alone.
      if (rootSize.height > popupSize.height) {
        pop.setLocation(pointPopup.x, pointMain.y + rootSize.height - popupSize.height);
      }
      else {
        pop.setLocation(pointPopup.x, pointMain.y);
      }
    }
  }
}
