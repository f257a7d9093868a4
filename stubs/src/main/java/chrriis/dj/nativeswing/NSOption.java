// Stand-in for the embedded native browser library (DJ Native Swing): an option given to a
// native component when it is made. The stand-in browser takes none.
package chrriis.dj.nativeswing;

public class NSOption {
}
