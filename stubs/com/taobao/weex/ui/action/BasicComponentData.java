// Stands in for Weex's BasicComponentData (a component's node data: type and ref).
package com.taobao.weex.ui.action;

public class BasicComponentData<T> {
    public final String mComponentType;
    public final String mRef;

    public BasicComponentData(String ref, String componentType) {
        mRef = ref;
        mComponentType = componentType;
    }
}
