package co.oblatia.lifestyle;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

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
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
	}
}
