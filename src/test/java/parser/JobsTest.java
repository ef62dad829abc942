/*
 * Runs each job the way a user does: it starts the menu through main, drives buttons and dialogs
 * with Gui, then checks the files that ParserClient wrote. Every test writes its inputs as UTF-8
 * lines into a temporary folder. The After method disposes all windows so that the next test finds
 * none showing. The last test calls dostuff directly, without any window.
 */
package parser;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job as a user runs it: the menu started by main, buttons clicked, dialogs answered.
 */
public class JobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }

    private File write(String name, String... lines) throws IOException {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), Arrays.asList(lines), UTF_8);
        return file;
    }

    private static List<String> read(File file) throws IOException {
        return Files.readAllLines(file.toPath(), UTF_8);
    }

    @Test
    public void repairTrimsDropsBlankLinesAndQuotesInvalidRules() throws Exception {
        // Repair trims each line and drops the blank one. It keeps the number 5 and its tab,
        // quotes the invalid "timeout (" as \Qtimeout (\E, and turns "\t warn " into "warn".
        File rules = write("rules.txt", "  error\\s+\\d+  ", "", "5\tuser [a-z]+", "timeout (", "\t warn ");
        List<String> before = read(rules);
        MainMenu.main(new String[0]);
        Gui.click("Repair Rules file");
        // A cancelled dialog must leave the file as it was; sync lets the queued click finish
        // before the comparison.
        Gui.choose(null);
        Gui.sync();
        assertEquals(before, read(rules));

        Gui.click("Repair Rules file");
        Gui.choose(rules);
        assertEquals("File has been repaired.", Gui.closeMessage());
        assertEquals(Arrays.asList("error\\s+\\d+", "5\tuser [a-z]+", "\\Qtimeout (\\E", "warn"), read(rules));
    }

    @Test
    public void numerateReplacesStaleNumbersInFileOrder() throws Exception {
        // The blank line is dropped and " 2\tc " is trimmed before its number is split off, so the
        // old numbers 7 and 2 give way to 1, 2 and 3 in file order.
        File rules = write("rules.txt", "7\tb+", "", "a", " 2\tc ");
        MainMenu.main(new String[0]);
        Gui.click("Numerate & Parse Rules file");
        Gui.choose(rules);
        assertEquals("File has been numerated.", Gui.closeMessage());
        assertEquals(Arrays.asList("1\tb+", "2\ta", "3\tc"), read(rules));
    }

    @Test
    public void parseCountsEachRulesLinesOverAllLogs() throws Exception {
        // Expected counts: error finds one line of a.log and both lines of b.log, giving 3, since
        // a line counts once however often it matches. The quoted timeout ( finds 1, and user \d+
        // finds 2.
        File actions = write("actions.txt", "1\terror", "2\ttimeout (", "3\tuser \\d+");
        File a = write("a.log", "error user 1", "timeout (x)", "ok");
        File b = tmp.newFile("b.log");
        // 0xFF is not UTF-8.
        Files.write(b.toPath(), "user 22 error\n\u00ff error error\n".getBytes(ISO_8859_1));
        MainMenu.main(new String[0]);
        Gui.click("Parse log file");
        Gui.click("Add Log");
        Gui.choose(a);
        Gui.click("Add Log");
        Gui.choose(b);
        // No row chosen and no actions file opened yet: nothing is removed and no report written.
        Gui.click("Remove Log");
        Gui.click("Parse");
        Gui.closeMessage();
        Gui.sync();
        assertEquals(Arrays.asList(a, b), Collections.list(ParseFrame.loglist.elements()));
        assertEquals(2, ParseFrame.listModel.size());
        // Only actions.txt and the two logs are in the folder, so no report was written.
        assertEquals(3, tmp.getRoot().list().length);

        Gui.click("Open");
        Gui.choose(actions);
        Gui.click("Parse");
        assertEquals("Logs have been analysed.", Gui.closeMessage());
        assertEquals(Arrays.asList("1\t3\terror", "2\t1\ttimeout (", "3\t2\tuser \\d+"), read(new File(actions.getPath() + ".report")));

        Gui.click("Cancel");
        Gui.sync();
        assertEquals(0, ParseFrame.loglist.size() + ParseFrame.listModel.size());
    }

    @Test
    public void unreadableRulesFileIsReportedAndNotCreated() {
        DefaultListModel<File> list = new DefaultListModel<File>();
        list.addElement(new File(tmp.getRoot(), "missing.txt"));
        // readLines fails on the missing file and dostuff catches the IOException, so nothing is
        // written.
        ParserClient.dostuff(list, "-n");
        assertFalse(list.get(0).exists());
    }
}
