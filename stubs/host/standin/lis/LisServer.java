// Stand-in for the LIS server on localhost: HL7 2.4 over MLLP (ACK, patient query QRY^Q02 answered
// with QCK^Q02 and DSR^Q03) and the program's other frame, "CHYL:" ... ":LYHC" (GBK, '#'-separated).
package standin.lis;

import ca.uhn.hl7v2.DefaultHapiContext;
import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.model.v24.message.ACK;
import ca.uhn.hl7v2.model.v24.message.DSR_Q03;
import ca.uhn.hl7v2.model.v24.message.QCK_Q02;
import ca.uhn.hl7v2.model.v24.message.QRY_Q02;
import ca.uhn.hl7v2.model.v24.segment.MSA;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.QAK;
import ca.uhn.hl7v2.model.v24.segment.QRD;
import ca.uhn.hl7v2.parser.Parser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The LIS: listens on 127.0.0.1 at the LIS port setting's port (0 picks a free one). Patients are
 * registered by sample barcode with the data lines of their DSR^Q03 answer (DSP-1 is line 1; the
 * profile has 33 lines, the ones not given are empty); a file named by the system property
 * {@code standin.lis.patients} adds more, one patient a line: barcode, then its lines, tab-separated.
 */
public class LisServer implements Closeable {
    public static final int PROFILE_LINES = 33;
    private static final byte[] CHYL = "CHYL:".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] LYHC = "\n:LYHC".getBytes(StandardCharsets.US_ASCII);

    private final ServerSocket server;
    private final Parser parser = new DefaultHapiContext().getPipeParser();
    private final Map<String, String[]> patients = new ConcurrentHashMap<>();
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    private final List<Socket> clients = new java.util.concurrent.CopyOnWriteArrayList<>();

    public LisServer(int port) throws IOException {
        String file = System.getProperty("standin.lis.patients");
        if (file != null) {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                String[] cells = line.split("\t", -1);
                if (cells[0].length() > 0)
                    addPatient(cells[0], Arrays.copyOfRange(cells, 1, cells.length));
            }
        }
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "lis-standin");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void addPatient(String sampleBarcode, String... lines) {
        patients.put(sampleBarcode, lines);
    }

    /**
     * The next thing received: a parsed HL7 {@link Message}, a CHYL frame's fields (String[]), or the
     * HL7Exception of a frame that did not parse; null on timeout.
     */
    public Object next(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket s : clients)
            s.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "lis-standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                pending.write(buf, 0, n);
                byte[] data = pending.toByteArray();
                int used = frames(data, out);
                pending.reset();
                pending.write(data, used, data.length - used);
            }
        } catch (IOException e) {
            // the program closed the link
        }
    }

    /** Handles the whole frames at the start of data; returns how many bytes they took. */
    private int frames(byte[] data, OutputStream out) throws IOException {
        int i = 0;
        while (i < data.length) {
            if (data[i] == 0x0B) {
                int end = indexOf(data, new byte[]{0x1C, 0x0D}, i + 1);
                if (end < 0)
                    return i;
                hl7(new String(data, i + 1, end - i - 1, StandardCharsets.UTF_8), out);
                i = end + 2;
            } else if (startsWith(data, CHYL, i)) {
                int end = indexOf(data, LYHC, i + 10);
                if (end < 0)
                    return i;
                String body = new String(data, i + 10, end - i - 10, Charset.forName("GBK"));
                received.add(body.split("#", -1));
                i = end + LYHC.length;
            } else if (startsWith(CHYL, Arrays.copyOfRange(data, i, data.length), 0)) {
                return i; // the start of a CHYL frame
            } else {
                i++;
            }
        }
        return i;
    }

    private void hl7(String text, OutputStream out) throws IOException {
        try {
            Message message = parser.parse(text);
            received.add(message);
            if (message instanceof ACK)
                return;
            MSH msh = (MSH) message.get("MSH");
            String controlId = msh.getMessageControlID().getValue();
            if (message instanceof QRY_Q02) {
                answerQuery((QRY_Q02) message, controlId, out);
            } else {
                // Every other message is acknowledged AA, whatever it holds.
                ACK ack = new ACK();
                header(ack.getMSH(), "ACK", msh.getMessageType().getTriggerEvent().getValue(), "ACK");
                accept(ack.getMSA(), controlId);
                send(ack, out);
            }
        } catch (HL7Exception e) {
            // A frame that does not parse gets no answer here, where HL7 has the receiver reply
            // with an AE or AR acknowledgment.
            received.add(e);
        }
    }

    private void answerQuery(QRY_Q02 query, String controlId, OutputStream out) throws HL7Exception, IOException {
        String barcode = query.getQRD().getSampleBarcode().getValue();
        String[] lines = barcode == null ? null : patients.get(barcode);
        QCK_Q02 qck = new QCK_Q02();
        header(qck.getMSH(), "QCK", "Q02", "QCK_Q02");
        accept(qck.getMSA(), controlId);
        status(qck.getQAK(), query.getQRD(), lines);
        send(qck, out);
        if (lines == null)
            return;
        DSR_Q03 dsr = new DSR_Q03();
        header(dsr.getMSH(), "DSR", "Q03", "DSR_Q03");
        accept(dsr.getMSA(), controlId);
        status(dsr.getQAK(), query.getQRD(), lines);
        dsr.getQRD().parse(query.getQRD().encode());
        for (int i = 0; i < Math.max(PROFILE_LINES, lines.length); i++) {
            dsr.getDSP(i).getSetIDDSP().setValue(String.valueOf(i + 1));
            dsr.getDSP(i).getDataLine().setValue(i < lines.length ? lines[i] : "");
        }
        send(dsr, out);
    }

    private static void header(MSH msh, String type, String trigger, String structure) throws HL7Exception {
        msh.getFieldSeparator().setValue("|");
        msh.getEncodingCharacters().setValue("^~\\&");
        msh.getSendingApplication().setValue("LIS");
        msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        msh.getMessageType().getMessageType().setValue(type);
        msh.getMessageType().getTriggerEvent().setValue(trigger);
        msh.getMessageType().getMessageStructure().setValue(structure);
        msh.getMessageControlID().setValue(String.valueOf(System.nanoTime()));
        msh.getProcessingID().setValue("P");
        msh.getVersionID().getVersionID().setValue("2.4");
        msh.getCharacterSet().setValue("UTF8");
    }

    private static void accept(MSA msa, String controlId) throws HL7Exception {
        msa.getAcknowledgementCode().setValue("AA");
        msa.getMessageControlID().setValue(controlId);
    }

    private static void status(QAK qak, QRD qrd, String[] lines) throws HL7Exception {
        qak.getQueryTag().setValue(qrd.getQueryID().getValue());
        qak.getQueryResponseStatus().setValue(lines == null ? "NF" : "OK");
    }

    private void send(Message message, OutputStream out) throws HL7Exception, IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x0B);
        frame.write(parser.encode(message).getBytes(StandardCharsets.UTF_8));
        frame.write(new byte[]{0x1C, 0x0D});
        synchronized (out) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static boolean startsWith(byte[] data, byte[] prefix, int at) {
        if (data.length - at < prefix.length)
            return false;
        for (int k = 0; k < prefix.length; k++)
            if (data[at + k] != prefix[k])
                return false;
        return true;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        for (int i = from; i <= data.length - what.length; i++)
            if (startsWith(data, what, i))
                return i;
        return -1;
    }
}
