/*
 * Button that shows only the icon stored under the action's BIG_ICON key and never any text.
 * setText is overridden to do nothing, so text the action pushes is dropped. The button does not
 * request focus when clicked unless asked to.
 */
package lu.valbetra.flexycontent.swing;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class ToolkitButton extends JButton {

    public final static String BIG_ICON = "___BIGICON";
    
    public ToolkitButton(Action a) {
        this(a, false);
    }
    
    public ToolkitButton(Action a, boolean setFocusable) {
        super(a);
        setRequestFocusEnabled(setFocusable);
        super.setText("");
        setIcon((Icon)a.getValue(BIG_ICON));
    }
    
    public void setText(String text) {
    }
    
}
