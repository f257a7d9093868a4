// Stand-in for the embedded native browser library (DJ Native Swing): its native interface. The
// stand-in browser is plain Swing, so there is no native side to open and no event pump to run.
package chrriis.dj.nativeswing.swtimpl;

public class NativeInterface {

	public static void open() {
	}

	public static void runEventPump() {
	}
}
