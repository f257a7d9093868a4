/*
 * Handles the buttons of a dialog for adding or editing a share-transfer tax record. Each save or
 * calculate command reads the form into a copy of the current record and recomputes the income,
 * deduction, taxable amount and tax. It then shows the results, writes the copy into the table's
 * list, or moves to a neighbouring row. validate builds the copy, calculateTax fills in the
 * derived amounts, and updateView writes them back to the fields. The dialog holds the shared
 * state: its current record, its type and its result widgets.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;
import com.mitetia.grsds.modules.gsjs.exception.TaxBaseBizException;
import com.mitetia.grsds.ui.sbxx.GrsdsSbmxValidateUtil;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.util.SfzmhmHelper;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Dispatches on the action command: YES, CANCEL, CAL, or any command starting with XG_, whose
 * suffix NEXT or LAST picks the row to move to.
 */
public class AddXsgSbxxMgr implements ActionListener
{
	private AddXsgSbxxDialog dialog;
	
	/**
	 * The pattern 0.00 renders amounts with exactly two decimals, so 1234.5 becomes 1234.50; only
	 * updateView uses it.
	 */
	private DecimalFormat df;
	
	/**
	 * Remembers the navigation button last disabled at an end of the list, so a later move away
	 * can re-enable it; it stays null until an end is first reached.
	 */
	private JMButton navButton;
	
