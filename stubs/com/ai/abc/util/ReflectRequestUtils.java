/*
 * Stand-in for the reflection helper of the outside utility library com.ai.abc, which no registry
 * serves. Written from its one caller, ExtensionUtil: only the member that it calls.
 */
package com.ai.abc.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectRequestUtils {

    private static final Map<String, Method> methods = new ConcurrentHashMap<>();

    /**
     * Invokes the method of clazz with this name and these parameter types on instance. The method
     * is looked up once per class and kept.
     */
    public static Object cacheExecute(Object instance, Class<?> clazz, String methodName, Object[] args, Class<?>[] parameterTypes)
            throws InvocationTargetException, IllegalAccessException {
        String key = clazz.getName() + "#" + methodName + Arrays.toString(parameterTypes);
        Method method = methods.computeIfAbsent(key, k -> {
            try {
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(e);
            }
        });
        return method.invoke(instance, args);
    }

}
