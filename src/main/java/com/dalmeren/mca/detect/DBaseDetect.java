package com.dalmeren.mca.detect;

/**
 * Base for one way of measuring latency; subclasses are ordered by getPriority and skipped when
 * isEnabled is false.
 */
public abstract class DBaseDetect {
	/**
	 * 测速
	 * @param domain 域名
	 * @param ip 服务IP
	 * @return 测得的RTT（Round Trip Time，往返延时：请求发出，到应答回来，所耗费的时间，毫秒），
	 * 未检测到或超时返回-1
	 */
	public abstract int measureRtt(String domain, String ip);
	
	/***
	 * 测试方式的执行优先级。测试方法间将按照优先级从高到低依次执行。
	 */
	public abstract int getPriority();
	
	/***
	 * 测试方法的开关。
	 * @return 返回true表示允许调用，false表示禁止调用。
	 */
	public abstract boolean isEnabled();
}
