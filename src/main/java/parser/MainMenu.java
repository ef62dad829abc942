/*
 * Builds and shows the program's start menu: a fixed-size window with a prompt and four buttons in
 * one grid column. A single listener tells the buttons apart by their action command, which is the
 * button text. The two rules-file buttons each let the user pick one file, wrap it in a
 * one-element list model and pass it to ParserClient.dostuff with the flag "-r" or "-n". "Parse
 * log file" opens ParseFrame's window with this frame. main builds the window on the Swing event
 * thread.
 */
package parser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MainMenu {
    static JFrame frame;
    /**
     * The last file picked from this menu, passed to the next chooser as its start point; null
     * until a file is picked.
     */
    static File currentpath=null;

    public static void addComponentsToPane(Container pane, ActionListener al) {
        // Six equal rows hold five components, so each row takes a sixth of the panel height and
        // the last row stays empty.
        pane.setLayout(new GridLayout(6, 1));
        MainMenu.addALabel("Please choose one:", pane);
        MainMenu.addAButton("Repair Rules file", pane, al);
        MainMenu.addAButton("Numerate & Parse Rules file", pane, al);
        MainMenu.addAButton("Parse log file", pane, al);
        MainMenu.addAButton("Exit", pane, al);
    }

    private static void addAButton(String text, Container container, ActionListener al) {
        // The button text is also its action command, which the listener compares, so renaming a
        // button here needs the same change in the listener.
        JButton button = new JButton(text);
        button.setAlignmentX(Component.CENTER_ALIGNMENT);
        button.addActionListener(al);
        container.add(button);
    }

    private static void addALabel(String text, Container container) {
        JLabel label = new JLabel(text);
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        container.add(label);
    }

    private static void createAndShowGUI() {
        frame = new JFrame("Simple Log Parser");
        // Closing this window ends the whole program, including any open
        // parse window.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The frame has no size yet, so x and y land on the screen centre, and subtracting half of
        // the 200x300 size centres the window; a 1920x1080 screen gives a location of (860, 390).
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int) ((dimension.getWidth() - frame.getWidth()) / 2.0);
        int y = (int) ((dimension.getHeight() - frame.getHeight()) / 2.0);
        frame.setLocation(x - 100, y - 150);

        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(200, 300));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ActionListener actionListener = new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent) {
                if("Exit".equals(actionEvent.getActionCommand())){
                    System.exit(0);
                }else if("Repair Rules file".equals(actionEvent.getActionCommand())){
                    // Starts the chooser at the file picked last time.
                    MyFileChooser fc = new MyFileChooser(currentpath);
                    File file = fc.showDialogAndGetFile(panel);
                    // Nothing runs and currentpath keeps its value when the chooser gives back
                    // null.
                    if(file!=null){
                        DefaultListModel<File> def = new DefaultListModel<File>();
                        def.addElement(file);
                        ParserClient.dostuff(def, "-r");
                        currentpath = file;
                        // Shown only after dostuff has returned.
                        JOptionPane.showMessageDialog(frame, "File has been repaired.", "Finished", JOptionPane.PLAIN_MESSAGE);
                    }
                }else if("Numerate & Parse Rules file".equals(actionEvent.getActionCommand())){
                    MyFileChooser fc = new MyFileChooser(currentpath);
                    File file = fc.showDialogAndGetFile(panel);
                    if(file!=null){
                        DefaultListModel<File> def = new DefaultListModel<File>();
                        def.addElement(file);
                        ParserClient.dostuff(def, "-n");
                        currentpath = file;
                        JOptionPane.showMessageDialog(frame, "File has been numerated.", "Finished", JOptionPane.PLAIN_MESSAGE);
                    }
                }else if("Parse log file".equals(actionEvent.getActionCommand())){
                    // The menu frame is made non-focusable before the parse window opens.
                    frame.setFocusable(false);
                    ParseFrame.parselog(frame);
                }
            }
        };
        addComponentsToPane(panel, actionListener);
        frame.add(panel);
        frame.setMinimumSize(new Dimension(200, 300));
        frame.setResizable(false);
        frame.setVisible(true);
    }

    public static void main(final String[] args) {
        // Defers building the window to the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MainMenu.createAndShowGUI();
            }
        });
    }
}
