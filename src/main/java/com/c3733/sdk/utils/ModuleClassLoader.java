/*
 * A final DexClassLoader subclass that passes its four constructor arguments unchanged to
 * DexClassLoader and adds no behaviour.
 */
package com.c3733.sdk.utils;

import dalvik.system.DexClassLoader;

/**
 * 平台SDK模块的ClassLoader
 */

public final class ModuleClassLoader extends DexClassLoader {
	
	public ModuleClassLoader(String dexPath, String optimizedDirectory,
			String librarySearchPath, ClassLoader parent) {
		super(dexPath, optimizedDirectory, librarySearchPath, parent);
	}

}
