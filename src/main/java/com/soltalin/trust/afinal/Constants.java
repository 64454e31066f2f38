/*
 * Holds fixed values: a server base, one full video URL, a local save folder, relative service
 * paths and two int codes. HTTP_URL ends with a slash and each path starts without one, so plain
 * concatenation gives a full request URL.
 */
package com.soltalin.trust.afinal;

public class Constants {
   
	public static final String HTTP_URL="http://203.0.113.10:8032/";
	public static final String yanshi_void_url = "http://203.0.113.10:8032/filetowebapp/video/2016/7/信保悦雅_张三_20160712145602jleL - 副本.mp4";

	/**
	 * Absolute folder path ending in a slash, so a file name can be appended directly.
	 */
	public static final String savePath = "/mnt/sdcard/appDown/";
	/**
	 * 登陆
	 */
	public static final String login="appXzUser/selectXzUserByLogin.ph";
	/**
	 * 退出
	 */
	public static final String logout="appXzUser/logout.ph";
	/**
	 * 查询所有合同
	 */
	public static final String queryAllContract="appHeTong/selectAllHetongByOrUserIdForPage.ph";
	/**
	 * 根据合同id查询合同信息
	 */
	public static final String heTongInfo="appHeTong/selectHeTongByHtId.ph";
	/**
	 * 删除合同信息
	 */
	public static final String deleteContract = "appHeTong/deleteHetongByHtId.ph";
	/**
	 * 修改密码
	 */
	public static final String changePwd = "appXzUser/updateUserPass.ph";
	/**
	 * 修改合同
	 */
	public static final String updateContract = "appHeTong/insertHeTong.ph";

	/**
	 * 修改视频
	 */
	public static final String updateVideo = "appHeTong/upload";

    /**
     * Plain int codes 24 and 25; nothing in this class ties them to the string paths above.
     */
    public static final int UPDATE_LIST = 24;
    public static final int SAVE_LIST = 25;
}
