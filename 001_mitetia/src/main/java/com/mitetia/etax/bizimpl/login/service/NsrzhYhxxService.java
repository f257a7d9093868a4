/*
 * Reads and rewrites the local taxpayer-account user table and its per-user function grants
 * through named iBatis statements reached via SpringBeanManager. The three queries differ only in
 * the login-method filter that the mapped statement applies. updateNsrzhYhxx edits one user's
 * details. saveNsrzhYhxx replaces a whole group of users, their grants and the stored user-data
 * version in a single transaction.
 */
package com.mitetia.etax.bizimpl.login.service;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etax.bizimpl.yhgl.model.YhglYhxxInfoVO;
import com.mitetia.etp.common.SpringBeanManager;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 纳税人账户用户(NF_NSRQX_NSRYHXX)：主账号排在前面
 */
public class NsrzhYhxxService {

	/** 全部有效用户 */
	public List<NsrzhYhxx> queryNsrzhYhxx() {
		return SpringBeanManager.queryForList("etp.queryNsrzhYhxx", null);
	}

	/** CA登录(登录方式1)的用户 */
	public List<NsrzhYhxx> queryCANsrzhYhxx() {
		return SpringBeanManager.queryForList("etp.queryCANsrzhYhxx", null);
	}

	/** 非CA登录(登录方式0)、用户编号为用户类型yhlx的用户(账号登录时由EtpApp.AddUser新增) */
	public List<NsrzhYhxx> queryFcaNsrzhYhxx(String yhlx) {
		return SpringBeanManager.queryForList("etp.queryFcaNsrzhYhxx", yhlx);
	}

	/** 改用户的姓名(登录名称)、手机号码、电子邮箱 */
	public void updateNsrzhYhxx(YhglYhxxInfoVO yhxx) {
		SpringBeanManager.update("etp.updateNsrzhYhxx", yhxx);
	}

	/**
	 * 以局端下载的用户(各项同表的列名小写，qx为子账户授权的功能编码，逗号分隔)替换本地登录方式为dlfs的用户
	 * (局端同步的为CA登录1；null为全部用户)与其授权，并记下用户信息的版本
	 */
	public void saveNsrzhYhxx(List<Map<String, String>> yhxxs, String version, String dlfs) {
		SqlMapClient client = SpringBeanManager.sqlMapClient;
		try {
			// Both deletes, every insert and the version update share this transaction. If any
			// step fails, endTransaction runs without a prior commit and rolls back, so the old
			// users, grants and version stay.
			client.startTransaction();
			// Grants are deleted before users, and both deletes use the same dlfs filter.
			client.delete("etp.deleteNsrzhYhqx", dlfs);
			client.delete("etp.deleteNsrzhYhxx", dlfs);
			for (Map<String, String> yhxx : yhxxs) {
				client.insert("etp.insertNsrzhYhxx", yhxx);
				// defaultString turns a missing qx into "", which splits to nothing, so that user
				// gets no grant rows. split also drops empty pieces: "A01,,A02" yields two grant
				// rows, (yhbh, A01) and (yhbh, A02).
				for (String glbm : StringUtils.split(StringUtils.defaultString(yhxx.get("qx")), ',')) {
					Map<String, String> qx = new HashMap<String, String>();
					qx.put("yhbh", yhxx.get("yhbh"));
					qx.put("glbm", glbm);
					client.insert("etp.insertNsrzhYhqx", qx);
				}
			}
			// The version row is written only after every user and grant is inserted.
			client.update("etp.updateYhxxVersion", version);
			client.commitTransaction();
		} catch (SQLException e) {
			throw new IllegalStateException("保存用户信息失败：" + e, e);
		} finally {
			try {
				client.endTransaction();
			} catch (SQLException e) {
				throw new IllegalStateException("保存用户信息失败：" + e, e);
			}
		}
	}
}
