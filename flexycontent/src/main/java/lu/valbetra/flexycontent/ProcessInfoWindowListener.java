package lu.valbetra.flexycontent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <p>Window listener that forwards a window closing to the process info.</p>
 */
class ProcessInfoWindowListener extends WindowAdapter {
    private final Dialogs.ProcessInfo processInfo;

    ProcessInfoWindowListener(Dialogs.ProcessInfo processInfo) {
        this.processInfo = processInfo;
    }
    
    /**
     * Closing the window has the same effect as pressing the dialog's process button.
     */
    public void windowClosing(WindowEvent event) {
        processInfo.processButtonPressed();
    }
}
