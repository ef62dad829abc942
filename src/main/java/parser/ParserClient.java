package parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultListModel;

/**
 * Runs the jobs of both windows on the chosen files: "-r" repairs a rules file, "-n" numerates it
 * and "-e" counts over the logs the lines that each rule of the actions file finds.
 */
public class ParserClient {
    /**
     * A rules line, already trimmed: an optional number and tab, then the rule.
     */
    static final Pattern RULELINE = Pattern.compile("(\\d+\t)?(.*)");

    /**
     * The last element is the rules file: the only one for "-r" and "-n", and the actions file
     * after the logs for "-e", where it is null when no actions file was opened.
     */
    public static void dostuff(DefaultListModel<File> list, String flag) {
        // An empty list throws NoSuchElementException here, so the last slot must always be
        // present, even if null.
        File rulesfile = list.lastElement();
        if(rulesfile == null){
            return;
        }
        try {
            // The whole file is read before anything is written, because the "-r" and "-n" jobs
            // overwrite this same file.
            List<String[]> rules = readRules(rulesfile);
            List<String> out = new ArrayList<String>();
            if("-r".equals(flag)){
                for(String[] rule : rules){
                    // The number and tab are kept as read. An invalid rule comes back quoted, for
                    // example "timeout (" as "\Qtimeout (\E", which compiles, so a second repair
                    // leaves it as it is.
                    out.add(rule[0] + compile(rule[1]).pattern());
                }
                Files.write(rulesfile.toPath(), out, StandardCharsets.UTF_8);
            }else if("-n".equals(flag)){
                for(int i = 0; i < rules.size(); i++){
                    // Old numbers are dropped; rules are numbered from 1 in file order, with blank
                    // lines already skipped.
                    out.add((i + 1) + "\t" + rules.get(i)[1]);
                }
                Files.write(rulesfile.toPath(), out, StandardCharsets.UTF_8);
            }else if("-e".equals(flag)){
                Pattern[] patterns = new Pattern[rules.size()];
                int[] counts = new int[rules.size()];
                for(int i = 0; i < rules.size(); i++){
                    patterns[i] = compile(rules.get(i)[1]);
                }
                // The last element is the actions file, not a log.
                for(int l = 0; l < list.size() - 1; l++){
                    for(String line : readLines(list.get(l))){
                        for(int i = 0; i < rules.size(); i++){
                            // The rule may occur anywhere in the line. A line counts once per rule
                            // however often it occurs, so "x error error" adds 1.
                            if(patterns[i].matcher(line).find()){
                                counts[i]++;
                            }
                        }
                    }
                }
                for(int i = 0; i < rules.size(); i++){
                    // The first column is the rule's position, not the number written in the
                    // actions file.
                    out.add((i + 1) + "\t" + counts[i] + "\t" + rules.get(i)[1]);
                }
                // The report is written next to the actions file and replaces any earlier report.
                Files.write(new File(rulesfile.getPath() + ".report").toPath(), out, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // The window goes on; the file that failed is named on the error stream.
            System.err.println("Could not " + flag + " " + rulesfile + ": " + e);
        }
    }

    /**
     * Reads the rules of a rules file, blank lines skipped, each as {number and tab or "", rule}.
     */
    static List<String[]> readRules(File file) throws IOException {
        List<String[]> rules = new ArrayList<String[]>();
        for(String line : readLines(file)){
            // Trimming first lets a leading space still come before a recognised number: " 2\tc "
            // gives {"2\t", "c"}.
            line = line.trim();
            if(!line.isEmpty()){
                Matcher m = RULELINE.matcher(line);
                // This always matches, since (.*) takes any line, but it must run before the
                // groups can be read.
                m.matches();
                rules.add(new String[]{m.group(1) == null ? "" : m.group(1), m.group(2)});
            }
        }
        return rules;
    }

    /**
     * A rule that is not a valid regular expression is looked for literally, as Repair writes it.
     */
    static Pattern compile(String rule) {
        try {
            return Pattern.compile(rule);
        } catch (PatternSyntaxException e) {
            // The rule is then matched literally, and pattern() returns it wrapped in \Q and \E.
            return Pattern.compile(Pattern.quote(rule));
        }
    }

    /**
     * Reads a file as UTF-8 text; bytes that are not UTF-8 become replacement characters.
     */
    static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            for(String line = reader.readLine(); line != null; line = reader.readLine()){
                lines.add(line);
            }
        }
        return lines;
    }
}
