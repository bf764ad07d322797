// Stand-in for the analyzer's internal printer on /dev/ttyAMA1: keeps every byte it is sent.
package standin.device;

import java.io.ByteArrayOutputStream;

public class PrinterStandIn extends SerialDevice {

    public static final PrinterStandIn INSTANCE = new PrinterStandIn();

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Override
    protected synchronized void received(byte[] bytes) {
        printed.write(bytes, 0, bytes.length);
    }

    /** The bytes sent to the printer so far. */
    public synchronized byte[] printed() {
        return printed.toByteArray();
    }

    public synchronized void clear() {
        printed.reset();
    }
}
