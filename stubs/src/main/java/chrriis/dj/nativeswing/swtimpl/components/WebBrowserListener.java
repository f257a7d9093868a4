// Stand-in for the embedded native browser (DJ Native Swing): the listener of a JWebBrowser's
// events; the stand-in reports only the change of the shown page's address.
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventListener;

public interface WebBrowserListener extends EventListener {

	void locationChanged(WebBrowserNavigationEvent e);
}
