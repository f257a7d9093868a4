/*
 * Builds a fixed-size, document-modal dialog for entering or editing one share-transfer tax
 * record. The constructor stacks six rows of labeled fields in a grid, then a button row. Every
 * button sends its action command to one AddXsgSbxxMgr, which is built with this dialog. The
 * commands are CAL and YES and CANCEL, plus XG_LAST and XG_NEXT when type is 1. The fields are
 * reached through public getters. When a record object is passed in, updateData copies its values
 * into the fields after they have been built.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.ui.sbxx.GrsdsUtil;
import com.mitetia.grsds.ui.widget.BackgroudImagePanle;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.EtpUtil;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMapComboBox;

import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCTextField;
import craky.layout.LineLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

public class AddXsgSbxxDialog extends JCDialog implements ItemListener{
	private static final long serialVersionUID = -33152602295458148L;
	/**
	 * Owner window: it is the parent for modality, and getFrame exposes it.
	 */
	private XsgSbxxFrame frame;
	//整体布局
	private EmptyComponent infoPanel,btnPanel;
	/**
	 * Background panel painted with backbar.png. The info grid sits in its NORTH, and the panel
	 * itself goes into the content pane's NORTH.
	 */
	private BackgroudImagePanle panel;
	
	/**
	 * LABEL_1 and LABEL_3 are both 100x30, the same size as the many inline new Dimension(100,30)
	 * labels, so any of them gives the same width.
	 */
	private final static Dimension LABEL_1 = new Dimension(100, 30);
	private final static Dimension LABEL_3 = new Dimension(100, 30);
	
	/**
	 * Fields for the record. zrsre, xj, ynssde, sl and kjse are made read-only in the row
	 * builders, so the user cannot type into them.
	 */
	private JCTextField nsrxm_tf,sfzmhm_tf,zqzhh_tf,gpdm_tf,gpmc_tf,mgjsjg_tf,zrgs_tf,zrsre_tf,xj_tf,yz_tf,hlsf_tf,ynssde_tf,sl_tf,kjse_tf;
	/**
	 * Despite its suffix, jsjg_tf is a label, not a text field, and shows the result text in red.
	 */
	private JCLabel jsjg_tf,jsjg_label;
	private JMapComboBox sfzjlxbox;
	private AddXsgSbxxMgr mgr;
	/**
	 * Only the value 1 matters here: it adds the previous and next buttons. The title depends on
	 * whether vo is null, not on type.
	 */
	private int type;//1修改
	private XsgZrsdVo vo;
	
	public AddXsgSbxxDialog(XsgSbxxFrame frame,int type,XsgZrsdVo vo){
		// DOCUMENT_MODAL blocks input to the owner frame's window hierarchy while this dialog is
		// open.
		super(frame,"",Dialog.ModalityType.DOCUMENT_MODAL);
		if(vo==null){
			setTitle("添加申报数据");
		}else{
			setTitle("修改申报数据");
		}
		
		this.type=type;
		this.vo=vo;
		((JPanel) this.getContentPane()).setBorder(new EmptyBorder(0, 2, 2, 2));
		this.setResizable(false);
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setBackground(Color.white);
		this.frame=frame;
		// mgr must exist before initBtnRow runs, because every button registers it as its action
		// listener. Creating it later would attach a null listener.
		mgr=new AddXsgSbxxMgr(this);
		//整体布局
		infoPanel=new EmptyComponent();
		// Fixed position and size: 800x320 at (190,100). The dialog is not resizable, so the rows
		// must fit this area.
		this.setBounds(190, 100, 800, 320);
		// A GridLayout of six rows by one column gives each row panel an equal share of the
		// height. It ignores the BorderLayout constraints passed in the initRow methods, so rows
		// appear in the order they are added.
		infoPanel.setLayout(new GridLayout(6,1));
		infoPanel.setBackground(Color.white);
		btnPanel=new EmptyComponent();
		btnPanel.setMinimumSize(new Dimension(800, 80));
		btnPanel.setMaximumSize(new Dimension(800, 80));
		Image img = EtpUtil.getImage("backbar.png");
		panel = new BackgroudImagePanle(img); 		
		panel.setLayout(new BorderLayout());

		this.initPanel();
		panel.add(infoPanel, BorderLayout.NORTH);
		this.initBtnRow();

		this.getContentPane().add(panel, BorderLayout.NORTH);
		this.getContentPane().add(btnPanel, BorderLayout.CENTER);
		
		// Runs last, because it writes into fields that initPanel creates. Calling it earlier
		// would hit null fields.
		if(vo!=null){
			updateData(vo);
		}
	}
	/**
	 * The call order fixes the top-to-bottom order of the rows in the grid.
	 */
	private void initPanel(){
		
		this.initRow1();
		this.initRow2();
		this.initRow3();
		this.initRow4();
		this.initRow5();
		this.initRow6();
	}
	private void initRow1(){
		//申请人基本信息
		JPanel firstrow=new JPanel();
		firstrow.setBounds(0, 0, 800, 80);
		firstrow.setLayout(new LineLayout(5,5,5,5,5,1,0,0));
		
		JCLabel nsrxmlabel=new JCLabel(getName("纳税人姓名"));
		nsrxmlabel.setHorizontalAlignment(JCLabel.RIGHT);
		nsrxmlabel.setPreferredSize(AddXsgSbxxDialog.LABEL_3);
		firstrow.add(nsrxmlabel, "Start");
		nsrxm_tf = new JCTextField();
		nsrxm_tf.setPreferredSize(new Dimension(150, 30));
		firstrow.add(nsrxm_tf);
		
		JCLabel sfzjlx_label=new JCLabel(getName("证件类型"));
		sfzjlx_label.setHorizontalAlignment(JCLabel.RIGHT);
		sfzjlx_label.setPreferredSize(new Dimension(100,30));
		firstrow.add(sfzjlx_label,"Start");
		this.sfzjlxbox=new JMapComboBox();
		sfzjlxbox.setPreferredSize(new Dimension(150, 30));
		// Loads the ID-type lists on first use only, when the static list is still null.
		if (GrsdsUtil.GnsfzjlxVector == null) GrsdsUtil.loadSfzjlx();
		// Copying into a new Vector keeps the following addAll from growing the shared static list
		// each time a dialog opens.
		Vector<Map<String,String>> sfzjlxVector  = new Vector(GrsdsUtil.GnsfzjlxVector);
		sfzjlxVector.addAll(GrsdsUtil.GwsfzjlxVector);
		sfzjlxbox.updateData(sfzjlxVector);
		// Preselects the entry whose value is "201". updateData replaces this only when the record
		// carries a non-empty code.
		sfzjlxbox.setSelectedValue("201");
		firstrow.add(sfzjlxbox);
		
		
	    JCLabel sfzmhm_label=new JCLabel(getName("证件号码"));
	    sfzmhm_label.setHorizontalAlignment(JCLabel.RIGHT);
	    sfzmhm_label.setPreferredSize(AddXsgSbxxDialog.LABEL_3);
		firstrow.add(sfzmhm_label, "Start");
		sfzmhm_tf = new JCTextField();
		sfzmhm_tf.setPreferredSize(new Dimension(150, 30));
		firstrow.add(sfzmhm_tf);

		infoPanel.add(firstrow, BorderLayout.NORTH);
	}
	
	private void initRow2(){
		JPanel secondrow=new JPanel();
		secondrow.setBounds(0, 0, 800, 140);
		secondrow.setLayout(new LineLayout(5,5,5,5,5,1,0,0));
		JCLabel zqzhh_label=new JCLabel(getName("证券账户号"));
		zqzhh_label.setHorizontalAlignment(JCLabel.RIGHT);
		zqzhh_label.setPreferredSize(AddXsgSbxxDialog.LABEL_3);
		secondrow.add(zqzhh_label, "Start");
		zqzhh_tf=new JCTextField();
		zqzhh_tf.setPreferredSize(new Dimension(150, 30));
		secondrow.add(zqzhh_tf);
		JCLabel gpdm_label=new JCLabel(getName("股票代码"));
		gpdm_label.setHorizontalAlignment(JCLabel.RIGHT);
		gpdm_label.setPreferredSize(AddXsgSbxxDialog.LABEL_1);
		secondrow.add(gpdm_label, "Start");
		gpdm_tf=new JCTextField();
		gpdm_tf.setPreferredSize(new Dimension(150, 30));
		secondrow.add(gpdm_tf);
		
		JCLabel gpmc_label=new JCLabel(getName("股票名称"));
		gpmc_label.setHorizontalAlignment(JCLabel.RIGHT);
		gpmc_label.setPreferredSize(new Dimension(100,30));
		secondrow.add(gpmc_label,"Start");
		gpmc_tf = new JCTextField();
		gpmc_tf.setPreferredSize(new Dimension(150, 30));
		secondrow.add(gpmc_tf);
		
		infoPanel.add(secondrow, BorderLayout.CENTER);
	}
 
	private void initRow3(){
		JPanel threerow=new JPanel();
 		threerow.setBounds(0, 0, 800, 140);
		threerow.setLayout(new LineLayout(5,5,5,5,5,1,0,0));
		JCLabel mgjsjg_label=new JCLabel(getName("每股计税价格"));
		mgjsjg_label.setHorizontalAlignment(JCLabel.RIGHT);
		mgjsjg_label.setPreferredSize(AddXsgSbxxDialog.LABEL_3);
		threerow.add(mgjsjg_label, "Start");
		mgjsjg_tf = new JCTextField();
		mgjsjg_tf.setPreferredSize(new Dimension(150, 30));
		threerow.add(mgjsjg_tf);
		
		JCLabel zrgs_label=new JCLabel(getName("转让股数(股)"));
		zrgs_label.setHorizontalAlignment(JCLabel.RIGHT);
		zrgs_label.setPreferredSize(new Dimension(100,30));
		threerow.add(zrgs_label,"Start");
		zrgs_tf = new JCTextField();
		zrgs_tf.setPreferredSize(new Dimension(150, 30));
		threerow.add(zrgs_tf);
		
		JCLabel zrsre_label=new JCLabel(getNormalName("转让收入额"));
		zrsre_label.setHorizontalAlignment(JCLabel.RIGHT);
		zrsre_label.setPreferredSize(new Dimension(100,30));
		threerow.add(zrsre_label,"Start");
		zrsre_tf = new JCTextField();
		zrsre_tf.setPreferredSize(new Dimension(150, 30));
		// Read-only: this field shows a value from the record or one set from code, not user
		// input.
		zrsre_tf.setEditable(false);
		threerow.add(zrsre_tf);
		
		infoPanel.add(threerow, BorderLayout.CENTER);
	}
	private void initRow4(){
		JPanel fourrow=new JPanel();
 		fourrow.setBounds(0, 0, 800, 140);
		fourrow.setLayout(new LineLayout(5,5,5,5,5,1,0,0));
		JCLabel xj_label=new JCLabel(getName("原值及合理税费小计"));
		xj_label.setHorizontalAlignment(JCLabel.RIGHT);
		// The wider 120 label and narrower 130 field keep this pair at 250 pixels, the same as the
		// 100+150 pairs, so the columns line up.
		xj_label.setPreferredSize(new Dimension(120,30));
		fourrow.add(xj_label, "Start");
		xj_tf = new JCTextField();
		xj_tf.setPreferredSize(new Dimension(130, 30));
		xj_tf.setEditable(false);
		fourrow.add(xj_tf);
		
		JCLabel yz_label=new JCLabel(getNormalName("原值"));
		yz_label.setHorizontalAlignment(JCLabel.RIGHT);
		yz_label.setPreferredSize(new Dimension(100,30));
		fourrow.add(yz_label,"Start");
		yz_tf = new JCTextField();
		yz_tf.setPreferredSize(new Dimension(150, 30));
		fourrow.add(yz_tf);
		
		JCLabel hlsf_label=new JCLabel(getNormalName("合理税费"));
		hlsf_label.setHorizontalAlignment(JCLabel.RIGHT);
		hlsf_label.setPreferredSize(new Dimension(100,30));
		fourrow.add(hlsf_label,"Start");
		hlsf_tf = new JCTextField();
		hlsf_tf.setPreferredSize(new Dimension(150, 30));
		fourrow.add(hlsf_tf);
		
		infoPanel.add(fourrow, BorderLayout.CENTER);
	}
	private void initRow5(){
		JPanel row=new JPanel();
 		row.setBounds(0, 0, 800, 100);
		row.setLayout(new LineLayout(5,5,5,5,5,1,0,0));
		JCLabel ynssde_label=new JCLabel(getNormalName("应纳税所得额"));
		ynssde_label.setHorizontalAlignment(JCLabel.RIGHT);
		ynssde_label.setPreferredSize(new Dimension(100,30));
		row.add(ynssde_label, "Start");
		ynssde_tf = new JCTextField();
		ynssde_tf.setPreferredSize(new Dimension(150, 30));
		ynssde_tf.setEditable(false);
		row.add(ynssde_tf);
		
		JCLabel sl_label=new JCLabel(getNormalName("税率"));
		sl_label.setHorizontalAlignment(JCLabel.RIGHT);
		sl_label.setPreferredSize(new Dimension(100,30));
		row.add(sl_label,"Start");
		sl_tf = new JCTextField();
		sl_tf.setPreferredSize(new Dimension(150, 30));
		sl_tf.setEditable(false);
		// Default text for a new record. updateData overwrites it with the record's own value.
		sl_tf.setText("0.2");
		row.add(sl_tf);
		
		JCLabel kjse_label=new JCLabel(getNormalName("扣缴税额"));
		kjse_label.setHorizontalAlignment(JCLabel.RIGHT);
		kjse_label.setPreferredSize(LABEL_1);
		row.add(kjse_label,"Start");
		kjse_tf = new JCTextField();
		kjse_tf.setPreferredSize(new Dimension(150, 30));
		kjse_tf.setEditable(false);
		row.add(kjse_tf);
		
		infoPanel.add(row, BorderLayout.SOUTH);
	}
	private void initRow6(){
		JPanel sixrow=new JPanel();
 		sixrow.setBounds(0, 0, 800, 100);
		sixrow.setLayout(new LineLayout(5,5,5,5,5,1,0,0));
		
		jsjg_label=new JCLabel("计税结果:");
		jsjg_label.setHorizontalAlignment(JCLabel.RIGHT);
		jsjg_label.setPreferredSize(new Dimension(100,30));
		jsjg_label.setVisible(true);
		
		sixrow.add(jsjg_label,"Start");
		jsjg_tf = new JCLabel();
		// 360 pixels wide, so a longer result message fits on one line.
		jsjg_tf.setPreferredSize(new Dimension(360, 30));
		jsjg_tf.setForeground(Color.RED);
		sixrow.add(jsjg_tf,"Start");
		
		infoPanel.add(sixrow, BorderLayout.SOUTH);
	}
	
	private void initBtnRow(){
		btnPanel.setLayout(new BorderLayout());
		JPanel btnrow=new JPanel();
		btnrow.setMinimumSize(new Dimension(800, 50));
		btnrow.setLayout(new LineLayout(5,50,50,10,0,10,10,0));
		JMButton jsbtn=new JMButton("计税");
		jsbtn.setActionCommand("CAL");
		jsbtn.addActionListener(mgr);
		jsbtn.setPreferredSize(new Dimension(100, 30));
		btnrow.add(jsbtn,"Start");
		
		// Previous and next buttons exist only in edit mode (type 1). Both send their commands to
		// the same mgr.
		if(this.type==1){
			JMButton lastBtn=new JMButton("上一条");
			// AbstractButton ignores further presses within 10 ms of the last one, which damps
			// double-clicks while moving between records.
			lastBtn.setMultiClickThreshhold(10);
			lastBtn.setActionCommand("XG_LAST");
			lastBtn.addActionListener(mgr);
			lastBtn.setPreferredSize(new Dimension(100, 30));
			btnrow.add(lastBtn, "End");
			
			JMButton nextBtn=new JMButton("下一条");
			nextBtn.setMultiClickThreshhold(10);
			nextBtn.setActionCommand("XG_NEXT");
			nextBtn.addActionListener(mgr);
			nextBtn.setPreferredSize(new Dimension(100, 30));
			btnrow.add(nextBtn, "End");
		}

		// Buttons added with "End" follow the navigation buttons in the order they are added.
		JMButton yesbtn=new JMButton("确定");
		yesbtn.setActionCommand("YES");
		yesbtn.addActionListener(mgr);
		yesbtn.setPreferredSize(new Dimension(100, 30));
		btnrow.add(yesbtn, "End");
		
		JMButton cancelbtn=new JMButton("取消");
		cancelbtn.setPreferredSize(new Dimension(100, 30));
		cancelbtn.setActionCommand("CANCEL");
		cancelbtn.addActionListener(mgr);
		btnrow.add(cancelbtn, "End");
		btnPanel.add(btnrow,BorderLayout.NORTH);
		
		// Spacer row that keeps a small gap below the buttons inside btnPanel's CENTER.
		JPanel blankrow=new JPanel();
		blankrow.setMinimumSize(new Dimension(800, 10));
		blankrow.setLayout(new LineLayout(5,50,50,10,0,10,10,0));
		JCLabel blank=new JCLabel();
		blank.setPreferredSize(new Dimension(30, 5));
		blankrow.add(blank);
		
		btnPanel.add(blankrow,BorderLayout.CENTER);
		
	}
	
	/**
	 * Public, so it can refill the same dialog with another record. When the ID-type code is
	 * empty, the combo keeps its current selection: "201" on a fresh dialog, or the type of the
	 * record shown before on a refilled one. Numeric values are turned into text with +"", so each
	 * field shows the getter value's default string form, and the calculated fields are
	 * overwritten along with the inputs.
	 */
	public void updateData(XsgZrsdVo vo){
		nsrxm_tf.setText(vo.getNsrmc());
		if(StringUtils.isNotEmpty(vo.getSfzmlbdm())){
			sfzjlxbox.setSelectedValue(vo.getSfzmlbdm());
		}
		sfzmhm_tf.setText(vo.getSfzmhm());
		zqzhh_tf.setText(vo.getZqzhh());
		gpdm_tf.setText(vo.getGpdm());
		gpmc_tf.setText(vo.getGpmc());
		mgjsjg_tf.setText(vo.getMgjsje()+"");
		zrgs_tf.setText(vo.getZrgs()+"");
		zrsre_tf.setText(vo.getZrsre()+"");
		xj_tf.setText(vo.getXj()+"");
		yz_tf.setText(vo.getYz()+"");
		hlsf_tf.setText(vo.getHlsf()+"");
		ynssde_tf.setText(vo.getYingnssde()+"");
		sl_tf.setText(vo.getSl()+"");
		kjse_tf.setText(vo.getKjse()+"");	
		jsjg_tf.setText(vo.getJsjg());
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
	}
	

	
	/**
	 * Returns the mode passed to the constructor, with 1 meaning edit.
	 */
	public int getType_2() {
		return type;
	}
	public XsgZrsdVo getVo() {
		return vo;
	}
	/**
	 * Only replaces the stored record. The fields do not change until updateData is called.
	 */
	public void setVo(XsgZrsdVo vo) {
		this.vo = vo;
	}
	public XsgSbxxFrame getFrame() {
		return frame;
	}
	public JCTextField getNsrxm_tf() {
		return nsrxm_tf;
	}
	public JMapComboBox getSfzjlxbox() {
		return sfzjlxbox;
	}
	public JCTextField getSfzmhm_tf() {
		return sfzmhm_tf;
	}
	public JCTextField getZqzhh_tf() {
		return zqzhh_tf;
	}
	public JCTextField getGpdm_tf() {
		return gpdm_tf;
	}
	public JCTextField getGpmc_tf() {
		return gpmc_tf;
	}
	public JCTextField getMgjsjg_tf() {
		return mgjsjg_tf;
	}
	public JCTextField getZrgs_tf() {
		return zrgs_tf;
	}
	public JCTextField getZrsre_tf() {
		return zrsre_tf;
	}
	public JCTextField getXj_tf() {
		return xj_tf;
	}
	public JCTextField getYz_tf() {
		return yz_tf;
	}
	public JCTextField getHlsf_tf() {
		return hlsf_tf;
	}
	public JCTextField getYnssde_tf() {
		return ynssde_tf;
	}
	public JCTextField getSl_tf() {
		return sl_tf;
	}
	public JCTextField getKjse_tf() {
		return kjse_tf;
	}
	public JCLabel getJsjg_tf() {
		return jsjg_tf;
	}
	public JCLabel getJsjg_label() {
		return jsjg_label;
	}
	/**
	 * Wraps the caption in HTML so the label renders a red asterisk, a non-breaking space, then
	 * the caption. Example: "股票代码" becomes "<html><span …>*</span>&nbsp;股票代码</html>". The star is
	 * visual only; nothing here checks the field.
	 */
	private String getName(String name){
    	name = new StringBuilder("<html><span style='color:red;font-size:12;'>*</span>&nbsp;").append(name).append("</html>").toString();
    	return name;
    }
    /**
     * Wraps the caption in html tags with no asterisk. These labels still render as HTML like the
     * starred ones, but they show no required marker.
     */
    private String getNormalName(String name){
    	name = new StringBuilder("<html>").append(name).append("</html>").toString();
    	return name;
    }

}
