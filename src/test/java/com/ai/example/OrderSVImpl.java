/*
 * Original order service: returns "order for " plus the item, and rejects an empty item.
 */
package com.ai.example;

public class OrderSVImpl implements IOrderSV {

    @Override
    public String create(String item) {
        if (item.isEmpty()) {
            throw new IllegalArgumentException("empty item");
        }
        return "order for " + item;
    }

}
