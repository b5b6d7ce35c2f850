/*
 * Builds a class file for an empty interface and defines it in a fresh class loader, checking that
 * the JVM accepts the header and resolves its superinterface.
 */
package com.renletro.bytecode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The class file writer's header and constant pool, as the JVM reads them. */
public class ClassFileWriterTest {

    @Test
    public void writesAnInterfaceTheJvmLoads() {
        ClassFileWriter cw = new ClassFileWriter();
        // Version 52, with flags public, interface and abstract (0x0001 | 0x0200 | 0x0400).
        cw.setHeader(52, 0x0601, "demo/Task", "java/lang/Object", new String[]{"java/lang/Runnable"});
        // Asking twice for the same class entry must give a single pool index.
        assertEquals(cw.classRef("java/lang/Runnable").index, cw.classRef("java/lang/Runnable").index);
        byte[] b = cw.toBytes();
        // The subclass exposes the protected defineClass, and its parent loader supplies
        // java.lang.Runnable.
        Class<?> c = new ClassLoader(getClass().getClassLoader()) {
            Class<?> define() {
                return defineClass("demo.Task", b, 0, b.length);
            }
        }.define();
        assertTrue(c.isInterface());
        assertArrayEquals(new Class<?>[]{Runnable.class}, c.getInterfaces());
    }
}
