/*
 * Immutable pair of an implementation class and a method name. It is built from a Redis
 * "class#method" value and read back when the bound method is invoked.
 */
package com.ai.bmg.common.extension.bean;

/**
 * 扩展点上挂的扩展实现：实现类和方法名
 */
public class ExtensionInterface {

    private final Class<?> implClass;

    private final String methodName;

    public ExtensionInterface(Class<?> implClass, String methodName) {
        this.implClass = implClass;
        this.methodName = methodName;
    }

    public Class<?> getImplClass() {
        return implClass;
    }

    public String getMethodName() {
        return methodName;
    }

}
