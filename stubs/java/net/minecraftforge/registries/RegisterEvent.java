package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in (stubs/) for Forge's RegisterEvent: fired on the mod bus once for each registry. */
public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public IForgeRegistry<?> registry() {
        return registry;
    }
}
