/*
 * Each construction stores the result of x.getDb for yingxiao.db, version 1, in the static db
 * shared by all callers. If that call throws, the error is printed and db keeps its earlier value.
 */
package com.soltalin.trust.db;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 本地数据库(表 ContractBean)
 */
public class YingXiaoDb {

	public static DbManager db;

	public YingXiaoDb(Context context) {
		DbManager.DaoConfig config = new DbManager.DaoConfig()
				.setDbName("yingxiao.db")
				.setDbVersion(1)
				.setAllowTransaction(true);
		try {
			db = x.getDb(config);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
