/*
 * Sample host program that builds the same kind of auto-proxying context as the test around
 * OrderSVImpl. It sends each line of standard input through the proxied IOrderSV.create and prints
 * the result. An empty line makes the original throw; after any bound exception extension has run,
 * the exception still reaches this loop and is printed as an error line.
 */
package com.ai.example;

import com.ai.BmgSpringConfig;
import com.ai.bmg.engine.spring.SpringExtensionMetadataHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.springframework.aop.framework.autoproxy.DefaultAdvisorAutoProxyCreator;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The host's part: a Spring context with auto-proxying that loads BmgSpringConfig, then calls
 * IOrderSV.create for each line of standard input.
 */
public class BmgExample {

    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
                DefaultAdvisorAutoProxyCreator.class, BmgSpringConfig.class, SpringExtensionMetadataHelper.class, OrderSVImpl.class)) {
            IOrderSV orderSV = context.getBean(IOrderSV.class);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Reads until end of input; each line, including an empty one, makes one call.
            for (String item; (item = in.readLine()) != null; ) {
                try {
                    System.out.println(orderSV.create(item));
                } catch (IllegalArgumentException e) {
                    System.out.println("error: " + e.getMessage());
                }
            }
        }
    }

}
