package com.cyvetec.comic.listener;

/**
 * Work for ThreadPoolUtils: process runs on a pool thread, onResult gets its result on the main
 * thread (null when process threw).
 */
public interface Processor<T> {

	public T process();

	/**
	 * Must accept null, because a process that throws delivers null.
	 */
	public void onResult(T result);
}
