package com.mitetia.grsds.ui.sbxx;

import static org.junit.Assert.assertEquals;

import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;

import java.util.Arrays;

import org.junit.Test;

public class GrsdsSbmxValidateUtilTest {

	/** a wrong check character, and a resident ID with a name that is not Chinese */
	@Test
	public void aResidentIdMustCheckOutAndItsNameBeChinese() {
		GSmxjsVO wrongCheck = SbxxTestEnv.gnRow("张伟", "440106198203150011", 10000);
		GSmxjsVO latinName = SbxxTestEnv.gnRow("Zhang Wei", "44010619820315001X", 10000);
		GSmxjsVO right = SbxxTestEnv.gnRow("张伟", "44010619820315001X", 10000);
		GrsdsSbmxValidateUtil.basicValidate(Arrays.asList(wrongCheck, latinName, right));
		assertEquals("身份证号码校验位错误", wrongCheck.getJsjg());
		assertEquals("1", latinName.getJsbj());
		assertEquals(null, right.getJsbj());
	}

	/** a relief row needs its relief and nature; an insurance row its tax-preference code */
	@Test
	public void attachmentRowsNeedTheirCodes() {
		JmfbmxVO jm = new JmfbmxVO();
		jm.setBgry("1");
		jm.setXm("李娜");
		jm.setZjlxDm("201");
		jm.setZjhm("440104199007210021");
		jm.setJmsxDm("0005011701");
		JmfbmxVO sybx = new JmfbmxVO();
		sybx.setBgry("");
		sybx.setXm("李娜");
		sybx.setZjlxDm("201");
		sybx.setZjhm("440104199007210021");
		sybx.setSysbm("SY0001");
		sybx.setBqkcje(100);
		GrsdsSbmxValidateUtil.basicJmValidate(Arrays.asList(jm, sybx));
		assertEquals("减免事项和减免性质不能为空", jm.getJsjg());
		assertEquals("0", sybx.getJsbj());
	}
}
