// Stands in for DCloud uni-app's UniComponentProp annotation (a component attribute set from the page).
package io.dcloud.feature.uniapp.ui.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UniComponentProp {
    String name();
}
