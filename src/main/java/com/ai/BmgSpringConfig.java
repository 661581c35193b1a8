/*
 * Registers the metadata query service, the four BMG advices and one shared pointcut, then pairs
 * each advice with that pointcut in its own DefaultPointcutAdvisor. A call the pointcut matches is
 * therefore offered to all four advices. The pointcut and ExtensionUtil use the IMetaDataQuerySV
 * implementation created here to look up domain classes and extension codes.
 */
package com.ai;

import com.ai.bmg.engine.executer.impl.MetaDataQueryRedisSVImpl;
import com.ai.bmg.engine.executer.interfaces.IMetaDataQuerySV;
import com.ai.bmg.engine.spring.advice.AfterAdvice;
import com.ai.bmg.engine.spring.advice.BeforeAdvice;
import com.ai.bmg.engine.spring.advice.BmgExtensionPointCut;
import com.ai.bmg.engine.spring.advice.ExceptionAdvice;
import com.ai.bmg.engine.spring.advice.ReplaceAdvice;

import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

/**
 * 这里是项目中需要的AOP方法的提供者
 */
@Configuration
public class BmgSpringConfig {

    @Bean
    public IMetaDataQuerySV metaDataQuerySV() {

        return new MetaDataQueryRedisSVImpl();
    }

    /**
     * 提供方法的AOP
     */
    @Bean
    public BeforeAdvice beforeAdvice() {
        return new BeforeAdvice();
    }

    @Bean
    public AfterAdvice afterAdvice() {
        return new AfterAdvice();
    }

    @Bean
    public ReplaceAdvice replaceAdvice() {
        return new ReplaceAdvice();
    }

    @Bean
    public ExceptionAdvice exceptionAdvice() {
        return new ExceptionAdvice();
    }

    /**
     * 连接点
     */
    @Bean
    @DependsOn("metaDataQuerySV")
    public BmgExtensionPointCut bmgExtensionPointCut() {
        // The @DependsOn above makes the container create metaDataQuerySV first, so the pointcut's
        // autowired service exists before the pointcut filters any class.
        return new BmgExtensionPointCut();
    }

    /**
     * AOP DefaultPointcutAdvisor
     */
    @Bean
    public DefaultPointcutAdvisor beforePointcutAdvice() {
        // Inside a @Configuration class these calls go through the container, so all four advisors
        // share the same pointcut singleton rather than getting four new ones.
        return new DefaultPointcutAdvisor(bmgExtensionPointCut(), beforeAdvice());
    }

    @Bean
    public DefaultPointcutAdvisor afterPointcutAdvice() {
        return new DefaultPointcutAdvisor(bmgExtensionPointCut(), afterAdvice());
    }

    @Bean
    public DefaultPointcutAdvisor replacePointcutAdvice() {
        return new DefaultPointcutAdvisor(bmgExtensionPointCut(), replaceAdvice());
    }

    @Bean
    public DefaultPointcutAdvisor exceptionPointcutAdvice() {
        return new DefaultPointcutAdvisor(bmgExtensionPointCut(), exceptionAdvice());
    }

}
