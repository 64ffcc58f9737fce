/*
 * Stand-in for the MAA agent's marker annotation (not served by any registry): marks classes and
 * methods the vendor's build-time rewriter has instrumented. It has no effect at run time.
 */
package com.maa.android.agent.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Instrumented {
}
