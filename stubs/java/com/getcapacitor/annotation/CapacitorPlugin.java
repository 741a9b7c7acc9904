// Stand-in for Capacitor, the web UI's native host: the name under which the bridge exposes a
// plugin to the web layer.
package com.getcapacitor.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CapacitorPlugin {
    /**
     * Only name here; Capacitor's annotation also declares permissions and request codes.
     */
    String name();
}
