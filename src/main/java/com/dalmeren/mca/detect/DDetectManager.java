/*
 * Measures round trip time to a domain or IP by running the registered detectors, highest priority
 * first, and returning the first result that is not -1. The constructor registers a socket
 * detector and a ping detector. measureSpeed re-sorts that list on each call and skips any
 * detector whose isEnabled returns false.
 */
package com.dalmeren.mca.detect;

import com.dalmeren.mca.Tools;
import com.dalmeren.mca.detect.impl.DPingDetect;
import com.dalmeren.mca.detect.impl.DSocketDetect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DDetectManager implements ISpeedDetect {

	private ArrayList<DBaseDetect> detects;
	public static long timeoutMillis = 60 * 1000 * 1;// 1分钟
	public static boolean detectEnabled = false;

	public DDetectManager() {
		detects = new ArrayList<DBaseDetect>();
		detects.add(new DSocketDetect());
		detects.add(new DPingDetect());
	}

	@Override
	public int measureSpeed(String domain, String ip) {
		if (domain == null) {
			domain = "";
		}
		if (ip == null) {
			ip = "";
		}
		if (detects != null) {
			// Sorts in descending priority, because rhs minus lhs is negative when lhs is higher,
			// so the socket detector (10) runs before the ping detector (0).
			Collections.sort(detects, new Comparator<DBaseDetect>() {

				@Override
				public int compare(DBaseDetect lhs, DBaseDetect rhs) {
					return comparePriority(lhs, rhs);
				}

				public int comparePriority(DBaseDetect lhs, DBaseDetect rhs) {
					int result = 0;
					if (lhs != null && rhs != null) {
						result = rhs.getPriority() - lhs.getPriority();
					}
					return result;
				}
			});

			for (DBaseDetect detect : detects) {
				if (detect != null) {
					Tools.log("TAG",
							"测速模块" + detect.getClass().getSimpleName()
									+ "启动,\n" + "优先级是：" + detect.getPriority()
									+ "\n" + "该模块是否开启：" + detect.isEnabled());
					if (detect.isEnabled()) {
						int status = detect.measureRtt(domain, ip);
						Tools.log("TAG",
								"测速模块" + detect.getClass().getSimpleName()
										+ "结束,\n" + "测速的结果是（RTT）：" + status);
						// A result of zero counts as success; only -1 moves on to the next
						// detector.
						if (status > -1) {
							return status;
						}
					}
				}
			}
		}
		return -1;
	}
}
