/*
 * Authorises an agent through AgentFrame's SQ command, then checks that SearchAgentInfoFrame lists
 * that agent as valid. Both frames are built and driven on the event thread through later(), and
 * the test thread waits for their windows with window(). The success box of the authorisation must
 * show before the query frame is opened.
 */
package com.mitetia.etp.gui.agent.bdlr;

import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static com.mitetia.etp.gui.GuiTestSupport.field;
import static com.mitetia.etp.gui.GuiTestSupport.later;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.gui.GuiTestSupport.ServerRule;

import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;

public class AgentFrameTest {

	@Rule
	public ServerRule tmp = new ServerRule();

	@Test
	public void authorisedAgentIsListedByTheAgentQuery() throws Exception {
		CurrentUser.set_DsdjXh("10114400000000000001");
		etpApp();
		final AgentFrame frame = new AgentFrame();
		later(new Runnable() {
			public void run() {
				try {
					((JCTextField) field(frame, "xmField")).setText("张三");
					((JCTextField) field(frame, "sfzhmField")).setText("440101199001011234");
					((JCTextField) field(frame, "yxqzField")).setText("2099-12-31");
				} catch (Exception e) {
					// Reflection failures are rethrown unchecked because Runnable.run cannot throw
					// checked exceptions.
					throw new IllegalStateException(e);
				}
				frame.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "SQ"));
			}
		});
		window(JCMessageBox.class, "授权成功").dispose();
		frame.dispose();

		later(new Runnable() {
			public void run() {
				new SearchAgentInfoFrame();
			}
		});
		SearchAgentInfoFrame query = window(SearchAgentInfoFrame.class, "");
		// Exactly one row, the agent just authorised: column 1 holds the name and column 6 the
		// status text.
		assertEquals(1, query.model.getRowCount());
		assertEquals("张三", query.model.getValueAt(0, 1));
		assertEquals("有效", query.model.getValueAt(0, 6));
	}
}
