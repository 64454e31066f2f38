/*
 * Holds a reply's status code and its payload, with the payload kept as a raw String.
 */
package com.soltalin.trust.bean;

/**
 * 接受状态
 * 
 *
 */
public class ResBean {

    /**
     * Constants for comparing against code; nothing in the class forces code to take either value.
     */
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    
	private String code;
	private String resobj;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getResobj() {
		return resobj;
	}

	public void setResobj(String resobj) {
		this.resobj = resobj;
	}

	@Override
	public String toString() {
		return "ResBean [code=" + code + ", resobj=" + resobj + "]";
	}

	
	
}
