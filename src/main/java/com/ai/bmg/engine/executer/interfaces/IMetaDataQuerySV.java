package com.ai.bmg.engine.executer.interfaces;

import com.ai.bmg.common.extension.bean.ExtensionInterface;
import com.ai.bmg.engine.bean.ExtensionPointBean;

import java.util.List;

/**
 * 业务中台元数据查询
 */
public interface IMetaDataQuerySV {

    /**
     * 这些领域的接口类全名
     */
    List<String> getBmgDomainClassList(List<String> domainCodes) throws Exception;

    /**
     * 按 接口名#方法名 查询扩展点，不是扩展点时返回null
     */
    ExtensionPointBean getExtensionPoint(String extCode) throws Exception;

    /**
     * 扩展点代码在某类Advice（before、after、replace、exception）上挂的实现，没有时返回null
     */
    ExtensionInterface getExtensionInterface(String extensionCode, String kind) throws Exception;

}
