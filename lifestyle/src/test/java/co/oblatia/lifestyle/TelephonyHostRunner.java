/*
 * A runner that stops Robolectric's sandbox from loading ITelephony itself, so the class comes
 * from the test classpath. It also has a helper that installs a proxy phone service recording each
 * call by method name; a test that uses it must run under this runner for the stubbed methods to
 * exist.
 */
package co.oblatia.lifestyle;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The Robolectric host with the hidden telephony interface that older frameworks had: its sandbox
 * takes com.android.internal.telephony.ITelephony from stubs/telephony (endCall, silenceRinger),
 * not SDK 35's, which lacks those calls, so that the code's own call of them links. A test
 * registers the phone service that answers them (TelephonyManager.setupITelephonyForTest).
 */
public class TelephonyHostRunner extends RobolectricTestRunner {

	public TelephonyHostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// doNotAcquireClass leaves ITelephony to the parent class loader, so the stubs' version is
		// used instead of the SDK's.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
	}

	/** Registers the phone's telephony service: a stand-in that records the calls made on it. */
	static List<String> phoneService() {
		final List<String> calls = new ArrayList<String>();
		Object phone = Proxy.newProxyInstance(ITelephony.class.getClassLoader(), new Class<?>[] {ITelephony.class},
				(proxy, method, args) -> calls.add(method.getName()));
		// Reached by reflection and installed as the telephony service that later TelephonyManager
		// calls use.
		ReflectionHelpers.callStaticMethod(TelephonyManager.class, "setupITelephonyForTest", ReflectionHelpers.ClassParameter.from(ITelephony.class, phone));
		return calls;
	}
}
