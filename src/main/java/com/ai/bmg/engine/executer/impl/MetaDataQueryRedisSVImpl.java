/*
 * Reads the platform metadata from Redis through one pooled Jedis client, which the constructor
 * creates and every query shares. A domain code maps to a set of interface class names, and an
 * interface#method key maps to an extension code. Each extension code's hash maps an Advice kind
 * to a "class#method" string, which is loaded into an ExtensionInterface.
 */
package com.ai.bmg.engine.executer.impl;

import com.ai.bmg.common.extension.bean.ExtensionInterface;
import com.ai.bmg.engine.bean.ExtensionPointBean;
import com.ai.bmg.engine.executer.interfaces.IMetaDataQuerySV;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisPooled;

/**
 * 从Redis读取业务中台元数据：
 * set bmg:domain:领域代码 为领域的接口类全名，
 * hash bmg:extpoint 的 接口名#方法名 为扩展点代码，
 * hash bmg:extension:扩展点代码 的 before、after、replace、exception 为 实现类全名#方法名
 */
public class MetaDataQueryRedisSVImpl implements IMetaDataQuerySV {

    private static final Logger log = LoggerFactory.getLogger(MetaDataQueryRedisSVImpl.class);

    private final JedisPooled jedis;

    public MetaDataQueryRedisSVImpl() {
        Properties properties = new Properties();
        // If the file is absent or unreadable, the error is only logged; the host and port are
        // then null, so the parseInt below throws.
        try (InputStream is = MetaDataQueryRedisSVImpl.class.getClassLoader().getResourceAsStream("application.properties")) {
            properties.load(is);
        } catch (Exception e) {
            log.error("业务中台Redis配置文件application.properties加载失败");
        }
        jedis = new JedisPooled(properties.getProperty("bmg.redis.host"), Integer.parseInt(properties.getProperty("bmg.redis.port")));
    }

    @Override
    public List<String> getBmgDomainClassList(List<String> domainCodes) {
        List<String> classNames = new ArrayList<>();
        for (String domainCode : domainCodes) {
            // Members of each listed domain are appended in turn, in no fixed order, and a class
            // listed under two domains appears twice.
            classNames.addAll(jedis.smembers("bmg:domain:" + domainCode));
        }
        return classNames;
    }

    @Override
    public ExtensionPointBean getExtensionPoint(String extCode) {
        String extensionCode = jedis.hget("bmg:extpoint", extCode);
        return extensionCode == null ? null : new ExtensionPointBean(extensionCode);
    }

    @Override
    public ExtensionInterface getExtensionInterface(String extensionCode, String kind) throws ClassNotFoundException {
        String impl = jedis.hget("bmg:extension:" + extensionCode, kind);
        if (impl == null) {
            return null;
        }
        // For example, "com.x.Impl#before" gives class com.x.Impl and method before; loading the
        // class here means an unknown class name throws ClassNotFoundException.
        String[] classAndMethod = impl.split("#");
        return new ExtensionInterface(Class.forName(classAndMethod[0]), classAndMethod[1]);
    }

}
