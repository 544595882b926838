/*
 * Marker annotation with source retention, discarded during compilation.
 */
package com.dordavex.basemodule.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Visibility {
}
