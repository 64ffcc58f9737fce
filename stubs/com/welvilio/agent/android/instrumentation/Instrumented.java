/*
 * Stand-in for the welvilio APM agent's marker annotation (not in the tree, not served by any
 * registry): marks classes and methods for the vendor's build-time rewriter. It has no effect at
 * run time.
 */
package com.welvilio.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Instrumented {
}
