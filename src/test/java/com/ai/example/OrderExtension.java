/*
 * Extension methods named after the four Advice kinds, which print or return text about the item;
 * exception takes the thrown exception before the original argument.
 */
package com.ai.example;

/**
 * The host's extension class, bound to IOrderSV#create by example-metadata.redis.
 */
public class OrderExtension {

    public void before(String item) {
        System.out.println("before create: " + item);
    }

    public void after(String item) {
        System.out.println("after create: " + item);
    }

    public String replace(String item) {
        return "replaced order for " + item;
    }

    public void exception(Exception e, String item) {
        System.out.println("create failed for '" + item + "': " + e.getMessage());
    }

}
