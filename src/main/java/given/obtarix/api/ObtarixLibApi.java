/*
 * Loads the tronholib native library when the class initializes and exposes its version and
 * calculation entry points.
 */
package given.obtarix.api;

public class ObtarixLibApi
{
	static
	{
		System.loadLibrary("tronholib");
	}
	
	public native static int getLibVersion();
	
	public native static void startCalculate(IDChipDataLib idChip, InputDataLib inputData, ResultStructLib result);
}
