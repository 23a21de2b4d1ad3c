/*
 * Starts and stops a global Koin context holding the three singletons the kit's views resolve: the
 * Styler, DateTimeUtils on the Robolectric application, and a ValidatableEditTextViewModel. The
 * definitions go into one module, and the module is loaded after its application has been
 * registered as the global context. Tests call start in their setup and stop in teardown, so each
 * test begins with a freshly built context.
 */
package com.dalnolio.mp_ui_kit;

import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextViewModel;
import com.dalnolio.mp_ui_kit.basiccomponent.style.EditViewStyler;
import com.dalnolio.mp_ui_style.style.Styler;
import com.dalnolio.mp_utils.DateTimeUtils;
import java.util.Collections;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;
import org.robolectric.RuntimeEnvironment;

/** Starts Koin with what the kit's views ask for: their Styler (the kit's own EditViewStyler), DateTimeUtils and a field's view model. */
public final class KitKoin {
    private KitKoin() {}

    public static void start() {
        // Stopping first clears any context a previous test left registered before a new one is
        // registered.
        GlobalContext.INSTANCE.stop();
        Module module = new Module(false, false);
        // A single definition: every Styler lookup resolves to the same EditViewStyler.INSTANCE.
        module.getDefinitions().add(Definitions.INSTANCE.createSingle(JvmClassMappingKt.getKotlinClass(Styler.class), null,
                (scope, parameters) -> EditViewStyler.INSTANCE, module.makeOptions(false, false),
                Collections.emptyList(), module.getRootScope()));
        module.getDefinitions().add(Definitions.INSTANCE.createSingle(JvmClassMappingKt.getKotlinClass(DateTimeUtils.class), null,
                (scope, parameters) -> new DateTimeUtils(RuntimeEnvironment.getApplication()), module.makeOptions(false, false),
                Collections.emptyList(), module.getRootScope()));
        // Also a single, so all views in one test that ask for this view model share one instance.
        module.getDefinitions().add(Definitions.INSTANCE.createSingle(JvmClassMappingKt.getKotlinClass(ValidatableEditTextViewModel.class), null,
                (scope, parameters) -> new ValidatableEditTextViewModel(), module.makeOptions(false, false),
                Collections.emptyList(), module.getRootScope()));
        KoinApplication application = KoinApplication.init();
        // The application is registered globally before its modules are loaded, so lookups through
        // the global context see the definitions below.
        GlobalContext.INSTANCE.register(application);
        application.modules(module);
    }

    public static void stop() {
        GlobalContext.INSTANCE.stop();
    }
}
