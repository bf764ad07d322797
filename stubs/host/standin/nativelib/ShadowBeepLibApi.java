// Stand-in for the CHF300's native library beeplib (BeepLibApi: the buzzer and the LED GPIOs): its load
// succeeds here, and it keeps the level last written to each GPIO (0 buzzer, 1 red, 2 green, 3 blue LED; 0 = on).
package standin.nativelib;

import com.obtarix.beep.beeplib.BeepLibApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(BeepLibApi.class)
public class ShadowBeepLibApi {

    /** GPIO number to the level last written. */
    public static final Map<Integer, Integer> GPIO = new ConcurrentHashMap<>();

    /**
     * Empty, so BeepLibApi's own static block never runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void xinDaHandGPIO(int gpio, int level) {
        GPIO.put(gpio, level);
    }

    @Implementation
    protected static void beepLound(int ms) {
    }

    @Implementation
    protected static void beepLoundYS(int ms) {
    }

    @Implementation
    protected static void xinDaStartBeep(int ms) {
    }
}
