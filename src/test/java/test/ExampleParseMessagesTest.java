/*
 * Runs ExampleParseMessages.main with standard output and error captured as UTF-8, then checks
 * three things in the printed text: the MSH-9 of every ER7 message it prints, in order; two bare
 * "ORU R01" lines; and that standard error holds nothing but SLF4J lines.
 */
package test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ExampleParseMessagesTest {

    @Test
    public void printsEachMessageAndParsesItBack() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        try {
            System.setOut(new PrintStream(out, true, "UTF-8"));
            System.setErr(new PrintStream(err, true, "UTF-8"));
            ExampleParseMessages.main(new String[0]);
        } finally {
            // Restored in finally so that an exception from main cannot leave later tests printing
            // into these buffers.
            System.setOut(stdout);
            System.setErr(stderr);
        }
        String printed = out.toString("UTF-8");
        List<String> types = new ArrayList<>();
        // The literal header covers MSH-1 and MSH-2, and the group skips the six fields MSH-3 to
        // MSH-8 without crossing a segment's carriage return. Only the first two components of
        // MSH-9 are captured, so ORU^R01 is kept whole.
        Matcher m = Pattern.compile("Printing ER7 Encoded Message:\\R\\QMSH|^~\\&|\\E(?:[^|\\r]*\\|){6}(\\w+\\^\\w+)").matcher(printed);
        while (m.find())
            types.add(m.group(1));
        assertEquals(List.of("ORU^R01", "ORU^R01", "QRY^Q02", "QCK^Q02", "DSR^Q03", "ACK^Q03", "QRY^R02", "ORF^R04",
                "INU^U05", "INR^U06", "LSU^U12", "LSR^U13", "EAC^U07", "ACK^U07", "EAR^U08", "ACK^U08"), types);
        // the two results are parsed back and their MSH-9 printed; a message that does not parse prints its stack trace
        assertEquals(2, printed.split("\nORU R01\n", -1).length - 1);
        // Strips each SLF4J line and its line break, so that any other output on standard error
        // fails the test.
        assertEquals("", err.toString(StandardCharsets.UTF_8.name()).replaceAll("SLF4J:.*\\R", ""));
    }
}
