// Stand-in for the instrument's controller board (MCU) on /dev/ttyAMA2, and for the CHF300's board on /dev/ttyS3
// (its 12-byte configuration, its battery and its power key): speaks the frame protocol of serialport/Protocol and DoSerialData.
// A run gives it the cartridge: -Ddevice.barcode=<text> and -Ddevice.curve=<file of numbers>.
package standin.device;

import com.dalvevel.fluorescence.util.CRC16;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InstrumentStandIn extends SerialDevice {

    private static final byte[] HARDWARE = {1, 0};
    private static final int PACKAGE_LEN = 128;
    private static final int AMBIENT = 200; // 20.0 °C
    // startPosition(2) runTotal(2) maxAD scanTime temp×10(2) tempSwitch debugSwitch
    private static final byte[] DEFAULT_CONFIG = {0, 0, 0x01, 0x2C, 100, 10, 0x01, 0x72, 1, 0};
    // CHF300: startPosition(2) runTotal(2) maxAD maxAD2 maxAD3 scanTime temp×10(2) tempSwitch debugSwitch
    private static final byte[] CHF300_CONFIG = {0, 0, 0x01, 0x2C, 100, 100, 100, 10, 0x01, 0x72, 1, 0};

    public static final InstrumentStandIn INSTANCE = new InstrumentStandIn(DEFAULT_CONFIG);
    public static final InstrumentStandIn CHF300 = new InstrumentStandIn(CHF300_CONFIG);

    private final List<byte[]> requests = new ArrayList<>();
    private byte[] pending = new byte[0];
    private int lastRequest = -1;
    private byte packageNumber;

    private final byte[] defaults;
    private byte[] config;
    private byte[] battery = {2, 4}; // status (0 discharging, 1 charging, 2 full), level 0-4
    private byte[] firmware = {1, 0, 0, 0};
    private byte[] upgradeHeader;
    private ByteArrayOutputStream upgrade;

    private InstrumentStandIn(byte[] defaults) {
        this.defaults = defaults;
        config = defaults.clone();
    }

    /** The battery that the CHF300 board reports (00/03). */
    public synchronized void setBattery(int status, int level) {
        battery = new byte[] {(byte) status, (byte) level};
    }

    /** The CHF300's power key as its board reports it: report 50/01, byte 10 = 0 down, 1 up. */
    public synchronized void powerKey(boolean down) {
        reply(0x05, packageNumber++, (byte) 0x50, (byte) 0x01, new byte[] {(byte) (down ? 0 : 1)});
    }

    /** The request frames (type 01) the program has sent, resends included. */
    public synchronized List<byte[]> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    protected synchronized void received(byte[] bytes) {
        pending = concat(pending, bytes);
        while (pending.length >= 4) {
            if ((pending[0] & 0xFF) != 0x55 || (pending[1] & 0xFF) != 0xAA) {
                pending = Arrays.copyOfRange(pending, 1, pending.length);
                continue;
            }
            int total = ((pending[2] & 0xFF) << 8 | (pending[3] & 0xFF)) + 4;
            if (pending.length < total) {
                return;
            }
            byte[] frame = Arrays.copyOf(pending, total);
            pending = Arrays.copyOfRange(pending, total, pending.length);
            if (total >= 12) {
                int crc = CRC16.GetCRC16(Arrays.copyOfRange(frame, 4, total - 2));
                if (frame[total - 2] == (byte) (crc >> 8) && frame[total - 1] == (byte) crc && frame[4] == 0x01) {
                    request(frame);
                }
            }
        }
    }

    private void request(byte[] f) {
        requests.add(f);
        byte group = f[8], cmd = f[9];
        reply(0x02, f[5], group, cmd, new byte[] {0});
        int key = (f[5] & 0xFF) << 16 | (group & 0xFF) << 8 | (cmd & 0xFF);
        if (key == lastRequest) {
            return; // a resend of the request just answered
        }
        lastRequest = key;
        byte[] in = Arrays.copyOfRange(f, 10, f.length - 2);
        switch ((group & 0xFF) << 8 | (cmd & 0xFF)) {
            case 0x0000:
                data(group, cmd, concat(HARDWARE, firmware));
                break;
            case 0x0001:
                data(group, cmd, config);
                break;
            case 0x0003:
                data(group, cmd, battery);
                break;
            case 0x0100:
                config = Arrays.copyOf(in, defaults.length);
                result(group, cmd, 0);
                break;
            case 0x0102:
                config = defaults.clone();
                result(group, cmd, 0);
                break;
            case 0x0200:
                data(group, cmd, concat(concat(HARDWARE, firmware), new byte[] {(byte) PACKAGE_LEN}));
                result(group, cmd, 0);
                break;
            case 0x0201: // v1..v4, file length (4), file CRC (2)
                upgradeHeader = in;
                upgrade = new ByteArrayOutputStream();
                result(group, cmd, 0);
                break;
            case 0x0202: { // chunk index (2), data
                int index = (in[0] & 0xFF) << 8 | (in[1] & 0xFF);
                if (upgrade != null && index * PACKAGE_LEN == upgrade.size()) {
                    upgrade.write(in, 2, in.length - 2);
                }
                result(group, cmd, upgrade != null ? 0 : 1);
                break;
            }
            case 0x0203:
                result(group, cmd, upgradeComplete() ? 0 : 1);
                break;
            case 0x1100:
                data(group, cmd, new byte[] {(byte) (barcode() != null ? 1 : 0)});
                break;
            case 0x1102:
                if (barcode() != null) {
                    data(group, cmd, barcode().getBytes(Charset.forName("GBK")));
                    result(group, cmd, 0); // a scan's result follows its data (status 1 alone: failed)
                } else {
                    result(group, cmd, 1);
                }
                break;
            case 0x1103: {
                int[] curve = curve();
                if (curve == null) {
                    result(group, cmd, 1);
                    break;
                }
                byte[] out = new byte[2 + 2 * curve.length];
                out[0] = (byte) (curve.length >> 8);
                out[1] = (byte) curve.length;
                for (int i = 0; i < curve.length; i++) {
                    out[2 + 2 * i] = (byte) (curve[i] >> 8);
                    out[3 + 2 * i] = (byte) curve[i];
                }
                data(group, cmd, out);
                result(group, cmd, 0); // as for the barcode
                break;
            }
            case 0x1205: // heater switch
                config[8] = in[0];
                result(group, cmd, 0);
                break;
            case 0x1206: // heater target, temp×10
                config[6] = in[0];
                config[7] = in[1];
                result(group, cmd, 0);
                break;
            case 0x1208: {
                int heater = config[8] != 0 ? (config[6] & 0xFF) << 8 | (config[7] & 0xFF) : AMBIENT;
                data(group, cmd, new byte[] {(byte) (heater >> 8), (byte) heater, (byte) (AMBIENT >> 8), (byte) AMBIENT});
                break;
            }
            case 0x1110: // card in / out
            case 0x1204: // light
            case 0x1207: // PC control mode
            case 0x1209: // fan
            case 0x1210: // CHF300: power off
                result(group, cmd, 0);
                break;
            default:
                result(group, cmd, 1);
                break;
        }
    }

    /** The received file has the length and CRC of the upgrade header; the new firmware version then holds. */
    private boolean upgradeComplete() {
        if (upgrade == null) {
            return false;
        }
        byte[] file = upgrade.toByteArray();
        byte[] h = upgradeHeader;
        int length = (h[4] & 0xFF) << 24 | (h[5] & 0xFF) << 16 | (h[6] & 0xFF) << 8 | (h[7] & 0xFF);
        int crc = CRC16.GetCRC16(file);
        upgrade = null;
        if (file.length != length || h[8] != (byte) (crc >> 8) || h[9] != (byte) crc) {
            return false;
        }
        firmware = Arrays.copyOf(h, 4);
        return true;
    }

    private static String barcode() {
        String barcode = System.getProperty("device.barcode");
        return barcode == null || barcode.isEmpty() ? null : barcode;
    }

    /** The curve file: the AD values as numbers separated by anything else (e.g. "a, b, c" as RawData keeps them). */
    private static int[] curve() {
        String file = System.getProperty("device.curve");
        if (file == null || file.isEmpty()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(Paths.get(file))).trim();
            return Arrays.stream(text.split("[^0-9]+")).mapToInt(Integer::parseInt).toArray();
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    private void data(byte group, byte cmd, byte[] payload) {
        reply(0x04, packageNumber++, group, cmd, payload);
    }

    private void result(byte group, byte cmd, int status) {
        reply(0x03, packageNumber++, group, cmd, new byte[] {(byte) status});
    }

    /** One frame, as its own write: 55 AA, length, type, package number, units, group, command, payload, CRC. */
    private void reply(int type, byte pkg, byte group, byte cmd, byte[] payload) {
        byte[] f = new byte[12 + payload.length];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[2] = (byte) ((f.length - 4) >> 8);
        f[3] = (byte) (f.length - 4);
        f[4] = (byte) type;
        f[5] = pkg;
        f[6] = 0x21;
        f[7] = 0x11;
        f[8] = group;
        f[9] = cmd;
        System.arraycopy(payload, 0, f, 10, payload.length);
        int crc = CRC16.GetCRC16(Arrays.copyOfRange(f, 4, f.length - 2));
        f[f.length - 2] = (byte) (crc >> 8);
        f[f.length - 1] = (byte) crc;
        send(f);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
