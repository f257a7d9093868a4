// Stand-in for the embedded native browser (DJ Native Swing's JWebBrowser): shows the page it is
// given in a Swing pane (JEditorPane), with a bar above it showing the address, and follows links
// and submits forms, telling its listeners of each new address.
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

import chrriis.dj.nativeswing.NSOption;

public class JWebBrowser extends JPanel {
	private static final Logger logger = Logger.getLogger(JWebBrowser.class);

	private final JLabel bar = new JLabel();

	private final JEditorPane page = new JEditorPane();

	public JWebBrowser(NSOption... options) {
		super(new BorderLayout());
		page.setEditable(false);
		page.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					navigate(e.getURL().toString());
				}
			}
		});
		page.addPropertyChangeListener("page", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				for (WebBrowserListener l : listenerList.getListeners(WebBrowserListener.class)) {
					l.locationChanged(new WebBrowserNavigationEvent(JWebBrowser.this, String.valueOf(e.getNewValue())));
				}
			}
		});
		add(bar, BorderLayout.NORTH);
		add(new JScrollPane(page), BorderLayout.CENTER);
	}

	/** told of every new address the pane shows */
	public void addWebBrowserListener(WebBrowserListener listener) {
		listenerList.add(WebBrowserListener.class, listener);
	}

	public void setBarsVisible(boolean visible) {
		bar.setVisible(visible);
	}

	public boolean navigate(String url) {
		bar.setText(url);
		try {
			page.setPage(url);
			return true;
		} catch (IOException e) {
			logger.error("打开网页失败：" + url, e);
			return false;
		}
	}

	/** the pages' cookies are kept by the JVM's cookie manager, if one is set */
	public static void clearSessionCookies() {
		CookieHandler handler = CookieHandler.getDefault();
		if (handler instanceof CookieManager) {
			((CookieManager) handler).getCookieStore().removeAll();
		}
	}
}
