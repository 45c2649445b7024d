/*
 * Menu item driven by an Action that shows the action's text and accelerator but no icon. The icon
 * is cleared after construction, and the action's accelerator key stroke is applied when one is
 * present.
 */
package lu.valbetra.flexycontent.swing;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class TextOnlyJMenuItem extends JMenuItem {

    public TextOnlyJMenuItem(Action a) {
        super(a);
        setIcon(null);
        if (a.getValue(Action.ACCELERATOR_KEY) != null) {
            setAccelerator((KeyStroke)a.getValue(Action.ACCELERATOR_KEY));            
        }
    }
    
}
