// Stand-in for AndroidEventBus (org.simple:androideventbus) org.simple.eventbus.EventBus (library not served by any registry).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Tag-based event bus. register() collects the @Subscriber methods of an object and its
 * superclasses; post(event, tag) calls each method whose tag equals and whose parameter type
 * (primitives boxed) accepts the event. Calls are always posted to the main looper, so they run
 * after the posting code returns.
 */
public final class EventBus {

    static final String DEFAULT_TAG = "default_tag";

    private static final EventBus instance = new EventBus();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Subscription> subscriptions = new ArrayList<>();

    public static EventBus getDefault() {
        return instance;
    }

    /** Registering the same object again adds nothing. */
    public synchronized void register(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber.get() == subscriber) {
                return;
            }
        }
        for (Class<?> c = subscriber.getClass(); c != null && !isSystemClass(c.getName()); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, box(method.getParameterTypes()[0]), annotation.tag()));
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            Object o = subscriptions.get(i).subscriber.get();
            if (o == null || o == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    public synchronized void post(final Object event, String tag) {
        for (final Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.type.isInstance(event)) {
                // Every call is posted to the main looper, whatever the subscriber declares; the
                // library's Subscriber also takes a thread mode (main, post or async), which this
                // stub cannot express.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Object target = s.subscriber.get();
                        if (target == null) {
                            return;
                        }
                        try {
                            s.method.invoke(target, event);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> box(Class<?> type) {
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;
        final Class<?> type;
        final String tag;

        Subscription(Object subscriber, Method method, Class<?> type, String tag) {
            this.subscriber = new WeakReference<>(subscriber);
            this.method = method;
            this.type = type;
            this.tag = tag;
        }
    }
}