	public AddXsgSbxxMgr(AddXsgSbxxDialog dialog)
	{
		this.dialog = dialog;
		df = new DecimalFormat("0.00");
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getActionCommand().equals("YES"))
		{
			try 
			{
				XsgZrsdVo vo = validate();
				calculateTax(vo);
				// calculateTax has just set jsbj to 0, so this check passes after any calculation
				// that returned normally.
				if(!vo.getJsbj().equals("1")) {
					boolean convert = false;
					// Under type code 201, a 15-digit number is converted to 18 digits before
					// saving; the flag only decides whether the user is told afterwards.
					if(vo.getSfzmlbdm().equals("201") && vo.getSfzmhm().trim().length()==15) {
						vo.setSfzmhm(SfzmhmHelper.convertSfzhm(vo.getSfzmhm().trim()));
						convert =true;
					}
					// Upper-cases the letters in the number, whether or not it was converted.
					if(vo.getSfzmlbdm().equals("201")) {
						vo.setSfzmhm(vo.getSfzmhm().toUpperCase());
					}
					
					if(convert) {
						JCMessageBox box = JCMessageBox.createInformationMessageBox(dialog,"计税成功", "新系统已不支持15位身份证号，已自动转为18位身份证号。");
						box.open();
					}
					
					// The table's backing list is changed in place, and the table is told
					// afterwards through updateTableByManipule.
					List<XsgZrsdVo> list = (List<XsgZrsdVo>) dialog.getFrame().getXsgSbTableFrame().getXsgTable().getData();
			        // Type 0 means a new record, inserted at the head. Otherwise vo, the edited
			        // copy, takes the place of the row it was made from.
			        if(dialog.getType_2()==0) {
			        	vo.setId(1);
			        	list.add(0, vo);
			        }else {
			        	// indexOf depends on XsgZrsdVo's equals; if the original row is not found,
			        	// set receives -1 and throws IndexOutOfBoundsException, which reaches the
			        	// generic catch.
			        	list.set(list.indexOf(dialog.getVo()), vo);
			        }
					
			        // Renumbers the ids 1..n in list order, so after an insert at the head the old
			        // first row becomes 2, the old second becomes 3, and so on.
			        for(int i=0; i<list.size(); i++) {
			        	list.get(i).setId(i+1);
			        }
			        
					dialog.getFrame().getXsgSbTableFrame().getXsgTable().updateTableByManipule();
					dialog.dispose();
				}else {
					
					dialog.getJsjg_tf().setText(vo.getJsjg());
					dialog.getJsjg_label().setVisible(true);
					JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog,"错误", vo.getJsjg());
					box.open();
				}
			}catch (TaxBaseBizException te){
				dialog.getJsjg_tf().setText(te.getMessage());
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog,"错误", te.getMessage());
				box.open();
			}catch (Exception e1) {
				JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog,"错误", e1.getMessage());
				box.open();
			} 
		}else if(e.getActionCommand().equals("CANCEL")) {
			dialog.dispose();
		}else if(e.getActionCommand().equals("CAL")) {
			try 
			{
				// Calculates and shows the result without touching the table; unlike YES, a
				// 15-digit number is converted here but not upper-cased.
				XsgZrsdVo vo = validate();
				calculateTax(vo);
				boolean convert = false;
				if(vo.getSfzmlbdm().equals("201") && vo.getSfzmhm().trim().length()==15) {
					vo.setSfzmhm(SfzmhmHelper.convertSfzhm(vo.getSfzmhm().trim()));
					convert =true;
				}
				updateView(vo);
				if(convert) {
					JCMessageBox box = JCMessageBox.createInformationMessageBox(dialog,"计税成功", "新系统已不支持15位身份证号，已自动转为18位身份证号。");
					box.open();
				}
			}catch (TaxBaseBizException te){
				dialog.getJsjg_tf().setText(te.getMessage());
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog,"错误", te.getMessage());
				box.open();
			}catch (NumberFormatException e2) {
				dialog.getJsjg_tf().setText("数字格式不正确");
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog,"错误", "数字格式不正确");
				box.open();
			}catch (Exception e1) {
				e1.printStackTrace();
				dialog.getJsjg_tf().setText(e1.getMessage());
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog,"错误", e1.getMessage());
				box.open();
			}  
		}else if(e.getActionCommand().startsWith("XG_")) {
			try 
			{
				XsgZrsdVo vo = validate();
				calculateTax(vo);
				if(!vo.getJsbj().equals("1")) {
					boolean convert = false;
					if(vo.getSfzmlbdm().equals("201") && vo.getSfzmhm().trim().length()==15) {
						vo.setSfzmhm(SfzmhmHelper.convertSfzhm(vo.getSfzmhm().trim()));
						convert =true;
					}
					if(vo.getSfzmlbdm().equals("201")) {
						vo.setSfzmhm(vo.getSfzmhm().toUpperCase());
					}
					updateView(vo);
					if(convert) {
						JCMessageBox box = JCMessageBox.createInformationMessageBox(dialog,"计税成功", "新系统已不支持15位身份证号，已自动转为18位身份证号。");
						box.open();
					}
					List<XsgZrsdVo> list = (List<XsgZrsdVo>) dialog.getFrame().getXsgSbTableFrame().getXsgTable().getData();
					list.set(list.indexOf(dialog.getVo()), vo);
					dialog.getFrame().getXsgSbTableFrame().getXsgTable().updateTableByManipule();
					// For NEXT, index is the row after the saved one. With 3 rows, saving row 0
					// gives index 1; since 1 < 3, row 1 becomes current, and since 1 >= 2 is
					// false, the button stays enabled. Saving row 1 gives index 2, so row 2 is
					// loaded and 2 >= 2 disables the button.
					if(e.getActionCommand().endsWith("NEXT")) {
						// The lookup relies on vo, the saved copy, now being the element held in
						// the list.
						int index = list.indexOf(vo)+1;
						if(list.size()>index) { 
							vo = list.get(index);
							// Re-enables the button that was disabled at an end, because a move
							// has taken place.
							if(navButton!=null) {
								navButton.setEnabled(true);
							}
						}
						if(index>=list.size()-1) {
							navButton = (JMButton) e.getSource();
							navButton.setEnabled(false);
						}
					}else if(e.getActionCommand().endsWith("LAST")) {
						// For LAST, index is the previous row; at row 0 index is -1, so the
						// current row stays and the button is disabled.
						int index = list.indexOf(vo)-1;
						if(index >=0) {
							vo = list.get(index);
							if(navButton!=null) {
								navButton.setEnabled(true);
							}
						}
						if(index<=0) {
							navButton = (JMButton) e.getSource();
							navButton.setEnabled(false);
						}
					}
					// Makes the neighbour, or the saved record when no move happened, the dialog's
					// current record and loads it into the form.
					dialog.setVo(vo);
					dialog.updateData(vo);
				}else {
					dialog.getJsjg_tf().setText(vo.getJsjg());
					dialog.getJsjg_label().setVisible(true);
					JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog,"错误", vo.getJsjg());
					box.open();
				}
			}catch (TaxBaseBizException te){
				dialog.getJsjg_tf().setText(te.getMessage());
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog,"错误", te.getMessage());
				box.open();
			}catch (NumberFormatException e2) {
				dialog.getJsjg_tf().setText("数字格式不正确");
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog,"错误", "数字格式不正确");
				box.open();
			}catch (Exception e1) {
				dialog.getJsjg_tf().setText(e1.getMessage());
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog,"错误", e1.getMessage());
				box.open();
			} 
		}
	}
	
	/**
	 * Reads and checks the form and throws an Exception with a message on the first failure, first
	 * moving focus to the empty field where there is one. It returns a filled copy with jsbj set
	 * to 0. Amount fields are parsed but not range-checked, and calculateTax later overwrites
	 * zrsre, xj, ynssde and kjse.
	 */
	private XsgZrsdVo validate() throws Exception
	{
		// Fields are written into a copy of the dialog's current record, so the table row changes
		// only when YES or XG_ puts the copy in its place.
		XsgZrsdVo vo = new XsgZrsdVo();
		if(dialog.getVo() != null) {
			PropertyUtils.copyProperties(vo, dialog.getVo());
		}
		// 姓名合法性校验
		String xm = StringUtils.trimToEmpty(dialog.getNsrxm_tf().getText());
		if(StringUtils.isBlank(xm))
		{
			dialog.getNsrxm_tf().requestFocus(true);
			throw new Exception("姓名不能为空!");
		}
		GrsdsSbmxValidateUtil.validateZywxm(xm.trim(), "姓名");
        
		// 身份证号码合法性检验
		String sfzmhm = StringUtils.trimToEmpty(dialog.getSfzmhm_tf().getText());
		if(StringUtils.isBlank(sfzmhm))
		{
			dialog.getSfzmhm_tf().requestFocus(true);
			throw new Exception("证件号码不能为空!");
		}
		GrsdsSbmxValidateUtil.validateSfzhm(sfzmhm, "证件号码");
		
		// 证件类型合法性校验
		String sfzmlbdm = dialog.getSfzjlxbox().getSelectedKey();
		if(sfzmlbdm.equals("201"))
		{
			String msg = SfzmhmHelper.validateSfzhmjy(sfzmhm);
			if(StringUtils.isNotBlank(msg))
			{
				throw new Exception(msg);
			}
			
			if(!GrsdsSbmxValidateUtil.isChinese(xm))
			{
				throw new Exception("证件类型为居民身份证姓名不能包含非汉字或者“.”之外字符");
			}
		}else if(sfzmhm.length()==18){
			
			// For other types, an 18-character number only raises a warning box, and validation
			// continues.
			JCMessageBox.createInformationMessageBox(dialog, "提示", "证件类型可能选错!").open();
		}
		
		String sfzmlbmc =  dialog.getSfzjlxbox().getSelectedValue();
		
		// 证券账户合法性校验
		String zqzhh = StringUtils.trimToEmpty(dialog.getZqzhh_tf().getText());
		if(StringUtils.isBlank(zqzhh))
		{
			dialog.getZqzhh_tf().requestFocus(true);
			throw new Exception("证券账户号不能为空!");
		}
		
		// 股票代码
		String gpdm = StringUtils.trimToEmpty(dialog.getGpdm_tf().getText());
		if(StringUtils.isBlank(gpdm))
		{
			dialog.getGpdm_tf().requestFocus(true);
			throw new Exception("股票代码不能为空!");
		}
		
		// 股票名称
		String gpmc = StringUtils.trimToEmpty(dialog.getGpmc_tf().getText());
		if(StringUtils.isBlank(gpmc))
		{
			dialog.getGpmc_tf().requestFocus(true);
			throw new Exception("股票名称不能为空!");
		}
		
		// 每股计税价格
		double mgjsjg = getDoubleValue(dialog.getMgjsjg_tf().getText());
		// 转让股数
		double zrgs1 = getDoubleValue(dialog.getZrgs_tf().getText());
		// The cast truncates, so 10.7 shares becomes 10, and anything below 1, such as 0.5,
		// becomes 0 and is rejected.
		int zrgs = (int)zrgs1;
		if(zrgs==0 || zrgs<0)
		{
			dialog.getZrgs_tf().requestFocus(true);
			throw new Exception("转让股数需大于零并且为整数!");
		}
		// 转让收入额
		double zrsre = getDoubleValue(dialog.getZrsre_tf().getText());
		// 小计
		double xj = getDoubleValue(dialog.getXj_tf().getText());
		// 原值
		double yz = getDoubleValue(dialog.getYz_tf().getText());
		// 合理税费
		double hlsf = getDoubleValue(dialog.getHlsf_tf().getText());
		// 应纳税所得额
		double ynssde = getDoubleValue(dialog.getYnssde_tf().getText());
		// 税率
		double sl = getDoubleValue(dialog.getSl_tf().getText());
		// 扣缴税额
		double kjse = getDoubleValue(dialog.getKjse_tf().getText());
		
		vo.setNsrmc(xm);
		vo.setSfzmlbdm(sfzmlbdm);
		vo.setSfzmlbmc(sfzmlbmc);
		vo.setSfzmhm(sfzmhm);
		vo.setZqzhh(zqzhh);
		vo.setGpdm(gpdm);
		vo.setGpmc(gpmc);
		vo.setMgjsje(mgjsjg);
		vo.setZrgs(zrgs);
		vo.setZrsre(zrsre);
		vo.setXj(xj);
		vo.setYz(yz);
		vo.setHlsf(hlsf);
		vo.setYingnssde(ynssde);
		vo.setSl(sl);
		vo.setKjse(kjse);
		vo.setJsbj("0");
		
		return vo;
	}
	
	/**
	 * Derives the amounts in order, each step using the one before: income is price times shares,
	 * then the deduction xj, then the taxable amount as income minus deduction floored at 0, then
	 * tax as taxable times rate. Example: 10.00 × 1000 gives 10000; with no yz or hlsf, xj is 1500
	 * and taxable is 8500; a rate of 0.2 gives 1700.
	 */
	private void calculateTax(XsgZrsdVo vo) throws TaxBaseBizException
	{	
		vo.setZrsre(GSsdsjsUtilityCalc.mul(vo.getMgjsje(), vo.getZrgs()));
		
		// 未填原值和合理税费时按转让收入的15%计算
		if(vo.getYz()+vo.getHlsf()>0)
		{
			vo.setXj(GSsdsjsUtilityCalc.addMany(new double[]{vo.getYz(), vo.getHlsf()}));
		}else
		{
			vo.setXj(GSsdsjsUtilityCalc.mul(vo.getZrsre(), 0.15));
		}
		
		// When income does not exceed the deduction, the taxable amount is zero, never negative.
		if(vo.getZrsre()-vo.getXj()>0) {
			vo.setYingnssde(GSsdsjsUtilityCalc.addMany(new double[]{vo.getZrsre(), -vo.getXj()}));
		}else {
			vo.setYingnssde(0D);
		}
		vo.setKjse(GSsdsjsUtilityCalc.mul(vo.getYingnssde(), vo.getSl()));
        // Marks success for the callers, whose jsbj check reads this value.
        vo.setJsbj("0");
        vo.setJsjg("计税成功");
	}
	
	private void updateView(XsgZrsdVo vo)
	{
		dialog.getNsrxm_tf().setText(vo.getNsrmc());
		dialog.getSfzmhm_tf().setText(vo.getSfzmhm());
		dialog.getSfzjlxbox().setSelectedValue(vo.getSfzmlbdm());
		dialog.getZqzhh_tf().setText(vo.getZqzhh());
		dialog.getGpdm_tf().setText(vo.getGpdm());
		dialog.getGpmc_tf().setText(vo.getGpmc());
		dialog.getMgjsjg_tf().setText(df.format(vo.getMgjsje()));
		// Shares are shown as plain integer text.
		dialog.getZrgs_tf().setText(""+vo.getZrgs());
		dialog.getZrsre_tf().setText(df.format(vo.getZrsre()));
		dialog.getXj_tf().setText(df.format(vo.getXj()));
		dialog.getYz_tf().setText(df.format(vo.getYz()));
		dialog.getHlsf_tf().setText(df.format(vo.getHlsf()));
		dialog.getYnssde_tf().setText(df.format(vo.getYingnssde()));
		// The rate uses Java's default double text, such as 0.2, rather than the 0.00 format.
		dialog.getSl_tf().setText(""+vo.getSl());
		dialog.getKjse_tf().setText(df.format(vo.getKjse()));
		
		dialog.getJsjg_tf().setText(vo.getJsjg());
		dialog.getJsjg_label().setVisible(true);
	}
	
	/**
	 * Blank text counts as 0.0, and other text goes through Double.valueOf. Its
	 * NumberFormatException reaches the dedicated handlers in CAL and XG_, or the generic handler
	 * in YES.
	 */
	private double getDoubleValue(String value) throws NumberFormatException
	{
		double d = 0.0;
		try {
			d = StringUtils.isBlank(value)?0.0:Double.valueOf(value);
		}catch(NumberFormatException e)
		{
			throw e;
		}
		return d;
	}
}
