// Stand-in for Capacitor, the web UI's native host: marks what the web layer may call.
package com.getcapacitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * There is no returnType element here, unlike Capacitor's annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginMethod {
}
