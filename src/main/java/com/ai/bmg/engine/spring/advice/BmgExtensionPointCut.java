/*
 * Pointcut shared by the four BMG advisors. Its class filter admits classes whose first interface
 * is in the BMG domain list, and its method matcher admits methods that have an extension code. As
 * a DynamicMethodMatcherPointcut, the three-argument matches runs on each call to a method of an
 * admitted class, so extension codes are looked up on every invocation. An exception in either
 * check is logged and treated as no match, so the call then runs without advice.
 */
package com.ai.bmg.engine.spring.advice;

import com.ai.bmg.engine.executer.interfaces.IMetaDataQuerySV;
import com.ai.bmg.engine.spring.ExtensionUtil;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.ClassFilter;
import org.springframework.aop.support.DynamicMethodMatcherPointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * BMG扩展定位
 * 判定是否需要挂AOP
 */
@Component
public class BmgExtensionPointCut extends DynamicMethodMatcherPointcut {

    private static final Logger log = LoggerFactory.getLogger(BmgExtensionPointCut.class);

    /**
     * 业务中台接口
     */
    @Autowired
    private IMetaDataQuerySV metaDataQuerySV;

    /**
     * 定位方法
     */
    @Override
    public boolean matches(Method method, Class<?> targetClass, Object[] args) {
        try {
            // 获取扩展点代码
            String extensionCode = ExtensionUtil.getExtensionCode(targetClass, method);
            // An empty code means no extension point is registered for the method, so no advice
            // applies.
            if (StringUtils.isEmpty(extensionCode)) {
                // 如果没有ExtensionPoint，直接返回
                return false;
            }
            return true;
        } catch (Exception e) {
            // 匹配出错时不挂AOP
            log.error("BMG AOP 方法匹配出错:" + e.getMessage());
            return false;
        }
    }

    /**
     * 定位接口，依赖业务中台公共包中申明领域类的具体代码实现
     */
    @Override
    public ClassFilter getClassFilter() {
        return new ClassFilter() {
            @Override
            public boolean matches(Class<?> clazz) {
                // The static service in ExtensionUtil must be set here, before isBmgDomainClass
                // and later getExtensionCode query it.
                try {
                    // 设置元数据访问接口
                    ExtensionUtil.setMetaDataQuerySV(metaDataQuerySV);
                    // 以接口判定是否是业务中台调用
                    boolean isBmgDomainClass = ExtensionUtil.isBmgDomainClass(clazz);
                    if (!isBmgDomainClass) {
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    log.error("BMG AOP 接口匹配出错:" + e.getMessage());
                    return false;
                }
            }
        };
    }
}
