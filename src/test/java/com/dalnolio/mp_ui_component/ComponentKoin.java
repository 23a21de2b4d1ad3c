/*
 * Starts a global Koin context by hand for the component screens' tests, with three singletons:
 * the Styler, a base context provider and a HeaderViewModel. start always stops any running
 * context first and then registers a fresh one, so calls can repeat between tests; stop tears it
 * down.
 */
package com.dalnolio.mp_ui_component;

import com.dalnolio.mp_ui_kit.basiccomponent.style.EditViewStyler;
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderViewModel;
import com.dalnolio.mp_ui_style.style.Styler;
import com.dalnolio.mp_ui_utils.lokalise.LokaliseActivityBaseContextProvider;
import java.util.Collections;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;

/**
 * Starts Koin with what the component screens ask for at start: a Styler (the kit's EditViewStyler), a base
 * context provider that keeps the activity's own context, and the header's view model.
 */
public final class ComponentKoin {
    /**
     * Only static methods; never instantiated.
     */
    private ComponentKoin() {}

    public static void start() {
        // Clears whatever an earlier test left in the global context, so each start begins with
        // only these definitions.
        GlobalContext.INSTANCE.stop();
        Module module = new Module(false, false);
        // Every Styler lookup returns the kit's EditViewStyler object itself.
        module.getDefinitions().add(Definitions.INSTANCE.createSingle(JvmClassMappingKt.getKotlinClass(Styler.class), null,
                (scope, parameters) -> EditViewStyler.INSTANCE, module.makeOptions(false, false),
                Collections.emptyList(), module.getRootScope()));
        // Hands back the context it is given unchanged.
        LokaliseActivityBaseContextProvider provider = context -> context;
        module.getDefinitions().add(Definitions.INSTANCE.createSingle(
                JvmClassMappingKt.getKotlinClass(LokaliseActivityBaseContextProvider.class), null,
                (scope, parameters) -> provider, module.makeOptions(false, false),
                Collections.emptyList(), module.getRootScope()));
        // Being a single, one HeaderViewModel is shared by every lookup until the context is
        // stopped.
        module.getDefinitions().add(Definitions.INSTANCE.createSingle(JvmClassMappingKt.getKotlinClass(HeaderViewModel.class), null,
                (scope, parameters) -> new HeaderViewModel(), module.makeOptions(false, false),
                Collections.emptyList(), module.getRootScope()));
        KoinApplication application = KoinApplication.init();
        // The application is registered globally first, and its modules are loaded into it
        // afterwards.
        GlobalContext.INSTANCE.register(application);
        application.modules(module);
    }

    public static void stop() {
        GlobalContext.INSTANCE.stop();
    }
}
