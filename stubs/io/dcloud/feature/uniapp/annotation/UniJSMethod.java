// Stands in for DCloud uni-app's UniJSMethod annotation (a component method a mini program may call).
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UniJSMethod {
    boolean uiThread() default true;
}
