/*
 * Reads four string values from a class located by name at runtime and packs them into an
 * IdentifierInfo. readInfo instantiates the class and resolves four methods that take a Context,
 * and invokeForString calls each one. Every failure is passed to LivePresenter's log and leaves
 * that value null. available is true whenever the class loaded and was instantiated, even if every
 * method lookup failed.
 */
package com.mob.commons.identifier;

import android.content.Context;

import com.mob.commons.StringLookup;

import java.lang.reflect.Method;

public class ReflectIdentifier extends IdentifierProvider {
	public ReflectIdentifier(Context context) {
		super(context);
	}

	// Loads the provider class by reflection; every lookup that fails is reported and left null
	@Override
	protected IdentifierInfo readInfo() {
		// Each method stays null when its lookup fails, and invokeForString then returns null for
		// it.
		Method mtdB = null;
		Method mtdC = null;
		Method mtdD = null;
		Method mtdE = null;
		Object obj = null;
		Class<?> cls = null;
		try {
			cls = Class.forName(StringLookup.get(98));
			obj = cls.newInstance();
		} catch(Throwable t) {
			LivePresenter.getInstance().log(t);
		}
		// Method lookups are skipped entirely when loading or instantiating the class failed.
		if (cls != null && obj != null) {
			try {
				mtdB = cls.getMethod(StringLookup.get(99), new Class[] {Context.class});
			} catch(Throwable t) {
				LivePresenter.getInstance().log(t);
			}
			try {
				mtdC = cls.getMethod(StringLookup.get(100), new Class[] {Context.class});
			} catch(Throwable t) {
				LivePresenter.getInstance().log(t);
			}
			try {
				mtdD = cls.getMethod(StringLookup.get(101), new Class[] {Context.class});
			} catch(Throwable t) {
				LivePresenter.getInstance().log(t);
			}
			try {
				mtdE = cls.getMethod(StringLookup.get(102), new Class[] {Context.class});
			} catch(Throwable t) {
				LivePresenter.getInstance().log(t);
			}
		}

		IdentifierInfo info = new IdentifierInfo();
		// Values are not stored in lookup order: the second method fills valueB, the third valueE,
		// the fourth valueC and the first valueD.
		info.valueB = invokeForString(context, obj, mtdC);
		info.valueE = invokeForString(context, obj, mtdD);
		info.valueC = invokeForString(context, obj, mtdE);
		info.valueD = invokeForString(context, obj, mtdB);
		info.available = !(cls == null || obj == null);
		return info;
	}

	private String invokeForString(Context context, Object obj, Method method) {
		String ret = null;
		if (obj != null && method != null) {
			try {
				// The cast assumes a String result; any other type throws ClassCastException,
				// which is logged and leaves null.
				ret = (String) method.invoke(obj, new Object[] {context});
			} catch(Throwable t) {
				LivePresenter.getInstance().log(t);
			}
		}
		return ret;
	}
}
