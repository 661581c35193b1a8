/*
 * Around advice for methods that have an extension registered to replace them. It runs that
 * extension and returns its result in place of the target's; otherwise the target method runs as
 * usual.
 */
package com.ai.bmg.engine.spring.advice;

import com.ai.bmg.common.extension.bean.ExtensionInterface;
import com.ai.bmg.engine.spring.ExtensionUtil;
import com.ai.bmg.engine.spring.SpringExtensionMetadataHelper;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.stereotype.Component;

/**
 * 业务中台替换Advice， 挂了什么实现就执行什么实现
 */
@Component
public class ReplaceAdvice implements MethodInterceptor {
    @Override
    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        Method method = methodInvocation.getMethod();
        Object[] args = methodInvocation.getArguments();
        // Like the other advices, the code is taken from the target class.
        Class<?> targetClass = methodInvocation.getThis().getClass();
        ExtensionInterface extensionInterface = SpringExtensionMetadataHelper.getReplaceAOPInfo(ExtensionUtil.getExtensionCode(targetClass, method), args);
        // When an extension runs, proceed is never called, so the target method is skipped
        // entirely.
        if (extensionInterface != null) {
            // 执行挂的扩展方法
            return ExtensionUtil.executeInterfaceMethod(extensionInterface, args);
        }
        // With no replacement found, the call continues down the interceptor chain to the target.
        return methodInvocation.proceed();
    }

}
