package com.dalmeren.mca.detect.impl;

import com.dalmeren.mca.detect.DBaseDetect;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DSocketDetect extends DBaseDetect {

	@Override
	public int measureRtt(String host, String ip) {
		int result = -1;
		Socket socket = null;
		try {
			if (host == null) { // 需要判空
				host = "";
			}
			long timeStart = System.currentTimeMillis();
			socket = new Socket();
			// Times a TCP connect to port 80 of the given ip (or the host when no ip is given)
			// with a five second limit; an empty host resolves per InetSocketAddress rules.
			String target = (ip != null && ip.length() > 0) ? ip : host;
			socket.connect(new InetSocketAddress(target, 80), 5000);
			long timeEnd = System.currentTimeMillis();
			// Includes name resolution, when a host name is used, as well as the handshake.
			int rtt = (int) (timeEnd - timeStart);
			result = rtt;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != socket) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	public int getPriority() {
		return 10;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
