package parser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper that acts as the user: clicks buttons, answers the file dialog and closes the
 * "Finished" message, each on the event thread.
 */
class Gui {
    /**
     * This returns before the click runs, so the caller must follow it with choose, closeMessage
     * or sync.
     */
    static void click(String text) throws Exception {
        final AbstractButton button = find(AbstractButton.class, text);
        // Later, as a click may open a modal dialog that this thread then answers.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Chooses the file in the open dialog, or cancels it for null. */
    static void choose(final File file) throws Exception {
        final JFileChooser chooser = find(JFileChooser.class, null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if(file == null){
                    chooser.cancelSelection();
                }else{
                    // Approving closes the dialog, so showOpenDialog returns APPROVE_OPTION with
                    // this file.
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                }
            }
        });
    }

    /** Closes the message with OK and returns its text. */
    static Object closeMessage() throws Exception {
        final JOptionPane pane = find(JOptionPane.class, null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Setting the value closes the dialog that shows the pane.
                pane.setValue(JOptionPane.OK_OPTION);
            }
        });
        return pane.getMessage();
    }

    /** Runs everything queued on the event thread so far. */
    static void sync() throws Exception {
        // The empty task returns only after every event queued before it has run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    static void disposeAll() throws Exception {
        // Syncing first lets queued clicks finish before their windows go away.
        sync();
        for(Window w : Window.getWindows()){
            w.dispose();
        }
    }

    /** Waits up to ten seconds for a showing component of the type, with the text when given. */
    private static <T> T find(Class<T> type, String text) throws Exception {
        // 100 tries, 100 ms apart, make about ten seconds.
        for(int i = 0; i < 100; i++){
            sync();
            for(Window w : Window.getWindows()){
                // Windows disposed by earlier tests are still listed but are not showing, so they
                // are skipped.
                T found = w.isShowing() ? find(w, type, text) : null;
                if(found != null){
                    return found;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Nothing showing: " + type.getSimpleName() + " " + text);
    }

    private static <T> T find(Component c, Class<T> type, String text) {
        // A text may be given only for button types; for any other type the cast fails.
        if(type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))){
            return type.cast(c);
        }
        if(c instanceof Container){
            for(Component child : ((Container) c).getComponents()){
                T found = find(child, type, text);
                if(found != null){
                    return found;
                }
            }
        }
        return null;
    }
}
