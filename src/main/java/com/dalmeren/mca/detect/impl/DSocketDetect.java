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
			// Times a TCP connect to port 80 with a five second limit; the ip argument is not
			// used, and an empty host resolves per InetSocketAddress rules.
			socket.connect(new InetSocketAddress(host, 80), 5000);
			long timeEnd = System.currentTimeMillis();
			// Includes name resolution as well as the handshake.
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
