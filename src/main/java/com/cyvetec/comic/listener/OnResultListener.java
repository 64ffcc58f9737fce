/*
 * Callback receiving an action code plus any number of result objects.
 */
package com.cyvetec.comic.listener;

public interface OnResultListener {
	public void onResult(int action,Object...objects);
}
