/*
 * Spring after-returning advice that runs only once an advised method has returned normally. It
 * derives the extension code from the target's runtime class and the method, and asks
 * SpringExtensionMetadataHelper for the after binding. If a binding exists, it invokes it with the
 * call's original arguments; the return value is neither passed on nor changed.
 */
package com.ai.bmg.engine.spring.advice;

import com.ai.bmg.common.extension.bean.ExtensionInterface;
import com.ai.bmg.engine.spring.ExtensionUtil;
import com.ai.bmg.engine.spring.SpringExtensionMetadataHelper;

import java.lang.reflect.Method;

import org.springframework.aop.AfterReturningAdvice;
import org.springframework.stereotype.Component;

/**
 * 业务中台后置Advice
 */
@Component
public class AfterAdvice implements AfterReturningAdvice {

    @Override
    public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
        Class<?> targetClass = target.getClass();
        ExtensionInterface extensionInterface = SpringExtensionMetadataHelper.getAfterAOPInfo(ExtensionUtil.getExtensionCode(targetClass, method), args);
        if (extensionInterface != null) {
            // 执行挂的扩展方法
            ExtensionUtil.executeInterfaceMethod(extensionInterface, args);
        }
    }
}
