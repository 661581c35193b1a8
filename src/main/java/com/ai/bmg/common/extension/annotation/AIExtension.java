/*
 * Marks an interface method with an extension point code that is used ahead of the metadata entry
 * keyed interface#method.
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法上的扩展点代码，优先于元数据中 接口名#方法名 的配置
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AIExtension {

    String code();

}
