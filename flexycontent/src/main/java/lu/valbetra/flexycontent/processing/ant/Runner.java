/*
 * Runs one target of an Ant build file for a configured process. setProcess must be called before
 * either execute method, since it builds the ProjectRunner they use. It splits the process's
 * execute string at its first colon. The part before the colon is a build file path, resolved
 * under the applicationdirectory user value, and the part after is the target name. Both execute
 * methods hand that target and the process label to the same ProjectRunner, one of them with a
 * property map as well.
 */
package lu.valbetra.flexycontent.processing.ant;

import java.io.File;
import java.util.Map;

import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.processing.ProcessRunner;
import lu.valbetra.flexycontent.processing.Processing;

public class Runner implements ProcessRunner {

    ProjectRunner projectRunner;
    String target;
    String label;

    public void setProcess(Processing.Process process) throws Exception {
        // Example: "scripts/build.xml:deploy" gives the file
        // applicationdirectory/scripts/build.xml and the target "deploy". Without a colon the
        // extracted path is null and appendPath throws a NullPointerException, so setProcess
        // fails.
        projectRunner = new ProjectRunner(appendPath((File)Resources.getInstance().getUserValue("applicationdirectory"), extractFilePath(process.getExecute())));
        target = extractTarget(process.getExecute());
        label = process.getLabel();
    }

    public void execute() throws Exception {
        projectRunner.executeTarget(target, label);
    }

    public void execute(Map properties) throws Exception {
        projectRunner.executeTarget(target, label, properties);
    }

    String extractFilePath(String value) {
        try {
            // indexOf returns -1 when there is no colon; substring(0, -1) then throws and null is
            // returned.
            return value.substring(0, value.indexOf(":"));
        } catch (Exception e) {
            return null;
        }        
    }
        
    String extractTarget(String value) {
        try {
            // With no colon, indexOf + 1 is 0, so the whole string becomes the target.
            return value.substring(value.indexOf(":") + 1);
        } catch (Exception e) {
            return null;
        }        
    }
    
    /**
     * Splits the path on '/' one segment at a time and nests a File per segment, so the result
     * uses the platform separator: "a/b.xml" becomes new File(new File(file, "a"), "b.xml").
     */
    File appendPath(File file, String path) throws Exception {
        int ind = path.indexOf("/");
        if (ind != -1) {
            return appendPath(new File(file, path.substring(0, ind)), path.substring(ind + 1));
        } else {
            return new File(file, path);
        }       
    }
    
}
