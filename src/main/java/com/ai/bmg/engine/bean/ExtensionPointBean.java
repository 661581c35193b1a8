/*
 * Immutable holder for the extension point code that the metadata gives for an interface#method
 * key.
 */
package com.ai.bmg.engine.bean;

/**
 * 扩展点
 */
public class ExtensionPointBean {

    private final String extensionCode;

    public ExtensionPointBean(String extensionCode) {
        this.extensionCode = extensionCode;
    }

    public String getExtensionCode() {
        return extensionCode;
    }

}
