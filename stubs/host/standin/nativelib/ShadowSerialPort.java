// Stand-in for native-lib's serial port (SerialPort's natives): open() connects the port to the stand-in device
// at that path (standin.device: the instrument on /dev/ttyAMA2, the printer on /dev/ttyAMA1; the CHF300
// program's board on /dev/ttyS3 and printer on /dev/ttyS2).
package standin.nativelib;

import com.dalvevel.fluorescence.serialport.SerialPort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.device.InstrumentStandIn;
import standin.device.PrinterStandIn;
import standin.device.SerialDevice;

@Implements(SerialPort.class)
public class ShadowSerialPort {

    private static final Map<String, SerialDevice> DEVICES =
            Map.of("/dev/ttyAMA2", InstrumentStandIn.INSTANCE, "/dev/ttyAMA1", PrinterStandIn.INSTANCE,
                    "/dev/ttyS3", InstrumentStandIn.CHF300, "/dev/ttyS2", PrinterStandIn.INSTANCE);
    private static final Map<FileDescriptor, SerialDevice.Line> LINES = new ConcurrentHashMap<>();

    @RealObject
    private SerialPort realPort;

    /** No device at the path gives null, as a failed open does. */
    @Implementation
    protected static FileDescriptor open(String path, int baudrate, int flags, int nFlg) {
        SerialDevice device = DEVICES.get(path);
        if (device == null) {
            return null;
        }
        FileDescriptor fd = new FileDescriptor();
        LINES.put(fd, device.connect());
        return fd;
    }

    @Implementation
    protected InputStream getInputStream() {
        return line().in;
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return line().out;
    }

    @Implementation
    protected void close() {
        SerialDevice.Line line = LINES.remove(ReflectionHelpers.getField(realPort, "mFd"));
        if (line != null) {
            line.close();
        }
    }

    private SerialDevice.Line line() {
        return LINES.get(ReflectionHelpers.<FileDescriptor>getField(realPort, "mFd"));
    }
}
