package com.github.quarefen.util.permission;

/**
 * Function Object Class
 */
public abstract class Func{
	/**
	 * Subclasses put the action to run in this method.
	 */
	protected abstract void call();
}
