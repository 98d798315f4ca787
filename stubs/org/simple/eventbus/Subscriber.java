// Stand-in for AndroidEventBus (org.simple:androideventbus) org.simple.eventbus.Subscriber (library not served by any registry).
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method (private is fine) that receives events posted with the same tag
 * and a matching type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * The library's annotation also has a mode that picks the delivery thread; this stub has only
     * the tag.
     */
    String tag() default EventBus.DEFAULT_TAG;
}
