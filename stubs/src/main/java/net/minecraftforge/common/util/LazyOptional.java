// Stand-in for Forge's LazyOptional: a capability value that may be absent.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Object> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    /**
     * Calls the supplier on every resolve and treats null as empty; Forge's LazyOptional caches
     * the first value and throws on null.
     */
    public Optional<T> resolve() {
        return supplier == null ? Optional.empty() : Optional.ofNullable(supplier.get());
    }

    public void ifPresent(Consumer<? super T> consumer) {
        resolve().ifPresent(consumer);
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        Optional<T> value = resolve();
        if (value.isEmpty()) return empty();
        U mapped = mapper.apply(value.get());
        return of(() -> mapped);
    }

    public T orElse(T other) {
        return resolve().orElse(other);
    }
}
