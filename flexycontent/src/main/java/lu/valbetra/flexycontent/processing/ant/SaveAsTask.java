/*
 * Ant task that lets the user move a file produced by the build to a place chosen in a Swing save
 * dialog. The required path attribute names the source file. After the user picks a target, the
 * task refuses a target that is not a regular file, asks before overwriting an existing one, and
 * renames the source onto it. Apart from a missing path attribute, problems are reported in
 * dialogs instead of failing the build.
 */
package lu.valbetra.flexycontent.processing.ant;

import java.io.File;

import javax.swing.JFileChooser;

import lu.valbetra.flexycontent.Dialogs;
import lu.valbetra.flexycontent.Resources;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.CallTarget;

public class SaveAsTask extends CallTarget {

    String filePath;
    
    public void execute() throws BuildException {
        // Checked before any dialog opens, so a misconfigured build fails without prompting the
        // user.
        if (filePath == null) {
            throw new BuildException("path attribute is required", getLocation());
        }
        JFileChooser chooser = new JFileChooser();
        int returnVal = chooser.showSaveDialog(Dialogs.f_ParentComponent);
        // Cancelling or closing the dialog ends the task without moving anything.
        if(returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            // An existing target that is not a regular file, such as a directory, cannot be
            // replaced, so an error dialog is shown instead.
            if (file.exists() && !file.isFile()) {
                new Dialogs.Error().showDialog(Resources.getInstance().getString("Dialog_Error_CannotWrite_title"), Resources.getInstance().getFormated("Dialog_Error_CannotWrite_message", file.getName()));
                return;
            }
            if (file.exists() && file.isFile()) {
                if (!new Dialogs.Confirm().showDialog(Resources.getInstance().getString("Dialog_Confirm_OverwriteFile_title"), Resources.getInstance().getFormated("Dialog_Confirm_OverwriteFile_message", file.getName()), Resources.getInstance().getString("Dialog_Confirm_OverwriteFile_action"))) {
                    return;
                }
            }

            // A relative source path is resolved by java.io.File against the working directory of
            // the process. renameTo reports failure by returning false rather than throwing, hence
            // the explicit check.
            if (!new File(filePath).renameTo(file)) {
                new Dialogs.Error().showDialog(Resources.getInstance().getString("Dialog_Error_CannotWrite_title"), Resources.getInstance().getFormated("Dialog_Error_CannotWrite_message", file.getName()));
                return;
            }
            
        } catch (Exception e) {
            // Any exception from the file checks or the rename is shown with the target's name and
            // the exception itself as message arguments.
            new Dialogs.Error().showDialog(Resources.getInstance().getString("Dialog_Error_WhileWrite_title"), Resources.getInstance().getFormated("Dialog_Error_WhileWrite_message", new Object[] {file.getName(), e}));
            return;
        }   
    }
    
    public void setPath(String path) {
        filePath = path;
    }
    
}
