package net.minecraftforge.registries;

import java.util.Objects;

/** Stand-in (stubs/) for Forge's RegistryObject: the value, once the registration event gave it. */
public final class RegistryObject<T> {
    final String name;
    T value;

    RegistryObject(String name) {
        this.name = name;
    }

    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }
}
