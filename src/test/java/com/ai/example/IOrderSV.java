package com.ai.example;

/**
 * The host's domain service: key IOrderSV#create in the metadata.
 */
public interface IOrderSV {

    /**
     * Renaming this interface or method breaks the IOrderSV#create metadata binding.
     */
    String create(String item);

}
