package com.briviria.app;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Exposed to the web layer as "SettingsPlugin"; it has no methods of its own yet.
 */
@CapacitorPlugin(name = "SettingsPlugin")
public class SettingsPlugin extends Plugin {
}
