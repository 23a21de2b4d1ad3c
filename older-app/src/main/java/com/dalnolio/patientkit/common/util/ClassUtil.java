/*
 * Uses Guava's ClassPath to load every top-level class that a class loader finds under a package
 * and its subpackages.
 */
package com.dalnolio.patientkit.common.util;

import com.google.common.collect.ImmutableSet;
import com.google.common.reflect.ClassPath;
import com.dalnolio.patientkit.common.Log;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class ClassUtil {
    /**
     * Find all classes by specified package
     */
    public static Set<Class<?>> getClassLoader(String packageName, ClassLoader classLoader) throws IOException {
        // Nested classes are not listed. Scanning may fail with IOException, which is passed on to
        // the caller.
        ImmutableSet<ClassPath.ClassInfo> topLevelClasses =
                ClassPath.from(classLoader).getTopLevelClassesRecursive(packageName);
        Log.v("app_", "Classes : [" + topLevelClasses.toString() + "]");
        Set<Class<?>> classSet = new HashSet<>();
        for (ClassPath.ClassInfo classInfo : topLevelClasses) {
            classSet.add(classInfo.load());
        }
        return classSet;
    }
}
