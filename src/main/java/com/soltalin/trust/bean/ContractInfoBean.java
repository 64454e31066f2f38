/*
 * Pairs one contract record with its video record, held in two nested classes. Both nested classes
 * are non-static inner classes, so each instance needs an enclosing ContractInfoBean (written
 * outer.new HeTong()). All their fields are Strings, including times and the delete flag, so no
 * parsing happens here. toString on the outer object calls the nested toString methods and prints
 * the whole pair on one line.
 */
package com.soltalin.trust.bean;

/**
 * 合同信息
 * 
 *
 */
public class ContractInfoBean {
	
	/**
	 * Contract part of the pair; stays null until setHeTong is called.
	 */
	private HeTong heTong;
	/**
	 * Video part of the pair; nothing here checks that its htId matches the contract's htId.
	 */
	private HetongVideo hetongVideo;
	
	public HeTong getHeTong() {
		return heTong;
	}

	public void setHeTong(HeTong heTong) {
		this.heTong = heTong;
	}

	public HetongVideo getHetongVideo() {
		return hetongVideo;
	}

	public void setHetongVideo(HetongVideo hetongVideo) {
		this.hetongVideo = hetongVideo;
	}

	/**
	 * Null parts print as the text "null", because string concatenation converts a null reference
	 * that way.
	 */
	@Override
	public String toString() {
		return "ContractInfoBean [heTong=" + heTong + ", hetongVideo="
				+ hetongVideo + "]";
	}



	/**
	 * Contract fields kept as raw Strings, so dates and ids pass through exactly as received.
	 */
	public class HeTong{
		
		private String htProjectName;
		private String htId;
		private String htEndUpdateTime;
		private String userId;
		private String htCertificatesType;
		/**
		 * A String here, while QueryAllContractListBean.Rows holds the same-named field as a
		 * boolean.
		 */
		private String isdelete;
		private String htCustomerName;
		private String htNumber;
		private String htCreatetime;
		private String htXguserId;
		private String htCertificatesNumber;

		/**
		 * Address and date are declared apart from the other fields, but toString still prints
		 * them last.
		 */
		private String htAddress;
		private String htDate;
		
		public String getHtAddress() {
			return htAddress;
		}

		public void setHtAddress(String htAddress) {
			this.htAddress = htAddress;
		}

		public String getHtDate() {
			return htDate;
		}

		public void setHtDate(String htDate) {
			this.htDate = htDate;
		}

		public String getHtProjectName() {
			return htProjectName;
		}

		public void setHtProjectName(String htProjectName) {
			this.htProjectName = htProjectName;
		}

		public String getHtId() {
			return htId;
		}

		public void setHtId(String htId) {
			this.htId = htId;
		}

		public String getHtEndUpdateTime() {
			return htEndUpdateTime;
		}

		public void setHtEndUpdateTime(String htEndUpdateTime) {
			this.htEndUpdateTime = htEndUpdateTime;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getHtCertificatesType() {
			return htCertificatesType;
		}

		public void setHtCertificatesType(String htCertificatesType) {
			this.htCertificatesType = htCertificatesType;
		}

		public String getIsdelete() {
			return isdelete;
		}

		public void setIsdelete(String isdelete) {
			this.isdelete = isdelete;
		}

		public String getHtCustomerName() {
			return htCustomerName;
		}

		public void setHtCustomerName(String htCustomerName) {
			this.htCustomerName = htCustomerName;
		}

		public String getHtNumber() {
			return htNumber;
		}

		public void setHtNumber(String htNumber) {
			this.htNumber = htNumber;
		}

		public String getHtCreatetime() {
			return htCreatetime;
		}

		public void setHtCreatetime(String htCreatetime) {
			this.htCreatetime = htCreatetime;
		}

		public String getHtXguserId() {
			return htXguserId;
		}

		public void setHtXguserId(String htXguserId) {
			this.htXguserId = htXguserId;
		}

		public String getHtCertificatesNumber() {
			return htCertificatesNumber;
		}

		public void setHtCertificatesNumber(String htCertificatesNumber) {
			this.htCertificatesNumber = htCertificatesNumber;
		}

		/**
		 * Prints all thirteen fields in declaration order, except that htAddress and htDate come
		 * last.
		 */
		@Override
		public String toString() {
			return "HeTong [htProjectName=" + htProjectName + ", htId=" + htId
					+ ", htEndUpdateTime=" + htEndUpdateTime + ", userId="
					+ userId + ", htCertificatesType=" + htCertificatesType
					+ ", isdelete=" + isdelete + ", htCustomerName="
					+ htCustomerName + ", htNumber=" + htNumber
					+ ", htCreatetime=" + htCreatetime + ", htXguserId="
					+ htXguserId + ", htCertificatesNumber="
					+ htCertificatesNumber + ", htAddress=" + htAddress
					+ ", htDate=" + htDate + "]";
		}
	}
	
	

	
	
	/**
	 * Video record for one contract; like HeTong, it is an inner class, so it must be built
	 * through an outer instance.
	 */
	public class HetongVideo{
		
		private String htCreatetime;
		private String htEndUpdateTime;
		/**
		 * A String, like every other field in this class; nothing here checks its format.
		 */
		private String htVideoJietu;
		private String isdelete;
		private String htVideoUrl;
		/**
		 * Same name as HeTong.htId; this is the only field the two nested classes could be matched
		 * on.
		 */
		private String htId;
		
		public String getHtCreatetime() {
			return htCreatetime;
		}
		public void setHtCreatetime(String htCreatetime) {
			this.htCreatetime = htCreatetime;
		}
		public String getHtEndUpdateTime() {
			return htEndUpdateTime;
		}
		public void setHtEndUpdateTime(String htEndUpdateTime) {
			this.htEndUpdateTime = htEndUpdateTime;
		}
		public String getHtVideoJietu() {
			return htVideoJietu;
		}
		public void setHtVideoJietu(String htVideoJietu) {
			this.htVideoJietu = htVideoJietu;
		}
		public String getIsdelete() {
			return isdelete;
		}
		public void setIsdelete(String isdelete) {
			this.isdelete = isdelete;
		}
		public String getHtVideoUrl() {
			return htVideoUrl;
		}
		public void setHtVideoUrl(String htVideoUrl) {
			this.htVideoUrl = htVideoUrl;
		}
		public String getHtId() {
			return htId;
		}
		public void setHtId(String htId) {
			this.htId = htId;
		}
		@Override
		public String toString() {
			return "HetongVideo [htCreatetime=" + htCreatetime
					+ ", htEndUpdateTime=" + htEndUpdateTime
					+ ", htVideoJietu=" + htVideoJietu + ", isdelete="
					+ isdelete + ", htVideoUrl=" + htVideoUrl + ", htId="
					+ htId + "]";
		}
		
	}
	
}
