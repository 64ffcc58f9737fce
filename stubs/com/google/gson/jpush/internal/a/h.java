/*
 * Stand-in for the tree reader of the Gson copy shaded into the JPush SDK (not in the tree, not
 * served by any registry).
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.b.a_2;

public abstract class h extends a_2 {

    /** promotes a pending name to a value */
    public abstract void o();
}
