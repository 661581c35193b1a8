/*
 * Spring bean that hands the container's IMetaDataQuerySV to the inherited
 * BaseExtensionMetadataHelper once injection is complete.
 */
package com.ai.bmg.engine.spring;

import com.ai.bmg.engine.executer.BaseExtensionMetadataHelper;
import com.ai.bmg.engine.executer.interfaces.IMetaDataQuerySV;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 业务中台管理工具
 */
@Component
public class SpringExtensionMetadataHelper extends BaseExtensionMetadataHelper {

    @Autowired
    private IMetaDataQuerySV metaDataQuerySV;

    /**
     * 系统初始化方法
     */
    @PostConstruct
    public void setMetaDataQuerySV() {
        // Resolves to the inherited one-argument overload, not to this no-argument method.
        setMetaDataQuerySV(metaDataQuerySV);
    }

}
