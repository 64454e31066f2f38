/*
 * Local table entity for contracts, mapped by xUtils annotations to the table ContractBean. Each
 * field marked @Column is stored in the column whose name the annotation gives. The class is also
 * Serializable with serialVersionUID 1. Besides contract data it holds a video file path, an
 * uploaded flag and a video URL.
 */
package com.soltalin.trust.db;

import java.io.Serializable;
import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 合同数据表类对象
 * 
 *
 */
@Table(name = "ContractBean")
public class ContractBean implements Serializable{


	private static final long serialVersionUID = 1L;

	/**
	 * Marked as the key with autoGen set, so this column is the table's identity; it is typed as a
	 * String.
	 */
	@Column(name = "_id", isId = true, autoGen = true)
	private String _id;

	@Column(name = "Uid")
	private String Uid;
	
	/**
	 * Annotation names keep the fields' capitalised spelling; changing one changes which stored
	 * column it maps to.
	 */
	@Column(name = "HeTongCode")   
	private String HeTongCode; //合同编号
	
	@Column(name = "ChanPinName")   
	private String ChanPinName; //产品名称
	
	@Column(name = "Uname")   
	private String Uname; //姓名
	
	@Column(name = "ZhengJianType")   
	private String  ZhengJianType;//证件类型
	
	@Column(name = "ZhengJianCode")   
	private String ZhengJianCode; //证件号码
	
	@Column(name = "place")   
	private String place;  //位置信息
	
	/**
	 * Kept as free text, while creatorDate below is a java.util.Date.
	 */
	@Column(name = "date")   
	private String date;
	
	@Column(name = "creatorDate")   
	private Date creatorDate; //创建时间
	
	@Column(name = "filePath")   
	private String filePath;	//文件路径
   
	/**
	 * Primitive boolean, so it is false until setUpload(true) is called; its accessors are named
	 * isUpload and setUpload.
	 */
	@Column(name = "isUpload")   
	private boolean isUpload;	//是否上传
	
	
    

    /**
     * The column name is spelled exactly as the field; renaming the annotation would point at a
     * different stored column.
     */
    @Column(name = "vidoeUrl")  
    private String vidoeUrl;
    
    
    public String getVidoeUrl() {
        return vidoeUrl;
    }
    public void setVidoeUrl(String vidoeUrl) {
        this.vidoeUrl = vidoeUrl;
    }
    /**
     * Static accessor that just returns the fixed serialVersionUID of 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    public boolean isUpload() {
        return isUpload;
    }
    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }
    public String get_id() {
        return _id;
    }
    public void set_id(String _id) {
        this._id = _id;
    }
    public String getUid() {
        return Uid;
    }
    public void setUid(String uid) {
        Uid = uid;
    }
    public String getHeTongCode() {
        return HeTongCode;
    }
    public void setHeTongCode(String heTongCode) {
        HeTongCode = heTongCode;
    }
    public String getChanPinName() {
        return ChanPinName;
    }
    public void setChanPinName(String chanPinName) {
        ChanPinName = chanPinName;
    }
    public String getUname() {
        return Uname;
    }
    public void setUname(String uname) {
        Uname = uname;
    }
    public String getZhengJianType() {
        return ZhengJianType;
    }
    public void setZhengJianType(String zhengJianType) {
        ZhengJianType = zhengJianType;
    }
    public String getZhengJianCode() {
        return ZhengJianCode;
    }
    public void setZhengJianCode(String zhengJianCode) {
        ZhengJianCode = zhengJianCode;
    }
    public String getPlace() {
        return place;
    }
    public void setPlace(String place) {
        this.place = place;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public Date getCreatorDate() {
        return creatorDate;
    }
    public void setCreatorDate(Date creatorDate) {
        this.creatorDate = creatorDate;
    }
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    /**
     * Prints everything except isUpload and vidoeUrl, so those two values never show up in this
     * output.
     */
    @Override
    public String toString() {
        return "ContractBean [_id=" + _id + ", Uid=" + Uid + ", HeTongCode="
                + HeTongCode + ", ChanPinName=" + ChanPinName + ", Uname="
                + Uname + ", ZhengJianType=" + ZhengJianType
                + ", ZhengJianCode=" + ZhengJianCode + ", place=" + place
                + ", date=" + date + ", creatorDate=" + creatorDate
                + ", filePath=" + filePath + "]";
    }
	

}
