// Stand-in for the embedded native browser (DJ Native Swing): a WebBrowserListener that ignores
// every event, to be extended.
package chrriis.dj.nativeswing.swtimpl.components;

public class WebBrowserAdapter implements WebBrowserListener {

	public void locationChanged(WebBrowserNavigationEvent e) {
	}
}
