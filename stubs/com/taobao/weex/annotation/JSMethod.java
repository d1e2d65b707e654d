// Stands in for Weex's JSMethod annotation (a module method a mini program may call).
package com.taobao.weex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JSMethod {
    boolean uiThread() default true;
}
