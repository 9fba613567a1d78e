package com.my.game.ZuluxGame;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES: a GL10 whose every call does nothing, for running the
 * renderer where there is no GPU.
 */
public class NullGL {
	public static GL10 create() {
		// Here glGenTextures fills nothing, so texture ids stay 0.
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
	}
}
