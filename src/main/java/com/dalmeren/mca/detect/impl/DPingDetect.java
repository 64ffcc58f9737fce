/*
 * Checks reachability by running the system ping for one tiny packet and timing how long the
 * process takes. measureRtt builds the command from the host alone and ignores ip. Ping.ping runs
 * the command, reads its output and returns the elapsed milliseconds when a reply line is present,
 * else -1. The detector reports itself disabled.
 */
package com.dalmeren.mca.detect.impl;

import android.text.TextUtils;

import com.dalmeren.mca.detect.DBaseDetect;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DPingDetect extends DBaseDetect {

	@Override
	public int measureRtt(String host, String ip) {
		int result = -1;
		try {
			if (host == null) { // 需要判空
				host = "";
			}
			String command = "ping -c1 -s1 -w1 " + host;
			result = Ping.ping(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	/**
	 * ping测速方式默认关闭
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	public static class Ping {

		/**
		 * @param pingstr
		 *            ping string
		 * @return return int -1 if fail, or other if success.
		 */
		public static int ping(String pingstr) throws Exception {
			Runtime runtime = Runtime.getRuntime();
			Process process = null;
			// The timing spans process start, the ping itself and process exit, so it is larger
			// than the network round trip alone.
			long t = System.currentTimeMillis();
			process = runtime.exec(pingstr.trim());// 执行ping指令
			// 等待ping进程结束
			process.waitFor();
			long time = System.currentTimeMillis() - t;
			InputStream is = process.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String tmp = "";
			while ((tmp = reader.readLine()) != null) {
				sb.append(tmp);
			}
			reader.close();
			String line = sb.toString().toLowerCase().trim();

			if (hasBytesFromReply(line)) {
				return (int) time;
			}

			return -1;

		}

		private static boolean hasBytesFromReply(String line) {
			// A reply is recognized by "bytes from " appearing after the first character of the
			// lower-cased, joined output.
			if (!TextUtils.isEmpty(line) && line.indexOf("bytes from ") > 0) {
				return true;
			}
			return false;
		}
	}
}
