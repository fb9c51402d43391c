package com.lanritec.trafficRegulations;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import standin.StandInServer;

/**
 * Robolectric, with Hessian left outside the sandbox (it reads its serializers through every class
 * loader), and the stand-in server of stubs/ started once for all tests, at the serverUrl port.
 * This class stays outside the sandbox too, so that a test can take the server down and back.
 */
public class StandInRunner extends RobolectricTestRunner {
	private static HttpServer server = null;

	public StandInRunner(Class<?> testClass) throws InitializationError, IOException {
		super(testClass);
		synchronized (StandInRunner.class) {
			// The server is started once for the whole run. The lock keeps runners built at the
			// same time from starting it twice.
			if (server == null) {
				restart();
			}
		}
	}

	/** The app finds no server until restart(). */
	public static void stop() {
		// The port is freed at once.
		server.stop(0);
	}

	public static void restart() throws IOException {
		// A new server replaces the stopped one on the same port.
		server = StandInServer.start(StandInServer.PORT);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Hessian and this class load outside the sandbox, so stop() and restart() act on the
		// single server every test uses.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho.").doNotAcquireClass(StandInRunner.class).build();
	}
}
