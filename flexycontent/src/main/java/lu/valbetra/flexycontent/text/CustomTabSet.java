/*
 * TabSet subclass built from a size value; its base set receives a null tab array.
 */
package lu.valbetra.flexycontent.text;

import javax.swing.text.TabSet;

public class CustomTabSet extends TabSet {

    public CustomTabSet(int size) {
        super(null);
        // TODO: Implement this correctly
    }
    
}
