/*
 * Fills the local category and function tables, sets the office code, and checks both the category
 * tree the service builds from them and the functions it lists for one category.
 */
package com.mitetia.etax.bizimpl.sssxbl.service;

import static org.junit.Assert.assertEquals;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.NsrzhYwgnmkdy;
import com.mitetia.etax.bizimpl.sjtb.service.LocalDb;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.GuiTestSupport.ServerRule;
import com.mitetia.etp.gui.sssxbl.menutree.SssxVo;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class SssxblServiceImplTest {

	@Rule
	public ServerRule tmp = new ServerRule();

	/** The tree from the local tables (SX7 only for office 2440179), and a category's functions the office may handle. */
	@Test
	public void treeAndFunctionsComeFromTheLocalTables() throws Exception {
		LocalDb db = new LocalDb(tmp.getRoot());
		// SX7 is inserted but missing from the expected tree, so the tree check proves it is
		// filtered out for office 24401150100.
		db.execute("insert into NF_NSRQX_YWFL values ('SX3', '税费申报及缴纳', 'SX'), ('SX301', '纳税申报', 'SX3'), "
				+ "('SX30102', '财务报表报送', 'SX301'), ('SX4', '优惠办理', 'SX'), ('SX7', '自贸区特色业务', 'SX')");
		db.execute("insert into NF_NSRQX_YWFLGN values ('SX30102', 'SXA069000010', '财务报表报送', 'SXA069000010'), "
				+ "('SX30102', 'SXA069000099', '不可办理的功能', 'SXA069000099')");
		CurrentUser.set_initDoc(null);
		CurrentUser.set_Fgljgdm("24401150100");
		StringBuilder tree = new StringBuilder();
		for (SssxVo vo : SpringBeanManager.sssxblService.querySssxblTree()) {
			// Each node is written as code<parent, so the expected string also fixes the order in
			// which the service returns the nodes.
			tree.append(vo.getFlbm()).append('<').append(vo.getSjflbh()).append(' ');
		}
		assertEquals("SX3<SX SX301<SX3 SX30102<SX301 SX4<SX ", tree.toString());
		List<NsrzhYwgnmkdy> gn = SpringBeanManager.sssxblService.queryNsrzhYwgnmkdyByFlbm("SX30102");
		// Of the two functions stored under SX30102 only one may come back, with id 1.
		assertEquals(1, gn.size());
		assertEquals("SXA069000010", gn.get(0).getGlbm());
		assertEquals("1", gn.get(0).getId());
	}
}
