// Stand-in for the embedded native browser (DJ Native Swing): the event of a JWebBrowser showing
// a new address (a followed link, a submitted form or navigate()).
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventObject;

public class WebBrowserNavigationEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String newResourceLocation;

	public WebBrowserNavigationEvent(JWebBrowser webBrowser, String newResourceLocation) {
		super(webBrowser);
		this.newResourceLocation = newResourceLocation;
	}

	public String getNewResourceLocation() {
		return newResourceLocation;
	}
}
