// Stand-in for a device on one of the analyzer's serial ports: the far end of the port the program opens.
// Each write of the device reaches the program as its own read (split at the reader's buffer size).
package standin.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class SerialDevice {

    private Line line;

    /** Bytes the program wrote to the port, one write at a time. */
    protected abstract void received(byte[] bytes);

    /** One write of the device to the program. */
    protected synchronized void send(byte[] bytes) {
        if (line != null) {
            line.toHost.add(bytes);
        }
    }

    /** Opens the port: a new line replaces the one opened before. */
    public synchronized Line connect() {
        if (line != null && !line.closed) {
            line.lost = true;
            line.close();
        }
        line = new Line();
        return line;
    }

    /** One opening of the port: the program's streams. */
    public final class Line {
        private final BlockingQueue<byte[]> toHost = new LinkedBlockingQueue<>();
        private volatile boolean closed;
        private volatile boolean lost; // opened again while still open: reads fail
        private byte[] chunk = new byte[0];
        private int pos;

        public final InputStream in = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] b = new byte[1];
                return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                try {
                    // Waits for data even when len is zero, where the InputStream contract returns
                    // 0 at once; a closed line ends the wait within one poll.
                    while (pos == chunk.length) {
                        if (closed) {
                            if (lost) {
                                throw new IOException("port opened again");
                            }
                            return -1;
                        }
                        byte[] next = toHost.poll(50, TimeUnit.MILLISECONDS);
                        if (next != null) {
                            chunk = next;
                            pos = 0;
                        }
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                int n = Math.min(len, chunk.length - pos);
                System.arraycopy(chunk, pos, b, off, n);
                pos += n;
                return n;
            }
        };

        public final OutputStream out = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (closed) {
                    throw new IOException("port closed");
                }
                received(Arrays.copyOfRange(b, off, off + len));
            }
        };

        public void close() {
            closed = true;
        }
    }
}
