/*
 * Plain holder whose only state is the code set by the sender and read by subscribers.
 */
package com.soltalin.trust.bean;

/**
 * EventBus传递的消息, code区分事件(24: 已上传, 25: 已保存到本地)
 */
public class EventBusBean<T> {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
