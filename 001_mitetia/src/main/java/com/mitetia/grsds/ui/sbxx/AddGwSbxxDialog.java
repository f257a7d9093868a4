/*
 * Passing gw true makes the parent build the foreign-staff form, and the parent's constructor
 * calls both overrides here. initGwFields adds five combo boxes and three day-count fields to the
 * grid, and createMgr supplies AddGwSbxxMgr for the buttons. updateData fills the shared fields
 * through the parent first, then the foreign ones.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.ui.widget.JMapComboBox;

import craky.componentc.JCTextField;

import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Vector;

/**
 * 外籍人员申报数据的录入与修改：国内人员的各项加上国籍、税收协定、居所、职务、在华居住情况、工作天数和境内外支付的收入，
 * 由AddGwSbxxMgr校验、计税
 */
public class AddGwSbxxDialog extends AddGnSbxxDialog {

	private static final long serialVersionUID = -3409127911361424580L;

	// 由父类构造时的initGwFields赋值，故不设初值
	private JMapComboBox gjdqdmbox, sfssxdgbox, jnsfyjsbox, zwbox, zhjzqkbox;

	public AddGwSbxxDialog(SbxxFrame frame, int type_2, GSmxjsVO vo) {
		super(frame, type_2, vo, true);
	}

	@Override
	protected void initGwFields() {
		// One yes/no list serves both boxes; the second box gets its own Vector copy, so the two
		// boxes never hold the same Vector object.
		Vector<Map<String, String>> sf = new Vector<Map<String, String>>();
		sf.add(map("1", "是"));
		sf.add(map("0", "否"));
		gjdqdmbox = new JMapComboBox(GrsdsUtil.GjdqVector);
		addField("国籍", gjdqdmbox);
		sfssxdgbox = new JMapComboBox(sf);
		addField("是否税收协定国", sfssxdgbox);
		jnsfyjsbox = new JMapComboBox(new Vector<Map<String, String>>(sf));
		addField("境内是否有居所", jnsfyjsbox);
		zwbox = new JMapComboBox(GrsdsUtil.zwVector);
		addField("职务", zwbox);
		zhjzqkbox = new JMapComboBox(GrsdsUtil.zhjzqkVector);
		addField("在华居住情况", zhjzqkbox);
		addText("本月在华工作天数", "byzhgzts", true);
		addText("本月境外工作天数", "byjwgzts", true);
		addText("一次离境最长天数", "ycljzcts", true);
		// Defaults for a new row; updateData replaces them when a row is given.
		zwbox.setSelectedValue("9");
		sfssxdgbox.setSelectedValue("0");
		jnsfyjsbox.setSelectedValue("0");
	}

	@Override
	protected ActionListener createMgr() {
		return new AddGwSbxxMgr(this);
	}

	@Override
	public void updateData(GSmxjsVO vo) {
		super.updateData(vo);
		// Day counts and amounts are shown with two decimals, e.g. a count of 20 appears as 20.00.
		DecimalFormat df = new DecimalFormat("0.00");
		getXm_e_tf().setText(vo.getYwxm());
		gjdqdmbox.setSelectedValue(vo.getGjdm());
		sfssxdgbox.setSelectedValue(vo.getSfssxdgdm());
		jnsfyjsbox.setSelectedValue(vo.getJnsfyjsdm());
		zwbox.setSelectedValue(vo.getZwdm());
		zhjzqkbox.setSelectedValue(vo.getZhjzqkdm());
		getByzhgzts_tf().setText(df.format(vo.getByzhgzts()));
		getByjwgzts_tf().setText(df.format(vo.getByjwgzts()));
		getYcljzcts_tf().setText(df.format(vo.getYcljzcts()));
		getJnqyzfhssre_tf().setText(df.format(vo.getJnhssreje()));
		getJwqyzfhssre_tf().setText(df.format(vo.getJwhssreje()));
		getJnqyzfsre_tf().setText(df.format(vo.getSrjnqyzf()));
		getJwqyzfsre_tf().setText(df.format(vo.getSrjwqyzf()));
		getYgynse_tf().setText(df.format(vo.getYgyingnse()));
		getYsbjnqyzf_tf().setText(df.format(vo.getYsbjnqyzfje()));
		getYsbjwqyzf_tf().setText(df.format(vo.getYsbjwqyzfje()));
	}

	/**
	 * Fields added through addText are read back through the parent's tf().
	 */
	public JCTextField getXm_e_tf() {
		return tf("xm_e");
	}

	public JCTextField getJnqyzfhssre_tf() {
		return tf("jnqyzfhssre");
	}

	public JCTextField getJwqyzfhssre_tf() {
		return tf("jwqyzfhssre");
	}

	public JCTextField getJnqyzfsre_tf() {
		return tf("jnqyzfsre");
	}

	public JCTextField getJwqyzfsre_tf() {
		return tf("jwqyzfsre");
	}

	public JCTextField getByzhgzts_tf() {
		return tf("byzhgzts");
	}

	public JCTextField getByjwgzts_tf() {
		return tf("byjwgzts");
	}

	public JCTextField getYcljzcts_tf() {
		return tf("ycljzcts");
	}

	public JCTextField getYgynse_tf() {
		return tf("ygynse");
	}

	public JCTextField getYsbjnqyzf_tf() {
		return tf("ysbjnqyzf");
	}

	public JCTextField getYsbjwqyzf_tf() {
		return tf("ysbjwqyzf");
	}

	public JMapComboBox getGjdqdmbox() {
		return gjdqdmbox;
	}

	public JMapComboBox getJnsfyjsbox() {
		return jnsfyjsbox;
	}

	public JMapComboBox getSfssxdgbox() {
		return sfssxdgbox;
	}

	public JMapComboBox getZwbox() {
		return zwbox;
	}

	public JMapComboBox getZhjzqkbox() {
		return zhjzqkbox;
	}
}
