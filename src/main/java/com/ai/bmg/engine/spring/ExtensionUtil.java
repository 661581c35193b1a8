/*
 * Static helpers that decide which classes and methods get BMG advice and that run the extension
 * method an advice finds. A class qualifies when its first interface appears in a domain class
 * list. That list is fetched from the metadata service for the comma-separated domain codes in
 * application.properties. A method's extension code comes from its AIExtension annotation, or else
 * from a lookup of "InterfaceSimpleName#methodName". The metadata service is static state that the
 * pointcut's class filter sets before these lookups run, and the domain list is loaded on the
 * first class check.
 */
package com.ai.bmg.engine.spring;

import com.ai.abc.util.ReflectRequestUtils;
import com.ai.bmg.common.extension.annotation.AIExtension;
import com.ai.bmg.common.extension.bean.ExtensionInterface;
import com.ai.bmg.engine.bean.ExtensionPointBean;
import com.ai.bmg.engine.executer.interfaces.IMetaDataQuerySV;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtensionUtil {

    private static final Logger log = LoggerFactory.getLogger(ExtensionUtil.class);
    // 读取资源文件
    static Properties properties = new Properties();
    // 挂业务中台的BMG接口的领域类归属
    static List<String> bmgDomainClassList = null;
    // 指定需要给哪些领域挂AOP
    static String fetchDomainCodes;
    /**
     * Shared by all callers and set through setMetaDataQuerySV, which the pointcut's class filter
     * calls before each class check.
     */
    static IMetaDataQuerySV metaDataQuerySV;

    static {
        // 初始化属性文件和域列表
        initProperties();
        // Read once when the class loads; if application.properties could not be loaded this stays
        // null and getBmgDomainClassList never fetches a list.
        fetchDomainCodes = properties.getProperty("bmg.domain.fetch.codes");
    }

    public static void setMetaDataQuerySV(IMetaDataQuerySV iMetaDataQuerySV) {
        metaDataQuerySV = iMetaDataQuerySV;
    }

    /**
     * 更新Bmg领域类接口ClassName列表
     */
    public static void getBmgDomainClassList() {

        if (!StringUtils.isEmpty(fetchDomainCodes)) {
            List<String> domainCodes = new ArrayList<>();
            // For example "crm,,order" splits into three entries; the empty middle one is dropped,
            // leaving [crm, order].
            String[] domainCodesAry = fetchDomainCodes.split(",");
            for (String domain : domainCodesAry) {
                if (!StringUtils.isEmpty(domain)) {
                    domainCodes.add(domain);
                }
            }
            try {
                bmgDomainClassList = metaDataQuerySV.getBmgDomainClassList(domainCodes);
            } catch (Exception e) {
                // On failure the previous list, possibly still null, is kept.
                log.error("更新领域类列表失败。" + e.getMessage());
            }
        }

    }

    /**
     * 判断是否为挂BMG的领域接口类
     */
    public static boolean isBmgDomainClass(Class<?> targetClass) throws Exception {
        if (null == targetClass || null == targetClass.getPackage()) {
            return false;
        }
        // 如果当前类不属于中台领域需要挂AOP的接口，直接结束
        // 按类实现的第一个接口判断
        Class<?>[] interfaces = targetClass.getInterfaces();
        // Only the first implemented interface counts; a class implementing IOrderSV then
        // Serializable is judged by the fully qualified name of IOrderSV alone.
        if (interfaces.length > 0) {
            Class<?> anInterface = interfaces[0];
            // Excludes the metadata service itself, which the lookups here call, so its
            // implementation is never admitted.
            if (anInterface.getSimpleName().equals("IMetaDataQuerySV")) {
                // 如果是其本身就快速返回
                return false;
            }
            // The list is fetched on the first check and reused afterwards; nothing here refreshes
            // it.
            if (null == bmgDomainClassList) {
                getBmgDomainClassList();
            }
            if (bmgDomainClassList.contains(anInterface.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取方法的扩展点代码：优先取AIExtension annotation，否则按接口名#方法名查询
     */
    public static String getExtensionCode(Class<?> targetClass, Method method) throws Exception {
        String extensionCode = null;
        if (method == null) {
            return extensionCode;
        }

        String interfaceSimpleName = null;
        Class<?>[] interfaces = targetClass.getInterfaces();
        if (null != interfaces && interfaces.length > 0) {
            interfaceSimpleName = interfaces[0].getSimpleName();
        }
        // Falls back to the class's own simple name when it implements no interface.
        if (StringUtils.isBlank(interfaceSimpleName)) {
            interfaceSimpleName = targetClass.getSimpleName();
        }

        AIExtension aiExtension = method.getAnnotation(AIExtension.class);
        if (null != aiExtension) {
            // 从方法标注中获取
            extensionCode = aiExtension.code();
        } else {
            // 自动生成
            String extCode = interfaceSimpleName + "#" + method.getName();
            // For method createOrder on a class whose first interface is IOrderSV, the key is
            // "IOrderSV#createOrder"; no metadata entry leaves the code null.
            ExtensionPointBean extensionPointBean = metaDataQuerySV.getExtensionPoint(extCode);
            if (null != extensionPointBean) {
                extensionCode = extensionPointBean.getExtensionCode();
            }
        }

        return extensionCode;
    }

    public static Object executeInterfaceMethod(Object instance, Class originalClass, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
        return ReflectRequestUtils.cacheExecute(
                instance,
                originalClass,
                method.getName(),
                args,
                method.getParameterTypes());
    }

    public static Object executeInterfaceMethod(ExtensionInterface extensionInterface, Object[] args) throws InstantiationException, IllegalAccessException, InvocationTargetException {
        // A new implementation instance is built on every call, and the method is chosen by name
        // alone.
        return executeInterfaceMethod(
                getInterfaceInstance(extensionInterface.getImplClass()),
                extensionInterface.getImplClass(),
                getInterfaceMethod(extensionInterface.getImplClass(), extensionInterface.getMethodName()),
                args);
    }

    public static Object getInterfaceInstance(Class interfaceClass) throws IllegalAccessException, InstantiationException {
        Object interfaceInstance = null;
        if (interfaceInstance == null) {
            // The local is always null here, so each call creates a fresh object;
            // Class.newInstance needs an accessible no-argument constructor.
            interfaceInstance = interfaceClass.newInstance();
        }
        return interfaceInstance;
    }

    public static Method getInterfaceMethod(Class interfaceClass, String methodName) {
        // Only methods declared on the class itself are searched, not inherited ones; with
        // overloads the first one getDeclaredMethods returns wins, and that order is unspecified.
        for (Method method : interfaceClass.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                return method;
            }
        }
        return null;
    }

    private static void initProperties() {
        // A missing resource makes properties.load throw, which is caught and logged, leaving the
        // properties empty.
        if (properties.isEmpty()) {
            try (InputStream is = ExtensionUtil.class.getClassLoader().getResourceAsStream("application.properties")) {
                properties.load(is);
            } catch (Exception e) {
                log.error("业务中台Redis配置文件application.properties加载失败");
            }
        }
    }
}
