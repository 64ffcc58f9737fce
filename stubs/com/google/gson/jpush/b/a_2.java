/*
 * Stand-in for the JSON reader of the Gson copy shaded into the JPush SDK (the rest of that copy
 * is not in the tree and no registry serves it): the reader state that the tree's b.java uses.
 * i is the token peeked and not yet consumed (0 = none).
 */
package com.google.gson.jpush.b;

public abstract class a_2 {

    int i;

    /** peeks the next token and returns its code */
    protected abstract int doPeek();

    /** line number of the reader's position */
    protected abstract int lineNumber();

    static int access$3200(a_2 reader) {
        return reader.doPeek();
    }

    static int access$3300(a_2 reader) {
        return reader.lineNumber();
    }

    /** peek: the next token */
    public abstract Object f();

    /** column number of the reader's position */
    public abstract int u();

    /** path of the reader's position */
    public abstract String q();
}
