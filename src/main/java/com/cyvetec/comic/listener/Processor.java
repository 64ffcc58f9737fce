package com.cyvetec.comic.listener;

public interface Processor<T> {

	public  T getTarget();
	
	public void setTarget(T object);
}
