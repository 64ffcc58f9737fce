package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * Channel defaults to "无法获取", and both flags default to false when not set.
 */
public class AppInstallModel extends BaseModel{

	/**	String	可选	“无法获取”	APP渠道。
	 */
	public String Channel = "无法获取";

	/**	Boolean	可选	false	新版本升级后第一次打开app
	 */
	public boolean IsUpdate = false;

	/** 是否为启动后上报
	 */
	public boolean Startup;

	public AppInstallModel(EventType type) {
		super(type);
	}

	/**
	 * Adds no checks beyond the base model.
	 */
	@Override
	public boolean isValid() {
		return super.isValid();
	}
}
