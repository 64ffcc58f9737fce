/*
 * Stand-in for the reader internal-access hook of the Gson copy shaded into the JPush SDK (not in
 * the tree, not served by any registry).
 */
package com.google.gson.jpush.internal;

import com.google.gson.jpush.b.a_2;

public abstract class u_2 {

    /** promotes a pending name token of the reader to a value token */
    public abstract void a(a_2 reader);
}
