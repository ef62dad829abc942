/*
 * Runs a second window in which the user picks one actions file and a list of log files, then
 * passes them to ParserClient.dostuff with the flag "-e". All state lives in static fields, so it
 * is shared by every window that parselog opens and survives after a window closes. listModel
 * holds the names the list shows and loglist the File objects, at the same indexes, so each add or
 * remove changes both at one index. The selection listener records the picked row in position,
 * which Remove Log reads. Parse puts the actions file after the logs only for the length of the
 * call.
 */
package parser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ParseFrame {
    /**
     * The last file picked in this window, kept apart from the menu's own start point.
     */
    static File currentpath = null;
    static Frame oldframe = null;
    /**
     * Set by Open; stays null until Open picks a file.
     */
    static File actionsfile = null;
    /**
     * Recreated with each window; shows the actions file's name once Open has picked one.
     */
    static JLabel loglabel = null;
    /**
     * The files to parse; element i is the file whose name is row i of listModel.
     */
    static DefaultListModel<File> loglist = new DefaultListModel<File>();
    static DefaultListModel<String> listModel = new DefaultListModel<String>();
    /**
     * One list for all windows; each new window moves it into its own scroll pane, which takes it
     * out of any earlier window.
     */
    private static JList<String> list = new JList<String>(listModel);
    /**
     * Index of the last selected row; -1 before any row is picked and after a removal, so Remove
     * Log does nothing until a new row is picked.
     */
    static int position = -1;
    /**
     * The list is static and outlives each window, so the listener of the window before is taken
     * off when a new one is added.
     */
    static ListSelectionListener selectionlistener = null;


    /**
     * Each row is fixed at 380 pixels wide, so in a 400-wide window two rows never fit side by
     * side and the flow layout puts each on its own line.
     */
    public static void addComponentsToFrame(Container pane, ActionListener al, ListSelectionListener lsl) {
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.TRAILING);
        pane.setLayout(fl);

        JPanel toppanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        toppanel.setMinimumSize(new Dimension(380, 40));
        toppanel.setMaximumSize(new Dimension(380, 40));
        toppanel.setPreferredSize(new Dimension(380, 40));

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.removeListSelectionListener(selectionlistener);
        // The old listener must be removed before this field is overwritten, since afterwards
        // nothing refers to it.
        selectionlistener = lsl;
        list.addListSelectionListener(lsl);
        JScrollPane middlepanel = new JScrollPane(list);
        middlepanel.setMinimumSize(new Dimension(380, 420));
        middlepanel.setMaximumSize(new Dimension(380, 420));
        middlepanel.setPreferredSize(new Dimension(380, 420));

        JPanel middlepanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        middlepanel2.setMinimumSize(new Dimension(380, 40));
        middlepanel2.setMaximumSize(new Dimension(380, 40));
        middlepanel2.setPreferredSize(new Dimension(380, 40));

        JPanel lowerpanel = new JPanel();
        lowerpanel.setMinimumSize(new Dimension(380, 40));
        lowerpanel.setMaximumSize(new Dimension(380, 40));
        lowerpanel.setPreferredSize(new Dimension(380, 40));

        ParseFrame.addAButton("Open", toppanel, al);
        // Placeholder text until Open replaces it with a file name.
        loglabel = new JLabel("Actions File");
        loglabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        toppanel.add(loglabel);

        ParseFrame.addAButton("Add Log", middlepanel2, al);
        ParseFrame.addAButton("Remove Log", middlepanel2, al);
        ParseFrame.addAButton("Remove All", middlepanel2, al);

        ParseFrame.addAButton("Parse", lowerpanel, al);
        ParseFrame.addAButton("Cancel", lowerpanel, al);
        pane.add(toppanel);
        pane.add(middlepanel);
        pane.add(middlepanel2);
        pane.add(lowerpanel);
    }

    private static void addAButton(String text, Container container, ActionListener al) {
        JButton button = new JButton(text);
        button.setAlignmentX(Component.CENTER_ALIGNMENT);
        button.addActionListener(al);
        container.add(button);
    }

    private static void createAndShowGUI() {
        // Final because the listeners below use it to dispose the window and to parent dialogs.
        final JFrame frame = new JFrame("Simple Log Parser");
        // Only this window closes and the menu stays open, but the
        // static lists are not cleared the way Cancel clears them.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int) ((dimension.getWidth() - frame.getWidth()) / 2.0);
        int y = (int) ((dimension.getHeight() - frame.getHeight()) / 2.0);
        // Centres a 400x600 window the same way the menu does; on a 1920x1080 screen the location
        // is (760, 240).
        frame.setLocation(x - 200, y - 300);

        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(400, 600));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ActionListener actionListener = new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent) {
                if("Cancel".equals(actionEvent.getActionCommand())){
                    // Both lists are cleared together; actionsfile and currentpath keep their
                    // values for the next window.
                    ParseFrame.listModel.removeAllElements();
                    ParseFrame.loglist.removeAllElements();
                    frame.dispose();
                }else if("Parse".equals(actionEvent.getActionCommand())){
                    // The actions file goes after the logs, so dostuff sees the logs first and the
                    // actions file last; if Open was never used, null is appended and passed on.
                    ParseFrame.loglist.addElement(actionsfile);
                    ParserClient.dostuff(ParseFrame.loglist, "-e");
                    JOptionPane.showMessageDialog(frame, "Logs have been analysed.", "Finished", JOptionPane.PLAIN_MESSAGE);
                    // Runs after the modal message is closed; removeElement drops the first
                    // element equal to actionsfile.
                    ParseFrame.loglist.removeElement(actionsfile);
                }else if("Add Log".equals(actionEvent.getActionCommand())){
                    MyFileChooser fc = new MyFileChooser(currentpath);
                    final File file = fc.showDialogAndGetFile(frame);
                    if(file!=null){
                        currentpath = file;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Duplicates are found by file name only, so a second file with
                                // the same name from another folder is ignored.
                                if(!ParseFrame.listModel.contains(file.getName())){
                                    ParseFrame.listModel.addElement(file.getName());
                                    ParseFrame.loglist.addElement(file);
                                }
                            }
                        });
                    }
                }else if("Remove Log".equals(actionEvent.getActionCommand())){
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // nothing selected or index no longer valid
                            if (ParseFrame.position < 0 || ParseFrame.position >= ParseFrame.listModel.size()) {
                                return;
                            }
                            // The same index is removed from both lists to keep them aligned.
                            ParseFrame.listModel.removeElementAt(ParseFrame.position);
                            ParseFrame.loglist.removeElementAt(ParseFrame.position);
                            // Set after both removals, so any index the listener records while
                            // rows shift is overwritten.
                            ParseFrame.position = -1;
                        }
                    });
                }else if("Remove All".equals(actionEvent.getActionCommand())){
                    // position is left as it is; the bounds check in Remove Log covers the now
                    // empty list.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ParseFrame.listModel.removeAllElements();
                            ParseFrame.loglist.removeAllElements();
                        }
                    });
                }else if("Open".equals(actionEvent.getActionCommand())){
                    MyFileChooser fc = new MyFileChooser(currentpath);
                    File file = fc.showDialogAndGetFile(frame);
                    if(file!=null){
                        currentpath = file;
                        // The actions file is not put in either list here; Parse adds it for the
                        // call only.
                        actionsfile = file;
                        ParseFrame.loglabel.setText(file.getName());
                    }
                }
            }
        };

        ListSelectionListener listselectionlistener = new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent arg0) {
                // When the selection is cleared the index is -1 and position keeps its old value,
                // so after picking row 2 and clearing, position is still 2.
                if ( ParseFrame.list.getSelectedIndex() != -1) {
                    position = ParseFrame.list.getSelectedIndex();
                }
            }
        };
        addComponentsToFrame(frame.getContentPane(), actionListener, listselectionlistener);
        frame.add(panel);
        frame.setMinimumSize(new Dimension(400, 600));
        frame.setResizable(false);
        frame.setVisible(true);
    }

    /**
     * Each call builds a new window; any windows already open share the same static lists and
     * selection.
     */
    public static void parselog(Frame f) {
        oldframe = f;
        createAndShowGUI();
    }
}
