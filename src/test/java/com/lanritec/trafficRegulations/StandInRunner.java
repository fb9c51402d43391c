package com.lanritec.trafficRegulations;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import standin.StandInServer;

/**
 * Robolectric, with Hessian left outside the sandbox (it reads its serializers through every class
 * loader), and the stand-in server of stubs/ started once for all tests, at the serverUrl port.
 */
public class StandInRunner extends RobolectricTestRunner {
	private static boolean started = false;

	public StandInRunner(Class<?> testClass) throws InitializationError, IOException {
		super(testClass);
		synchronized (StandInRunner.class) {
			if (!started) {
				StandInServer.start(StandInServer.PORT);
				started = true;
			}
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho.").build();
	}
}
