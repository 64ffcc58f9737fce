/*
 * Contract for getting a speed value for a domain and IP.
 */
package com.dalmeren.mca.detect;

public interface ISpeedDetect {
	public int measureSpeed(String domain, String ip);
}
