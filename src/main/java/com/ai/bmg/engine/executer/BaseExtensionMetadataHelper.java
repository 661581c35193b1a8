/*
 * Static lookups of the implementation bound to an extension point code, one per Advice kind. Each
 * one passes its kind string to a single shared IMetaDataQuerySV.
 */
package com.ai.bmg.engine.executer;

import com.ai.bmg.common.extension.bean.ExtensionInterface;
import com.ai.bmg.engine.executer.interfaces.IMetaDataQuerySV;

/**
 * 按扩展点代码和Advice种类查询挂的扩展实现
 */
public class BaseExtensionMetadataHelper {

    /**
     * Shared by all callers, so setMetaDataQuerySV must run before any getter, or the getters
     * dereference null.
     */
    private static IMetaDataQuerySV metaDataQuerySV;

    public static void setMetaDataQuerySV(IMetaDataQuerySV iMetaDataQuerySV) {
        metaDataQuerySV = iMetaDataQuerySV;
    }

    /**
     * Each getter returns null when nothing is bound under its kind, and passes on the query's
     * exceptions, such as ClassNotFoundException from the Redis implementation.
     */
    public static ExtensionInterface getBeforeAOPInfo(String extensionCode, Object[] args) throws Exception {
        return metaDataQuerySV.getExtensionInterface(extensionCode, "before");
    }

    public static ExtensionInterface getAfterAOPInfo(String extensionCode, Object[] args) throws Exception {
        return metaDataQuerySV.getExtensionInterface(extensionCode, "after");
    }

    public static ExtensionInterface getReplaceAOPInfo(String extensionCode, Object[] args) throws Exception {
        return metaDataQuerySV.getExtensionInterface(extensionCode, "replace");
    }

    public static ExtensionInterface getExceptionAOPInfo(String extensionCode, Object[] args) throws Exception {
        return metaDataQuerySV.getExtensionInterface(extensionCode, "exception");
    }

}
