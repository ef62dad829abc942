package parser;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Open dialog used by both windows; it starts in the folder of the file that was chosen last.
 */
public class MyFileChooser {
    /**
     * One chooser per instance, so each later dialog opens in the folder where the previous one
     * was left.
     */
    private JFileChooser chooser;

    public MyFileChooser(File currentpath) {
        // A file in place of a folder makes the chooser start in its parent; null starts in the
        // user's home folder.
        chooser = new JFileChooser(currentpath);
    }

    /**
     * Returns the chosen file, or null when the dialog was cancelled or closed.
     */
    public File showDialogAndGetFile(Component parent) {
        // Cancel, closing and a dialog error all give something other than APPROVE_OPTION, and so
        // null.
        if(chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION){
            return chooser.getSelectedFile();
        }
        return null;
    }
}
