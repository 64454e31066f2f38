/*
 * Models a paged contract list reply: a top-level code plus a Resobj holding message, result,
 * paging counts and a list of Rows. Resobj and Rows are static nested classes, so they can be
 * created without an outer instance. Only Rows is Serializable; the wrapper and Resobj are not.
 */
package com.soltalin.trust.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 合同列表接受bean
 * 
 *
 */
public class QueryAllContractListBean {

	/**
	 * Null until setResobj is called; callers must check it before reading paging data or rows.
	 */
	private Resobj resobj;
	private String code;

	public void setResobj(Resobj resobj) {
		this.resobj = resobj;
	}

	public Resobj getResobj() {
		return this.resobj;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	/**
	 * Static, unlike the inner classes in ContractInfoBean, so a new Resobj() works on its own.
	 */
	public static class Resobj {

		private String message;
		private String result;
		/**
		 * The int fields total, page, currentPageSize and records read 0 when never set, since
		 * Java gives int fields that default.
		 */
		private int total;
		private int page;
		private int currentPageSize;
		/**
		 * Null, not an empty list, when never set; check it before iterating.
		 */
		private List<Rows> rows;
		private int records;

		public void setMessage(String message) {
			this.message = message;
		}

		public String getMessage() {
			return this.message;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getResult() {
			return this.result;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getTotal() {
			return this.total;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public int getPage() {
			return this.page;
		}

		public void setCurrentPageSize(int currentPageSize) {
			this.currentPageSize = currentPageSize;
		}

		public int getCurrentPageSize() {
			return this.currentPageSize;
		}

		public void setRows(List<Rows> rows) {
			this.rows = rows;
		}

		public List<Rows> getRows() {
			return this.rows;
		}

		public void setRecords(int records) {
			this.records = records;
		}

		public int getRecords() {
			return this.records;
		}

		/**
		 * One contract row in the list. It is Serializable with a fixed serialVersionUID of 1, so
		 * its fields can be written to a serialized stream, while Resobj and the outer bean
		 * cannot.
		 */
		public static class Rows implements Serializable{
			
			private static final long serialVersionUID = 1L;
			private String htProjectName;
			private String htId;
			private String htEndUpdateTime;
			private String userId;
			private String htCertificatesType;
			/**
			 * A boolean here, while ContractInfoBean.HeTong.isdelete is a String; an unset value
			 * reads false.
			 */
			private boolean isdelete;
			private String htCustomerName;
			private String htNumber;
			private String htCreatetime;
			private String htXguserId;
			private String htCertificatesNumber;
			/**
			 * Extra field not found in ContractInfoBean.HeTong; its getter and setter are placed
			 * first.
			 */
			private String htVideoJietu;
			/**
			 * The two user-name fields come with getters and setters; Rows has no toString, so
			 * printing a row shows only the default object text.
			 */
			private String xgusername;
			private String tjusername;

			public String getHtVideoJietu() {
				return htVideoJietu;
			}

			public void setHtVideoJietu(String htVideoJietu) {
				this.htVideoJietu = htVideoJietu;
			}

			public void setTjusername(String tjusername) {
				this.tjusername = tjusername;
			}

			public String getTjusername() {
				return this.tjusername;
			}

			public void setHtProjectName(String htProjectName) {
				this.htProjectName = htProjectName;
			}

			public String getHtProjectName() {
				return this.htProjectName;
			}

			public void setHtId(String htId) {
				this.htId = htId;
			}

			public String getHtId() {
				return this.htId;
			}

			public void setHtEndUpdateTime(String htEndUpdateTime) {
				this.htEndUpdateTime = htEndUpdateTime;
			}

			public String getHtEndUpdateTime() {
				return this.htEndUpdateTime;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getUserId() {
				return this.userId;
			}

			public void setHtCertificatesType(String htCertificatesType) {
				this.htCertificatesType = htCertificatesType;
			}

			public String getHtCertificatesType() {
				return this.htCertificatesType;
			}

			public void setIsdelete(boolean isdelete) {
				this.isdelete = isdelete;
			}

			public boolean getIsdelete() {
				return this.isdelete;
			}

			public void setHtCustomerName(String htCustomerName) {
				this.htCustomerName = htCustomerName;
			}

			public String getHtCustomerName() {
				return this.htCustomerName;
			}

			public void setHtNumber(String htNumber) {
				this.htNumber = htNumber;
			}

			public String getHtNumber() {
				return this.htNumber;
			}

			public void setHtCreatetime(String htCreatetime) {
				this.htCreatetime = htCreatetime;
			}

			public String getHtCreatetime() {
				return this.htCreatetime;
			}

			public void setHtXguserId(String htXguserId) {
				this.htXguserId = htXguserId;
			}

			public String getHtXguserId() {
				return this.htXguserId;
			}

			public void setHtCertificatesNumber(String htCertificatesNumber) {
				this.htCertificatesNumber = htCertificatesNumber;
			}

			public String getHtCertificatesNumber() {
				return this.htCertificatesNumber;
			}

			public void setXgusername(String xgusername) {
				this.xgusername = xgusername;
			}

			public String getXgusername() {
				return this.xgusername;
			}

		}

	}

}
