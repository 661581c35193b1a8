/*
 * Throws advice that runs when an advised method throws. It finds the exception extension for that
 * method and calls it with the exception prepended to the original arguments. Spring rethrows the
 * original exception afterwards.
 */
package com.ai.bmg.engine.spring.advice;

import com.ai.bmg.common.extension.bean.ExtensionInterface;
import com.ai.bmg.engine.spring.ExtensionUtil;
import com.ai.bmg.engine.spring.SpringExtensionMetadataHelper;

import java.lang.reflect.Method;

import org.springframework.aop.ThrowsAdvice;
import org.springframework.stereotype.Component;

/**
 * 业务中台异常Advice
 */
@Component
public class ExceptionAdvice implements ThrowsAdvice {


    public void afterThrowing(Method method, Object[] args, Object target, Exception e)
            throws Throwable {
        //将exception放在扩展接口的第一个参数位置
        Object[] newArgs = new Object[args.length + 1];
        newArgs[0] = e;
        // For args [a, b], newArgs becomes [e, a, b].
        for(int i = 0 ; i < args.length ; i ++) {
            newArgs[i + 1] = args[i];
        }
        // Like BeforeAdvice, the code is taken from the target class.
        Class<?> targetClass = target.getClass();
        // The lookup receives the original arguments; only the extension call gets newArgs.
        ExtensionInterface extensionInterface = SpringExtensionMetadataHelper.getExceptionAOPInfo(ExtensionUtil.getExtensionCode(targetClass, method), args);
        if (extensionInterface != null) {
            // 执行挂的扩展方法
            ExtensionUtil.executeInterfaceMethod(extensionInterface, newArgs);
        }
    }

}
