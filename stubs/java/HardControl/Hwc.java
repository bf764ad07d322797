// Stand-in for the device library HardControl (not served by any registry): the PWM beeper
// switch that com.evmevia.CH300Interface calls on alps devices. It does nothing here.
package HardControl;

public class Hwc {

    public static void BeeperPwmOn(String device, boolean on) {
    }
}
