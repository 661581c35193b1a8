package com.ai.bmg.engine.spring.advice;

import com.ai.bmg.common.extension.bean.ExtensionInterface;
import com.ai.bmg.engine.spring.ExtensionUtil;
import com.ai.bmg.engine.spring.SpringExtensionMetadataHelper;

import java.lang.reflect.Method;

import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.stereotype.Component;

/**
 * 业务中台前置Advice
 */
@Component
public class BeforeAdvice implements MethodBeforeAdvice {

    @Override
    public void before(Method method, Object[] args, Object target) throws Throwable {
        // Like the pointcut, the code is taken from the target class, so its first interface names it.
        Class<?> targetClass = target.getClass();
        ExtensionInterface extensionInterface = SpringExtensionMetadataHelper.getBeforeAOPInfo(ExtensionUtil.getExtensionCode(targetClass, method), args);
        if (extensionInterface != null) {
            // 执行挂的扩展方法
            ExtensionUtil.executeInterfaceMethod(extensionInterface, args);
        }
    }
}
