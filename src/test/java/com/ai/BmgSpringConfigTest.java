/*
 * Integration test that writes metadata into Redis, starts a Spring context with auto-proxying and
 * checks each Advice kind through the proxied IShopSV bean. ShopSVImpl supplies the original
 * behaviour and Recorder is the bound extension class. IOutsideSV serves as a bean outside every
 * domain, and the last test queries MetaDataQueryRedisSVImpl directly.
 */
package com.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.bmg.common.extension.annotation.AIExtension;
import com.ai.bmg.engine.executer.impl.MetaDataQueryRedisSVImpl;
import com.ai.bmg.engine.spring.SpringExtensionMetadataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.aop.framework.autoproxy.DefaultAdvisorAutoProxyCreator;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import redis.clients.jedis.JedisPooled;

/**
 * Runs the advices through a context built as the example's host builds it, against the Redis
 * of application.properties. Only test keys and members are written, and removed after.
 */
public class BmgSpringConfigTest {

    public interface IBaseSV {
    }

    /** Extends another interface: its extension points are still keyed by its own simple name. */
    public interface IShopSV extends IBaseSV {

        String create(String item);

        String swap(String item);

        @AIExtension(code = "TEST_TAGGED")
        String tagged(String item);

        String plain(String item);
    }

    public static class ShopSVImpl implements IShopSV {

        public String create(String item) {
            if (item.isEmpty()) {
                throw new IllegalArgumentException("empty item");
            }
            return "created " + item;
        }

        public String swap(String item) {
            // Throws, so the replace test fails if the original still runs.
            throw new IllegalStateException("original swap ran");
        }

        public String tagged(String item) {
            return "tagged " + item;
        }

        public String plain(String item) {
            return "plain " + item;
        }
    }

    public interface IOutsideSV {

        String create(String item);
    }

    public static class OutsideSVImpl implements IOutsideSV {

        public String create(String item) {
            return item;
        }
    }

    /** The bound extension class: records what each method got. */
    public static class Recorder {

        /**
         * Static, so the list is visible whichever instance the engine invokes; clearCalls empties
         * it before each test.
         */
        static final List<String> calls = new ArrayList<>();

        public void before(String item) {
            calls.add("before " + item);
        }

        public void after(String item) {
            calls.add("after " + item);
        }

        public String replace(String item) {
            return "replaced " + item;
        }

        public void exception(Exception e, String item) {
            calls.add("exception " + e.getMessage() + "|" + item);
        }
    }

    private static final String SHOP = IShopSV.class.getName();
    private static final String RECORDER = Recorder.class.getName() + "#";
    /**
     * Writes go to localhost:6379, while MetaDataQueryRedisSVImpl reads its host and port from
     * application.properties, so both must name the same Redis.
     */
    private static final JedisPooled jedis = new JedisPooled("localhost", 6379);
    private static AnnotationConfigApplicationContext context;

    @BeforeClass
    public static void writeMetadataAndStart() {
        // ExtensionUtil fetches the domain list once per JVM, so every domain member goes in first.
        jedis.sadd("bmg:domain:ORDER", SHOP);
        // tagged and plain get no extpoint field: tagged is reached only through its annotation
        // code TEST_TAGGED, and plain gets no code at all.
        jedis.hset("bmg:extpoint", "IShopSV#create", "TEST_CREATE");
        jedis.hset("bmg:extpoint", "IShopSV#swap", "TEST_SWAP");
        // TEST_CREATE binds before, after and exception but not replace, so create itself still
        // runs.
        jedis.hset("bmg:extension:TEST_CREATE", "before", RECORDER + "before");
        jedis.hset("bmg:extension:TEST_CREATE", "after", RECORDER + "after");
        jedis.hset("bmg:extension:TEST_CREATE", "exception", RECORDER + "exception");
        jedis.hset("bmg:extension:TEST_SWAP", "replace", RECORDER + "replace");
        jedis.hset("bmg:extension:TEST_TAGGED", "before", RECORDER + "before");
        jedis.sadd("bmg:domain:TEST_A", "a.IOne");
        jedis.sadd("bmg:domain:TEST_B", "b.ITwo");
        // The same beans that BmgExample registers, plus the two services; the auto-proxy creator
        // wraps beans that any Advisor bean in the context matches.
        context = new AnnotationConfigApplicationContext(DefaultAdvisorAutoProxyCreator.class, BmgSpringConfig.class,
                SpringExtensionMetadataHelper.class, ShopSVImpl.class, OutsideSVImpl.class);
    }

    @AfterClass
    public static void removeMetadata() {
        context.close();
        jedis.srem("bmg:domain:ORDER", SHOP);
        jedis.hdel("bmg:extpoint", "IShopSV#create", "IShopSV#swap");
        jedis.del("bmg:extension:TEST_CREATE", "bmg:extension:TEST_SWAP", "bmg:extension:TEST_TAGGED",
                "bmg:domain:TEST_A", "bmg:domain:TEST_B");
    }

    @Before
    public void clearCalls() {
        Recorder.calls.clear();
    }

    /**
     * Looked up by interface, which matches whether or not the bean is wrapped in an
     * interface-based proxy.
     */
    private IShopSV shop() {
        return context.getBean(IShopSV.class);
    }

    @Test
    public void beforeAndAfterGetTheArgumentsAndTheCallerGetsTheResult() {
        // before and after each receive the argument "book", and the caller still gets the
        // original result.
        assertEquals("created book", shop().create("book"));
        assertEquals(Arrays.asList("before book", "after book"), Recorder.calls);
    }

    @Test
    public void replaceReturnsTheBoundResultWithoutTheOriginal() {
        assertEquals("replaced book", shop().swap("book"));
    }

    @Test
    public void exceptionGetsTheExceptionFirstAndTheCallerStillGetsIt() {
        try {
            // The empty item makes create throw: before gets "", exception gets the exception and
            // then "", after never runs, and the same exception reaches the caller.
            shop().create("");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("empty item", e.getMessage());
        }
        assertEquals(Arrays.asList("before ", "exception empty item|"), Recorder.calls);
    }

    @Test
    public void annotationGivesTheCodeAndAMethodWithNoCodeRunsPlain() {
        assertEquals("tagged pen", shop().tagged("pen"));
        assertEquals("plain pen", shop().plain("pen"));
        // Only tagged triggers before; plain, with neither an annotation nor an extpoint field,
        // runs unadvised.
        assertEquals(Arrays.asList("before pen"), Recorder.calls);
    }

    @Test
    public void onlyBeansOfAConfiguredDomainAreProxied() {
        assertTrue(AopUtils.isAopProxy(shop()));
        // IOutsideSV is in no domain set, so its bean stays unwrapped.
        assertFalse(AopUtils.isAopProxy(context.getBean(IOutsideSV.class)));
    }

    @Test
    public void redisMetadataQueries() throws Exception {
        MetaDataQueryRedisSVImpl metaData = new MetaDataQueryRedisSVImpl();
        // Compared as sets because Redis returns set members in no fixed order.
        assertEquals(new HashSet<>(Arrays.asList("a.IOne", "b.ITwo")),
                new HashSet<>(metaData.getBmgDomainClassList(Arrays.asList("TEST_A", "TEST_B"))));
        // IShopSV#plain has no extpoint field and TEST_CREATE has no replace field, so both
        // lookups give null.
        assertNull(metaData.getExtensionPoint("IShopSV#plain"));
        assertNull(metaData.getExtensionInterface("TEST_CREATE", "replace"));
    }

}
