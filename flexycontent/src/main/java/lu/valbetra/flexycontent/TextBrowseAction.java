package lu.valbetra.flexycontent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to open a dialog with an html sheet in it.
 */
class TextBrowseAction extends AbstractAction {

    String f_Reference;

    /**
     * @param reference
     *            - defines the URL from the resource
     */
    TextBrowseAction(String reference) {
        // The reference selects the resource keys; e.g. "Help" reads "Dialog_Info_Help_title" and
        // "Dialog_Info_Help_URL".
        super(Resources.getInstance().getString("Dialog_Info_" + reference + "_title"));
        this.f_Reference = reference;
    }

    public void actionPerformed(ActionEvent e) {
        new Dialogs.InfoBrowse().showDialog(Resources.getInstance().getString("Dialog_Info_" + f_Reference + "_title"),
                Resources.getInstance().getURL("Dialog_Info_" + f_Reference + "_URL"));
    }

}
