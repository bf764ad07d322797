// Stand-in for loading native-lib (CppHelper's static block): the load succeeds here. Its serial port is
// ShadowSerialPort; the other natives of CppHelper (not called by the program) keep Robolectric's defaults.
package standin.nativelib;

import com.dalvevel.fluorescence.util.CppHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CppHelper.class)
public class ShadowCppHelper {

    /**
     * Empty, so CppHelper's own static block never runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
