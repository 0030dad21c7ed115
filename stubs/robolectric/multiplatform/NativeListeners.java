/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the listeners a native object
 * holds. A listener is added under a wrapper pointer and removed by that pointer.
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class NativeListeners<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public CppSharedPtr add(T listener) {
        listeners.add(listener);
        return NativeHeap.put(listener);
    }

    public void remove(CppSharedPtr wrapper) {
        Object listener = NativeHeap.get(wrapper);
        listeners.remove(listener);
    }

    public void notifyEach(Consumer<T> call) {
        for (T listener : new ArrayList<>(listeners)) {
            call.accept(listener);
        }
    }
}
