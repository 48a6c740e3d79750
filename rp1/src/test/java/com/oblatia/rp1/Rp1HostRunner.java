/*
 * Runs tests in Robolectric's sandbox but keeps one framework interface out of its instrumented
 * classes, so the test classpath supplies it.
 */
package com.oblatia.rp1;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the hidden telephony interface of the code's day: CallHandler ends a ringing
 * call through ITelephony.endCall, which the SDK 35 framework no longer has. The host loads
 * stubs/telephony's ITelephony in place of the framework's, so the telephony service that
 * Robolectric stands in (a binder whose every call answers its default) takes the
 * call.
 */
public class Rp1HostRunner extends RobolectricTestRunner {

	public Rp1HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// doNotAcquireClass stops the sandbox's class loader from loading and instrumenting
		// ITelephony itself, so the class is taken as the test classpath has it.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
	}
}
