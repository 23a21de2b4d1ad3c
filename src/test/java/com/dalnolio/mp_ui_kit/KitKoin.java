/*
 * Replaces any running global Koin with one holding a single Styler definition, which always
 * returns EditViewStyler.INSTANCE. start stops the current context first, so repeated starts never
 * leave an earlier context registered, and each test's tearDown calls stop.
 */
package com.dalnolio.mp_ui_kit;

import com.dalnolio.mp_ui_kit.basiccomponent.style.EditViewStyler;
import com.dalnolio.mp_ui_style.style.Styler;
import java.util.Collections;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;

/** Starts Koin with the one definition the kit's views ask for: their Styler (the kit's own EditViewStyler). */
public final class KitKoin {
    private KitKoin() {}

    public static void start() {
        GlobalContext.INSTANCE.stop();
        Module module = new Module(false, false);
        // The null qualifier and the empty list of extra types make this definition answer only
        // requests for Styler itself.
        module.getDefinitions().add(Definitions.INSTANCE.createSingle(JvmClassMappingKt.getKotlinClass(Styler.class), null,
                (scope, parameters) -> EditViewStyler.INSTANCE, module.makeOptions(false, false),
                Collections.emptyList(), module.getRootScope()));
        KoinApplication application = KoinApplication.init();
        GlobalContext.INSTANCE.register(application);
        application.modules(module);
    }

    public static void stop() {
        GlobalContext.INSTANCE.stop();
    }
}
